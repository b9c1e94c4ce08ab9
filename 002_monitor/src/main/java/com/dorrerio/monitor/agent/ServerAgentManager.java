package com.dorrerio.monitor.agent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;

/********************************************************************************************************
 ServerAgentManager class: This class is responsible to start one ServerAgent thread for  each controller to communicate with NDC(NetDiagnostics Controller).
 If there are more than one controller configured then it will create and start one thread per controller.

 ********************************************************************************************************/

public class ServerAgentManager extends Thread {

  
  private String className = "ServerAgentManager";
  private CmonConfig cmonConfig;
  private CmonLog cmonLog;
  private CmonUtils cmonUtils;
  private CmonTraceLog cmonTraceLog = null;
  /* It is reading from cmon.env file */
  public ServerAgentHelper agentHelper = null;
  
  /**
   * Keyed by controller key. An entry is added just before its agent thread starts and stays until
   * delServerAgent removes it. While a key is present, checkAndStartServerAgent never starts a
   * second agent for it.
   */
  private HashMap<String, ServerAgent> serverAgentMap; // Key is ND-Key Value is ServerAgent Object
  /**
   * Pause between loop passes, in milliseconds. The sleep log divides by 60000, so 60000 shows as
   * 1 minute and anything under 60000 shows as 0.
   */
  private long agentWaitInterval = 60000; // 1 minute.
  private TestRunMgr testRunMgr = null;
  
  private static final byte FROM_GCP_REQUEST = 2;
  private static final byte FROM_CMON_CONFIG = 1;
  
  private byte NDC_SOURCE_CONFIG = FROM_CMON_CONFIG;
  private boolean isNDCEntryFoundINFile = false;
  private boolean isNDCEntryFoundInGCP = false;
  
  public  boolean isCheckNDKeywords = true;// This flag will be set to false if NDC keywords have been obtained
  
  /**
   * gcpRetry starts at 1, so a limit of 3 allows GCP requests numbered 1, 2 and 3, one per loop
   * pass.
   */
  private byte maxGCPRetry = 3;
  

  public ServerAgentManager(CmonLog _cmonLog, CmonConfig _cmonConfig, CmonTraceLog _cmonTraceLog, CmonUtils _cmonUtils, TestRunMgr testRunMgr) {

    serverAgentMap = new HashMap<String, ServerAgent>();
    
    cmonConfig = _cmonConfig;
    cmonLog = _cmonLog;
    cmonUtils = _cmonUtils;
    cmonTraceLog = _cmonTraceLog;
    this.testRunMgr = testRunMgr;

    cmonLog.debugLogAlways(className, "Constructor", "", "", "Server Agent Manager has been initialized.");
  }

  /*
   * This method will remove the Server Agent of the given controller from the Server Agent Map
   */
  public void delServerAgent(String ndcKey) {

    // Only the map entry is dropped. Removing the key lets the next checkAndStartServerAgent call
    // start a fresh agent for the same controller. An unknown key is only logged.
    if (serverAgentMap.containsKey(ndcKey)) {
      cmonLog.debugLogAlways(className, "delServerAgent", "", "", "Server Agent stopped for NDC Controller = " + ndcKey);
      cmonTraceLog.monitorLog("ServerAgentManager", "NDC[" + ndcKey + "]", -1, "Server Agent stopped", "");
      serverAgentMap.remove(ndcKey);
    } else {
      cmonLog.debugLogAlways(className, "delServerAgent", "", "", "Server Agent already stopped for NDC Controller = " + ndcKey);
    }
  }
  
  

  /************************************************************************************************************************************************
  Run Method :
  This will run continuosly to check cmon.env file in cmon bin folder directory. This check is for every 1 minute. 
  Logic in short :
    1. First iteration, on atremp to read cmon.env prorties. If Controllers contains in cmon.env, then Server agent threads starts with this controllers.
    2. Whenever, cmon.env modified, reparse it and get NDC Controllers. If controllers present than create, start threads for Controllers
    3. If no controller is found in cmon.env, NDC keywords are requested from GCP mapping configuration (up to maxGCPRetry times)
    
  Limitation : Will not delete threads for Controller no longer present in cmon.env.
  ***************************************************************************************************************************************************/
  @Override
  public void run() {

    cmonLog.debugLogAlways(className, "run", "", "", "method called");
    // Counts GCP attempts from 1. It rises only on a failed request and is set to 0 on success.
    int gcpRetry = 1; // This retry count will be increased on each failed GCP request
    try {
      agentHelper = new ServerAgentHelper(cmonLog, cmonConfig, cmonUtils); // This helper will read cmon.env, parse it and create NDCServerInfo
      boolean isCmonEnvPresent = false;

      // Each pass reads cmon.env while it is the source, tries GCP if the source was switched,
      // clears stale controller entries, then sleeps.
      while (true) {

        isCmonEnvPresent = agentHelper.isCmonEnvFileExist();
        
   // This block will be executed when NDC keywords are being fetched from cmon_env, which is default 
   // once get the NDC keywords it will be set to FROM_GCP_REQUEST
       if(NDC_SOURCE_CONFIG  == FROM_CMON_CONFIG)
       {
        // A missing file counts as having no controllers, which allows the switch to GCP below.
        if (!isCmonEnvPresent) {
          cmonLog.debugLog(className, "run", "", "", "Cmon.env is not present.");
          isNDCEntryFoundINFile =  false;
        }

        // Block will be execute when cmon.env found and  in next minute it is modifiec
        else if (agentHelper.isCmonEnvModified()) {

          cmonLog.debugLogAlways(className, "run", "", "", "Start reading cmon.env file to read CMON Configuration properties...");
            
          // It will check for Controller ADDRESS and if found than it will create map (stored using make agent helper) 
          // If there are controllers listed than the server map is send to start server agent threads for each NDC's
          agentHelper.checkAndGetControllerAddress(serverAgentMap);
          
          // Controller address will be found in file, no need to check from GCP if request would have send there 
          if (agentHelper.getControllerAddressMap().size() > 0) {
            cmonLog.debugLogAlways(className, "run", "", "", "NDC Controller are configured in cmon.env. NDC Controllers : " + 
              agentHelper.getControllerAddressMap().keySet());
            checkAndStartServerAgent();
            // This flag will be used to decide should we check in GCP or not.
            // If found we will not check from GCP mapping configuration
            // If not found we will check one more from GCP Mapping Configuration
            isNDCEntryFoundINFile = true;
          } else {
            cmonLog.debugLogAlways(className, "run", "", "", "NDC Controller are not configured in cmon.env");
            isNDCEntryFoundINFile = false;
          }
        }
        
        // When cmon.env is present but unchanged, it is not reread and the flag keeps its value
        // from the last read. Once gcpRetry passes maxGCPRetry, the source stays on cmon.env and
        // GCP is never asked again.
        if (!isNDCEntryFoundINFile && gcpRetry <= maxGCPRetry)
        {
          // NDC entry is not found in file, so switch source to GCP for the next check
          cmonLog.debugLogAlways(className, "run", "", "", "NDC Controller is not configured in cmon.env, "
            		  + "so manager will check from GCP mapping configuration to fetch NDC keywords. GCP Retry Count = "+gcpRetry);
          // The GCP request is made later in this same pass, not in the next one.
          NDC_SOURCE_CONFIG = FROM_GCP_REQUEST;
        }
      }
        
      // This block will be execute when no entry found into CMON File for NDC Address, until keywords are obtained (based on isCheckNDKeywords flag)
      if( isCheckNDKeywords && NDC_SOURCE_CONFIG == FROM_GCP_REQUEST ) {
    	 // A failure sends the source back to cmon.env. The next pass checks the file first and
    	 // switches again only if it still has no controllers. That gives at most one GCP request
    	 // per minute and three in all.
    	 if(gcpRetry <= maxGCPRetry ){
    	    cmonLog.debugLogAlways(className, "run", "", "", "Sending request to GCP Mapping configuration for NDC keywords. Retry Count = "+gcpRetry);
    	    int status = agentHelper.sendGCPRequest();
    		if (status != ServerAgentStatus.SUCCESS) {
    		    NDC_SOURCE_CONFIG = FROM_CMON_CONFIG;
    		    isNDCEntryFoundInGCP = false;
    		  cmonLog.debugLogAlways(className, "run", "", "", "Failed to get NDC keywords from GCP mapping Configuration. Retry Count = "+gcpRetry);
    		  gcpRetry++;
    		} else {
    		  cmonLog.debugLogAlways(className, "run", "", "", "Successfully NDC keywords are captured from GCP mapping Configuration. Retry Count = "+gcpRetry);
    		  checkAndStartServerAgent();
    		  // After a success the source stays FROM_GCP_REQUEST and isCheckNDKeywords is false.
    		  // While that holds, neither the cmon.env block nor this block runs again, so later
    		  // edits to cmon.env are not read.
    		  gcpRetry = 0; // successfully obtained NDC keywords, so put retry count will 0
    	      isCheckNDKeywords = false; 
    		  cmonLog.debugLogAlways(className, "run", "", "", "Setting NDC Keywords Source to GCP Mapping Configuration");
    		  NDC_SOURCE_CONFIG = FROM_GCP_REQUEST;
    		  isNDCEntryFoundInGCP = true;
    		}
    	}
        else {
    		NDC_SOURCE_CONFIG = FROM_CMON_CONFIG;
    		cmonLog.debugLogAlways(className, "run", "", "", "Max Retry Limit("+maxGCPRetry+")"
    				+" has been exceeded"+"(Current Retry = " + gcpRetry + ")"+""
    				+". Failed to get NDC keywords from GCP mapping Configuration. Setting NDC keywords Source to CMON config file.");
    	  }
        } 
      
        // Reached when neither cmon.env nor GCP currently supplies controllers but entries from an
        // earlier read remain. serverAgentMap and its running agents are not touched here.
        if (!isNDCEntryFoundINFile && !isNDCEntryFoundInGCP &&  agentHelper.getControllerAddressMap().size() > 0 ) {
          cmonLog.debugLogAlways(className, "run", "", "", "NDC Controller Address are removed from cmon configuration file "
          		+ "or GCP Mapping configuration, so deleteing properties from memory.");
          agentHelper.clear();
        }
        
        cmonLog.debugLog(className, "run", "", "", "Server Agent Manager is sleeping for " + (agentWaitInterval / 60000) + " minute.");
        // An interrupt during this sleep, like any other exception, leaves the loop through the
        // catch below and ends the manager thread for good.
        Thread.sleep(agentWaitInterval);
      }// End of while (1)

    }// End of try block
    catch (Exception ex) {
      cmonLog.stackTraceLog(className, "run", "", "", "caught exception in runing Server Agent Manager", ex);
    }
  }
  
  /*
   * This method will compare destination list in agent helper and in Server Agent Map. If it contains in Map than it will ignore otherwise start Server Agent
   * thread for this controller
   */
  private void checkAndStartServerAgent() {

    Set<Entry<String, NDCServerInfo>> controllerSet = agentHelper.getControllerAddressMap().entrySet();
    String key;
    
    Entry<String, NDCServerInfo> controllerentry;
    NDCServerInfo ndcServerInfo;

    cmonLog.debugLogAlways(className, "checkAndStartServerAgent", "", "", "method called. NDC Controller " + controllerSet);
    try {

      Iterator<Entry<String, NDCServerInfo>> controllerIterator = controllerSet.iterator();
      while (controllerIterator.hasNext()) {
        controllerentry = controllerIterator.next();
        key = controllerentry.getKey();
        ndcServerInfo = controllerentry.getValue();

        if (!serverAgentMap.containsKey(key)) {

          cmonLog.debugLogAlways(className, "checkAndStartServerAgent", "", "", "Starting Server Agent thread for controller = " + key);

          ServerAgent serverAgent = new ServerAgent(cmonLog, cmonConfig, cmonUtils, ndcServerInfo, this, testRunMgr, agentHelper, cmonTraceLog);
          Thread serverAgentThread = new Thread(serverAgent, "ServerAgent[" + key + "]");
          // The agent is registered before start(), so its key is present from the moment the
          // agent thread runs, and a later call will not start a duplicate.
          serverAgentMap.put(key, serverAgent);
          cmonTraceLog.monitorLog(className, "NDC[" + key + "]", -1, "Server Agent started.", "");

          serverAgentThread.start();
        } else {
          cmonLog.debugLogAlways(className, "checkAndStartServerAgent", "", "", "Server Agent thread already running for controller = " + key);
          ServerAgent agent = (ServerAgent) serverAgentMap.get(key);
          
          //set this to true to inform ServerAgent that Config has been updated, so check for changes in configuration on the basis of this flag
          agent.setCmonConfigUpdated(true);
        }
      }

    } catch (Exception ex) {
      // An exception stops the loop. Controllers not yet visited are handled on the next call.
      cmonLog.stackTraceLog(className, "checkAndStartServerAgent", "", "", "Caught exception in checking state of NDC Controllers" + " - " + controllerSet, ex);
    }
  }
  
}
