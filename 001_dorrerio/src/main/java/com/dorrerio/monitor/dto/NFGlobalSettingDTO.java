/*
 * Extends HTTPParam with the settings for one query request and builds its JSON body. getQueryBody
 * fills a concrete time window, either parsed from sT and eT or the last queryTimeDelay
 * milliseconds, and stores the window length in delay. getSaveBody emits the same keys with
 * $-placeholders for the time fields and URL-encodes the result. Both methods log and return null
 * if building fails. equals compares inherited connection settings plus env, not query, tier or
 * times.
 */
package com.dorrerio.monitor.dto;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.Log;

public class NFGlobalSettingDTO extends HTTPParam{
  private String className = "NFGlobalSettingDTO";
  private String env = "";
  private String idx = "";
  /**
   * Starts at 1000 but is overwritten by every getQueryBody call with the window length in
   * milliseconds.
   */
  private long delay = 1000;
  private String query = "";
  private String tier  = "";
  private String sT = "";
  private String eT = "";
  /**
   * Length of the default window, used when either time bound is missing.
   */
  private long queryTimeDelay = 60000;

  public NFGlobalSettingDTO() {
    
  }
  
  public String getQueryBody() {
    JSONObject json = null;
    String body = null; 
    try {
      long start = 0; 
      long end = 0;
      json = new JSONObject();
      // Both bounds must be non-null and non-empty; if only one is given it is ignored and the
      // default window is used.
      if(sT != null && eT != null && !sT.equals("") && !eT.equals("")) {
        // Bounds are read as day/month/year hour:minute in the JVM default time zone; text that
        // cannot be parsed throws, and the method returns null.
        DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        start = sdf.parse(sT).getTime();
        end = sdf.parse(eT).getTime();
      }else {
        // Example: with end at time T, start becomes T minus 60000, so delay is 60000 and interval
        // reads "60000ms".
        end = System.currentTimeMillis();
        start = end - queryTimeDelay;
      }
      // The interval always equals the whole span, and an end bound before the start bound makes
      // it negative.
      delay = end - start;
      json.put("gte", start);
      json.put("lt", end);
      json.put("interval", delay + "ms");
      // Sends the JVM default zone ID, the same zone SimpleDateFormat used when parsing the
      // bounds.
      json.put("timeZone", Calendar.getInstance().getTimeZone().getID());
      json.put("env", env);
      // The tier filter is always prepended and joined with AND, and the query text is inserted as
      // given.
      json.put("query", "tier:" + tier+" AND "+query);
      json.put("indexPattern", idx);
      json.put("metricAggregation", new JSONArray());
      json.put("bucketAggregation", new JSONArray());
      Log.debugLogAlways(className, "getQueryBody", "", "", "HTTP Body = " + json.toString());
      body = json.toString();
    } catch (Exception e) {
      Log.stackTraceLog(className, "getQueryBody", "", "", "Error in creating body - ", e);
      return null;
    }
   return body; 
  }
  
  public String getSaveBody() {
    JSONObject json = null;
    String body = null; 
    try {
      json = new JSONObject(); 
      // Literal placeholders stand where getQueryBody puts numbers; this class never substitutes
      // them.
      json.put("gte", "$start_time");
      json.put("lt", "$end_time");
      json.put("interval", "$intervalms");
      json.put("timeZone", "$tzone");
      json.put("env", env);
      json.put("query", "tier:" + tier+" AND "+query);
      json.put("indexPattern", idx);
      json.put("metricAggregation", new JSONArray());
      json.put("bucketAggregation", new JSONArray());
      // The single-argument URLEncoder.encode uses the platform default charset, and the encoded
      // body is both logged and returned.
      Log.debugLogAlways(className, "getSaveBody", "", "", "HTTP Body = " + URLEncoder.encode(json.toString()));
      body = URLEncoder.encode(json.toString());
    } catch (Exception e) {
      Log.stackTraceLog(className, "getSaveBody", "", "", "Error in creating body - ", e);
      return null;
    }
   return body; 
  }

  public String getsT() {
    return sT;
  }

  public void setsT(String sT) {
    this.sT = sT;
  }

  public String geteT() {
    return eT;
  }

  public void seteT(String eT) {
    this.eT = eT;
  }

  public String getQuery() {
    return query;
  }

  public void setQuery(String query) {
    this.query = query;
  }

  public String getTier() {
    return tier;
  }

  public void setTier(String tier) {
    this.tier = tier;
  }

  public String getEnv() {
    return env;
  }
  public long getDelay() {
    return delay;
  }
  public void setDelay(long delay) {
    this.delay = delay;
  }
  public void setEnv(String env) {
    this.env = env;
  }
  public String getIdx() {
    return idx;
  }
  public void setIdx(String idx) {
    this.idx = idx;
  }
  
  @Override
  public String toString() {
    // Both password getters print as asterisks; all other inherited values come from the HTTPParam
    // getters.
    return "NFGlobalSettingDTO [className=" + className + ", env=" + env + ", idx=" + idx + ", delay=" + delay + ", query=" + query + ", tier=" + tier + ", sT=" + sT + ", eT=" + eT + ", queryTimeDelay=" + queryTimeDelay + ", getProxyUrl()=" + getProxyUrl() + ", getAbsoluteUrl()=" + getAbsoluteUrl() + ", getProtocol()=" + getProtocol() + ", getReqType()=" + getReqType() + ", getHost()=" + getHost() + ", getPort()=" + getPort() + ", getpHost()=" + getpHost() + ", getpPort()=" + getpPort() + ", getpUser()=" + getpUser() + ", getpPwd()=****, getBaseUrl()=" + getBaseUrl() + ", getUser()=" + getUser() + ", getPwd()=****, getHstHdr()=" + getHstHdr() + ", getUrlTimeout()=" + getUrlTimeout() + ", getUrlReadTimeout()=" + getUrlReadTimeout() + "]";
  }

  @Override
  public boolean equals(Object aThat) {
    if (!(aThat instanceof NFGlobalSettingDTO))
      return false;
    NFGlobalSettingDTO aNFGlobalSettingDTO = (NFGlobalSettingDTO) aThat;
    // Calls equals on values from this object's getters, so if any of host, env, proxy host, proxy
    // user, password or protocol is null here, a NullPointerException is thrown.
    return this.getHost().equals(aNFGlobalSettingDTO.getHost()) && this.getPort() == aNFGlobalSettingDTO.getPort() && this.getEnv().equals(aNFGlobalSettingDTO.getEnv()) && this.getpHost().equals(aNFGlobalSettingDTO.getpHost()) && this.getpHost().equals(aNFGlobalSettingDTO.getpHost())&& this.getpUser().equals(aNFGlobalSettingDTO.getpUser())&& this.getPwd().equals(aNFGlobalSettingDTO.getPwd())&& this.getProtocol().equals(aNFGlobalSettingDTO.getProtocol());
  }
  
}
