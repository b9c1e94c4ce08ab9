/*
 * Turns any object into a JSON string with a new Gson instance per call; main only prints a fixed
 * line.
 */
package com.dorrerio.servicesStats.businessLogic;

import com.google.gson.Gson;

public class Utility {
  
  public static void main(String[] args) {
    System.out.println("Inside a Retention Utiity");
    
  }
  /**
   * toJson to convert object in json form
   */
  public static String getJson(Object output) {
	Gson gsonObj = new Gson();
	
    String jsonString = gsonObj.toJson(output);
    gsonObj = null;
    return jsonString;
  }

  
}
