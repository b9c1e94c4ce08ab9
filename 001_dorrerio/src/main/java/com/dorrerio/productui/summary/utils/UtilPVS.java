/*
 * Turns a two-element JSON array from the UI into a spreadsheet download. getParsedStringData
 * parses the text and hands element 0 to parseInputData and element 1 to parsePVSDataObject, which
 * fill the two instance lists. It then feeds those lists to a JXLS template that writes an .xls
 * file under the work path. Both parse steps must finish first, because the template only sees
 * what the lists hold when it runs.
 */
package com.dorrerio.productui.summary.utils;

import com.dorrerio.productui.summary.dto.RLPvsDataDTO;
import com.dorrerio.productui.summary.dto.RLScenarioDescDTO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.jxls.common.Context;
import org.jxls.util.JxlsHelper;

import pac1.Bean.Config;
import pac1.Bean.Log;

public class UtilPVS {

  private final String className = "UtilPVS";
  
  /**
   * Key/value rows taken from the input object, given to the template as userData.
   */
  public  ArrayList<RLScenarioDescDTO> alInputScenarioData = new ArrayList<RLScenarioDescDTO>();
  /**
   * One row per tree node of the PVS data, given to the template as listData.
   */
  public  ArrayList<RLPvsDataDTO>alPVSDataDtoList = new ArrayList<RLPvsDataDTO>();
  
  public String getParsedStringData(String data) {
    String methodName = "getParsedStringData ";
    Log.debugLog(className, " getParsedStringData ","","", " Method called with main json String-."+data);

    JSONArray itemsArray;
    String fileDownloadPath = "";
    
    try {
      JSONParser parser = new JSONParser();
      // Expects an array whose first element is the input object and whose second is the PVS
      // object; a non-array, a shorter array or non-object elements throw into the outer catch and
      // the returned path stays empty.
      itemsArray = (JSONArray) parser.parse(data);
      JSONObject inputJsonData = (JSONObject)itemsArray.get(0);
      Log.debugLog(className, " getParsedStringData ","","", "The Input json data object - "+inputJsonData);

      JSONObject jsonPvsData = (JSONObject)itemsArray.get(1);
      Log.debugLog(className, " getParsedStringData ","","", "The Pvs json data object - "+jsonPvsData);

      parseInputData(inputJsonData);
      parsePVSDataObject(jsonPvsData);
      
      final String jxlsTemplate = "/assets/RunLogicPVSInput.xls";
      String filepath = Config.getWorkPath() +"/webapps/UnifiedDashboard";
      
      final File xlsDir = new File(Config.getWorkPath()+"/webapps/UnifiedDashboard/downloads");
      if (!xlsDir.exists()) {
          xlsDir.mkdirs();
      }
      
      try (InputStream is = new FileInputStream(new File(filepath +jxlsTemplate))) {
    	  // The output name is fixed, so each call overwrites the file written by the previous
    	  // one.
    	  fileDownloadPath = xlsDir+"/RunLogicPVSOutPut.xls";
    	  Log.debugLog(className, " getParsedStringData ","","", "file download path - "+fileDownloadPath);

    	  try (OutputStream os = new FileOutputStream(fileDownloadPath)) {
    		  Context context = new Context();

    		  // These variable names must match the names used inside the template.
    		  context.putVar("listData", alPVSDataDtoList);
    		  context.putVar("userData", alInputScenarioData);

    		  JxlsHelper.getInstance().processTemplate(is, os, context);
    	  }
      } catch(Exception ex) {
    	  Log.stackTraceLog(className, methodName, "", "", "Exception occurs due to - ", ex);
    	  ex.printStackTrace();
      }
      
    } catch(Exception e) {
      e.printStackTrace();
    }
    
    // Still empty when the template could not be opened, since the path is set only after the
    // input stream opens.
    return fileDownloadPath;
  }

  public void parseInputData(JSONObject inputJsonData) {
    String methodName = "parseInputData ";
    Log.debugLog(className, " parseInputData ","","", "Json Data Object - "+inputJsonData);
    JSONArray inputDataArray;
    try {
      inputDataArray = (JSONArray)inputJsonData.get("inputdata");
      Log.debugLog(className, " parseInputData ","","", "Input data array - "+inputDataArray);
      
      for(int i = 0; i < inputDataArray.size(); i++) {
        JSONObject inputDataObj =(JSONObject) inputDataArray.get(i); 
        
        Log.debugLog(className, " parseInputData ","","", "Input array data objects - "+inputDataObj);

        // Each key of each object becomes its own row, so two objects with three keys each give
        // six rows; values become strings through String.valueOf, and a JSON null stays null.
        for (String key : (Set<String>) inputDataObj.keySet()) {
          RLScenarioDescDTO objRLScenarioDescDTO = new RLScenarioDescDTO();
          String value= inputDataObj.get(key) == null ? null : String.valueOf(inputDataObj.get(key));
          objRLScenarioDescDTO.setKey(key);
          objRLScenarioDescDTO.setValue(value);
          alInputScenarioData.add(objRLScenarioDescDTO);
        }
      } 
    } catch(Exception ex) {
      Log.stackTraceLog(className, methodName, "", "", "Exception occurs due to - ", ex);
      ex.printStackTrace();
    }
  }

  public void parsePVSDataObject(JSONObject jsonPvsData) {
    String methodName = "parsePVSDataObject ";
    
    Log.debugLog(className, " parsePVSDataObject ","","", "PVS calculated data object - "+jsonPvsData);
    JSONArray jsonObjArr;
    try {
    	// Only treeTableJson is read; if it is missing, the null fails inside processPVSJsonArr
    	// and is caught there.
    	jsonObjArr = (JSONArray) jsonPvsData.get("treeTableJson");
    	Log.debugLog(className, " parsePVSDataObject ","","", "TreetableJson array - "+jsonObjArr);
    	
        processPVSJsonArr(jsonObjArr);
    } catch(Exception ex) {
    	Log.stackTraceLog(className, methodName, "", "", "Exception occurs due to - ", ex);
    	ex.printStackTrace();
    }
  }

  public void processPVSJsonArr(JSONArray jsonObjArr) {
    String methodName = "processPVSJsonArr";
    
    Log.debugLog(className, " processPVSJsonArr ","","", "TreetableJson array - " + jsonObjArr);
    
    try {
		// Walks the tree depth first and adds a node's row before its children, so for node A with
		// leaves B and C the list gets A (page A, flow empty), then B and C (page empty, flow set
		// to their names).
		for (int i = 0; i < jsonObjArr.size(); i++) {
			JSONArray childArr = (JSONArray) (((JSONObject) jsonObjArr.get(i)).get("children"));
			Log.debugLog(className, " processPVSJsonArr ","","", "children array of treetablejsonarray - " + childArr);

			JSONObject jsonDataObj = (JSONObject) (((JSONObject) jsonObjArr.get(i)).get("data"));
			Log.debugLog(className, " processPVSJsonArr ","","", "data object of treetablejson array - " + jsonDataObj);

			RLPvsDataDTO objRLPvsDataDTO = new RLPvsDataDTO();
			alPVSDataDtoList.add(objRLPvsDataDTO);
			// Any JSON number works because it is read as Number; a missing pvs stays null.
			objRLPvsDataDTO.setPvs(jsonDataObj.get("pvs") == null ? null : ((Number) jsonDataObj.get("pvs")).doubleValue());

			// A node with a non-empty children array becomes a page row and recurses; a node with
			// no children or an empty array becomes a flow row.
			if (childArr != null && childArr.size() > 0) {
				objRLPvsDataDTO.setPage((String) jsonDataObj.get("name"));
				objRLPvsDataDTO.setFlow("");
				processPVSJsonArr(childArr);
			} else {
				objRLPvsDataDTO.setPage("");
				objRLPvsDataDTO.setFlow((String) jsonDataObj.get("name"));
			}
		}
	} catch (Exception e) {
		Log.stackTraceLog(className, methodName, "", "", "Exception occurs due to - ", e);
		e.printStackTrace();
	}

  }

}
