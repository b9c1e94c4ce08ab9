/*
 * A servlet context listener that, when the web application is deployed, loads the product
 * configuration, sets the debug level, and creates and starts the summary page data handler.
 * contextInitialized stores the real path of the context root and calls init. init runs
 * configureLogger, initializeServerObjects and startServerThreads in that order. Each step catches
 * and logs its own exceptions, so a failing step does not stop the later ones. The handler and
 * debug level are public static fields, so other code can read them. Shutdown does nothing.
 */
package com.dorrerio.productui.summary.main;

import com.dorrerio.productui.commons.main.ProductConfig;
import com.dorrerio.productui.commons.main.ProductLogger;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import pac1.Bean.ModuleDebugLevel;

/**
 * This class is used to start and initialize the Product UI services.
 * This class implements ServletContextListener interface so that on deployment of web application, the init method automatically invoke.
 *
 */
public class CavProductStartup implements ServletContextListener
{
  
  private static final String className = "CavProductStartup";
  /**
   * Set only in initializeServerObjects. It stays null if the constructor throws, and
   * startServerThreads then fails with a NullPointerException that its catch logs.
   */
  public static ProductSummaryPageDataHandler productSummaryPageDataHandler = null; 
  /**
   * Parsed from the productUI.DebugLevel setting with a default of "0". A value that is not
   * numeric or falls outside -128..127 makes parseByte throw, which leaves this at 0 and also
   * skips ModuleDebugLevel.init.
   */
  public static byte debulLevel = 0;
  
  
  private String contextPath = "";


  /**
   * Loads and starts the Product Services.
   */

  public void contextInitialized(ServletContextEvent event)
  {	

    try {
       contextPath = event.getServletContext().getRealPath("/");
       init();	
      

    } catch (Exception ex) {
      ProductLogger.log(ProductLogger.ERROR, className , "init", "Error in loading and starting Product services." , ex);
    }

  }
  

  /**
   * Initiate and configure the Server Objects.
   */
  private void init()
  {
    try 
    {
      ProductLogger.log(ProductLogger.DEBUG, className , "init", "method start ");
      configureLogger();
      initializeServerObjects();
      startServerThreads();

      ProductLogger.log(ProductLogger.DEBUG, className , "init", "method end ");
    } catch (Exception ex) {
      ProductLogger.log(ProductLogger.ERROR, className , "init", "Error in initializing Logger and server objects." , ex);
    }
  }

  /**
   * Configuring Loggers.
   */

  private void configureLogger()
  {
    try {
    	ProductConfig.loadConfigFile();
    	ProductConfig.logFilePrefix = "product";
    	debulLevel =  Byte.parseByte(ProductConfig.getIntValue("productUI.DebugLevel ", "0"));
      // loading helper debug levels also    
      ModuleDebugLevel.init();
      ProductLogger.log(ProductLogger.INFO, className , "configureLogger", "Logger Configured Successfully.");
    } catch (Exception ex) {
      ProductLogger.log(ProductLogger.ERROR, className , "configureLogger","Exception -" ,ex);
    }
  }

  /**
   * Initiate and load the Server Objects.
   */

  private void initializeServerObjects()
  {
    try {
      ProductLogger.log(ProductLogger.INFO, className , "initializeServerObjects", "Intializing Server Objects.");
     
      productSummaryPageDataHandler = new ProductSummaryPageDataHandler();
      // init is called right after construction, and the thread started in startServerThreads uses
      // this same instance.
      productSummaryPageDataHandler.init();
    
     
     
    } catch (Exception ex) {
    	ex.printStackTrace();
      ProductLogger.log(ProductLogger.ERROR, className, "initializeServerObjects", ex.getMessage(), ex);
    }
  }

  /**
   * Starting Server Threads.
   */

  private void startServerThreads()
  {
    try {
      ProductLogger.log(ProductLogger.INFO, className, "startServerThreads", "Starting Dashboard Server Threads.");
     productSummaryPageDataHandler.startSummaryPageThread();
    } catch (Exception ex) {
      ProductLogger.log(ProductLogger.ERROR, className, "startServerThreads", ex.getMessage(), ex);
    }
  }

  /**
   * No cleanup happens on undeploy, so whatever startSummaryPageThread started is not stopped
   * here.
   */
  public void contextDestroyed(ServletContextEvent event){}
}
