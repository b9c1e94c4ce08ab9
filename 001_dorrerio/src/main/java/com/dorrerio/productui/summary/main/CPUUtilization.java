/*
 * Keeps rolling CPU series (timestamp, user, system, io and load average) in one JSONObject. That
 * object is stored as element 0 of the CPU DTO's array. Free and available memory series are kept
 * in the DiskUsageDTO. init must run first: it creates both DTOs and the empty series, and sets
 * the sample limit to 86400000 / 300000 = 288. Each updateDTO appends rows from today's CSV,
 * topped up from yesterday's tail, that are newer than the last stored timestamp. Without today's
 * file it samples mpstat, uptime and vmstat instead. Both paths share lastUpdateDisk, which limits
 * memory points to one per 300000 ms. Series are then trimmed from the front to 288 CPU and 24
 * memory entries.
 */
package com.dorrerio.productui.summary.main;

import com.dorrerio.productui.commons.main.ProductLogger;
import com.dorrerio.productui.summary.dto.CPUUtilizationDTO;
import com.dorrerio.productui.summary.dto.DiskUsageDTO;
import com.dorrerio.productui.summary.main.interfaces.ProductSummaryPageDataHandlerInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.TimeZone;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.CmdExec;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.Log;
import pac1.Bean.Reports.ReportUtils;

public class CPUUtilization implements ProductSummaryPageDataHandlerInterface{

	private static final String className = "CPUUtilization";
	
	Byte debuglevel = 0;
	
	CPUUtilizationDTO cpuUtilizationDTO = null;
	DiskUsageDTO diskUsageDTO = null;
	
	long timeZoneOffSet = TimeZone.getDefault().getRawOffset();
	
	long lastUpdateDisk = 0;
	/**
	 * Together with NHourData, this sets the CPU window: 86400000 / 300000 = 288 samples.
	 */
	Long refreshInterval = 300000L;
	
	Long NHourData = 86400000L;
	
	/**
	 * This default of 12 holds only until init replaces it with the computed 288.
	 */
	int NumberOfSample = 12;
	/**
	 * Despite its name, this is a JSONObject of five parallel arrays. On the first sample it is
	 * added to the CPU DTO as element 0, and all later appends go to that element.
	 */
	JSONObject jsonArray = null;
	
	/**
	 * This is the cap on the freeMemory and availMemory series, enforced in updateDTO.
	 */
	int numberOFSampleForHeapMemory = 24;
	
	public CPUUtilization(Byte debuglevel) {
		this.debuglevel = debuglevel;
	}
	
	@Override
	public void init() {
		
		try {
			if(debuglevel > 0){
			ProductLogger.log(ProductLogger.DEBUG, className, "init ", "method called");
			}
			
			cpuUtilizationDTO = new CPUUtilizationDTO();
			diskUsageDTO = new DiskUsageDTO();
			jsonArray =  new JSONObject();
			jsonArray.put("timeStamp",new JSONArray());
			jsonArray.put("user", new JSONArray());
			jsonArray.put("system",new JSONArray());
			jsonArray.put("io",new JSONArray());
			jsonArray.put("loadavrage",new JSONArray());
			
			diskUsageDTO.getJsonObject().put("freeMemory", new JSONArray());
			diskUsageDTO.getJsonObject().put("availMemory", new JSONArray());
			
			NumberOfSample= (int)(NHourData / refreshInterval) ;
		} catch (Exception e) {
			ProductLogger.log(ProductLogger.ERROR, className, "init ", "Error in intailization-"+e);
		}
		
	}
	
	@Override
	public void updateDTO() {
		
		Vector<String> vecCpuUtilization;
	
		try {
			if(debuglevel > 0){
			ProductLogger.log(ProductLogger.DEBUG, className, "updateDTO ", "method called");
			}
			String fileName="";
			// The file name carries the current date formatted yyyy-MM-dd with the dashes removed,
			// giving an eight-digit stamp.
			fileName = "/home/appuser/ProductUIData/ApplianceData/productData_"+ExecutionDateTime.convertDateTimeStampToFormattedString(System.currentTimeMillis(),"yyyy-MM-dd",null).replaceAll("-","")+".csv";
			
			File f = new File(fileName);
			if(f.exists()){
				vecCpuUtilization =readFileInVector(fileName);
				
				// Not enough samples today: take the remaining ones from the end of yesterday's file
				if(vecCpuUtilization.size() < NumberOfSample ){
					fileName = "/home/appuser/ProductUIData/ApplianceData/productData_"+ExecutionDateTime.convertDateTimeStampToFormattedString((System.currentTimeMillis() - 86400000) ,"yyyy-MM-dd",null).replaceAll("-","")+".csv";
					f = new File(fileName);
					if(f.exists()){
						Vector<String> vecYesterday =  readFileInVector(fileName);
						
						// Takes only as many rows from the end of yesterday's file as today lacks.
						// With 288 needed, 100 today and 500 yesterday, this is 500 - 188 = 312,
						// so rows 312 to 499 are used.
						int startIndex = vecYesterday.size() - (NumberOfSample - vecCpuUtilization.size());
						
						if(startIndex  < 0  )
							startIndex = 0;
						
						for(int i =startIndex ; i < vecYesterday.size();i++){
							
							String strData = "";
							
							strData = vecYesterday.get(i);
							String[] arrayData = strData.split(",");
							
							// A row is appended only when nothing is stored yet or its timestamp
							// is newer than the last stored one. Repeated calls therefore skip
							// rows already loaded, which assumes the rows are in ascending time
							// order.
							if(cpuUtilizationDTO.getJsonArray().size() <= 0 || !isAvailable(arrayData[0], ((JSONArray) ((JSONObject)cpuUtilizationDTO.getJsonArray().get(0)).get("timeStamp"))))
							updateCpuUtilization(arrayData);
						}
					 	
					}	
				}	
					
				for(int i = 0; i < vecCpuUtilization.size();i++){
					String strData = "";
				
					strData = vecCpuUtilization.get(i);
					String[] arrayData = strData.split(",");
					
					if(cpuUtilizationDTO.getJsonArray().size() <= 0 || !isAvailable(arrayData[0], ((JSONArray) ((JSONObject)cpuUtilizationDTO.getJsonArray().get(0)).get("timeStamp"))))
					updateCpuUtilization(arrayData);
				
				}
				
			}else{
				
				// Same first-sample rule as updateCpuUtilization: the prepared jsonArray becomes
				// element 0, and later samples go to that element.
				if(cpuUtilizationDTO.getJsonArray().size() == 0){
					getCpuUtilizationFromTomcatMemory(jsonArray);
						cpuUtilizationDTO.getJsonArray().add(jsonArray);
					}
					else
					getCpuUtilizationFromTomcatMemory((JSONObject)cpuUtilizationDTO.getJsonArray().get(0));
			}
			JSONArray jArr = ((JSONArray) ((JSONObject)cpuUtilizationDTO.getJsonArray().get(0)).get("timeStamp"));
			
			if(jArr.size() >= NumberOfSample){
				
			}
			
			// Removes index 0 from all five arrays in lockstep while the timestamps exceed the
			// limit. This assumes the arrays have equal lengths: 290 timestamps with a limit of
			// 288 drops the two oldest from each.
			for(int i = 0;jArr.size() > NumberOfSample;){
				
				jArr.remove(i);
				((JSONArray) ((JSONObject)cpuUtilizationDTO.getJsonArray().get(0)).get("user")).remove(i);
				((JSONArray) ((JSONObject)cpuUtilizationDTO.getJsonArray().get(0)).get("system")).remove(i);
				((JSONArray) ((JSONObject)cpuUtilizationDTO.getJsonArray().get(0)).get("io")).remove(i);
				((JSONArray) ((JSONObject)cpuUtilizationDTO.getJsonArray().get(0)).get("loadavrage")).remove(i);
				
			}   
			// With 27 memory points and a cap of 24, the loop removes the 3 oldest from both
			// series.
			if(((JSONArray) diskUsageDTO.getJsonObject().get("freeMemory")).size() > numberOFSampleForHeapMemory){
				int length = ((JSONArray) diskUsageDTO.getJsonObject().get("freeMemory")).size();
				
				for(int i = 0;i < length - numberOFSampleForHeapMemory ;i++){
					((JSONArray) diskUsageDTO.getJsonObject().get("freeMemory")).remove(0);
					((JSONArray) diskUsageDTO.getJsonObject().get("availMemory")).remove(0);
					
				}
			}
			
			
		      
				   
		} catch (Exception e) {
			ProductLogger.log(ProductLogger.ERROR, className, "updateDTO ", "method called");
		}
		
	}
	
	
	/**
	 * Returns true when the value is at or before the last stored timestamp, meaning it is already
	 * covered. An empty array or a value that is not a number throws, and the method returns
	 * false, so the row is appended.
	 */
	private boolean isAvailable(String value, JSONArray jsonobj){
		try{			
			
			if(Long.parseLong(value) <= Long.parseLong(jsonobj.get(jsonobj.size()-1)+"")){
			return true;
		}else{
			return false;
		}
	
	} catch (Exception e) {
		ProductLogger.log(ProductLogger.ERROR, className, "isAvailable ", "method called");
	}
	return false;
	}
	
	
	
	/**
	 * Routes one CSV row to the series object and adds jsonArray to the DTO on the very first row.
	 */
	private void updateCpuUtilization(String[]cpuUtilization){
		try{
			
			if (cpuUtilizationDTO.getJsonArray().size()==0){
				getCpuUtilization(jsonArray,cpuUtilization);
				cpuUtilizationDTO.getJsonArray().add(jsonArray);
				}
				else
				getCpuUtilization((JSONObject)cpuUtilizationDTO.getJsonArray().get(0),cpuUtilization);	
		} catch (Exception e){
		 ProductLogger.log(ProductLogger.ERROR, className, "updateCpuUtilization ", "method called");
		}
		}
	
	
	/**
	 * Expected CSV columns are 0 for the timestamp in milliseconds, 1 for user, 2 for system, 5
	 * for io and 17 for load. Columns 11 and 10 feed free and available memory. All five CPU
	 * values are parsed before any append, so a bad row adds nothing to the CPU series.
	 */
	private void getCpuUtilization(JSONObject finalResponseArray, String[] resultArray){
		try{
			long timeStampValue = Long.parseLong(resultArray[0]);
			double userValue = Double.parseDouble(resultArray[1]);
			double systemValue = Double.parseDouble(resultArray[2]);
			double ioValue = Double.parseDouble(resultArray[5]);
			double loadValue = Double.parseDouble(resultArray[17]);
			if(finalResponseArray.get("timeStamp") != null)
				((JSONArray) finalResponseArray.get("timeStamp")).add(timeStampValue);
			if(finalResponseArray.get("user") != null)
				((JSONArray) finalResponseArray.get("user")).add(userValue);
			if(finalResponseArray.get("system") != null)
				((JSONArray) finalResponseArray.get("system")).add(systemValue);
			if(finalResponseArray.get("io") != null)
				((JSONArray) finalResponseArray.get("io")).add(ioValue);
			if( finalResponseArray.get("loadavrage") != null)
				((JSONArray) finalResponseArray.get("loadavrage")).add(loadValue);

			finalResponseArray.put("samplecount", NumberOfSample);
			
			// Memory samples are taken at most once every five minutes
			if(lastUpdateDisk == 0 || Long.parseLong(resultArray[0]) - lastUpdateDisk  >= 300000L ){
				lastUpdateDisk = Long.parseLong(resultArray[0]);
				JSONArray jArr = new JSONArray();
				
				jArr.add(lastUpdateDisk);
				
				// Divides by 1024*1024, so 2097152 becomes 2.0, then trims the result to 3
				// decimals through getTrimValueDouble.
				jArr.add(ReportUtils.getTrimValueDouble(Double.parseDouble((resultArray[11]))/(1024*1024),3));
				((JSONArray) diskUsageDTO.getJsonObject().get("freeMemory")).add(jArr);
				
				jArr = new JSONArray();
				jArr.add(lastUpdateDisk);
				jArr.add(ReportUtils.getTrimValueDouble(Double.parseDouble(resultArray[10])/(1024*1024),3));
				((JSONArray) diskUsageDTO.getJsonObject().get("availMemory")).add(jArr);
				
			}
			
			
		}catch(Exception ex){ProductLogger.log(ProductLogger.ERROR, className, "getCpuUtilization ", "method called");}
		}
	
	
	
	
	
	
	public DiskUsageDTO getDiskUsageDTO() {
		return diskUsageDTO;
	}

	public void setDiskUsageDTO(DiskUsageDTO diskUsageDTO) {
		this.diskUsageDTO = diskUsageDTO;
	}
	
	/**
	 * Returns the file's trimmed lines, with blank lines and lines starting with "#" skipped. It
	 * returns null if the file is missing or any read fails.
	 */
	public Vector<String> readFileInVector(String fileName) {
		Vector<String> fileContent;
		String temp;
		
		try {
			fileContent = new Vector<String>(1,1);
			File f = new File(fileName);
			if(!f.exists())
			return null;
			FileInputStream infile = new FileInputStream(fileName);
			BufferedReader br = new BufferedReader(new InputStreamReader(infile));

			while ((temp = br.readLine()) != null) {
				temp = temp.trim();
				if(temp.length() == 0)
					continue;
				
				if(temp.startsWith("#"))
					continue;
				
				fileContent.add(temp);
			}
			
			br.close();
			infile.close();
		}
		catch(Exception e) { 
			ProductLogger.log(ProductLogger.ERROR, className, "readFileInVector ", "method called");
			return null;
			
		}
		return fileContent;
	}
	
	/**
	 * Live fallback used when today's CSV is missing. If mpstat gives no output, it returns
	 * without adding any sample.
	 */
	private void getCpuUtilizationFromTomcatMemory(JSONObject finalResponseArray){
	String[]mpstats = new String[3];
	try{
		
		CmdExec cmdExec = new CmdExec();
		String vCmdName = "mpstat";
		String vCmdArgs = "|tail -1 ";
		Vector vectOutput = cmdExec.getResultByCommand(vCmdName, vCmdArgs, 1, "root", null);

		if (vectOutput == null || vectOutput.size() < 1) {
			for(int i = 0; i < mpstats.length ; i++)
				mpstats[i] = "0.00";
			return;
		}
		long timeStamp = System.currentTimeMillis(); 
	
		if(finalResponseArray.get("timeStamp") != null)
			((JSONArray) finalResponseArray.get("timeStamp")).add(timeStamp);
		
		// Splits the last mpstat line on whitespace, taking user from field 3, system from field 5
		// and io from field 6.
		String[] mpstatData =  vectOutput.elementAt(0).toString().trim().split("\\s+");
		
		if(finalResponseArray.get("user") != null)
			((JSONArray) finalResponseArray.get("user")).add(Double.parseDouble(mpstatData[3]));
		
		if(finalResponseArray.get("system") != null)
			((JSONArray) finalResponseArray.get("system")).add(Double.parseDouble(mpstatData[5]));
		
		if(finalResponseArray.get("io") != null)
			((JSONArray) finalResponseArray.get("io")).add(Double.parseDouble(mpstatData[6]));
       
	
		mpstats[2] = mpstatData[4];

		vCmdName = "uptime";
		vCmdArgs = "";
		vectOutput = cmdExec.getResultByCommand(vCmdName, vCmdArgs, 1, "root", null);
		String uptimeData;
		String [] uptime;
		
		uptimeData =   vectOutput.elementAt(0).toString().trim();
		// "load average: 0.15, 0.10, 0.05" splits into "load", "average:", "0.15," and so on.
		// Field 2 with its comma removed gives 0.15.
		uptimeData =  uptimeData.substring(uptimeData.indexOf("load average:"),uptimeData.length() );
		
		uptime = uptimeData.split("\\s+");
		
		if( finalResponseArray.get("loadavrage") != null)
			((JSONArray)finalResponseArray.get("loadavrage")).add(Double.parseDouble(uptime[2].replace(",", "")));

		finalResponseArray.put("samplecount", NumberOfSample);
		
		// Memory samples are taken at most once every five minutes
		if(lastUpdateDisk == 0 || timeStamp - lastUpdateDisk  >= 300000L ){
			lastUpdateDisk  = timeStamp;
			

			String [] vmStategrp ;
			vCmdName = "vmstat";
			vCmdArgs = "";
			vectOutput = cmdExec.getResultByCommand(vCmdName, vCmdArgs, 1, "root", "root");
			String vmStateData = (String) vectOutput.get(2).toString().trim();
			vmStategrp = vmStateData.split("\\s+");
		
			JSONArray jArr = new JSONArray();
			
			jArr.add(timeStamp);
			jArr.add(ReportUtils.getTrimValueDouble(Double.parseDouble(vmStategrp[3])/(1024*1024),3));
			((JSONArray) diskUsageDTO.getJsonObject().get("freeMemory")).add(jArr);
			
			jArr = new JSONArray();
			jArr.add(timeStamp);
			jArr.add(ReportUtils.getTrimValueDouble(Double.parseDouble(vmStategrp[5])/(1024*1024),3));
			((JSONArray) diskUsageDTO.getJsonObject().get("availMemory")).add(jArr);
			
		
			
		}
		
		
	}catch(Exception ex){
		ProductLogger.log(ProductLogger.ERROR, className, "getCpuUtilizationFromTomcatMemory ", "method called");
		ex.printStackTrace();
		}
	}
	
	/**
	 * Adds one point to each memory series from the JVM Runtime, in whole MB by integer division.
	 * freeMemory gets Runtime's free memory, and availMemory gets total minus free.
	 */
	public void heapMemoryDetails() {
		
		try {
			Log.debugLogAlways(className, "heapMemoryDetails", "", "", "Method Called.");
			
			long bytesInMB = 1024*1024;
			
			Runtime runTime = Runtime.getRuntime();
			
			int maxMemory = (int) (runTime.totalMemory() / bytesInMB);
			int usedMemory = (int) (runTime.freeMemory() / bytesInMB);
			int availableMemory = maxMemory - usedMemory;
			
			JSONArray jArr = new JSONArray();
			jArr.add(System.currentTimeMillis());
			
			// A total under 1 MB truncates to 0. In that case the same [time, 0.00] array object
			// is added to both series.
			if(maxMemory != 0){

				jArr.add(usedMemory);
				
				((JSONArray) diskUsageDTO.getJsonObject().get("freeMemory")).add(jArr);
				
				JSONArray availArr = new JSONArray();
				availArr.add(jArr.get(0));
				
				availArr.add(availableMemory);
				
				((JSONArray) diskUsageDTO.getJsonObject().get("availMemory")).add(availArr);
				
			}else{
				
				jArr.add(0.00);
				((JSONArray) diskUsageDTO.getJsonObject().get("freeMemory")).add(jArr);
				
				((JSONArray) diskUsageDTO.getJsonObject().get("availMemory")).add(jArr);
				
			}
		} catch (Exception e) {
			ProductLogger.log(ProductLogger.ERROR, className, "heapMemoryDetails ", "method called");
		}
	}
	

	@Override
	public String getClassName() {
		return className;
	}

	@Override
	public CPUUtilizationDTO getDTO() {
		return cpuUtilizationDTO;
	}
	
	public void setDTO(CPUUtilizationDTO cpuUtilDTO){
		cpuUtilizationDTO = cpuUtilDTO;
	}

	/**
	 * Returning true marks this handler's data as changing, unlike BuildInfo, which returns false.
	 */
	@Override
	public boolean isUpdate() {
		return true;
	}

	public static void main(String[] args) {
	}

}
