package com.dorrerio.generator.constants;

import pac1.Bean.Config;

/**
 * This class stores constant variables and the values 
 * which are used across this module.
 */
public class GenConstants {
  /**
   * Computed once when the class loads, so a later change to the work path is not reflected in
   * these paths.
   */
  public static String CONTROLLER_PATH  = Config.getWorkPath();
  public static String GEN_PATH 				= CONTROLLER_PATH + "/etc/.netcloud/generators.dat";
  public static String VENDOR_DATA_PATH = CONTROLLER_PATH + "/include/VendorData.default";
  
  public static String GEN_FILE_DATA_SEPARATOR  = "|";
  public static int 	 COL_GEN_NAME_INDEX     = 0;

  public static String GEN_TYPE 		 	= "Internal"; //static
  public static String GEN_BLADE_PREFIX = "/home/dorrerio/"; //static
  /**
   * Every occurrence of the prefix is removed: a work path of /home/dorrerio/work gives the name
   * work and the team NC_work.
   */
  public static String CONTROLLER_NAME 	= CONTROLLER_PATH.replace(GEN_BLADE_PREFIX, ""); //taking controller Name
  public static String GEN_TEAM 				= "NC_" + CONTROLLER_NAME; // team is derived from the controller name
}
