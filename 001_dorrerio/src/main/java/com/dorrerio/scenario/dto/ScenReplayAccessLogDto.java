/*
 * Carries the settings of an access-log replay form, each held as a string with a preset default,
 * so a new instance already describes a complete default setup. Every accessor only stores or
 * returns its field, with no checks or conversion. The record-field defaults exist twice: as
 * separate fields and, in the same order, in fieldValues, whose positions match the labels in
 * arrRecordFlds; setting one copy does not update the other.
 */
package com.dorrerio.scenario.dto;

/**
 * This class captures the values for the Access Logs section.
 */
public class ScenReplayAccessLogDto {
  //form config
  private boolean scriptExists = false; //initially script was not created so false
  /**
   * Session defaults: cookie-based sessions using the JSESSIONID cookie name, a redirect depth of
   * 20 and an access log type of APACHE.
   */
  private String userSession = "cookie";
  private String cookieName =   "JSESSIONID";
  private String redirectDepth = "20";
  private String ignoreUrlParam = "1";
  private String inlineObjectMode = "asperlog";
  private String access_log_type = "APACHE";
  private String ignore_urls = "0";
  private String num_NVMs = "0";
  /**
   * Holds two space-separated tokens in one string rather than in two fields.
   */
  private String secondaryCookie = "1 akaau";

  //other links
  private String ConsiderResponseTime  = "0";
  /**
   * ResponseTime and Unit start empty rather than null, so their getters return "" until set.
   */
  private String ResponseTime = "";
  private String Unit = "";
  private String RandomizeTime = "0";
  /**
   * Written as hours, minutes and seconds; the default is thirty minutes.
   */
  private String newUserTime = "00:30:00";

  //Record fields
  private String getDateAndTime = "4";
  private String requestLine   = "6";
  private String userAjent = "10";
  private String requestCookie = "12";
  private String setCookie = "13";
  private String referer = "9";
  private String contentType = "11";
  private String location = "15";
  private String client_ip = "1";

  private String host_header = "14";
  /**
   * host_header and status_code complete the eleven record fields and match the last two entries
   * of fieldValues, "14" and "7".
   */
  private String status_code = "7";

  //for Custom log format
  //fixed code for custom access_type
  private String date         = "4";
  /**
   * Like date above, these custom-format defaults have no entry in fieldValues or arrRecordFlds,
   * so code reading those arrays never sees them.
   */
  private String time         = "5";
  private String method       = "7";
  private String url       = "5";
  private String query_string = "6";
  private String http_version = "0";

  private String urlQuery = "";

  /**
   * Eleven entries, aligned by index with the eleven labels in arrRecordFlds; reordering one array
   * without the other pairs labels with the wrong values.
   */
  private String[] fieldValues = {"4","6","10","12","13","9","11","15","1","14","7"};

  /**
   * Uses a C-style array declaration and holds labels only; the matching values live in
   * fieldValues.
   */
  private String arrRecordFlds[] = {"Date And Time",
                                    "Request Line",
                                    "User Agent",
                                    "Request Cookie",
                                    "Set Cookie",
                                    "Referer",
                                    "Content Type",
                                    "Location",
                                    "Client IP",
                                    "Host Header",
                                    "Status Code"};

  /**
   * Pool, frequency and query default to "0", logType to "2", and replayLogFiles to an empty
   * string.
   */
  private String poolName = "0";
  private String frequency = "0";
  private String query = "0";
  private String logType= "2";
  private String replayLogFiles = "";

  /**
   * No-argument constructor; all state comes from the field initializers above.
   */
  public ScenReplayAccessLogDto() { }

  public String getUserSession() {
    return userSession;
  }

  public void setUserSession(String userSession) {
    this.userSession = userSession;
  }

  public String getCookieName() {
    return cookieName;
  }

  public void setCookieName(String cookieName) {
    this.cookieName = cookieName;
  }

  public String getRedirectDepth() {
    return redirectDepth;
  }

  public void setRedirectDepth(String redirectDepth) {
    this.redirectDepth = redirectDepth;
  }
  
  public String getIgnoreUrlParam() {
    return ignoreUrlParam;
  }

  public void setIgnoreUrlParam(String ignoreUrlParam) {
    this.ignoreUrlParam = ignoreUrlParam;
  }
  
  public String getInlineObjectMode() {
    return inlineObjectMode;
  }

  public void setInlineObjectMode(String inlineObjectMode) {
    this.inlineObjectMode = inlineObjectMode;
  }
  
  /**
   * Underscored field names carry through to the accessors, giving JavaBeans property names such
   * as access_log_type and client_ip.
   */
  public String getAccess_log_type() {
    return access_log_type;
  }

  public void setAccess_log_type(String access_log_type) {
    this.access_log_type = access_log_type;
  }

  public String getIgnore_urls() {
    return ignore_urls;
  }

  public void setIgnore_urls(String ignore_urls) {
    this.ignore_urls = ignore_urls;
  }

  public String getNum_NVMs() {
    return num_NVMs;
  }

  public void setNum_NVMs(String num_NVMs) {
    this.num_NVMs = num_NVMs;
  }

  public String getSecondaryCookie() {
    return secondaryCookie;
  }

  public void setSecondaryCookie(String secondaryCookie) {
    this.secondaryCookie = secondaryCookie;
  }

  /**
   * Even with a capitalized field, JavaBeans naming derives the property considerResponseTime from
   * this getter and setter pair.
   */
  public String getConsiderResponseTime() {
    return ConsiderResponseTime;
  }

  public void setConsiderResponseTime(String ConsiderResponseTime) {
    this.ConsiderResponseTime = ConsiderResponseTime;
  }

  public String getResponseTime() {
    return ResponseTime;
  }

  public void setResponseTime(String ResponseTime) {
    this.ResponseTime = ResponseTime;
  }
  
  public String getUnit() {
    return Unit;
  }

  public void setUnit(String Unit) {
    this.Unit = Unit;
  }

  public String getRandomizeTime() {
    return RandomizeTime;
  }

  public void setRandomizeTime(String RandomizeTime) {
    this.RandomizeTime = RandomizeTime;
  }

  public String getNewUserTime() {
    return newUserTime;
  }

  public void setNewUserTime(String newUserTime) {
    this.newUserTime = newUserTime;
  }

  /**
   * Because the field is itself named getDateAndTime, this pair exposes the property
   * getDateAndTime, and the accessor carries a doubled get prefix.
   */
  public String getGetDateAndTime() {
    return getDateAndTime;
  }

  public void setGetDateAndTime(String DateAndTime) {
    this.getDateAndTime = DateAndTime;
  }
  
  public String getRequestLine() {
    return requestLine;
  }

  public void setRequestLine(String requestLine) {
    this.requestLine = requestLine;
  }

  public String getUserAjent() {
    return userAjent;
  }

  public void setUserAjent(String userAjent) {
    this.userAjent = userAjent;
  }

  public String getRequestCookie() {
    return requestCookie;
  }

  public void setRequestCookie(String requestCookie) {
    this.requestCookie = requestCookie;
  }
  
  public String getSetCookie() {
    return setCookie;
  }

  public void setSetCookie(String setCookie) {
    this.setCookie = setCookie;
  }

  public String getReferer() {
    return referer;
  }

  public void setReferer(String referer) {
    this.referer= referer;
  }

  public String getContentType() {
    return contentType;
  }

  public void setContentType(String contentType) {
    this.contentType= contentType;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location= location;
  }
  
  public String getClient_ip() {
    return client_ip;
  }

  public void setClient_ip(String client_ip) {
    this.client_ip= client_ip;
  }

  public String getHost_header() {
    return host_header;
  }

  public void setHost_header(String host_header) {
    this.host_header = host_header;
  }

  public String getStatus_code() {
    return status_code;
  }

  public void setStatus_code(String status_code) {
    this.status_code= status_code;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date= date;
  }

  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public String getMethod() {
    return method;
  }

  public void setMethod(String method) {
    this.method= method;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url= url;
  }
  
  public String getQuery_string() {
    return query_string;
  }

  public void setQuery_string(String query_string) {
    this.query_string= query_string;
  }

  public String getHttp_version() {
    return http_version;
  }

  public void setHttp_version(String http_version) {
    this.http_version = http_version;
  }

  public String getUrlQuery() {
    return urlQuery;
  }

  public void setUrlQuery(String urlQuery) {
    this.urlQuery = urlQuery;
  }

  /**
   * Returns the stored array itself, so writing to its elements changes this object and can break
   * its alignment with arrRecordFlds.
   */
  public String[] getFieldValues() {
    return fieldValues;
  }

  /**
   * Keeps the caller's array by reference; an array of a different length is accepted and breaks
   * the one-to-one match with the labels.
   */
  public void setFieldValues(String[] arrFieldVal) {
    this.fieldValues= arrFieldVal;
  }

  /**
   * Returns the live label array, not a copy.
   */
  public String[] getArrRecordFlds(){
    return arrRecordFlds; 
  }

  public void setArrRecordFlds(String arrRecordFlds[]) {
    this.arrRecordFlds= arrRecordFlds;
  }

  /**
   * This boolean getter uses the get prefix instead of is.
   */
  public boolean getScriptExists(){
    return scriptExists;
  }

  /**
   * scriptExists is the only boolean setting; all the others are strings, even those holding
   * numbers.
   */
  public void setScriptExists(boolean exist) {
    this.scriptExists= exist;
  }

  public String getPoolName() {
    return poolName;
  }

  public void setPoolName(String poolName) {
    this.poolName= poolName;
  }

  public String getFrequency() {
    return frequency;
  }

  public void setFrequency(String frequency) {
    this.frequency= frequency;
  }
  
  public void setQuery(String query) {
    this.query = query;
  }
  
  public String getQuery() {
    return query;
  }

  public void setLogType(String logType) {
    this.logType = logType;
  }

  public String getLogType() {
    return logType;
  }
  
  public void setReplayLogFiles(String replayLogFiles) {
    this.replayLogFiles = replayLogFiles;
  }

  public String getReplayLogFiles() {
    return replayLogFiles;
  }
  

}
