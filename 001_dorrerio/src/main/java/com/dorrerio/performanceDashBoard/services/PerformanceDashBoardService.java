/*
 * Serves the performance dashboard's REST endpoints and keeps its small data files under the
 * product work path, chiefly the .pdfiles directory beneath webapps/sys. A few endpoints do the
 * work here: listing report files inside a date window, reading mapping.csv into parallel
 * env/fav/path lists, building an Excel sheet from posted rows, and appending a line to
 * controllers.csv. Most other endpoints parse the JSON body, pull out named keys and pass them to
 * a fresh PerformaceDashboardRequestHandler made per call, so no request state is shared between
 * calls. Every endpoint catches its own exceptions, logs them under className, and returns a
 * fallback string instead of throwing.
 */
package com.dorrerio.performanceDashBoard.services;

import com.dorrerio.performanceDashBoard.main.PerformaceDashboardRequestHandler;
import com.dorrerio.productui.commons.main.ProductConfig;
import com.dorrerio.productui.summary.main.PDReportGenerator;

import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;
import pac1.Bean.CorrelationService;
import pac1.Bean.Excel;
import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

@Path("PerformanceDashBoardService")
public class PerformanceDashBoardService {

  /**
   * Injected by the JAX-RS container for the current request.
   */
  @Context private UriInfo info;
  /**
   * Tag passed as the first argument of every Log call in this class.
   */
  private static String className = "PerformanceDashBoardService";

  public static void main(String[] args) {
  }

  @GET
  @Path ("/getReportList")
  @Produces("application/json")
  public String getReportList(){
    // Built up as report files qualify and returned as JSON text; if anything in the outer try
    // throws, whatever has been added so far is returned, often an empty array "[]".
    JSONArray arr = new JSONArray();
    try{
      //determine current date
      int numberOfDays = 15;
      // Upper bound of the listing window, captured once so every file is compared against the
      // same moment.
      Calendar curr_date = Calendar.getInstance();
      curr_date.add(Calendar.DAY_OF_MONTH, 0);
      Log.debugLogAlways(className, "getReportList", "Date = now", curr_date.getTime().toString(), "");

      //number of days to list is read from config.ini, defaults to 15
      String configFilePath = ProductConfig.getWorkPath() + "/webapps/sys/config.ini";
      File file2 = new File(configFilePath);
      if(!file2.exists()){
        numberOfDays = 15;
      }
      // When several lines start with the key, the loop keeps the value from the last one; a value
      // after "=" that is not an integer throws, and the outer catch returns the still empty
      // array.
      Vector<String> v = rptUtilsBean.readFileInVector(configFilePath);
      for(int i=0; i<v.size(); i++){
        if(v.get(i) != null && v.get(i).startsWith("PD.defaultReportListing")){
          String[] strArr = rptUtilsBean.split(v.get(i).toString(), "=");
          numberOfDays =  Integer.parseInt(strArr[1]);}}

      //start of the listing window
      Calendar from_date = Calendar.getInstance();
      // Lower bound of the window, e.g. 15 days gives the moment exactly 15 days before curr_date.
      from_date.add(Calendar.DAY_OF_MONTH, -numberOfDays);

      String pdfiles_path = ProductConfig.getWorkPath() + "/webapps/sys/.pdfiles";

      File file = new File(pdfiles_path);
      if(!file.exists()){
        Log.debugLogAlways(className, "getReportList method", "", "file /pdfiles does not exist at mentioned path", "null");
      }
      if(file.exists()){
        // Names only, not paths; the order follows File.list, which does not promise any sorting,
        // and serial numbers below follow that order.
        String list[] = file.list(); //list directory

        int serialNum = 1;
        for (int pointer=0;pointer < list.length;pointer++){//iterating over each report file
          // Any other file in the directory, such as mapping.csv or controllers.csv, is skipped.
          if(list[pointer].startsWith("report") || list[pointer].startsWith("Manual")){
            String reportName = list[pointer];
            String dateString = "";
            try{
              // Skips the first seven characters (the six letter prefix plus one separator) and
              // takes everything up to the first dot; a name with no dot, or one shorter than
              // that, throws and leaves dateString empty.
              String str1 = reportName.substring(7, reportName.indexOf("."));
              // Rearranges a yyyyMMdd run into dd/MM/yyyy, e.g. "YYYYMMDD" becomes "DD/MM/YYYY",
              // so both branches produce the same format for the parser below.
              dateString = str1.substring(6, 8) + "/" + str1.substring(4,6) + "/" +str1.substring(0,4);
            } catch (Exception e) {
              e.printStackTrace();
            }

            //-------------to show manually generated report -----------------------------

            if(list[pointer].startsWith("Manual")){
              try{
                //throws for names without the "_...(" part, keeping the date parsed above
                reportName.substring(reportName.lastIndexOf("_")+1, reportName.lastIndexOf("("));
                // For manual reports that do carry the "_...(" part, the file's last modified time
                // replaces the date taken from the name.
                File file1 = new File(pdfiles_path + "/" + list[pointer].toString());
                DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                String formatter1 = formatter.format(file1.lastModified());
                dateString = formatter1;
              }catch (Exception e) {
                Log.stackTraceLog(className, "In exception of method getReportList", "--", "--", "", e);
              }}

            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            // Fallback when parsing fails: this is created after curr_date, so it is never earlier
            // than the window's end.
            Date start = new Date();
            boolean flag = true;

            try {
              // An empty or malformed dateString throws here and start keeps its fallback value.
              start = df.parse(dateString);}
            catch (ParseException e) {
              Log.stackTraceLog(className, "In exception of method getReportList", "--", "--", "", e);
            }

              //report is listed only if its date lies between from_date and now
              if( (from_date.getTime().compareTo(start) * start.compareTo(curr_date.getTime())) < 0){
                flag = false;
              } else{
                flag = true;
              }

            if(flag == true){

              JSONObject jsonObj = new JSONObject();
              // Counts only listed reports, starting at 1, so serial numbers stay consecutive even
              // when files are skipped.
              jsonObj.put("serial", serialNum);
              jsonObj.put("reportName", reportName);
              jsonObj.put("date", dateString);
              // Path relative to the web root, not the file system path used for reading.
              jsonObj.put("path", "/sys/.pdfiles/" + reportName);
              arr.add(jsonObj);
              serialNum++;}
          }
        }
      }
    } catch (Exception e) {
      Log.stackTraceLog(className, "In exception of method getReportList", "--", "--", "", e);
    }
    return arr.toJSONString();

  }

  @GET
  @Path("/getenvironmaentList")
  @Produces("application/json")
  public String getenvironmaentList(){
    // Stays "{}" when the file has no usable line, because the keys are only put inside the loop.
    JSONObject jsonObject = new JSONObject();
    try{
      CorrelationService corService = new CorrelationService();
      // Built from Config.getWorkPath, while the other file paths in this class use
      // ProductConfig.getWorkPath.
      String nvPath = Config.getWorkPath()+"/webapps/sys/.pdfiles/mapping.csv";

      File envFile = new File(nvPath);
      if(!envFile.exists()){
        // A missing file returns an empty string rather than a JSON object.
        return "";
      }
      // Three parallel lists: index i in each holds the columns of the same mapping line.
      ArrayList<String> array1 = new ArrayList<>();
      ArrayList<String> array2 = new ArrayList<>();
      ArrayList<String> array3 = new ArrayList<>();
      Vector<String> file = corService.readFile(nvPath, false);
      String[] mappingArray = null;
      for(int i =0;i<file.size();i++){
        mappingArray = null;
        // Null entries, comment lines starting with "#" and blank lines are skipped, leaving
        // mappingArray null.
        if(file.get(i) != null && !file.get(i).startsWith("#") && !file.get(i).equals("")){
          // Fields are separated by "|", e.g. "envA|fav|/path" yields three entries.
          mappingArray = rptUtilsBean.split(file.get(i), "|");
        }
        if(mappingArray != null && mappingArray.length > 0){
          array1.add(mappingArray[0]);
          // A line with fewer than three fields throws here or on the next line; the catch then
          // returns the object, which already holds the lists with the partial entry.
          array2.add(mappingArray[1]);
          array3.add(mappingArray[2]);
        }
        // Re-puts the same list objects on each pass, so the final object reflects every line
        // added.
        jsonObject.put("env", array1);
        jsonObject.put("fav", array2);
        jsonObject.put("path", array3);
      }
    }catch(Exception e ){
      Log.stackTraceLog(className, "In exception of method getenvironmaentList", "--", "Exception", "", e);
    }
    return jsonObject.toString();
  }

  @POST
  @Path ("/genExcelReport")
  @Produces("application/json")
  public String genExcelReport(String reportData){
    JSONObject rptLinkobj  = new JSONObject();
    try{
      JSONParser parser = new JSONParser();
      // The body must be a JSON object whose "report" value holds the rows.
      JSONObject jsnobj = (JSONObject) parser.parse(reportData);
      String data=jsnobj.get("report").toString();
      JSONParser parser1 = new JSONParser();
      String deletFlag="false";
      String title = "Performance Dashboard report";
      String controllerSheetName = "PDController";
      String controllerFileNameExt = "";
      // Re-parses the "report" value's text form as an array, so the value may come either as a
      // nested JSON array or as a string holding array text.
      JSONArray arr =(JSONArray) parser1.parse(data);
      // One extra row for the header, and eleven columns matching the header labels below.
      String[][] details = new String[arr.size()+1][11];
      details[0][0] = "Appliance";
      details[0][1] = "Controller";
      details[0][2] = "Test Run";
      details[0][3] = "Test Name";
      details[0][4] = "Scenario Name";
      details[0][5] = "Scenario Description";
      details[0][6] = "Start Time";
      details[0][7] = "Run Time";
      details[0][8] = "Started By";
      details[0][9] = "Notes";
      details[0][10] = "Product Name";

      for(int i =0;i<arr.size();i++){
        JSONObject rnobj= (JSONObject) arr.get(i);
        // A missing key yields the text "null" in the cell, since null + "" is "null".
        details[i+1][0] = rnobj.get("ip") + "";
        details[i+1][1] = rnobj.get("controller") + "";
        details[i+1][2] = rnobj.get("testrun") + "";
        details[i+1][3] = rnobj.get("testname") + "";
        details[i+1][4] = rnobj.get("scenario") + "";
        details[i+1][5] = rnobj.get("scenarioDesc") + "";
        details[i+1][6] = rnobj.get("starttime") + "";
        details[i+1][7] = rnobj.get("runtime") + "";
        details[i+1][8] = rnobj.get("startby") + "";
        details[i+1][9] = rnobj.get("Notes") + "";
        details[i+1][10] = rnobj.get("MachineDetails") + "";
      }
      // The file name extension is empty and the optional tables are passed as null or zero, so
      // the sheet holds only the details grid; the returned path is sent to the client.
      String downLoadPath = Excel.generateExcel(title, controllerSheetName, controllerFileNameExt, null, details, details[0].length, "", null, (String[][]) null, 0, "", "");
      rptLinkobj.put("path", downLoadPath);

    }catch (Exception e) {
      Log.stackTraceLog(className, "In exception of method genExcelReport", "--", "Exception", "", e);
      // On failure "path" is the boolean false instead of a string, which the caller can test for.
      rptLinkobj.put("path", false);
    }
    return rptLinkobj.toString();
  }


  @POST
  @Path ("/addContrtollerInfo")
  @Produces("application/json")
  public String getControllerList(String data){
    JSONObject jsonObj  = new JSONObject();
    try{
      CorrelationService corService = new CorrelationService();
      JSONParser parser = new JSONParser();
      JSONObject jsnobj = (JSONObject) parser.parse(data);
      // The "controller" value is taken as one ready formatted CSV line and written as is.
      String dataReceived=jsnobj.get("controller").toString();

      String path = ProductConfig.getWorkPath() + "/webapps/sys/.pdfiles/controllers.csv";
      File controllerfile = new File(path);
      if(!controllerfile.exists()){
        // First use creates the file and writes only the header comment, so later reads always
        // find it.
        controllerfile.createNewFile();
        Vector<String> file = new Vector<>();
        file.add("#IP Address,DC,Controller Name");

        FileWriter fr = new FileWriter(controllerfile, true);
        fr.write("#IP Address,DC,Controller Name\n");
        fr.close();
      }

      // Reads the whole file, appends the new line, and rewrites it; a duplicate line is appended
      // again, since nothing here checks for it.
      Vector<String> file = corService.readFile(path, false);
      file.add(dataReceived);
      corService.writeToFile(path, file, "", "", "", "");
      jsonObj.put("status", "data added successfully");

      return jsonObj.toString();
    }catch(Exception e ){
      Log.stackTraceLog(className, "In exception of method getControllerList", "--", "Exception", "", e);
      // The error reply is plain text, not JSON.
      return "Error in adding a details";
    }
  }

  @GET
  @Path ("/getControllerDetails")
  @Produces("application/json")
  public String getControllerDetails(){
    JSONObject jsonObj  = new JSONObject();
    try{
      PerformaceDashboardRequestHandler perHandler = new PerformaceDashboardRequestHandler();
      // The handler produces the JSON reply; any exception becomes an empty array.
      return perHandler.getControllerDetails();
    }catch(Exception e ){
      Log.stackTraceLog(className, "In exception of method getControllerDetails", "--", "Exception", "", e);
      return "[]";
    }
  }

  @POST
  @Path ("/deleteControllers")
  @Produces("application/json")
  public String getControllerDetails(String details){
    JSONObject jsonObj  = new JSONObject();
    try{
      PerformaceDashboardRequestHandler perHandler = new PerformaceDashboardRequestHandler();
      return perHandler.deleteControllers(details);
    }catch(Exception e ){
      Log.stackTraceLog(className, "In exception of method getControllerDetails", "--", "Exception", "", e);
      return "Error in delete a controllers details";
    }
  }

  @POST
  @Path ("/updateControllerDetails")
  @Produces("application/json")
  public String updateControllerDetails(String details){
    JSONObject jsonObj  = new JSONObject();
    try{
      PerformaceDashboardRequestHandler perHandler = new PerformaceDashboardRequestHandler();
      // Passes the request body unchanged; the handler does the parsing.
      return perHandler.updateControllerDetails(details);
    }catch(Exception e ){
      Log.stackTraceLog(className, "In exception of method updateControllerDetails", "--", "Exception", "", e);
      return "Error in delete a controllers details";
    }
  }
  
  @GET
  @Path ("/manualReportGenerator")
  @Produces("application/json")
  public String manualReportGenerator(){
    try{
      // The instance is discarded; generation runs through the static call, and "[]" is returned
      // whether or not it succeeds.
      new PDReportGenerator();
      PDReportGenerator.generatePerfdashreport();
    }catch(Exception e ){
      Log.stackTraceLog(className, "In exception of method manualReportGenerator", "--", "Exception", "", e);
    }
    return "[]";
  }
  
  @GET
  @Path ("/getEnvChannelList")
  @Produces("application/json")
  public String getEnvChannelList(){
    try{
      PerformaceDashboardRequestHandler perHandler = new PerformaceDashboardRequestHandler();
     
      // Reply comes from the handler; failure yields "[]".
      return perHandler.getEnvChannelList();
    }catch(Exception e ){
      Log.stackTraceLog(className, "In exception of method getEnvChannelList", "--", "Exception", "", e);
      return "[]";
    }
  }
  
  @POST
  @Path ("/addEnvrionmentChannel")
  @Produces("application/json")
  public String addEnvrionmentChannel(String detailsData){
    try{
      PerformaceDashboardRequestHandler perHandler = new PerformaceDashboardRequestHandler();
      JSONParser parser = new JSONParser();
      JSONObject data = (JSONObject) parser.parse(detailsData);
      // Each key must be present; a missing one makes toString throw and the reply is "[]".
      String environment = data.get("environment").toString();
      String favorite = data.get("favorite").toString();
      String channel = data.get("channels").toString();
      
      // Arguments go in the handler's order: path first, then environment, channels, favorite.
      return perHandler.addEnvrionmentChannel(data.get("envpath").toString(),environment,channel,favorite);
    }catch(Exception e ){
      Log.stackTraceLog(className, "In exception of method addEnvrionmentChannel", "--", "Exception", "", e);
      return "[]";
    }
  }
  
  @POST
  @Path ("/updateEnvironmentChannel")
  @Produces("application/json")
  public String updateEnvironmentChannel(String detailsData){
    try{
      PerformaceDashboardRequestHandler perHandler = new PerformaceDashboardRequestHandler();
      JSONParser parser = new JSONParser();
      JSONObject data = (JSONObject) parser.parse(detailsData);
      // Each old value pairs with its new one so the handler can locate and replace the entry.
      String oldEnvironment = data.get("oldEnv").toString();
      String path = data.get("envPath").toString();
      String newEnv = data.get("newEnv").toString();
      String oldChannel = data.get("oldChannel").toString();
      String newChannel = data.get("newChannel").toString();
      String oldFav = data.get("oldFav").toString();
      String newFav = data.get("newFav").toString();
      
      // Note the order: old and new environment first, then the path, then channel and favorite
      // pairs.
      return perHandler.updateEnvChannels(oldEnvironment, newEnv, path, oldChannel, newChannel, oldFav, newFav);
    }catch(Exception e ){
      Log.stackTraceLog(className, "In exception of method updateEnvironmentChannel", "--", "Exception", "", e);
      return "[]";
    }
  }
  
  @POST
  @Path ("/deleteEnvChannels")
  @Produces("application/json")
  public String deleteEnvChannels(String detailsData){
    try{
      PerformaceDashboardRequestHandler perHandler = new PerformaceDashboardRequestHandler();
      JSONParser parser = new JSONParser();
      JSONObject data = (JSONObject) parser.parse(detailsData);
      // The "environment" key carries the environment's path here.
      String envPath = data.get("environment").toString();
      String channels = data.get("channels").toString();
      
      return perHandler.deleteEnvChannels(envPath, channels);
    }catch(Exception e ){
      Log.stackTraceLog(className, "In exception of method deleteEnvChannels", "--", "Exception", "", e);
      return "[]";
    }
  }
  
  @POST
  @Path ("/getChannelInfoFromCSV")
  @Produces("application/json")
  public String getChannelInfoFromCSV(String detailsData){
    try{
      PerformaceDashboardRequestHandler perHandler = new PerformaceDashboardRequestHandler();
      JSONParser parser = new JSONParser();
      JSONObject data = (JSONObject) parser.parse(detailsData);
      String envPath = data.get("environment").toString();
      String channels = data.get("channels").toString();
      // A mode that is not an integer throws and the reply is "[]".
      int mode = Integer.parseInt(data.get("mode").toString()); 
      // Empty environment or channel returns an empty string before the handler is consulted.
      if(envPath.equals("") || channels.equals("")){
        return "";
      }
      
      return perHandler.getChannelInfoFromCSV(envPath, channels,mode);
    }catch(Exception e ){
      Log.stackTraceLog(className, "In exception of method getChannelInfoFromCSV", "--", "Exception", "", e);
      return "[]";
    }
  }
  
  @POST
  @Path ("/addChannelInfoInCSV")
  @Produces("application/json")
  public String addChannelInfoInCSV(String detailsData){
    try{
      PerformaceDashboardRequestHandler perHandler = new PerformaceDashboardRequestHandler();
      JSONParser parser = new JSONParser();
      JSONObject data = (JSONObject) parser.parse(detailsData);
      String envPath = data.get("environment").toString();
      String channels = data.get("channels").toString();
      int mode = Integer.parseInt(data.get("mode").toString()); 
      String str1 = data.get("field1").toString();
      String str2 = data.get("field2").toString();
      String str3 = data.get("field3").toString();
      String str4 = data.get("field4").toString();
      String str5 = data.get("field5").toString();
      
      // The five field values are passed by position, field1 first.
      return perHandler.addChannelInfoInCSV(envPath,channels,mode,str1,str2,str3,str4,str5);
    }catch(Exception e ){
      Log.stackTraceLog(className, "In exception of method addChannelInfoInCSV", "--", "Exception", "", e);
      return "[]";
    }
  }
  
  @POST
  @Path ("/DeleteDefaultInfoInCSV")
  @Produces("application/json")
  public String DeleteDefaultInfoInCSV(String detailsData){
    try{
      PerformaceDashboardRequestHandler perHandler = new PerformaceDashboardRequestHandler();
      JSONParser parser = new JSONParser();
      JSONObject data = (JSONObject) parser.parse(detailsData);
      String envPath = data.get("environment").toString();
      String channels = data.get("channels").toString();
      int mode = Integer.parseInt(data.get("mode").toString());
      // Both flags arrive as strings and become true only for the exact lowercase text "true"; any
      // other value, including "TRUE", means false.
      String strDeleteData = data.get("isDeleteLine").toString();
      String channelDelete = data.get("isDeleteChannel").toString();
      boolean dataDelete = false;
      boolean channelDeleteFlg = false;
      if(strDeleteData.equals("true")){
        dataDelete = true;
      }
      if(channelDelete.equals("true")){
        channelDeleteFlg = true;
      }
      // The handler receives real booleans, not the raw strings.
      return perHandler.DeleteDefaultInfoInCSV(envPath,channels,mode,dataDelete,channelDeleteFlg);
    }catch(Exception e ){
      Log.stackTraceLog(className, "In exception of method DeleteDefaultInfoInCSV", "--", "Exception", "", e);
      return "[]";
    }
  }
  
  @POST
  @Path ("/updateChannelInfoInCSV")
  @Produces("application/json")
  public String updateChannelInfoInCSV(String detailsData){
    try{
      PerformaceDashboardRequestHandler perHandler = new PerformaceDashboardRequestHandler();
      JSONParser parser = new JSONParser();
      JSONObject data = (JSONObject) parser.parse(detailsData);
      String envPath = data.get("environment").toString();
      String channels = data.get("channels").toString();
      int mode = Integer.parseInt(data.get("mode").toString()); 
      String str1 = data.get("field1").toString();
      String str2 = data.get("field2").toString();
      String str3 = data.get("field3").toString();
      String str4 = data.get("field4").toString();
      String str5 = data.get("field5").toString();
      
      // Same key layout as addChannelInfoInCSV, sent to the handler's update path.
      return perHandler.updateChannelInfoInCSV(envPath,channels,mode,str1,str2,str3,str4,str5);
    }catch(Exception e ){
      Log.stackTraceLog(className, "In exception of method updateChannelInfoInCSV", "--", "Exception", "", e);
      return "[]";
    }
  }
  
  @POST
  @Path ("/getControllerAndPort")
  @Produces("application/json")
  public String getControllerAndPort(String detailsData){
    try{
      PerformaceDashboardRequestHandler perHandler = new PerformaceDashboardRequestHandler();
      JSONParser parser = new JSONParser();
      JSONObject data = (JSONObject) parser.parse(detailsData);
      String ipAddr = data.get("ip").toString();
      // An empty address returns an empty string without calling the handler.
      if(ipAddr.equals("")){
        return  "";
      }
      
      return perHandler.getControllerAndPort(ipAddr);      
    }catch(Exception e ){
      Log.stackTraceLog(className, "In exception of method getControllerAndPort", "--", "Exception", "", e);
      return "[]";
    }
  }
  
  @GET
  @Path ("/getInventoryDetails")
  @Produces("application/json")
  public String getInventoryDetails(){
    JSONObject jsonObj  = new JSONObject();
    try{
      PerformaceDashboardRequestHandler perHandler = new PerformaceDashboardRequestHandler();
           
      // Reply comes from the handler; failure yields "[]".
      return perHandler.getInventoryDetails();
    }catch(Exception e ){
      Log.stackTraceLog(className, "In exception of method getInventoryDetails", "--", "Exception", "", e);
      return "[]";
    }
  }
  
  @POST
  @Path ("/deleteInventoryDetail")
  @Produces("application/json")
  public String deleteInventoryDetail(String detailsData){
     try{
       PerformaceDashboardRequestHandler perHandler = new PerformaceDashboardRequestHandler();
       JSONParser parser = new JSONParser();
       JSONObject data = (JSONObject) parser.parse(detailsData);
       String controll = data.get("con").toString();
       String ips = data.get("ip").toString();
       String conName = null;
       String ipAdd = null;
       JSONArray receivedData = new JSONArray();
       // Controllers and addresses arrive as two delimited strings whose items are matched by
       // position.
       String[] con = rptUtilsBean.split(controll, "//|");
       String[] ip = rptUtilsBean.split(ips, "//|");
       // The loop runs over the address count, so a controller list shorter than the address list
       // throws and the reply is "[]"; extra controllers are ignored.
       for(int i =0; i < ip.length; i++){
         JSONObject obj = new JSONObject();
         obj.put("ip", ip[i]);
         obj.put("con", con[i]);
         receivedData.add(obj);
       }
       
       // Each pair becomes one {ip, con} object so the handler can match whole entries.
       return perHandler.readAndDeleteInventoryDetails(receivedData);
     }catch(Exception e ){
       Log.stackTraceLog(className, "In exception of method deleteInventoryDetail", "--", "Exception", "", e);
       return "[]";
     }
  }
  
  @POST
  @Path ("/updateInventoryInfo")
  @Produces("application/json")
  public String updateInventoryInfo(String detailsData){
     try{
       PerformaceDashboardRequestHandler perHandler = new PerformaceDashboardRequestHandler();
       JSONParser parser = new JSONParser();
       JSONObject data = (JSONObject) parser.parse(detailsData);
       
       // The whole parsed object goes to the handler, which reads the fields it needs.
       return perHandler.readAndUpdateInventoryDetails(data);
     }catch(Exception e ){
       Log.stackTraceLog(className, "In exception of method updateInventoryInfo", "--", "Exception", "", e);
       return "[]";
     }
  }
  
  @POST
  @Path ("/addInventoryDetail")
  @Produces("application/json")
  public String addInventoryDetail(String detailsData){
   try{
     PerformaceDashboardRequestHandler perHandler = new PerformaceDashboardRequestHandler();
     JSONParser parser = new JSONParser();
     JSONObject data = (JSONObject) parser.parse(detailsData);
     
     // As with updates, the parsed object is passed through whole; a body that is not a JSON
     // object throws on the cast and the reply is "[]".
     return perHandler.readAndAddInventoryDetails(data);
   }catch(Exception e ){
     Log.stackTraceLog(className, "In exception of method addInventoryDetail", "--", "Exception", "", e);
     return "[]";
   }
  }
}
