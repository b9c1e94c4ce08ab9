/*
 * At startup, publishes the log file locations as JVM system properties, each built from the work
 * directory. It then rewrites the config UI's application.properties so that its default schema
 * setting matches the current build. main only calls init, which sets every property before
 * calling getApplicationPropOfNDConfigUI. Both methods catch and log their own exceptions, so a
 * failure is recorded but never reaches the caller. The rewrite drops comment and blank lines, and
 * it replaces or appends the schema line.
 */
package com.dorrerio.productui.summary.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import pac1.Bean.Config;
import pac1.Bean.ModuleDebugLevel;

public class CavConfigApplication {
	
	private static String className = "CavConfigApplication";
	
	private static final Logger logger = LogManager.getLogger(CavConfigApplication.class);
	
	private static void init()
  {
	logger.debug("init method called " );
    try {
      String workPath = Config.getWorkPath();

      // No separator is inserted between the work path, directory constant and file name constant,
      // so any slash between the parts has to come from the constants themselves.
      System.setProperty("nethavocLogFilePath", workPath + ModuleDebugLevel.ALERT_LOGGER_FILE_PATH + ModuleDebugLevel.NETHAVOC_LOGGER_FILE_NAME);
      System.setProperty("dbMonitoringLogFilePath", workPath + ModuleDebugLevel.ALERT_LOGGER_FILE_PATH + ModuleDebugLevel.DBMONITORING_LOGGER_FILE_NAME);
      System.setProperty("syncpointLogFilePath", workPath + ModuleDebugLevel.ALERT_LOGGER_FILE_PATH + ModuleDebugLevel.SYNCPOINT_LOGGER_FILE_NAME);
      System.setProperty("netoceanLogFilePath", workPath + ModuleDebugLevel.ALERT_LOGGER_FILE_PATH + ModuleDebugLevel.NETOCEAN_LOGGER_FILE_NAME);
      System.setProperty("serviceStatsLogFilePath", workPath + ModuleDebugLevel.ALERT_LOGGER_FILE_PATH + ModuleDebugLevel.SERVICESTATS_LOGGER_FILE_NAME);
      System.setProperty("ddrQueryLogFilePath", workPath + ModuleDebugLevel.ALERT_LOGGER_FILE_PATH + ModuleDebugLevel.DDRQUERY_LOGGER_FILE_NAME);
      System.setProperty("dashboardLogFilePath", workPath + ModuleDebugLevel.DASHBOARD_SERVER_LOGGER_FILE_PATH + ModuleDebugLevel.DASHBOARD_SERVER_LOGGER_FILE_NAME);
      System.setProperty("alertLogFilePath", workPath + ModuleDebugLevel.ALERT_LOGGER_FILE_PATH + ModuleDebugLevel.ALERT_LOGGER_FILE_NAME);
      System.setProperty("aclLogFilePath", workPath + ModuleDebugLevel.ACCESS_CONTROL_LOGGER_FILE_PATH + ModuleDebugLevel.ACCESS_CONTROL_LOGGER_FILE_NAME);
      System.setProperty("productUILogFilePath", workPath + ModuleDebugLevel.PRODUCT_UI_LOGGER_FILE_PATH + ModuleDebugLevel.PRODUCT_UI_LOGGER_FILE_NAME);
      System.setProperty("auditLogFilePath", workPath + ModuleDebugLevel.AUDIT_LOGGER_FILE_PATH + ModuleDebugLevel.AUDIT_LOGGER_FILE_NAME);
      // This path is a literal, not one built from the ModuleDebugLevel constants.
      System.setProperty("aggregateDataLogFilePath", workPath + "/webapps/netstorm/logs/.aggregateToolLogs/.aggregateDataLogs");

      logger.debug("Started init method");
      // getApplicationPropOfNDConfigUI catches its own exceptions, so the catch below mainly
      // covers getWorkPath and the property setting.
      getApplicationPropOfNDConfigUI();
      
      logger.debug("init method end " );
    } catch (Exception ex) {
      logger.error("Error in initializing Logger and server objects.",ex);
    }
  }
	
	public static void getApplicationPropOfNDConfigUI()
  {
	logger.debug("getApplicationPropOfNDConfigUI method called ");
    StringBuilder content = new StringBuilder();
    String line = "";OutputStream fo = null;
    try {
      String workPath = Config.getWorkPath();
      // If this file does not exist, nothing is read or written.
      File file = new File(workPath + "/webapps/configUI/WEB-INF/classes/application.properties");
      // The schema name is "config_" plus the last segment of the work path: a work path ending in
      // /Build7 gives config_Build7, which is written lowercased as config_build7.
      if (file.exists())
      {
        //getting line according to current build(config schema name)
        String configBuild = "config_" + workPath.substring(Config.getWorkPath().lastIndexOf("/") + 1);
        
        BufferedReader br = new BufferedReader(new FileReader(file));
        
        while((line = br.readLine()) != null) {
          
            // Lines starting with # and blank lines are left out of the rewritten file, so each
            // run removes them from it for good.
            boolean doNotSkipLine = (line !=  null) & (!line.startsWith("#")) & (line.trim().length() != 0);
            if(doNotSkipLine)
            {
              // Any line that contains the key, whatever its prefix or value, is replaced by one
              // spring.jpa line with the derived schema, so several such lines all become the same
              // line.
              if(line.contains("hibernate.default_schema"))
              {
                content.append("spring.jpa.properties.hibernate.default_schema="+ configBuild.toLowerCase());
              }
              else
              {
                content.append(line);
              }
              content.append("\n");
            }
        }
        
        // If no kept line held the key, one is appended at the end, with no trailing newline.
        boolean containDbProp = content.toString().contains("hibernate.default_schema");
        if(!containDbProp)
        {
          content.append("spring.jpa.properties.hibernate.default_schema="+ configBuild.toLowerCase());
        }
          // Opening the stream truncates the file, and the whole rebuilt content is then written
          // back using the platform default charset.
          fo = new FileOutputStream(file);
          fo.write(content.toString().getBytes());
         
      }
    } catch (Exception e) {
    	logger.error("Error in getApplicationPropOfNDConfigUI method",e);
    }
    finally
    {
      try
      {
        // Only the output stream is closed here, and a failure while closing is logged on its own.
        if (fo != null)
          fo.close(); 
      } catch (Exception e) {
    	  logger.error("Error in getApplicationPropOfNDConfigUI method",e);
      }
    }
  }
	
	 /**
	  * The arguments are ignored.
	  */
	 public static void main(String[] args) {
		 init();
	 }

}
