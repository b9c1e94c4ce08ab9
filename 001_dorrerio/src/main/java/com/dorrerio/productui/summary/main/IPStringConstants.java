/*
 * Maps constant names to fixed example address strings. getConstantsValue builds a new HashMap
 * from each requested name to the result of switchCase. switchCase matches the exact,
 * case-sensitive name and returns null for any name it does not know, so the map can hold null
 * values. Repeated names collapse into one key. A null array throws at the loop, and a null name
 * throws in the string switch.
 */
package com.dorrerio.productui.summary.main;

import java.util.HashMap;

public class IPStringConstants
{

  private final String DEV_EXAMPLE_IP = "203.0.113.155";
  private final String DEV_EXAMPLE_IP_2 = "10.208.30.4";
  private final String DEV_EXAMPLE_IP_3 = "168.1.0/24";
  private final String BROADCAST_ADDREESS = "255.255.255.255";
  private final String SCEN_GENERAL_SETTINGS_CI = "172.24.1.242.44967";
  private final String SCEN_GENERAL_SETTINGS_DI = "203.0.113.177.443";
  private final String SCEN_GENERAL_SETTINGS_AN = "10.10.70.9";
  private final String IP_MGMT_MSG_EXAMPLE = "192.168.255.0";

  /**
   * Each call returns a new map, so changing it does not affect later calls.
   */
  public HashMap<String, String> getConstantsValue(String[] constantsNameArray)
  {
    HashMap<String, String> consntantsHashMap = new HashMap<String, String>();

    for (String str : constantsNameArray)
    {
      consntantsHashMap.put(str, switchCase(str));
    }

    return consntantsHashMap;
  }

  /**
   * Public as well, so a single value can be looked up without building a map.
   */
  public String switchCase(String name)
  {
    switch (name)
    {
      /* common example IP addresses */

      case "DEV_EXAMPLE_IP":
        return DEV_EXAMPLE_IP;

      case "DEV_EXAMPLE_IP_2":
        return DEV_EXAMPLE_IP_2;

      case "DEV_EXAMPLE_IP_3":
        return DEV_EXAMPLE_IP_3;

      case "BROADCAST_ADDREESS":
        return BROADCAST_ADDREESS;

        /* scenario general settings IP fields examples */

      case "SCEN_GENERAL_SETTINGS_CI":
        return SCEN_GENERAL_SETTINGS_CI;

      case "SCEN_GENERAL_SETTINGS_DI":
        return SCEN_GENERAL_SETTINGS_DI;

      case "SCEN_GENERAL_SETTINGS_AN":
        return SCEN_GENERAL_SETTINGS_AN;
        
        /* IP Management IP fields examples */
      case "IP_MGMT_MSG_EXAMPLE":
        return IP_MGMT_MSG_EXAMPLE;
      /*
       * Unknown names map to null.
       */
      default:
        return null;

    }
  }
}
