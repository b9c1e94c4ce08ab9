/*
 * Holds one captured request and its response: the raw text and body of each side, request and
 * response headers, request cookies and query string parameters. All fields start as empty strings
 * or empty maps, so getters return non-null values until a setter is given null.
 */
package com.dorrerio.recorder.dto;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ScriptUrlDumpDTO {

  private String reqRawData = "";
  private String resRawData = "";
  private String reqBody = "";
  private String resBody = "";
  /**
   * Headers and cookies use HashMap, so iterating them does not follow the order they were added
   * in.
   */
  private HashMap<String, String> reqHeaders = new HashMap<String, String>();
  private HashMap<String, String> resHeaders = new HashMap<String, String>();
  private HashMap<String, String> reqCookies = new HashMap<String, String>();
  /**
   * A LinkedHashMap keeps query parameters in the order they were put.
   */
  private LinkedHashMap<String, String> queryString = new LinkedHashMap<String, String>();

  public String getReqRawData()
  {
    return reqRawData;
  }

  public void setReqRawData(String reqRawData)
  {
    this.reqRawData = reqRawData;
  }

  public String getResRawData()
  {
    return resRawData;
  }

  public void setResRawData(String resRawData)
  {
    this.resRawData = resRawData;
  }

  public String getReqBody()
  {
    return reqBody;
  }

  public void setReqBody(String reqBody)
  {
    this.reqBody = reqBody;
  }

  public String getResBody()
  {
    return resBody;
  }

  public void setResBody(String resBody)
  {
    this.resBody = resBody;
  }

  public HashMap<String, String> getReqHeaders()
  {
    return reqHeaders;
  }

  public void setReqHeaders(HashMap<String, String> reqHeaders)
  {
    this.reqHeaders = reqHeaders;
  }

  public HashMap<String, String> getResHeaders()
  {
    return resHeaders;
  }

  public void setResHeaders(HashMap<String, String> resHeaders)
  {
    this.resHeaders = resHeaders;
  }

  public HashMap<String, String> getReqCookies()
  {
    return reqCookies;
  }

  public void setReqCookies(HashMap<String, String> reqCookies)
  {
    this.reqCookies = reqCookies;
  }

  public LinkedHashMap<String, String> getQueryString()
  {
    return queryString;
  }

  public void setQueryString(LinkedHashMap<String, String> queryString)
  {
    this.queryString = queryString;
  }

}
