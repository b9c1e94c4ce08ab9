/*
 * Loads per-monitor alert rules from a JSON file under the work path into a static map, then turns
 * alert requests into GET calls on a REST endpoint. readAlertConfigurationJson must run first,
 * because it creates the logger and sets the base URL that sendAlertMessage and doSslHandshake
 * use. The two short sendAlertMessage overloads feed the six-argument one. That method either
 * matches a monitor's rules to pick the severity, rule name and text, or, for an empty monitor
 * name, takes the caller's severity as given. getSeverityMode turns the chosen severity word into
 * the number placed in the query string.
 */
package com.dorrerio.monitor.agent;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class CavMonAlertUtility {
  
  private static String className = "CavMonAlertUtility";
  /**
   * Keyed by each config entry's monitorName, so a later entry with the same name replaces the
   * earlier one. Only readAlertConfigurationJson fills it, and sendAlertMessage reads it.
   */
  static HashMap<String, AlertConfiguration> monAlertMap = new HashMap<String, AlertConfiguration>();
  /**
   * Base of every alert URL, read from the top-level alertRestApiURL key of the config file.
   */
  static String alertRestURL = null;;
  /**
   * Every check in this class is debugLevel > 1, so at 4 each method-entry debug line is written.
   */
  static int debugLevel = 4;
  private static CmonLog cmonLog = null;
  private static CmonConfig cmonConfig = null;
  private static CmonUtils cmonUtils = null;
  private static String defaultMsg = "Alert is generated.";
  /**
   * Captured once at class load, before doSslHandshake replaces the default verifier. The verifier
   * installed there therefore delegates to the platform's original check and not to itself.
   */
  private static final HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
  
  /**
   * Reads sys/alert_config.json under the work path. For each property it builds one
   * AlertProperties, with kind defaulting to "*" and msg to empty, and it stores an
   * AlertConfiguration under monitorName. Any exception is logged and ends loading, keeping the
   * entries already stored.
   */
  public static void readAlertConfigurationJson()
  {
    
    cmonConfig = new CmonConfig();
    cmonConfig.addConfigParam("logFilePath", "logs");
    // cmonLog stays null until this line runs, and every other method logs through it, so this
    // method must be called before any send.
    cmonLog = new CmonLog("CavMonAgentDebug.log", "CavMonAgentError.log", cmonConfig);
  
    if(debugLevel > 1)
      cmonLog.debugLogAlways(className, "readAlertConfigurationJson", "", "", "Method Called.");
    
    JSONParser parser = new JSONParser();
    String config = "";
    try
    {
      config = cmonConfig.getCmonWorkPath() + File.separator + "sys" + File.separator + "alert_config.json";
      
      File file = new File(config);
      
      // A missing file is not an error: the map stays empty and the base URL stays null.
      if(!(file.exists()))
      {
        if(debugLevel > 1)
          cmonLog.debugLogAlways(className, "readAlertConfigurationJson", "", "", "Alert configuration file does not exists. File Path" + config);
        return;
      }
      
      // AlertProperties and AlertConfiguration are inner classes, so an outer instance is needed
      // to create them with ref.new.
      CavMonAlertUtility ref = new CavMonAlertUtility();
      Object obj = parser.parse(new FileReader(config));
      JSONObject jsonObject = (JSONObject) obj;
      // If AlertConfig is absent, configArray is null and the for loop throws, which lands in the
      // catch below.
      JSONArray configArray = (JSONArray)jsonObject.get("AlertConfig");
      alertRestURL = (String)jsonObject.get("alertRestApiURL");
      
      JSONArray propertiesArray = null;
      
      for (Object monitors : configArray)
      {
        if(monitors == null)
          continue;
        
        JSONObject eachMon = (JSONObject)monitors;
        // Created once per monitor and shared by every AlertConfiguration built for that monitor,
        // so it grows as each property is added.
        List<AlertProperties> alertOpList = new ArrayList<AlertProperties>();
        
        propertiesArray = (JSONArray)eachMon.get("properties");
        
        // Returns from the whole method, so monitors after this one are not loaded; those already
        // in monAlertMap stay.
        if(propertiesArray == null)
        {
          cmonLog.errorLog(className, "doSslHandshake", "", "", "No Properties defined ");
          return;
        }
        
        for (Object monitorProperties : propertiesArray)
        {
          JSONObject eachMonProperty = (JSONObject)monitorProperties;
        
          AlertProperties alertProperties = ref.new AlertProperties();
         
          // Absent keys keep the field defaults, which are an empty reason, severity and rule
          // name.
          if(eachMonProperty.get("reason") != null)
            alertProperties.setReason(eachMonProperty.get("reason").toString());
          
          if(eachMonProperty.get("severity") != null)
            alertProperties.setSeverity(eachMonProperty.get("severity").toString());
         
          // A missing kind is stored as "*", which sendAlertMessage treats as matching any kind.
          if(eachMonProperty.get("kind") != null)
            alertProperties.setKind(eachMonProperty.get("kind").toString());
          else
            alertProperties.setKind("*");
          
          String msg = "";
          
          if(eachMonProperty.get("msg") != null)
            msg = eachMonProperty.get("msg").toString();
          
          alertProperties.setMsg(msg);
          
          if(eachMonProperty.get("ruleName") != null)
            alertProperties.setRuleName(eachMonProperty.get("ruleName").toString());
          
          alertOpList.add(alertProperties);
        
          JSONArray severityMapArray = null;
          //Read Severity Map Array
          severityMapArray = (JSONArray)eachMon.get("SeverityMap");
          
          // As with a missing properties array, a missing SeverityMap stops all further loading.
          if(severityMapArray == null)
          {
            cmonLog.errorLog(className, "doSslHandshake", "", "", "No Severity Map defined ");
            return;
          }
          
          HashMap severityMap = new HashMap<String, String>();
          
          for (Object monitorSeverityMap : severityMapArray)
          {
            JSONObject eachSeverityEntry = (JSONObject)monitorSeverityMap;
            // Keyed by type with the severity as value; a repeated type keeps its last severity.
            severityMap.put((String)eachSeverityEntry.get("type"), (String)eachSeverityEntry.get("severity"));
          }
          
          Object policyName = eachMon.get("policyName");
          
          // A missing policyName becomes "ALL", so a monitor configured without one still sends
          // policyName=ALL.
          if(policyName == null)
            policyName = "ALL";
          
          AlertConfiguration alertConfig = ref.new AlertConfiguration();
          alertConfig.setPolicyName((String)policyName.toString());
          alertConfig.setAlertOpList(alertOpList);
          // prefix and suffix may be null here; sendAlertMessage swaps null for an empty string.
          alertConfig.setPrefix((String)eachMon.get("prefix"));
          alertConfig.setSuffix((String)eachMon.get("suffix"));
          alertConfig.setSeverityMap(severityMap);
          
          // Runs once per property, so each pass replaces the entry. The entry left at the end
          // points at the shared list, which by then holds all of this monitor's properties.
          monAlertMap.put(eachMon.get("monitorName").toString(), alertConfig);
        }
      }
    }
    catch(Exception ex)
    {
      // Also catches the ClassCastException from a value of the wrong JSON type and the
      // NullPointerException from a missing monitorName.
      cmonLog.stackTraceLog(className, "readAlertConfigurationJson", "", "", "Exception ex", ex);
    }
    
  }
  
  /*
   * This method :
   * **Intialize SSLContext with the platform's trust managers
   *
   */
  private static void doSslHandshake() 
  {
    if(debugLevel > 1)
      cmonLog.debugLogAlways(className, "doSslHandshake", "", "", "Method Called.");

    try
    {
      // Install an SSL context with the platform's trust managers, which validate certificate chains
      try 
      { 
        SSLContext sc = SSLContext.getInstance("SSL"); 
        // Null key and trust managers make init fall back to the default ones.
        sc.init(null, null, new SecureRandom()); 
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory()); 

        HostnameVerifier hostnameVerifier = new HostnameVerifier() 
        {
          @Override
          public boolean verify(String string, SSLSession sslsession)
          {
            // Delegates to the verifier captured at class load. Calling
            // getDefaultHostnameVerifier() here would return this very verifier once the next line
            // installs it.
            return defaultHostnameVerifier.verify(string, sslsession);
          }
        };
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
      } 
      catch (Exception e) 
      { 
        cmonLog.stackTraceLog(className, "doSslHandshake", "", "", "Exception ex", e);
      } 
    }
    catch(Exception e)
    {
      cmonLog.errorLog(className, "doSslHandshake", "", "", "Exception "+ e );       
    }
  }

  /**
   * Alert with no monitor name: rule matching is skipped and the given severity is sent, or false
   * is returned at once if severity is empty.
   */
  public static synchronized boolean sendAlertMessage(String testRunNumber, String alertmessage, String severity)
  {
    return sendAlertMessage("", testRunNumber, alertmessage, severity, "", "");
  }
  
  /**
   * Monitor-based alert with no severity of its own; the severity comes from the first matching
   * rule for monitorName.
   */
  public static synchronized boolean sendAlertMessage(String testRunNumber, String message, String kind, String reason, String monitorName)
  {
    return sendAlertMessage(monitorName, testRunNumber, message, "", reason, kind);
  }
  
  /**
   * Sends an alert for the given monitor to the alert REST API.
   * @param monitorName
   * @param testRunNumber
   * @param message 
   * @param severity
   * @param reason
   * @param kind
   * @return
   */
  public static synchronized boolean sendAlertMessage(String monitorName, String testRunNumber, String message, String severity, String reason, String kind)
  {
    if(debugLevel > 1)
      cmonLog.debugLogAlways(className, "sendAlertMessage", "", "", "Method Called. monName = "+monitorName+", trNumber = "+testRunNumber+", message = "+message+", severity = "+severity+", monReason = "+reason+", kind = "+kind );
    
    boolean alertSendSuccess = false;
    InputStream uiInputStream =  null; 
    
    //Send message to Alert Api
    String policyName = "";
    String ruleName = "";
    
    
    try
    {
      // A null monitorName throws NullPointerException here, which is caught and logged, giving
      // false.
      if(!monitorName.equals(""))
      {
        if(monAlertMap.get(monitorName) == null)
        {
          cmonLog.errorLog(className, "sendAlertMessage", "", "", "MonitorName is not defined.");
          return false;
        }
        
        AlertConfiguration alertConfig = monAlertMap.get(monitorName);
        policyName = alertConfig.getPolicyName();
        String prefix = "";
        String suffix = "";
        
        if(alertConfig.getPrefix() != null)
          prefix = alertConfig.getPrefix();
  
        if(alertConfig.getSuffix() != null)
          suffix = alertConfig.getSuffix();
          
          
        // An empty kind is logged and then set to "*", so it matches only rules whose own kind is
        // "*".
        if(kind.equals(""))
        {
          cmonLog.errorLog(className, "sendAlertMessage", "", "", "Kind is not defined.");
          kind = "*";
        }
        
        String msg = "";

        List<AlertProperties>  monPropertyList = alertConfig.getAlertOpList();
        
        // Number of properties that did not match
        int count1 = 0;
        
        // The first match in file order wins. A rule matches when its kind equals kind ignoring
        // case or is "*", and its reason equals reason ignoring case or is empty. For example,
        // with rules [kind "A", reason "X"] and [kind "*", reason ""], a call with kind "B" and
        // reason "DELETE" skips the first rule and takes the second.
        for (AlertProperties rwop : monPropertyList)
        {
          String opReason = "";
          if(rwop.getReason() != null)
            opReason = rwop.getReason();
          
          if((kind.equalsIgnoreCase(rwop.getKind()) || rwop.getKind().equals("*")) && (opReason.equalsIgnoreCase(reason) || opReason.equalsIgnoreCase("")))
          {
            // A matched rule's severity replaces the caller's even when the rule has none. An
            // empty severity then maps to 0 in getSeverityMode.
            severity = rwop.getSeverity();
            ruleName = rwop.getRuleName();
            msg = rwop.getMsg(); 
            break;
          }
          count1++;
        }    
        
        // count1 equals the list size only when nothing matched. In that case a non-empty reason
        // gives false. An empty reason still sends, using the caller's severity and an empty rule
        // text.
        if(count1 == monPropertyList.size() && !reason.equals(""))
          return false;
        //Create message
        if(message.equals(""))
          message = prefix  + msg + suffix;
        else 
          message = prefix + message + suffix;
        
        System.out.println("prefix = "+ prefix + ", message = "+message+", suffix = "+suffix);
        
        // ruleName and policyName become ready-to-append query fragments here, so the URL below
        // adds them as they are; an empty value adds nothing.
        if(ruleName != null && !ruleName.equals(""))
          ruleName = "&" + "ruleName="+ URLEncoder.encode(ruleName, "UTF-8");
        
       
        if(policyName != null && !policyName.equals(""))
          policyName = "&" + "policyName="+ URLEncoder.encode(policyName, "UTF-8");
      }
      else
      {
        if(severity.equals(""))
          return false;
      }
      
      // Severity is sent as a number, so severity "major" gives severity=2. Without a monitor
      // name, policyName and ruleName are still empty and add nothing.
      String completeUrl = alertRestURL + "/DashboardServer/web/AlertDataService/generateCustomAlert?testRun="+testRunNumber+"&message="+URLEncoder.encode(message)+"&severity="+getSeverityMode(severity) + policyName + ruleName;
      
      cmonLog.debugLogAlways(className, "sendAlertMessage", "", "","completeURL = "+ completeUrl);
      
      URL url = new URL(completeUrl);
     
      //Handle SSL Connection
      doSslHandshake();
      
      URLConnection connection = url.openConnection();
      connection.setDoInput(true);
      connection.setUseCaches(false);

      // Only an HttpURLConnection is ever sent; any other connection type leaves the result false.
      if (connection instanceof HttpURLConnection)
      {
        HttpURLConnection _connection = (HttpURLConnection) connection;
        // Redirects are not followed, so a 3xx reply counts as a failure.
        _connection.setInstanceFollowRedirects(false);
        _connection.getHeaderField("Set-Cookie");
        _connection.getHeaderField("Backend-Location");

        // getResponseCode makes the request if the header lookups above have not already done so.
        int response_code = _connection.getResponseCode();

        if (response_code == HttpURLConnection.HTTP_OK)
        {
          
          uiInputStream = connection.getInputStream();

          byte[] buf = new byte[1024];
          StringBuffer sb = new StringBuffer("");
          int num_read = 0;

          // The body must be gzip-encoded. GZIPInputStream reads the gzip header in its
          // constructor and throws IOException otherwise, which is logged and leaves the result
          // false.
          GZIPInputStream decompresser = new GZIPInputStream(uiInputStream);
          
          while ((num_read = decompresser.read(buf)) != -1)
          {
            sb.append(new String(buf, 0, num_read));
          }

          uiInputStream.close();
          // Set only after the whole body has been read without error.
          alertSendSuccess = true;
        }
        else
          alertSendSuccess = false;
      }
    } catch (MalformedURLException e) {
      cmonLog.stackTraceLog(className, "sendAlertMessage", "", "", "MalformedURLException ", e);
    } catch (IOException e) {
      cmonLog.stackTraceLog(className, "sendAlertMessage", "", "" ,"IOException ", e);
    } 
    catch (Exception e) {
      cmonLog.stackTraceLog(className, "sendAlertMessage", "", "" ,"Exception ", e);
    } 
    finally 
    {
      // Closes the stream when an exception skipped the close inside the try.
      try{  if(uiInputStream != null)uiInputStream.close();}
      catch(Exception e) {cmonLog.stackTraceLog(className, "sendAlertMessage", "", "" ,"Exception ", e);}
    }
    return alertSendSuccess;
  }
  
  /**
   * This method helps to get severity mode
   * @param severity
   * @return
   */
  private static int getSeverityMode(String severity)
  {
    if(severity.equalsIgnoreCase("critical"))
      return 1;
    else if(severity.equalsIgnoreCase("major"))
      return 2;
    else if(severity.equalsIgnoreCase("minor"))
      return 3;
    else
      return 0;//Normal
  }
  
  
  /**
   * Holds one monitor's rules, policy name, prefix and suffix, and severity map. It is not static,
   * so instances need an outer CavMonAlertUtility.
   */
  class AlertConfiguration {
    
    String policyName = "";
    
    String prefix = "";
    String suffix = "";
    
    public String getPrefix() {
      return prefix;
    }


    public void setPrefix(String prefix) {
      this.prefix = prefix;
    }


    public String getSuffix() {
      return suffix;
    }


    public void setSuffix(String suffix) {
      this.suffix = suffix;
    }


    public HashMap<String, String> getSeverityMap() {
      return severityMap;
    }


    public void setSeverityMap(HashMap<String, String> severityMap) {
      this.severityMap = severityMap;
    }

    public  List<AlertProperties> alertOpList;
    public  HashMap<String, String> severityMap; 
    
    /**
     * Per-test-run store filled by addAlertOperation; a second add for the same test run replaces
     * the first.
     */
    HashMap<String, AlertProperties> alertConfig = new HashMap<String, AlertProperties>();
    public List<AlertProperties> getAlertOpList() {
      return alertOpList;
    }

    public void setAlertOpList(List<AlertProperties> alertOpList) {
      this.alertOpList = alertOpList;
    }

    public String getPolicyName() {
      return policyName;
    }

    public void setPolicyName(String policyName) {
      this.policyName = policyName;
    }

    public void addAlertOperation(String testRun, AlertProperties alertOp) {
      alertConfig.put(testRun, alertOp);
    }

    public AlertProperties getAlertOperation(String testRun) {
      return alertConfig.get(testRun);
    }
  }
  
  /**
   * One rule: kind and reason are its match keys, and severity, ruleName and msg are what it
   * yields. kind starts as "*", so a rule matches any kind until kind is set.
   */
  public class AlertProperties{

    private String ruleName = "";
    private String severity = "";
    private String reason = "";
    private String kind = "*";
    private String msg = "";
    
    public String getRuleName() {
      return ruleName;
    }

    public void setRuleName(String ruleName) {
      this.ruleName = ruleName;
    }
    
    public String getKind() {
      return kind;
    }

    public void setKind(String kind) {
      this.kind = kind;
    }

    public String getMsg() {
      return msg;
    }

    public void setMsg(String msg) {
      this.msg = msg;
    }
    
    public String getSeverity() {
      return severity;
    }

    public void setSeverity(String severity) {
      this.severity = severity;
    }
    
    public String getReason() {
      return reason;
    }

    public void setReason(String reason) {
      this.reason = reason;
    }
  }
  
  public class SeverityMap{
    private String type;
    private String severity;
    
    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public String getSeverity() {
      return severity;
    }

    public void setSeverity(String severity) {
      this.severity = severity;
    }
  }
  
  /**
   * Loads the config, then sends one alert through the five-argument overload: test run 11165,
   * kind Cav2222, reason DELETE, monitor cmgetMON1.
   */
  public static void main(String[] args) {
    CavMonAlertUtility.readAlertConfigurationJson();
    
    CavMonAlertUtility.sendAlertMessage("11165", "Message testing agin3", "Cav2222", "DELETE", "cmgetMON1");
  }

}
