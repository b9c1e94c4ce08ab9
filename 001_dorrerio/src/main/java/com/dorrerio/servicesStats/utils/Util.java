/*
 * Turns any object into a JSON string with a fresh Gson instance; if serialization throws, it logs
 * the error under code 40000 and returns null rather than rethrowing.
 */
package com.dorrerio.servicesStats.utils;

import com.google.gson.Gson;

import pac1.Bean.ServiceStatsExtLogger;

public class Util
{

  
  public static final String classname = "Util";
  public static void main(String[] args)
  {
    System.out.println("Main Method called...Util");
    
  }
  
  public static String getJson(Object diskObject) throws Exception{   
    try
    {
      Gson gs= new Gson();
      String data = gs.toJson(diskObject);
      gs = null;
      return data;
    }
    catch(Exception ex)
    {
      ServiceStatsExtLogger.log(40000,classname, "getJson", "Error:= Getting Memory out of "+ex.getMessage(), ex);
    }
    return null;
  }
}
