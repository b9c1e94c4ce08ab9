package com.dorrerio.productui.commons.utils;

import com.onelogin.saml2.Auth;
import com.onelogin.saml2.authn.SamlResponse;
import com.onelogin.saml2.settings.Saml2Settings;
import com.onelogin.saml2.settings.SettingsBuilder;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.ModuleDebugLevel;

/**
 * Builds SAML login requests and checks IdP responses, using a properties file named by
 * product.SAMLConfigFile in config.ini.
 */
public class SPSAMLUtils {

  private static final String className = "SPSAMLUtils";
  private static final String SP_SAML_CONFIG = "product.SAMLConfigFile";
  private static final String IDP_USER_PROP_NAME = "product.IDP.userName";

  /**
   * Used only as the fallback file under webapps/sys/config when a response is processed.
   */
  private String spSSOFileName = "saml.properties";

  // SP Authn request parameters
  private String returnTo = "";
  /**
   * These defaults apply when config.ini has no matching key.
   */
  private Boolean forceAuthn = false;
  private Boolean isPassive = false;
  private Boolean setNameIdPolicy = false;
  private Boolean stay = true;

  /**
   * Settings are read from config.ini each time an instance is created.
   */
  public SPSAMLUtils() {
    this.init();
  }

  // Uses the given file name as the default SAML properties file
  public SPSAMLUtils(String fileName) {
    this.spSSOFileName = fileName;
    this.init();
  }

  /**
   * Load values from config.ini if it is available
   */
  private void init() {
    String str;
    try {
      // Return URL after IdP send response
      returnTo = (String)getConfigValue("product.SPAuthnRequest.returnTo", returnTo);

      // If true, the IdP MUST authenticate the presenter directly rather than rely on any other authentication
      // (should force re-authentication)
      str = getConfig("product.SPAuthnRequest.forceAuthn");
      // Any value other than "true" (any case) gives false, so a misspelled stay setting switches
      // off its default of true.
      if(str != null)
        forceAuthn = Boolean.parseBoolean(str); // In string it will be true/false

      // Whether the request carries a NameIDPolicy element
      str = getConfig("product.SPAuthnRequest.setNameIdPolicy");
      if(str != null)
        setNameIdPolicy = Boolean.parseBoolean(str);

      // If true, the IdP MUST NOT take control of the user"s interface.
      str = getConfig("product.SPAuthnRequest.isPassive");
      if(str != null)
        isPassive = Boolean.parseBoolean(str);

      // If true, the login request URL is returned instead of redirecting.
      str = getConfig("product.SPAuthnRequest.stay");
      if(str != null)
        stay = Boolean.parseBoolean(str);

      if(ModuleDebugLevel.commonLogs > 0)
        Log.debugLogAlways(className, "init", "", "", "returnTo = " + returnTo +
                           ", forceAuthn = " + forceAuthn +
                           ", isPassive = " + isPassive +
                           ", stay = " + stay +
                           ", setNameIdPolicy = " + setNameIdPolicy);
    } catch(Exception ex) {
      Log.stackTraceLog(className, "init", "", "", "Exception = ", ex);
    }
  }

  /**
   * Get Value for given key from config.ini and if not found then return default value
   * @param key
   * @param defalutValue
   * @return configured value or the default value
   */
  public static String getConfigValue(String key, String defalutValue) {
    String returnValue = defalutValue;
    // A key set to an empty string returns "" and not the default.
    if(Config.configProp.getProperty(key) != null) {
      returnValue = Config.configProp.getProperty(key);
    }

    return returnValue;
  }

  /**
   * Get Value for given key from config.ini and if not found then return null
   * @param key for which value has to fetch
   * @return configured value or null
   */
  public static String getConfig(String key) {
    return Config.configProp.getProperty(key);
  }

  /**
   * This method will check entry for SAML SP configuration file in config.ini and if found
   * then return true otherwise false
   * @return true if the SAML configuration file entry is set
   */
  public static boolean isSAMLConfigAvailable() {
      // A path of only whitespace counts as not configured.
      String samlPropFilePath = Config.getValue(SP_SAML_CONFIG);
      if(samlPropFilePath == null || samlPropFilePath.trim().isEmpty())
        return false;
    else
      return true;
  }

  /**
   * This method will get SAML SP properties file from config.ini and if found
   * then it will generate SAML request and return SAML request URL, otherwise the configured SSO URL.
   * Returns null if SSO is not enabled.
   * @return IdP end point URL
   */
  public String getIDPEndPointURL() {
    try {
      // SSO is disabled when the value is empty or 0
      String keyData = Config.getIntValue("netstorm.execution.sso.isEnabled", "0");
      // The default is "0", so a missing key means SSO is disabled.
      if(keyData == null || keyData.trim().isEmpty() || keyData.trim().equals("0")) {
        if(ModuleDebugLevel.commonLogs > 0) Log.errorLog(className, "getIDPEndPointURL", "", "", "SSO is not Enabled.");
        return null;
      }

      String samlPropFilePath = Config.getValue(SP_SAML_CONFIG);
      // Without a SAML file, the plain configured SSO URL is returned, which may itself be null.
      if(samlPropFilePath == null || samlPropFilePath.trim().isEmpty())
        return Config.getValue("netstorm.execution.sso.url");
      else
        return generateSAMLRequestURL(samlPropFilePath);
    } catch(Exception ex) {
      Log.stackTraceLog(className, "getIDPEndPointURL", "", "", "Exception = ", ex);
      return null;
    }
  }
  
  /**
   * This will load SAML SP properties file and generate SAML request, SAML request session will be part of return URL
   * @param samlPropFilePath
   * @return SAML request URL or null
   */
  public String generateSAMLRequestURL(String samlPropFilePath) {
    try {
      File file = new File(samlPropFilePath);
      // Unlike response processing, there is no fallback to the default file here.
      if(!file.exists()) {
        Log.errorLog(className, "generateSAMLRequestURL", "", "",
                     "SAML configuration file not available on path = " + samlPropFilePath);
        return null;
      }

      Properties props = new Properties();

      try (FileReader propFile = new FileReader(file)) {
          props.load(propFile);
      }
      Saml2Settings settings = new SettingsBuilder().fromProperties(props).build();
      // No servlet request or response is passed. With stay true, login returns the request URL
      // instead of redirecting.
      Auth authObj = new Auth(settings, null, null);
      String sessionStr = authObj.login(returnTo, forceAuthn, isPassive, setNameIdPolicy, stay);

      return sessionStr;
    } catch(Exception ex) {
      Log.stackTraceLog(className, "getIDPEndPointURL", "", "", "Exception = ", ex);
      return null;
    }
  }

  /**
   * This will process SAML IDP response and generate and return URL to redirect with SP session
   * @param samlIDPResponse
   * @return redirect URL or null
   */
  public String processResponseAndGenerateRedirectURL(String samlIDPResponse) {
    try {
      if(ModuleDebugLevel.commonLogs > 1)
        Log.debugLogAlways(className, "processResponseAndGenerateRedirectURL", "", "", "samlIDPResponse = " + samlIDPResponse);

      String samlPropFilePath = Config.getValue(SP_SAML_CONFIG);
      // A null path becomes "", which never exists, so the default file is tried.
      File file = new File(samlPropFilePath == null ? "" : samlPropFilePath);
      if(!file.exists()) {
        Log.errorLog(className, "processResponseAndGenerateRedirectURL", "", "",
                     "SAML configuration file not available on path = " + samlPropFilePath + ". Using default.");

        String defaultPath = Config.getWorkPath() + "/webapps/sys/config/" + spSSOFileName;
        file = new File(defaultPath);
        if(!file.exists()) {
          Log.errorLog(className, "processResponseAndGenerateRedirectURL", "", "",
                       "Default SAML configuration file not available on path = " +
                       defaultPath + ". Exiting.");
         return null;
        }
      }

      Properties props = new Properties();
      try(FileReader propFile = new FileReader(file)) {
        props.load(propFile);
      }

      Saml2Settings settings = new SettingsBuilder().fromProperties(props).build();
      // The ACS URL from the settings is passed as the current URL when the response is checked.
      // It is null if not configured.
      String acsUrl = settings.getSpAssertionConsumerServiceUrl() == null ? null : settings.getSpAssertionConsumerServiceUrl().toString();
      SamlResponse samlResponse = new SamlResponse(settings, acsUrl, samlIDPResponse);
      if(!samlResponse.isValid()) {
        Log.errorLog(className, "processResponseAndGenerateRedirectURL", "", "",
                     "SAML Response is not valid. Error = " + samlResponse.getError());
        return null;
      }

      HashMap<String, List<String>> attributes = samlResponse.getAttributes();

      // If no groups are found, oktaGroupList is appended with an empty value.
      return genereateSPRedirectURL(getGroupFromSAMLResponseAttributes(attributes), attributes);
    } catch(Exception ex) {
      Log.stackTraceLog(className, "processResponseAndGenerateRedirectURL", "", "", "Exception = ", ex);
      return null;
    }
  }

  private String genereateSPRedirectURL(String oktaGroups, Map<String, List<String>> attributes) {
    String spReturnUrl = "./index.html?SamlAuthenticated=true&" +
                          "requestFrom=SAML" +
                          "&needToRedirect=false" +
                          "&oktaGroupList=" + oktaGroups;

    String userName = Config.getValue(IDP_USER_PROP_NAME);
    List<String> subjectXpath = null;

    // The attribute named by product.IDP.userName holds the user. Otherwise "subject" is used.
    // Only the first value is appended.
    if(userName != null && !userName.isEmpty()) {
      subjectXpath =  attributes.get(userName);
    }
    else {
      subjectXpath = attributes.get("subject");
    }

    if (subjectXpath != null && !subjectXpath.isEmpty())
        spReturnUrl += "&userName=" + subjectXpath.get(0);

    return spReturnUrl;
  }

  private String getGroupFromSAMLResponseAttributes(Map<String, List<String>> attributes) {
    String groupListString = "";
    try {
      if(ModuleDebugLevel.commonLogs > 0)
        Log.debugLogAlways(className, "getGroupFromSAMLResponseAttributes", "", "", "Attributes = " + attributes);

      if(attributes == null) {
        Log.errorLog(className, "getGroupFromSAMLResponseAttributes", "", "",
                     "Attributes in SAML Response must not be null");
        return groupListString;
      }
      List<String> groupAttributes = attributes.get("memberOf");
      // "Group" is tried only when memberOf is absent, not when it is empty.
      if(groupAttributes == null)
        groupAttributes = attributes.get("Group");

      if(groupAttributes == null || groupAttributes.isEmpty())  {
        Log.errorLog(className, "getGroupFromSAMLResponseAttributes", "", "",
                     "Groups in SAML Response must not be null");
        return groupListString;
      }

      for (String group : groupAttributes) {
        if(group != null) {
          // replaceAll takes a regex, but "@directory" has no special characters, so every
          // occurrence is removed as written. Example: "admins@directory" becomes "admins".
          group = group.replaceAll("@directory", "");
          // Null entries are skipped and the rest are comma-joined, e.g. ["a@directory", null,
          // "b"] gives "a,b".
          if(groupListString.isEmpty())
            groupListString = group;
          else
            groupListString += "," + group;
        }
      }
    } catch(Exception ex) {
      // On an exception, the groups joined so far are still returned.
      Log.stackTraceLog(className, "getGroupFromSAMLResponseAttributes", "", "", "Exception = ", ex);
    }

    return groupListString;
  }
}
