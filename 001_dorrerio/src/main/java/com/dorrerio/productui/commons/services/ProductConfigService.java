/*
 * Serves product menu configuration to the UI and rewrites the data-centre list file.
 * getProductMenuJson maps the product name, the multi-DC flag and an optional mixed-product name
 * to one menu file under workPath/webapps/sys/productConfig. It returns that file's parsed JSON as
 * text, or "[]" on any failure. updateDcInfoJsonForAll turns the posted server entries into maps
 * and overwrites workPath/webapps/sys/dcinfo.json, reporting the outcome in a status/message map.
 */
package com.dorrerio.productui.commons.services;

import com.dorrerio.productui.commons.dto.UnifiedDcInfoDto;
import com.dorrerio.productui.summary.annotation.Compress;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;
import pac1.Bean.Log;

@Path("/productConfig")
public class  ProductConfigService
{
 private final String className = "ProductConfigService";
 /**
  * This is read once when the class loads, so a work path changed later in Config is not seen by
  * either method.
  */
 private static String workPath = Config.getWorkPath();
 
  @Compress
  @GET
  @Path("/getProductMenuJson")
	@Produces("application/json")
	public String getProductMenuJson(@QueryParam("productName") String mainProductType,@QueryParam("mixProductName") String mixProductType,
        @QueryParam("multiDcEnabled") String multiDcEnabled)
  {
        Object obj = null;
		try
		{
          String fileName = "";
          boolean isMultiDc = false;

          // A missing multiDcEnabled leaves isMultiDc false. Any text other than "true", case
          // ignored, also gives false, which selects the standalone menus for netstorm and
          // netcloud.
          if(multiDcEnabled != null)
            isMultiDc = Boolean.parseBoolean(multiDcEnabled);
        
          JSONParser parser = new JSONParser();
          
          // A null productName throws here, and an unmatched name leaves fileName empty; both
          // cases end in the catch below and return "[]".
          if(mainProductType.equalsIgnoreCase("netdiagnostics"))
            fileName =  workPath + "/webapps/sys/productConfig/netdiagnostics_menu.json";
          else if(mainProductType.equalsIgnoreCase("netvision"))
            fileName =  workPath + "/webapps/sys/productConfig/netvision_menu.json";
          else if(mainProductType.equalsIgnoreCase("netforest"))
            fileName =  workPath + "/webapps/sys/productConfig/netforest_menu.json";
          else if(mainProductType.equalsIgnoreCase("netstorm"))
          {    
            if(isMultiDc)
              fileName =  workPath + "/webapps/sys/productConfig/netstorm_menu.json";
             else
              fileName =  workPath + "/webapps/sys/productConfig/netstorm_standalone_menu.json";
          }
          else if(mainProductType.equalsIgnoreCase("netcloud"))
          {
            if(isMultiDc)
              fileName =  workPath + "/webapps/sys/productConfig/netcloud_menu.json";
             else
               fileName =  workPath + "/webapps/sys/productConfig/netcloud_standalone_menu.json";
          }  
          else if(mainProductType.equalsIgnoreCase("netocean"))
            fileName =  workPath + "/webapps/sys/productConfig/netocean_menu.json";
          else if(mainProductType.equalsIgnoreCase("netvision sm"))
            fileName =  workPath + "/webapps/sys/productConfig/netvision_sm_menu.json";
          else if(mainProductType.equalsIgnoreCase("netchannel"))
            fileName =  workPath + "/webapps/sys/productConfig/netchannel_menu.json";
          else if(mainProductType.equalsIgnoreCase("nettest"))
            fileName =  workPath + "/webapps/sys/productConfig/nettest_menu.json";

          // Menu file for the combined netstorm and netocean product.
          try
          {  
            // NS_NO overrides whatever the product branch chose. For example,
            // productName=netvision with mixProductName=ns_no still loads
            // netstorm_netocean_menu.json.
            if(mixProductType != null && mixProductType.equalsIgnoreCase("NS_NO"))
              fileName =  workPath + "/webapps/sys/productConfig/netstorm_netocean_menu.json";
              // Only the assignment above belongs to the if, so these two prints run on every
              // call.
              System.out.println("product Config File Server -- "+mixProductType);
              System.out.println("product Config File Name -- "+fileName);
          }  
          catch(Exception ex){ }

          try (FileReader reader = new FileReader(fileName))
          {
            // Parsing and re-serialising means a malformed menu file throws, and the caller gets
            // "[]" rather than the raw text.
            return parser.parse(reader).toString();
          }
        }
        catch (Exception e)
		    {
          Log.stackTraceLog(className, "getJSONStatsData", "", "", "Exception - ", e);
          return "[]";
        }
  }


  /**
   * Description: This method writes the given servers information to the dcinfo.json file.
   * 
   * @param dcInfoDto
   * @param productKey
   * @return status and message of the update
   */
  @Compress   
  @POST
  @Produces("application/json")
  @Path("/updateDcInfoJson")
	public HashMap<String, Object> updateDcInfoJsonForAll(ArrayList<UnifiedDcInfoDto> dcInfoDto, @QueryParam("productKey") String productKey)
  {
	  HashMap<String, Object> map = new HashMap<>();
     HashMap<String, Object> obj = new HashMap<>();
     try 
     {
       // Overwrites dcinfo.json with the given servers information
       String fileName =  workPath + "/webapps/sys/dcinfo.json";
       
       File file = new File(fileName);
       List<HashMap<String, Object>> listOfData = new ArrayList<HashMap<String, Object>>();
       // The file is created even when the posted list is empty, which leaves an empty dcinfo.json
       // if none existed.
       if(!file.exists())
       {
          file.createNewFile();
       }
       // With an empty list nothing is written, and the map comes back empty with no status key. A
       // null body throws here and is reported as an error.
       if(dcInfoDto.size() != 0)
       {
        for(UnifiedDcInfoDto dcInfo: dcInfoDto)
        {
          // Each entry becomes one JSON object with these eight keys, kept in the order of the
          // request body.
          obj = new HashMap<>();
          obj.put("dc", dcInfo.getDc());
          obj.put("ip", dcInfo.getIp());
          obj.put("isMaster", dcInfo.isMaster());
          obj.put("isRemote", dcInfo.isRemote());
          obj.put("productType", dcInfo.getProductType());
          obj.put("protocol", dcInfo.getProtocol());
          obj.put("testRun", dcInfo.getTestRun());
          obj.put("port", dcInfo.getPort());
          listOfData.add(obj);
        }
        
        // FileWriter without append truncates the file, so the earlier contents are fully replaced
        // by the new list.
        FileWriter fileWriter = new FileWriter(file);
        fileWriter.write(new Gson().toJson(listOfData));
        fileWriter.close();
        map.put("status","success");
        map.put("message", "json file updated successfully");
       }
      } 
      catch (Exception e) 
      {
        Log.stackTraceLog(className, "getUnifiedDcInfoJsonForAll method", "", "", "Exception - ", e);
        // Clearing the map keeps the reply to just the error status and the exception message.
        map.clear();
        map.put("status","error");
        map.put("message", e.getMessage());
      }
   
      return map;
  }

}
