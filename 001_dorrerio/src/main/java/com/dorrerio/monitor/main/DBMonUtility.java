/*
 * Saves, reloads and test-runs database monitor definitions. makeDBConnAndExecuteQuery builds a
 * connection argument string in long or short flag form, depending on a version lookup. It sends
 * that string through AdminServer.winRunMonitors and turns the comma-separated, URL-encoded reply
 * into "%SEP%"-joined rows. saveDBMon derives three option strings on the DTO, writes a plain
 * monitor JSON, creates or reuses a GDF group, then writes a URL-encoded config file.
 * editConfiguredDBMon reverses this by reading the GDF, the monitor JSON and the config file back
 * into a DTO. Static ndcPort is cached once per process, and the encryptDecryptText field is
 * shared: getLongArgConParam uses it without creating it, so it relies on
 * makeDBConnAndExecuteQuery assigning it first.
 */
package com.dorrerio.monitor.main;

import com.dorrerio.cavmon.client.AdminServer;
import com.dorrerio.cavmon.client.AdminServerInterf;
import com.dorrerio.monitor.constants.MonConstants;
import com.dorrerio.monitor.dto.DbMonDTO;
import com.dorrerio.monitor.dto.GDFMetricConfDepComp;
import com.dorrerio.monitor.dto.GDFMetricHierarchyDepComp;
import com.dorrerio.monitor.dto.GdfInfo;
import com.dorrerio.monitor.dto.MetricInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.EncryptDecryptText;
import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

public class DBMonUtility {

	/**
	 * Tag passed as the class argument to every Log call in this class.
	 */
	String className = "DBMonUtility";
	/**
	 * Reassigned by makeDBConnAndExecuteQuery, getMonUIOptions, setMonitorOptions and
	 * getOldArgConParam; getLongArgConParam only reads it, so it depends on the assignment made in
	 * makeDBConnAndExecuteQuery before that method is called.
	 */
	EncryptDecryptText encryptDecryptText;

	/**
	 * These constants are the JSON keys of the config file: createConfigFile writes them and
	 * readConfigJson reads them back, so renaming one changes the file format on both sides.
	 */
	public static String DATA_SEP="DataSeperator";
	public static String VECTOR_COL_ID="VectorColumnID";
	public static String QUERIES="Queries";
	public static String COLUMN_ID="ColumnID";
	public static String DESTINATION_ID="DestinationID";
	public static String DATA_TYPE = "DataType";
	public static String ALT_VAL = "AlternateValue";
	public static String DESCRIPTION = "Description";
	public static String QUERY_EXEC_INDEX = "QueryExecIndex";
	public static String QUERY = "Query";
	public static String MIN = "Min";
	public static String MAX = "Max";
	public static String METRICS = "Metrics";
	public static String VERSION = "Version";
	public static String EXECUTE_EVERY_TIME = "ExecuteEveryTime";
	public static String PUBLISH_METRICS="PublishMetric";
	public static String VECTOR_NAME="vectorName";

        /**
         * -1 means the port has not been read yet; being static, it is loaded once by the first
         * makeDBConnAndExecuteQuery call and then shared by all instances.
         */
        public static int ndcPort = -1;
	
        
	/**
	 * Returns a JSON object with "status" plus either "result" (query output, or null when the
	 * admin call fails) or "msg" when an exception is caught.
	 */
	public JSONObject makeDBConnAndExecuteQuery(DbMonDTO objDbmon, String ndfIp, String tierId, String serverId, String serverName)
	{
		JSONObject jsonObj = new JSONObject();
		encryptDecryptText = new EncryptDecryptText();
		// Becomes the full argument line: "db:" followed by long or short flags, chosen by the
		// version check below.
		String arg = "";  //CavMain arguments
		String outputRow = "";
		String methodName = "makeDBConnAndExecuteQuery";
		try
		{
			AdminServerInterf asi = null;

			StringBuffer outputBuffer = new StringBuffer();

			Log.debugLogAlways(className,  methodName, "", "", "Server IP = " + ndfIp);

			ByteArrayOutputStream bos = null; 

			// Reads the port only on first use; a non-numeric value makes parseInt throw, which is
			// caught below and reported as a failed status.
			if(ndcPort == -1)
			{
				ndcPort = Integer.parseInt(MonitorUtils.getNDCPort());

				Log.debugLogAlways(className, methodName, "", "", "NDC Port value is " + ndcPort);
			}


			boolean isCmonVersionFound = false;

			// True selects the long "--flag" form from getLongArgConParam; false selects the short
			// "-x" form from getOldArgConParam.
			isCmonVersionFound = MonitorUtils.getCmonVersionByTierIdServerId(tierId, serverId, serverName);

			asi = new AdminServer(-1,  null, null, ndfIp, null, AdminServer.DEFAULT_BOUND_MODE , null, -1, outputBuffer, true);

			bos = new ByteArrayOutputStream();
			// The admin server writes the query output into this stream, which autoflushes into
			// bos; bos is read only after winRunMonitors returns.
			PrintStream ps = new PrintStream(bos, true, StandardCharsets.UTF_8.name());

			asi.setTimeout(100000);
			asi.setLoggingEnable(true);

			Log.debugLogAlways(className, methodName, "", "", "isQueryForNewCmon = " + isCmonVersionFound);

			if(isCmonVersionFound)
			{
				// getLongArgConParam uses encryptDecryptText, which was assigned at the top of
				// this method.
				arg += getLongArgConParam(objDbmon);
			}
			else
				arg += getOldArgConParam(objDbmon);

			Log.debugLogAlways(className, methodName, "", "", "Connection parameters = " + arg);

			// The trailing newline ends the command line sent to the admin server.
			boolean isSuccess = ((AdminServer)asi).winRunMonitors(arg + "\n", ps);

			Log.debugLogAlways(className, methodName, "", "", "Outbound Connection status = " + isSuccess);

			if(true == isSuccess)
			{
				String resultString = new String(bos.toByteArray());

				// Each reply line is one row. Its fields are comma-separated and URL-encoded, and
				// the last field of every row is not copied. For example, "a%20b,c,x" becomes "a
				// b%SEP%c%SEP%" followed by a newline.
				String[] strArr = resultString.split("\n");

				for(int i =0; i<strArr.length; i++)
				{
					String[] rowArr = strArr[i].split(",");

					for(int j =0; j<rowArr.length - 1; j++)
					{
						outputRow += URLDecoder.decode(rowArr[j], "UTF-8") +"%SEP%" ; //In txt get actual value
					}
					outputRow += "\n";
				}
				jsonObj.put("status", true);

				// A reply starting with "Error" replaces the decoded rows with the text after the
				// first colon, so "Error:bad query" yields result "bad query" with status false.
				if(resultString.startsWith("Error"))
				{
					outputRow = resultString.substring(resultString.indexOf(":") + 1, resultString.length());
					jsonObj.put("status", false);
				}

				jsonObj.put("result", outputRow);

				Log.debugLogAlways(className, methodName, "", "", "Output fetched successfully.");
			}
			else
			{
				// The admin call itself failed, so there is no output to decode.
				jsonObj.put("status", false);
				jsonObj.put("result", null);

				Log.debugLogAlways(className, methodName, "", "", "No query output found.");				
			}

			ps.close();
		}
		catch(Exception e)
		{
			Log.errorLog(className, methodName, "", "", "Caught Exception in making connection and executing query"+ e);
			// On an exception the object carries "msg" instead of "result", so callers must handle
			// both keys.
			jsonObj.put("status", false);
			jsonObj.put("msg","Caught Exception in making connection and executing query");
		}
		return jsonObj;
	}

	/**
	 * Returns true when the DTO is null, since there is nothing to save. The steps run in order:
	 * derive options, write the monitor JSON, create or reuse the GDF group, remove the previous
	 * definition when editing, and write the config file. Each failure stops the later steps and
	 * yields false.
	 */
	public boolean saveDBMon(DbMonDTO objDbmonjson, String ndfIp, String nsIp) 
	{
		String methodName="saveDBMon";
		boolean status = true;
		boolean useExistingGroup = false;
		StringBuilder errMsg = new StringBuilder();
		try
		{
		      if(objDbmonjson == null)
		    	  return true;
			// These three strings are stored on the DTO so that createMonJson can write them as
			// "options", "mon-options" and "old-options"; readDBMonitorJson and setMonitorOptions
			// later parse them back.
			objDbmonjson.setOpt(getMonitorOptions(objDbmonjson).trim());
			objDbmonjson.setMonOpt(getMonUIOptions(objDbmonjson).trim());
			objDbmonjson.setOldOpt(getMonOldOption(objDbmonjson).trim());
			objDbmonjson.setaT("CMON");
			objDbmonjson.setpT("java");
			objDbmonjson.setDvm(String.valueOf(1));
			objDbmonjson.setType("db");
			// The group name is trimmed and each run of whitespace becomes one underscore, so "My
			// Group" gives "cm_cav_db_My_Group.gdf".
			objDbmonjson.setgN("cm_cav_db_"+objDbmonjson.getGdfInfo().getGrpN().trim().replaceAll("\\s+", "_") + ".gdf");
			
			GdfInfo g = objDbmonjson.getGdfInfo();
			g.setGrpN(objDbmonjson.getGdfInfo().getGrpN());
			objDbmonjson.setGdfInfo(g);	
			
			// The GDF and config file are only produced after the monitor JSON has been written.
			if(createMonJson(objDbmonjson)) // if json config file is created successfully then create gdf file, if gdf already created modify that file
			{
				// A group id of -1 marks a new monitor; any other value means an existing GDF
				// group is being edited.
				int gi = objDbmonjson.getGdfInfo().getgI();  // may be gi >= 0 then it will modify that gdf gi= groupId
				if(gi == -1) // gdf is created first time
				{
					gi=CustomGDFUtility.genGrpId();
				} 
				else 
				{
	                useExistingGroup = true;
	            } 
				Log.debugLogAlways(className, methodName, "", "", "Group Id - "+gi);
				GdfInfo gdfInfo = new GdfInfo();
				gdfInfo=objDbmonjson.getGdfInfo();
				 
				gdfInfo.setgI(gi);
				objDbmonjson.setGdfInfo(gdfInfo);

				// Creation of the GDF and config file is skipped when the id is -1.
				if(gi != -1)
					{  
				       // createGdf returns the updated GDF info and reports problems by appending
				       // to errMsg instead of throwing. The old name oN, with whitespace turned
				       // into underscores, is passed along with the "cm_cav_db_" prefix.
				       objDbmonjson.setGdfInfo(CustomGDFUtility.createGdf(objDbmonjson.getGdfInfo(), ndfIp, errMsg, objDbmonjson.getoN().trim().replaceAll("\\s+", "_"), "cm_cav_db_"));
				       
				       // An empty errMsg is the only success signal from createGdf.
				       if(errMsg.length() == 0)
				       {
				    	   // When an existing group is edited, the earlier custom monitor is
				    	   // removed first. Only an explicit status of false aborts the save; a
				    	   // missing status lets it continue.
				    	   if(useExistingGroup == true){
			                	JSONObject delEditStatus = new JSONObject();
			    				CustomMonUtility customMonUtility = new CustomMonUtility();
			    				customMonUtility.deleteEditCustMon(objDbmonjson.getoN().trim().replaceAll("\\s+", "_"), objDbmonjson.getMonN(), "db", 1, ndfIp, nsIp, false, delEditStatus);
			    				if(delEditStatus != null && !delEditStatus.isEmpty() && delEditStatus.get("status") != null)
			                		{
			                			if(!(boolean)delEditStatus.get("status"))
			                			{
			                				status = false;
			                				return status;
			                			}
			                		}
			                	}
				    	   
				    	    boolean isCreated = false;
			    			
			    			// The config file is written last because its metric entries use the
			    			// GDF info that createGdf has just filled in.
			    			isCreated = createConfigFile(objDbmonjson);  //createConfig file
			    			
			    			if(!isCreated)
			    			{
			    				status = false;
			    				return status;
			    			}
			    		}// if errMsg
		    	else
    		    {
    			  // On a GDF error no config file is written, but the monitor JSON written earlier
    			  // remains on disk.
    			  Log.errorLog(className, methodName, "", "","Error in creating gdf for monitor - "+objDbmonjson.getMonN()+" , so skipping config file creation.");
    			  status = false;
				}
    
			}// if gi != -1
			
		  }// if(createMonJson) 
		else
		  {
		     Log.errorLog(className, methodName, "", "","Error in creating monitor json - "+objDbmonjson.getMonN()+" , so skipping gdf & config file creation.");
		     status = false;
		  }
	   }// end of try	
		catch(Exception e){
			Log.errorLog(className, methodName, "", "", "Error in creating either gdf or json - "+e);	
			status = false;
		}
		
		return status;
	}

	/**
	 * Writes the plain monitor descriptor to CUSTOM_MON_CONFIG_PATH/db/<monitor name>.json. When
	 * an old name is set, <old name>.json is deleted first so that a rename leaves no stale file.
	 * Returns true only if the write completes.
	 */
	private boolean createMonJson(DbMonDTO objDbmonjson) 
	{
		String methodName="createMonJson";
		boolean monIsCreated=false;
		FileWriter file = null;
		try
		{
			String csMonitorPath=MonConstants.CUSTOM_MON_CONFIG_PATH+"db/";
			File dirObj=new File(csMonitorPath);
			if(!rptUtilsBean.isDirPathExist(csMonitorPath))
			{
				dirObj.mkdirs();
			}
			
			// If the old and new names are the same, the file is deleted here and then rewritten
			// below.
			if(objDbmonjson.getoN() != null && !objDbmonjson.getoN().equals(""))
			{
				String jsonPath=csMonitorPath+objDbmonjson.getoN().replaceAll("\\s+", "_")+".json";
				File fileObject = new File(jsonPath);
				if(fileObject.exists())
				{
					Log.debugLogAlways(className, methodName, "", "", "Going to delete file - "+jsonPath);
					fileObject.delete();
				}
				else
				{
					Log.debugLogAlways(className, methodName, "", "", "File doesnot exits - "+jsonPath);
				}
			}

			String jsonPath=csMonitorPath+objDbmonjson.getMonN().replaceAll("\\s+", "_")+".json";
			Log.debugLogAlways(className, methodName, "", "", "Path - "+jsonPath);
			File fileObject = new File(jsonPath);	
			
			JSONObject mon = new JSONObject();
			
			// Each key is written only when its source is non-empty. A null getter value makes
			// equals throw, which is caught below and returns false.
			if(!objDbmonjson.getGdfInfo().getmD().equals("")) mon.put("metaData", objDbmonjson.getGdfInfo().getmD());
			if(!objDbmonjson.getpN().equals("")) mon.put("program-name", objDbmonjson.getpN());
			if(!objDbmonjson.getMonN().equals("")) mon.put("custom-mon-name", objDbmonjson.getMonN().trim().replaceAll("\\s+", "_"));
			if(!objDbmonjson.getOpt().equals("")) mon.put("options", objDbmonjson.getOpt());
			if(!objDbmonjson.getMonOpt().equals("")) mon.put("mon-options", objDbmonjson.getMonOpt());    
			if(!objDbmonjson.getOldOpt().equals("")) mon.put("old-options", objDbmonjson.getOldOpt());
			
			// The existence check uses the group name, but the value written is the gN file name
			// built in saveDBMon.
			if(!objDbmonjson.getGdfInfo().getGrpN().equals("")) mon.put("gdf-name", objDbmonjson.getgN());    
			
			// Points to the config file that createConfigFile writes under the same trimmed,
			// underscored name.
			if(!objDbmonjson.getMonN().equals("")) mon.put("cfg", "db/"+objDbmonjson.getMonN().trim().replaceAll("\\s+", "_")+".json.enc");
			
			if(!objDbmonjson.getDvm().equals("")) mon.put("mhp", objDbmonjson.getDvm());
			if(!objDbmonjson.getaN().equals("")) mon.put("app-name", objDbmonjson.getaN());
			// The literal "db" is written whatever the value of type is.
			if(!objDbmonjson.getType().equals("")) mon.put("type", "db");
			if(!objDbmonjson.getaT().equals("")) mon.put("agent-type", objDbmonjson.getaT());
			// pgm-type is written whenever agent-type is non-empty.
			if(!objDbmonjson.getaT().equals("")) mon.put("pgm-type", objDbmonjson.getpT());
			// The "Others" category is treated as no category and is left out.
			if(!objDbmonjson.getCat().equals("") && !objDbmonjson.getCat().equals( "Others")) mon.put("category", objDbmonjson.getCat());
			
			file = new FileWriter(fileObject);
			Gson gson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
			file.write(gson.toJson(mon));
			// Set before close runs in finally; a failure while closing is only logged and does
			// not change the result.
			monIsCreated=true;
		}
		catch(Exception e)
		{
			Log.errorLog(className, methodName, "", "", "Exception in creating mon json - "+e);
			monIsCreated=false;
		 }
		finally
		{
			if(file!=null)
			try {
				file.close();
			} catch (IOException e) 
			{
				Log.errorLog(className, methodName, "", "", "Exception in creating subset monitor json - "+e);
			}
			file=null;
		}
		return monIsCreated;
	}

	/**
	 * Writes CUSTOM_MON_CONFIG_PATH/db/<monitor name>.json.enc. Its base is the JSON in
	 * getEncripDbData, extended with vector columns, a single query with its metrics, and UI info.
	 * The whole document is URL-encoded before writing, and readConfigJson reverses that. Returns
	 * false on any exception.
	 */
	private boolean createConfigFile(DbMonDTO objDbmonjson)
	{
		String methodName="createConfigFile";
		boolean configIsCreated=false;
		FileWriter file = null;
		try
		{
			String csMonitorPath=MonConstants.CUSTOM_MON_CONFIG_PATH+"db/";
			File dirObj=new File(csMonitorPath);
			if(!rptUtilsBean.isDirPathExist(csMonitorPath))
			{
				dirObj.mkdirs();
			} 
			
			// An old file for a previous name is removed so that a rename leaves only the new
			// config.
			if(objDbmonjson.getoN() != null && !objDbmonjson.getoN().equals(""))
			{
				String jsonPath=csMonitorPath + objDbmonjson.getoN().trim().replaceAll("\\s+", "_")+".json.enc";
				File fileObject = new File(jsonPath);
				if(fileObject.exists())
				{
					Log.debugLogAlways(className, methodName, "", "", "Going to delete file - "+jsonPath);
					fileObject.delete();
				}
				else
				{
					Log.debugLogAlways(className, methodName, "", "", "File does not exists - "+jsonPath);
				}
			}

			String jsonPath=csMonitorPath + objDbmonjson.getMonN().trim().replaceAll("\\s+", "_")+".json.enc";
			File fileObject = new File(jsonPath);

			JSONObject monCfObj = new JSONObject();

			// copy every entry of the encrypted DB data into the config object
			JSONParser parser1 = new JSONParser();
			// The encrypted DB data must be a JSON object; anything else throws on the cast and
			// the method returns false.
			Object monCfObj1 = parser1.parse(objDbmonjson.getEncripDbData());
			JSONObject jsonObject1 = (JSONObject) monCfObj1;
			Set set = jsonObject1.entrySet();

  			for (Iterator iterator = set.iterator(); iterator.hasNext();) 
			{
   			    Map.Entry mapEntry = (Map.Entry) iterator.next();
   			    monCfObj.put(mapEntry.getKey(), mapEntry.getValue());
			}
		
			// Fixed data separator of a single space.
			monCfObj.put(DATA_SEP," ");
			
			//1. Vector Colm id and vector metric name
			JSONArray vectorColArr =  new JSONArray(); 
			JSONArray vectorName = new JSONArray();
			// DestinationID numbers run from 1 across hierarchy entries first and then metric
			// entries, counting only those that have a key index. For example, hierarchy keys "0"
			// and "1" plus one metric key "2" get DestinationIDs 1, 2 and 3.
			int destinationIndex = 1;
			JSONObject metrices = new JSONObject();
			JSONArray metricsArr = new JSONArray();
			
			if(objDbmonjson.getGdfInfo().getDepMHComp().size() != 0)
			{
				ArrayList<GDFMetricHierarchyDepComp> list = objDbmonjson.getGdfInfo().getDepMHComp();
				for(int j =0 ; j<list.size() ; j++)
			    {
			    	metrices = new JSONObject();
			    	// An entry with an empty key index is still added to Metrics, but without
			    	// ColumnID or DestinationID.
			    	if(!list.get(j).get_keyInd().equals(""))
			    	{
			    		vectorColArr.add(Integer.parseInt(list.get(j).get_keyInd()));
			    		metrices.put(COLUMN_ID, Integer.parseInt(list.get(j).get_keyInd()));
			    		metrices.put(DESTINATION_ID, destinationIndex);
			    		destinationIndex++;
			    	}
			    	
			    	if(!list.get(j).get_metadata().equals(""))
			    	{
			    		// readConfigJson pairs vectorName[i] with VectorColumnID[i] by position,
			    		// so each hierarchy entry is expected to have both a key index and
			    		// metadata.
			    		vectorName.add(list.get(j).get_metadata());
			    	}
			    	metrices.put(ALT_VAL, "Unknown");
			    	metrices.put(DESCRIPTION, list.get(j).get_metadata());
			    	// PublishMetric marks hierarchy entries; readConfigJson skips any metric that
			    	// has this key when mapping entries back onto the GDF metrics.
			    	metrices.put(PUBLISH_METRICS, false);
			    	
			    	metricsArr.add(metrices);
			     }
			  }
			//2. Metric custom configuration
			JSONObject metricConf = new JSONObject();
			
			// Metric entries carry no PublishMetric key and use "NaN" as their alternate value,
			// which distinguishes them from hierarchy entries.
			ArrayList<MetricInfo> mInfo = objDbmonjson.getGdfInfo().getMetricInfo();
			
			if(mInfo.size() != 0)
			{
				for(int i =0 ; i<mInfo.size() ; i++)
			    {
					ArrayList<GDFMetricConfDepComp> list = mInfo.get(i).getDepMConf();
					if(list.size() != 0)
					{
						for(int j =0 ; j<list.size(); j++)
						{
							metrices = new JSONObject();
							if(!list.get(j).get_metKeyIdx().equals(""))
					    	{
							   	// A non-numeric key index throws NumberFormatException here, which
							   	// is caught and makes the method return false.
							   	metrices.put(COLUMN_ID, Integer.parseInt(list.get(j).get_metKeyIdx()));
					    		metrices.put(DESTINATION_ID, destinationIndex);
					    		destinationIndex++;
					    	}
							metrices.put(ALT_VAL, "NaN");
							if(!list.get(j).get_metDesc().equals(""))
							{
								metrices.put(DESCRIPTION, list.get(j).get_metDesc());
							}
							metricsArr.add(metrices);
						}
					}
			    }
			}
			
			if(vectorColArr.size() > 0)
			{
				monCfObj.put(VECTOR_COL_ID, vectorColArr);
			}
			
			metricConf = new JSONObject();
			
			if(metricsArr.size() > 0)
			{
				metricConf.put(METRICS, metricsArr);
			}
			
			//4. Query object 
			JSONObject query1 = new JSONObject();
			
			query1.put(QUERY_EXEC_INDEX,"-12345789");
			
			JSONArray verArr = new JSONArray();
			
			// The single version entry runs the DTO's query on every execution.
			JSONObject query2 = new JSONObject();
			query2.put(EXECUTE_EVERY_TIME, true);
			query2.put(QUERY, objDbmonjson.getQuery());
			
			verArr.add(query2);
			query1.put(VERSION, verArr);
			
			metricConf.put(QUERY, query1);
			
			//5. Queries object 
			JSONArray queries = new JSONArray();
			
			// Queries always holds exactly this one element, and readConfigJson reads only index
			// 0.
			queries.add(metricConf);
			
			if(queries.size() > 0)
			{
				monCfObj.put(QUERIES, queries);
			}
			//6. Vector metric name and UI output
			JSONObject uiInfo = new JSONObject();
		
			// Only the first line of the sample output is kept for the UI.
			uiInfo.put("output", objDbmonjson.getOutput().split("\n")[0]);
			uiInfo.put(VECTOR_NAME, vectorName);
			
			monCfObj.put("uiInfo", uiInfo);
			
			file = new FileWriter(fileObject);
			Gson gson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
			// The one-argument URLEncoder.encode uses the platform default charset. It encodes
			// newlines as %0A, so the file holds one line, which readConfigJson reads back and
			// decodes.
			file.write(URLEncoder.encode(gson.toJson(monCfObj)));
			configIsCreated=true;
		} catch(Exception e)
			{
				Log.errorLog(className, methodName, "", "", "Exception in creating config json - "+e);
				configIsCreated=false;
				// Returning here still runs the finally block, so the writer is closed.
				return configIsCreated;
			}
			finally
			{
				if(file!=null)
				{
					try {
						file.close();
					} catch (IOException e) 
					{
						Log.errorLog(className, methodName, "", "", "Exception - "+e);
					}
				}
				file=null;
			}
		
		return configIsCreated;
	}

	/**
	 * Looks up the GDF stored under "cm_cav_db_" plus the group name and returns null if none is
	 * found. Otherwise it fills a new DTO from the GDF, the monitor JSON and the config file, in
	 * that order, because readConfigJson needs the GDF info already on the DTO.
	 */
	public DbMonDTO editConfiguredDBMon(String grpName, String monName) 
	{
	  String methodName="editConfiguredDBMon";
	  try
	    {
	      Log.debugLogAlways(className, methodName, "", "", "GDF File Name - "+grpName+", monName - "+monName);
	      String gdfKey="cm_cav_db_"+grpName;
	      Log.debugLogAlways(className, methodName, "", "", "gdfFileName - "+gdfKey);
	      DbMonDTO dbDTO=null;
	      GdfInfo gdfInfo = (GdfInfo)CustomGDFUtility.readGdf(gdfKey);
	    	  if(gdfInfo != null)
	   	      {
	   	        dbDTO=new DbMonDTO();
	   		    // The group name becomes the old name. On a later saveDBMon it is used to delete
	   		    // earlier files and is passed to createGdf and deleteEditCustMon.
	   		    dbDTO.setoN(gdfInfo.getGrpN());
	   		    dbDTO.setGdfInfo(gdfInfo);
	   		    dbDTO = readConfigJson(readDBMonitorJson(dbDTO, monName), monName);
	   	      }
	      return dbDTO;
	    }
	  catch(Exception e)
	    {
	      Log.stackTraceLog(className, methodName, "", "", "Error in reading either mon json or gdf file - ", e);
	      return null;
	    }
	}

	/**
	 * Reads <monitor name>.json, copies each key that is present onto the DTO and then parses the
	 * stored option strings. A missing or unparsable file returns null.
	 */
	public DbMonDTO readDBMonitorJson(DbMonDTO dbDTO, String monName) 
	{
	  String methodName="readDBMonitorJson";
	  try
	    {
	      String jsonPath=MonConstants.CUSTOM_MON_CONFIG_PATH+"db"+"/"+monName.trim().replaceAll("\\s+", "_") + ".json";
	      Log.debugLogAlways(className, methodName, "", "", "Config Json File Path - "+jsonPath);
	      Object obj = new JSONParser().parse(new FileReader(jsonPath));
	      JSONObject rowData = (JSONObject) obj;

	      // Set first so the DTO has a name even when the file has no "custom-mon-name"; a value
	      // from the file overrides it.
	      dbDTO.setMonN(monName);

	        if(rowData.get("program-name")!=null)
	        {
	        	dbDTO.setpN((String)rowData.get("program-name").toString());
	        }
	        if(rowData.get("custom-mon-name")!=null)
	        {
	        	dbDTO.setMonN((String)rowData.get("custom-mon-name").toString());
	        }
	        if(rowData.get("options")!=null)
	        {
	        	dbDTO.setOpt((String)rowData.get("options").toString());
	        }
	        if(rowData.get("mon-options")!=null)
	        {
	        	dbDTO.setMonOpt((String)rowData.get("mon-options").toString());
	        }
	        if(rowData.get("old-options")!=null)
	        {
	        	dbDTO.setOldOpt((String)rowData.get("old-options").toString());
	        }
	        if(rowData.get("gdf-name")!=null)
	        {
	        	dbDTO.setgN((String)rowData.get("gdf-name").toString());
	        }
	        if(rowData.get("enabled")!=null)
	        {
	        	dbDTO.setEnbl((String)rowData.get("enabled").toString());
	        }
	        
	                if(rowData.get("cfg")!=null)
	                {
	                	dbDTO.setCfp((String)rowData.get("cfg").toString());
	                }

	        if(rowData.get("mhp")!=null)
	        {
	        	dbDTO.setDvm((String)rowData.get("mhp").toString());
	        }
	        if(rowData.get("app-name")!=null)
	        {
	        	dbDTO.setaN((String)rowData.get("app-name").toString());
	        }
	        if(rowData.get("java-home")!=null)
	        {
	        	dbDTO.setjH((String)rowData.get("java-home").toString());
	        }
	        if(rowData.get("java-classpath")!=null)
	        {
	        	dbDTO.setjC((String)rowData.get("java-classpath").toString());
	        }
	        if(rowData.get("agent-type")!=null)
	        {
	        	dbDTO.setaT((String)rowData.get("agent-type").toString());//"AGENT"
	        }
	        if(rowData.get("category")!=null)
	        {
	        	dbDTO.setCat((String)rowData.get("category").toString());//"Others"
	        }
	        // Splits on single spaces. Double spaces from getMonitorOptions give empty tokens,
	        // which match no flag and are ignored.
	        String opts[] = dbDTO.getOpt().split(" ");  // in opts array there is --dbQuery
	        // Restores connection details (user, password, port, SSL and so on) from the stored
	        // mon-options string.
	        setMonitorOptions(dbDTO);
	        for(int i=0;i<opts.length;i++)
	        {
	          if(opts[i].equals("--tier")){
	        	  dbDTO.setTier(true);
	          }
	          
	          if(opts[i].equals("--server")){
	        	  dbDTO.setServer(true);
	          }
	          
	          // The query was stored URL-encoded by getMonitorOptions, where spaces became "+", so
	          // decoding restores the text. The i++ skips the value so it is not tested as a flag.
	          if(opts[i].equals("--dbQuery"))
	          {
	        	  dbDTO.setQuery(URLDecoder.decode(opts[i+1]));
	        	  i++;
	          }
	          if(opts[i].equals("--monType"))
	          {
	        	  dbDTO.setdC(opts[i+1]);
	        	  i++;
	          }  
	        }
	        Log.debugLogAlways(className, methodName, "", "", "DB Monitor DTO is  - "+dbDTO.toString());
		    return dbDTO;
	    }
	  catch(Exception e)
	    {
	      Log.errorLog(className, methodName, "", "", "Exception in reading DB monitor json - "+e);
	      return null;
	    }
	}

	/**
	 * Reads <monitor name>.json.enc, joins its lines, URL-decodes them and parses the result. It
	 * rebuilds the hierarchy components from VectorColumnID and vectorName, and maps Metrics
	 * entries onto the GDF's MetricInfo list. Exceptions are only logged, and the DTO is returned
	 * with whatever was set before the failure.
	 */
	public DbMonDTO readConfigJson(DbMonDTO dbDTO, String monName) 
	{
	  String methodName="readConfigJson";
	  Object obj = null;
	  String line="";
	  try
	   {
	    String jsonPath=MonConstants.CUSTOM_MON_CONFIG_PATH+"db"+"/"+monName.trim().replaceAll("\\s+", "_") + ".json.enc";
	    Log.debugLogAlways(className, methodName, "", "", "Config Json File - "+jsonPath);
	    File file = new File(jsonPath);
	    RandomAccessFile rs = null;
	    rs = new RandomAccessFile(file,"r");
	    String data="";

	    // The file is one URL-encoded ASCII line, so byte-wise readLine and joining without
	    // separators keep the content intact.
	    while((line = rs.readLine())!= null)
	    {
	      data=data+line;
	    }

	    data=URLDecoder.decode(data);
	    
	    obj = new JSONParser().parse(data);
	    JSONObject rowData = (JSONObject) obj;
	    
	    Object obj1 = new JSONObject();
	    JSONArray vectorNameArr = new JSONArray();
	    
	    // uiInfo supplies the vector names used below and the saved output line.
	    if(rowData.get("uiInfo") != null)
	    {
	    	obj1 = rowData.get("uiInfo");
	    	JSONObject rowData1 = (JSONObject) obj1;

	    	vectorNameArr = (JSONArray) rowData1.get(VECTOR_NAME);
	    	dbDTO.setOutput((String)rowData1.get("output"));
	    }
	    
	    GdfInfo g = null;
	    if(dbDTO.getGdfInfo() != null)
	    	g = dbDTO.getGdfInfo();
	    
	    // The hierarchy is rebuilt only when column ids are present and the GDF has metadata.
	    if((JSONArray)rowData.get(VECTOR_COL_ID) != null && g.getmD() != null)
	    {
	    	JSONArray vectorColArr = (JSONArray) rowData.get(VECTOR_COL_ID);
	    	//Set MetricInfo
	    	ArrayList<GDFMetricHierarchyDepComp> dependentComp = new ArrayList<GDFMetricHierarchyDepComp>();
	    	for(int i=0 ; i<vectorColArr.size() ; i++)
		    {
	    		GDFMetricHierarchyDepComp  metricHierarchyDepComp = new GDFMetricHierarchyDepComp();  
	    		// Ids are positions; the key index is the column id as text, and the metadata is
	    		// the vector name at the same position.
	    		metricHierarchyDepComp.setId(i);//id
	    		metricHierarchyDepComp.set_keyInd(vectorColArr.get(i).toString());//keyInd is the column id
			    metricHierarchyDepComp.set_metadata(vectorNameArr.get(i).toString());
			    dependentComp.add(metricHierarchyDepComp);
		    }
	    
	    	if(g != null && dependentComp != null)
	    	{
	    		g.setDepMHComp(dependentComp);
	    	}
	    }
	    
	    JSONArray queriesArr = (JSONArray) rowData.get(QUERIES);
	    
	    if(queriesArr != null)
	    {
	    	// createConfigFile always writes exactly one query, so only index 0 is read.
	    	JSONObject objVal = (JSONObject) queriesArr.get(0);  //only one query per db monitor
	    	JSONArray metricArr = (JSONArray) objVal.get(METRICS);
	    	// Entries without PublishMetric are mapped in order onto the GDF metrics. For example,
	    	// Metrics [hierarchy, m1, m2] gives m1 to metricInfo[0] and m2 to metricInfo[1].
	    	ArrayList<MetricInfo> metricInfo = g.getMetricInfo();
	    	int counter = 0;

	    	for(int i=0 ; i<metricArr.size() ; i++)
	    	{
	    		JSONObject objVal1 = (JSONObject) metricArr.get(i);
		    	
				// Each mapped MetricInfo gets a new one-element list, replacing any existing
				// DepMConf.
				ArrayList<GDFMetricConfDepComp> dependentMConfComp = new ArrayList<GDFMetricConfDepComp>();
		    	
		    	if(objVal1.get(PUBLISH_METRICS) == null)
		    	{
			    	MetricInfo m = metricInfo.get(counter);
			    	
			    	GDFMetricConfDepComp dependentMConfComp1 = new GDFMetricConfDepComp();
	
			    	dependentMConfComp1.setId(counter);
					// The column id comes from the config file, while name, unit, description,
					// type, formula, data type and F3 are copied from the GDF's metric.
					if(objVal1.get(COLUMN_ID) != null)
						dependentMConfComp1.set_metKeyIdx(String.valueOf(objVal1.get(COLUMN_ID)));
					if(!m.getGraphNm().equals(""))
						dependentMConfComp1.set_mN(m.getGraphNm());
					if(m.getUnit()!= "")
						dependentMConfComp1.set_unit(m.getUnit());
					if(m.getgD()!= "")
						dependentMConfComp1.set_metDesc(m.getgD());
					if(m.getgT()!= "")
						dependentMConfComp1.set_metType(m.getgT());
					if(m.getfL()!= "")
						dependentMConfComp1.set_mF(m.getfL());
					if(m.getdT()!= "")
						dependentMConfComp1.set_dT(m.getdT());
					if(m.getF3()!= "")
						dependentMConfComp1.setdF(m.getF3());
					
					dependentMConfComp.add(dependentMConfComp1);
							
					m.setDepMConf(dependentMConfComp);
					counter++;
	    		}
		    }

	    	g.setMetricInfo(metricInfo);
	    }

	    dbDTO.setGdfInfo(g);

        rs.close();
	  }
	  catch(Exception e)
	  {
	      Log.errorLog(className, methodName, "", "", "Exception in reading config json - "+e);
	  }
	  return dbDTO;
	}

	/**
	 * Builds the "options" string stored in the monitor JSON. The query is URL-encoded, and tier
	 * and server use the ${Tier} and ${Server} placeholders. For example, query "select 1", tier
	 * on and dC "mysql" give "--dbQuery select+1  --tier ${Tier} --monType mysql" after the caller
	 * trims it.
	 */
	private String getMonitorOptions(DbMonDTO objDbmonjson) 
	{
		String option="";
		try
		{
			if(!objDbmonjson.getQuery().equals(""))
			{
				option+=" "+"--dbQuery"+" "+URLEncoder.encode(objDbmonjson.getQuery())+" ";
			}
			if(objDbmonjson.isTier()){
				option+=" "+"--tier"+" "+"${Tier}"+" ";
			}
			
			if(objDbmonjson.isServer()){
				option+=" "+"--server"+" "+"${Server}"+" ";
			}
			
			if(!objDbmonjson.getdC().equals("")){
				option+="--monType"+" "+objDbmonjson.getdC()+" ";
			}
			// if connection type is specified then set authMode -> sid/service
			if(objDbmonjson.getConnectData().equals("sid"))
			{
				option+="--authMode"+" "+"0"+" ";
			}
			else if(objDbmonjson.getConnectData().equals("service"))
			{
				option+="--authMode"+" "+"1"+" ";
			}
			
			if(!objDbmonjson.getAuthMode().equals(""))  // In case of mssql
			{
				option+="--authMode"+" "+objDbmonjson.getAuthMode()+" ";
			}
		}
		catch(Exception e)
		{
			Log.errorLog(className, "getMonitorOptions", "", "", "Exception - "+e);
		}
		return option;
	}

	/**
	 * Builds the "mon-options" string that setMonitorOptions parses back by splitting on spaces,
	 * so values must not contain spaces. Passwords are encrypted here and decrypted there.
	 * Exceptions are logged and return whatever was built so far.
	 */
	private String getMonUIOptions(DbMonDTO objDbmonjson) 
	{
		encryptDecryptText = new EncryptDecryptText();
		String option="";
		try
		{
			if(!objDbmonjson.getHost().equals(""))
			{
				option+=" "+"--host"+" "+objDbmonjson.getHost();
			}
			if(!objDbmonjson.getPort().equals(""))
			{
				option+=" "+"--port"+" "+objDbmonjson.getPort();
			}
			if(!objDbmonjson.getuN().equals(""))
			{
				option+=" "+"--user"+" "+objDbmonjson.getuN();
			}
			if(!objDbmonjson.getPwd().equals(""))
			{
				option+=" "+"--pwd"+" "+encryptDecryptText.encryptPassword(objDbmonjson.getPwd());
			}
			// --monType is written before --authMode and --sid because setMonitorOptions reads
			// those two only in the context of a monType it has already seen.
			if(!objDbmonjson.getdC().equals("")){
				option+=" "+"--monType"+" "+objDbmonjson.getdC();
			}
			// if connection type is specified then set authMode -> sid/service
			if(objDbmonjson.getConnectData().equals("sid"))
			{
				// Both sid and service names are written under --sid; the preceding authMode of 0
				// or 1 tells setMonitorOptions which one it is.
				option+=" "+"--authMode"+" "+"0"+" "+"--sid"+" "+objDbmonjson.getConSid();
			}
			else if(objDbmonjson.getConnectData().equals("service"))
			{
				option+=" "+"--authMode"+" "+"1"+" "+"--sid"+" "+objDbmonjson.getConService();
			}
			if(!objDbmonjson.getTsf().equals(""))
			{
				option+=" "+"--truststoreFile"+" "+objDbmonjson.getTsf();
			}
			if(!objDbmonjson.getTsp().equals(""))
			{	
				option+=" "+"--truststorePwd"+" "+encryptDecryptText.encryptPassword(objDbmonjson.getTsp());
			}
			if(!objDbmonjson.getKsf().equals(""))
			{
				option+=" "+"--keystoreFile"+" "+objDbmonjson.getKsf();
			}
			if(!objDbmonjson.getKsp().equals(""))
			{
				option+=" "+"--keystorePwd"+" "+encryptDecryptText.encryptPassword(objDbmonjson.getKsp());
			}
			// sslType takes precedence over custSSL. Both are written under the same flag, and
			// setMonitorOptions restores the value as sslType.
			if(!objDbmonjson.getSslType().equals(""))
			{
				option+=" "+"--truststoreFileType"+" "+objDbmonjson.getSslType();
			}
			else if(!objDbmonjson.getCustSSL().equals(""))
			{
				option+=" "+"--truststoreFileType"+" "+objDbmonjson.getCustSSL();
			}
			if(!objDbmonjson.getQryTier().equals(""))
			{
				option+=" "+"--tier"+" "+objDbmonjson.getQryTier();
			}
			
			if(!objDbmonjson.getQryServer().equals(""))
			{
				option+=" "+"--server"+" "+objDbmonjson.getQryServer();
			}
			
			if(!objDbmonjson.getDbName().equals(""))        
			{
				option+=" "+"--dbName"+" "+objDbmonjson.getDbName();//data base Name
			}
			
			// setMonitorOptions restores --host only when this flag is present in the string.
			if(objDbmonjson.isDbServer()){
				option+=" "+"--remoteDbHostUI";
			}
			if(!objDbmonjson.getClassPath().equals("")){
				option+=" "+"--classpath"+" "+objDbmonjson.getClassPath();
			}
			// For mssql the explicit authMode is written again; setMonitorOptions stores it only
			// when monType is mssql.
			if(!objDbmonjson.getAuthMode().equals(""))        
			{
				option+=" "+"--authMode"+" "+objDbmonjson.getAuthMode();//AuthMode
			}
		}
		catch(Exception e)
		{
			Log.errorLog(className, "getMonUIOptions", "", "", "Exception in creating monUi options - "+e);	
		}
		return option;
	}

	/**
	 * Lists the entries of DATA_DRIVEN_FILE_PATH/dbInfoMon.json. Each top-level key becomes a row
	 * with an id, name, value, port and the full entry. A missing file gives an empty array.
	 */
	public JSONArray openDbMon() 
	{
		String methodName = "openDbMon";
		JSONObject jsonRow = null;
		
		JSONArray dbInfoArr=new JSONArray();
		
		try
		{
			String dbInfoPath = MonConstants.DATA_DRIVEN_FILE_PATH + "dbInfoMon.json";
			
			JSONParser parser = new JSONParser();
			
			File file = new File(dbInfoPath);
			
			if(!file.exists())
			{
				Log.debugLogAlways(className, methodName, "", "", "dbInfoFile is not exists = "+dbInfoPath);
				return dbInfoArr;
			}
			
			JSONObject configJson = (JSONObject) parser.parse(new FileReader(file));
			
			Set set = configJson.entrySet();
			int rowNo=0;

			// json-simple's JSONObject is a HashMap, so row ids follow hash iteration order, not
			// the order in the file.
			for (Iterator iterator = set.iterator(); iterator.hasNext();) {
				jsonRow=new JSONObject();
			    Map.Entry mapEntry = (Map.Entry) iterator.next();


			    jsonRow.put("id",rowNo);
			    rowNo++;
			    jsonRow.put("name", mapEntry.getKey());
			    // Each entry must be a JSON object; otherwise the cast throws and the rows built
			    // so far are returned.
			    jsonRow.put("value", ((JSONObject) mapEntry.getValue()).get("value"));
			    jsonRow.put("port", ((JSONObject) mapEntry.getValue()).get("port"));
			    jsonRow.put("data",  mapEntry.getValue());
			    dbInfoArr.add(jsonRow);
			}
			return dbInfoArr;
		}
		catch(Exception e)
		{
			Log.errorLog(className, methodName, "", "", "Exception in reading dbInfo file - "+e);
			return dbInfoArr;
		}
	}
	
	/**
	 * Walks the mon-options tokens and, for each recognised flag, reads the following token as its
	 * value. A flag that is the last token throws out of bounds, and the exception stops parsing
	 * of any later flags. For example, "--monType oracle --authMode 1 --sid ORCL" sets connectData
	 * "service" and conService "ORCL".
	 */
	private void setMonitorOptions(DbMonDTO objDbmonjson) 
	{
		String methodName = "setMonitorOptions";
		try
		{
			encryptDecryptText = new EncryptDecryptText();
			String option = objDbmonjson.getMonOpt();
			String[] optionsWords = option.split(" ");
			
			Log.debugLogAlways(className, methodName, "", "", " Mon UI Options for DB Connection = " + option);

			String monType = "";
			String authMode = "";

			for(int i=0; i <optionsWords.length;i++)
			{
				if(optionsWords[i].equals("--tier"))
				{
					objDbmonjson.setQryTier(optionsWords[i+1]);
				}
				if(optionsWords[i].equals("--server"))
				{
					objDbmonjson.setQryServer(optionsWords[i+1]);
				}
				if(optionsWords[i].equals("--user")){
					objDbmonjson.setuN(optionsWords[i+1]);
				}
				if(optionsWords[i].equals("--pwd")){
					objDbmonjson.setPwd(encryptDecryptText.decryptText(optionsWords[i+1]));
				}
				if(optionsWords[i].equals("--port")){
					objDbmonjson.setPort(optionsWords[i+1]);
				}
				if(optionsWords[i].equals("--dbName")){
					objDbmonjson.setDbName(optionsWords[i+1]);
				}
				// Host is restored only for remote DB host configurations, marked by
				// --remoteDbHostUI.
				if(option.contains("--remoteDbHostUI") && optionsWords[i].equals("--host")){
					objDbmonjson.setDbServer(true);
					objDbmonjson.setHost(optionsWords[i+1]);
				}
				if(optionsWords[i].equals("--monType"))
				{
					monType = optionsWords[i+1];
				}
				if(optionsWords[i].equals("--authMode"))
				{
					// The authMode is kept on the DTO only for mssql; for other types it is
					// remembered only to interpret --sid.
					if(monType.equals("mssql"))
						objDbmonjson.setAuthMode(optionsWords[i+1]);
					authMode = optionsWords[i+1];
				}
				// An authMode of "0" means sid and anything else means service, and both require
				// that monType oracle was seen earlier.
				if(optionsWords[i].equals("--sid") && monType.equals("oracle"))
				{
					if(authMode.equals("0"))
					{
						objDbmonjson.setConnectData("sid");
						objDbmonjson.setConSid(optionsWords[i+1]);
					}
					else
					{
						objDbmonjson.setConnectData("service");
						objDbmonjson.setConService(optionsWords[i+1]);
					}
				}
				if(optionsWords[i].equals("--truststoreFile")){
					objDbmonjson.setTsf(optionsWords[i+1]);
				}
				if(optionsWords[i].equals("--truststorePwd"))
				{
					objDbmonjson.setTsp(encryptDecryptText.decryptText(optionsWords[i+1]));
				}
				if(optionsWords[i].equals("--keystoreFile")){
					objDbmonjson.setKsf(optionsWords[i+1]);
				}
				if(optionsWords[i].equals("--keystorePwd"))
				{
					objDbmonjson.setKsp(encryptDecryptText.decryptText(optionsWords[i+1]));
				}
				if(optionsWords[i].equals("--truststoreFileType")){
					objDbmonjson.setSslType(optionsWords[i+1]);
				}
				if(optionsWords[i].equals("--classpath")){
					objDbmonjson.setClassPath(optionsWords[i+1]);
				}
			}
		}
		catch(Exception e)
		{
			Log.errorLog(className, methodName, "", "", "Exception - "+e);
		}
	}

	/**
	 * Builds the short-flag argument line starting with "db:". Credentials are added only when
	 * host, user and password are non-empty and port is non-null; the password is encrypted.
	 * Exactly one -A clause is added: sid gives "-I <sid> -A 0", service gives "-I <service> -A
	 * 1", authMode "1" gives "-A1", and otherwise "-A 0".
	 */
	private String getOldArgConParam(DbMonDTO objDbmonjson) 
	{
		encryptDecryptText = new EncryptDecryptText();
		String methodName = "getOldArgConParam";
		String strValue = "db:";
		try
		{
			if(!objDbmonjson.getHost().equals("") && objDbmonjson.getPort() != null && !objDbmonjson.getuN().equals("")&& !objDbmonjson.getPwd().equals(""))
			{
				strValue += " -h "+objDbmonjson.getHost()+" -p "+objDbmonjson.getPort()+" -U "+
						objDbmonjson.getuN()+" -P "+encryptDecryptText.encryptPassword(objDbmonjson.getPwd());
			}
			if(!objDbmonjson.getEncripDbData().equals(""))
			{
				strValue += " -Y "+objDbmonjson.getEncripDbData();
			}
			if(!objDbmonjson.getQryTier().equals(""))
			{
				strValue+=" -t "+objDbmonjson.getQryTier();
			}
			if(!objDbmonjson.getQryServer().equals(""))
			{
				strValue+=" -H "+objDbmonjson.getQryServer();
			}
			if(!objDbmonjson.getQuery().equals(""))
			{
				// The query is URL-encoded and followed by fixed flags for stats name, interval
				// and encryption.
				strValue+=" -q "+URLEncoder.encode(objDbmonjson.getQuery())+" -s query -e -i 60 -E";
			}
			// if connection type is specified then set authMode -> sid/service 
			if(objDbmonjson.getConnectData().equals("sid"))
			{
				strValue+=" -I "+ objDbmonjson.getConSid()+" -A "+ "0";
			}
			else if(objDbmonjson.getConnectData().equals("service"))
			{
				strValue+=" -I "+ objDbmonjson.getConService()+" -A "+ "1";
			}
			else if (objDbmonjson.getAuthMode().equals("1"))
			{
				strValue += " -A" + objDbmonjson.getAuthMode();
			}
			else
					strValue += " -A " + "0";
				
			if(!objDbmonjson.getDbName().equals(""))        
			{
				strValue+=" -d "+objDbmonjson.getDbName();//data base Name
			}
			if(!objDbmonjson.getdC().equals(""))
			{
				strValue += " -m " + objDbmonjson.getdC();
			}
			// Truststore flags are written only when both file and password are set; the keystore
			// follows the same rule below.
			if(objDbmonjson.getTsf() != null && !objDbmonjson.getTsf().equals(""))
			{
				if(objDbmonjson.getTsp() != null && !objDbmonjson.getTsp().equals(""))
				{
					strValue += " -b " + objDbmonjson.getTsf()+" -B "+encryptDecryptText.encryptPassword(objDbmonjson.getTsp());
				}
			}
			if(objDbmonjson.getKsf() != null && !objDbmonjson.getKsf().equals(""))
			{
				if(objDbmonjson.getKsp() != null && !objDbmonjson.getKsp().equals(""))
				{
					strValue += " -k " + objDbmonjson.getKsf()+" -K "+encryptDecryptText.encryptPassword(objDbmonjson.getKsp());
				}
			}
			// sslType is preferred over custSSL, as in getMonUIOptions.
			if(!objDbmonjson.getSslType().equals(""))
			{
				strValue+=" -j "+objDbmonjson.getSslType();
			}
			else if(!objDbmonjson.getCustSSL().equals(""))
			{
				strValue+=" -j "+objDbmonjson.getCustSSL();
			}
		}

		catch(Exception e)
		{
			Log.errorLog(className, methodName, "", "", "Caught Exception in creating arguments for executing query"+e) ;
		}

		return strValue;
	}

	/**
	 * Long-flag counterpart of getOldArgConParam, with the same conditions and the same authMode
	 * choice. A non-empty classpath is URL-encoded and placed right after "db:" with a trailing ":
	 * ", so "/opt/a.jar" gives "db:%2Fopt%2Fa.jar: ". It uses encryptDecryptText without creating
	 * it.
	 */
	private String getLongArgConParam(DbMonDTO objDbmonjson) 
	{
		String methodName = "getLongArgConParam";
		String strValue = "db:";

		try
		{
			
			if(!objDbmonjson.getClassPath().equals(""))
			{
				strValue+= URLEncoder.encode(objDbmonjson.getClassPath()) +": ";
			}
			
			if(!objDbmonjson.getHost().equals("") && objDbmonjson.getPort() != null && !objDbmonjson.getuN().equals("")&& !objDbmonjson.getPwd().equals(""))
			{
				strValue = strValue +" "+"--host"+" "+objDbmonjson.getHost()+" "+"--port"+" "+objDbmonjson.getPort()+" "+
						"--user"+" "+objDbmonjson.getuN()+" "+"--pwd"+" "+encryptDecryptText.encryptPassword(objDbmonjson.getPwd());
			}
	
			if(!objDbmonjson.getEncripDbData().equals(""))
			{
				strValue+=" --monConfig "+objDbmonjson.getEncripDbData();
			}
			if(!objDbmonjson.getQryTier().equals(""))
			{
				strValue+=" --tier "+objDbmonjson.getQryTier();
			}
			if(!objDbmonjson.getQryServer().equals(""))
			{
				strValue+=" --server "+objDbmonjson.getQryServer();
			}
			if(!objDbmonjson.getQuery().equals(""))
			{
				// Fixed flags mark the password and data as encrypted and set the stats name and
				// interval.
				strValue+=" "+"--dbQuery"+" "+URLEncoder.encode(objDbmonjson.getQuery())+" "+"--statsName"+" query "+"--isEncryptPwd"+" "
						+"--interval"+" 60 "+"--isDataEncrypt";
			}
			// if connection type is specified then set authMode -> sid/service 
			if(objDbmonjson.getConnectData().equals("sid"))
			{
				strValue+=" "+"--sid"+" "+ objDbmonjson.getConSid()+" "+"--authMode"+" "+ "0";
			}
			else if(objDbmonjson.getConnectData().equals("service"))
			{
				strValue+=" "+"--sid"+" "+ objDbmonjson.getConService()+" "+"--authMode"+" "+ "1";
			}
			else if (objDbmonjson.getAuthMode().equals("1"))
			{
				strValue += " " + "--authMode" + " " + objDbmonjson.getAuthMode();
			}
			else
					strValue += " " + "--authMode" +" " + "0";
				
			if(!objDbmonjson.getDbName().equals(""))
			{
				strValue+=" "+"--dbName"+" "+objDbmonjson.getDbName();//data base Name
			}
			if(!objDbmonjson.getdC().equals(""))
			{
				strValue+=" "+"--monType"+" "+objDbmonjson.getdC();
			}
			if(objDbmonjson.getTsf() != null && !objDbmonjson.getTsf().equals(""))
			{
				if(objDbmonjson.getTsp() != null && !objDbmonjson.getTsp().equals(""))
				{
					strValue+=" "+"--truststoreFile"+" "+objDbmonjson.getTsf()+" "+"--truststorePwd"+" "+encryptDecryptText.encryptPassword(objDbmonjson.getTsp());
				}
			}
			if(objDbmonjson.getKsf() != null && !objDbmonjson.getKsf().equals(""))
			{
				if(objDbmonjson.getKsp() != null && !objDbmonjson.getKsp().equals(""))
				{
					strValue +=" "+"--keystoreFile"+" "+objDbmonjson.getKsf()+" "+"--keystorePwd"+" "+encryptDecryptText.encryptPassword(objDbmonjson.getKsp());
				}
			}
			if(!objDbmonjson.getSslType().equals(""))
			{
				strValue+=" "+"--truststoreFileType"+" "+objDbmonjson.getSslType();
			}
			else if(!objDbmonjson.getCustSSL().equals(""))
			{
				strValue+=" "+"--truststoreFileType"+" "+objDbmonjson.getCustSSL();
			}
		}
		catch(Exception e)
		{
			Log.errorLog(className, methodName, "", "", "Caught Exception in creating arguments for executing query"+e) ;
		}

		return strValue;
	}
	
	/**
	 * Short-flag counterpart of getMonitorOptions, stored as "old-options". For example, query
	 * "select 1" with server on gives " -q select+1 -H ${Server}" before the caller trims it.
	 */
	private String getMonOldOption(DbMonDTO objDbmonjson) 
	{
		String option="";
		try
		{
			if(!objDbmonjson.getQuery().equals(""))
			{
				option+=" "+"-q"+" "+URLEncoder.encode(objDbmonjson.getQuery());
			}
			if(objDbmonjson.isTier()){
				option+=" "+"-t"+" "+"${Tier}";
			}
			
			if(objDbmonjson.isServer()){
				option+=" "+"-H"+" "+"${Server}";
			}
			
			if(!objDbmonjson.getdC().equals(""))
			{
				option+=" "+"-m"+" "+objDbmonjson.getdC();
			}
			// if connection type is specified then set authMode -> sid/service
			if(objDbmonjson.getConnectData().equals("sid"))
			{
				option+=" "+"-A"+" "+"0";
			}
			else if(objDbmonjson.getConnectData().equals("service"))
			{
				option+=" "+"-A"+" "+"1";
			}
			
			// As in getMonitorOptions, a non-empty authMode adds a second -A after any sid or
			// service value.
			if(!objDbmonjson.getAuthMode().equals(""))  // In case of mssql
			{
				option+=" "+"-A"+" "+objDbmonjson.getAuthMode();
			}
		}
		catch(Exception e)
		{
			Log.errorLog(className, "getMonOldOptions", "", "", "Exception in creating monUi options - "+e);	
		}
		return option;
	}

}
