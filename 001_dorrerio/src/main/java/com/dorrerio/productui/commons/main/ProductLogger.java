package com.dorrerio.productui.commons.main;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;

import pac1.Bean.Config;

/**
 * Static entry point that writes ten comma-separated columns per line through log4j2.
 */
public class ProductLogger {
  private static final String className = "ProductLogger";
  
  /**
   * Name of the debug log file
   */
  private static final String debugLogFileName = "productlog.csv"; 
  
  /**
   * This is the configuration file of Log4j2 logging frame work(used for logging)
   */
  private static final String loggerConfigurationFile = "cavLog.xml";
  
  /**
   * Instance of log4j2 logger
   */
  private static Logger cavLog = LogManager.getLogger(ProductLogger.class);
  
  /**
   * column separator to used in log file
   */
  private static final String SEPARATOR = ",";
  
  /**
   * Log level constants
   */
  public static final int DEBUG= Level.DEBUG.intLevel();
  /**
   * These are log4j2 intLevel values, where a smaller number means more severe. log compares
   * against them by equality only.
   */
  public static final int TRACE= Level.TRACE.intLevel();
  public static final int INFO= Level.INFO.intLevel();
  public static final int ERROR= Level.ERROR.intLevel();
  public static final int WARN= Level.WARN.intLevel();
  
  
  /**
   * Builds the logger file paths and logs the startup message
   */
  static {
    // This block must stay below cavLog and the level constants. Static initializers run in text
    // order, and DEBUG is not a compile-time constant, so if this block came first, DEBUG would
    // still be 0 and cavLog null.
    try {
      String loggerConfigurationFilePath = Config.getWorkPath() + "/webapps/sys/" + loggerConfigurationFile;
      String debugLogFilePath = Config.getWorkPath() + "/webapps/ProductUI/logs/" + debugLogFileName;
      // Set before reconfigure so the property already exists when the configuration file is
      // loaded.
      System.setProperty("productLogFile", debugLogFilePath);
      Configurator.reconfigure(new java.io.File(loggerConfigurationFilePath).toURI());
      
      log(DEBUG, className, "LoggerConfiguration", "CavLogger Configured Successfully.");
    } catch (Exception ex) {
      System.out.println("Error in configuring Logger for application.");
      ex.printStackTrace();
    }
    
  }
  
  /**
   * Writes the log message to log file
   * 
   * @param levelId
   * @param logClassName
   * @param logMethodName
   * @param message
   */
  public static void log(int levelId, String logClassName, String logMethodName, String message) {
    // Fills the remaining columns with "-". For example, log(INFO, "A", "m", "hi") writes
    // "-,-,-,-,A,m,-,hi,-,-".
    log(levelId, "-", "-", "-", "-", logClassName, logMethodName, "-", message, "-", "-", null);
  }
  
  /**
   * Writes the log message to log file
   * 
   * @param levelId
   * @param logClassName
   * @param logMethodName
   * @param message
   * @param throwable
   */
  public static void log(int levelId, String logClassName, String logMethodName, String message, Throwable throwable) {
    log(levelId, "-", "-", "-", "-", logClassName, logMethodName, "-", message, "-", "-", throwable);
  }
  
  /**
   * @param levelId
   * @param col1
   * @param col2
   * @param col3
   * @param col4
   * @param col5
   * @param col6
   * @param col7
   * @param col8
   * @param col9
   * @param col10
   */
  public static void log(int levelId, String col1, String col2, String col3, String col4, String col5, String col6, String col7, String col8, String col9, String col10) {
    log(levelId, col1, col2, col3, col4, col5, col6, col7, col8, col9, col10, null);
  }
  
  /**
   * Writes the log message to log file
   * 
   * @param levelId
   * @param col1
   * @param col2
   * @param col3
   * @param col4
   * @param col5
   * @param col6
   * @param col7
   * @param col8
   * @param col9
   * @param col10
   * @param throwable
   */
  public static void log(int levelId, String col1, String col2, String col3, String col4, String col5, String col6, String col7, String col8, String col9, String col10, Throwable throwable) {
    if (cavLog != null) {
      cavLog = LogManager.getLogger(ProductLogger.class);
    }
    
    // Values are joined as they are. A null column prints "null", and a comma inside a value adds
    // a column.
    StringBuffer logMessageSb = new StringBuffer();
    logMessageSb.append(col1).append(SEPARATOR).append(col2).append(SEPARATOR).append(col3).append(SEPARATOR).append(col4).append(SEPARATOR).append(col5)
        .append(SEPARATOR).append(col6).append(SEPARATOR).append(col7).append(SEPARATOR).append(col8).append(SEPARATOR).append(col9).append(SEPARATOR).append(col10);
    
    // A levelId that matches none of the constants writes nothing, and the throwable is passed on
    // only at ERROR.
    if (levelId == TRACE) {
      cavLog.trace(logMessageSb.toString());
    } else if (levelId == DEBUG) {
      cavLog.debug(logMessageSb.toString());
    } else if (levelId == INFO) {
      cavLog.info(logMessageSb.toString());
    } else if (levelId == WARN) {
      cavLog.warn(logMessageSb.toString());
    } else if (levelId == ERROR) {
      cavLog.error(logMessageSb.toString(), throwable);
    }
  }
  
  public static void main(String[] args) {
  }
}
