/*
 * Holds one monitor's configuration as a mutable bean. The fields cover where it applies (server,
 * instance, tier and server exclusions) and strings for arguments, options, Java home and class
 * path. They also hold GDF details, a set of character flags, a remote connection object and an
 * advanced-settings object. Every property is a plain field with a getter and setter and no
 * validation, so callers own consistency between related fields. Collection and nested-object
 * getters return the stored instance itself, so changes made through them change this object.
 */
package com.dorrerio.monitor.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public  class MonConfigDTO {
	
	/**
	 * Starts at -1 and stays there until setId is called, so an unset id cannot be told apart from
	 * an explicit -1.
	 */
	private int   id                  = -1;
	/**
	 * Defaults to the literal text "All Server" rather than an empty string, so an untouched
	 * object reports that value from getServerName.
	 */
	private String serverName         = "All Server";
	private String instance           = "";
	private String arguments          = "";
	private String options            = "";
	/**
	 * Kept beside options as a separate value; nothing in this class copies options into it, so
	 * callers that need both must set both.
	 */
	private String oldOptions         = "";
	private String appName            = "default";
	private String excludeAppName     = "";
	private String javaHome           = "";
	private String classPath          = "";
	/**
	 * Map of untyped values keyed by string; getCompValWithId returns this same map, and
	 * setCompValWithId replaces it outright, even with null.
	 */
	private HashMap<String, Object> compValWithId = new HashMap<String, Object>();
	private boolean isEnable          = true;
	private boolean isMarkDeletable   = false;
	/**
	 * name, metric, customMetricName and fieldSepOthersVal start null, unlike the other strings,
	 * which start empty, so readers must check them for null.
	 */
	private String name;
	private int type = 0;
	private String gdfName = "";
	/**
	 * Starts at 2, and the setter accepts any int without range checks.
	 */
	private int runOptions = 2;
	private String metric;
	private String customMetricName;
	private int groupId = -1; // ths is for this kind for monitor used to show
	// up group in GDF
	private List<LogParserGDFDTO> gdfDetails = new ArrayList<LogParserGDFDTO>();
	/**
	 * Ten independent flags named after characters, all off by default; each setter changes only
	 * its own flag, so no combination is prevented here.
	 */
	private boolean enableTab = false;
	private boolean enableSpace = false;
	private boolean enableSingleQuotes = false;
	private boolean enableComma = false;
	private boolean enableDoubleQuotes = false;
	private boolean enableBackslash = false;
	private boolean enableSemiColon = false;
	private boolean enableDash = false;
	private boolean enableEqual = false;
	private boolean enablefieldSepOthers = false;
	/**
	 * Pairs with enablefieldSepOthers but is not cleared when that flag is turned off, so an
	 * earlier value can remain.
	 */
	private String fieldSepOthersVal;
	private String  excludeTier = "";
	private String actualServerName = "";
	private String agent = "";
	private String dvm = "";
	private String configPath = "";
	private String progName = "";
	private String useAgent = "";
	private String metaData = "";
	private String excludeServer = "";
	private String tierForAnyServer = "";
	private String tierGroupForAnyServer = "";
	private String pgm = "";
	/**
	 * Starts at -1; being a byte, it can only hold -128 to 127.
	 */
	private byte sysDef = -1; /*dto parameter is used to check sys defined monitor is changed or not*/
	/**
	 * Held as the string "false" rather than a boolean, so callers must compare text, and the
	 * setter accepts any string.
	 */
	private String runProc = "false";
	
	/**
	 * Created eagerly, so getrCon returns an object until setrCon is given null.
	 */
	private RemoteConnectionDTO rCon = new RemoteConnectionDTO();/* It object will have all the value of remote connection.*/
	/**
	 * Also created eagerly; setAdv swaps in the caller's instance rather than copying it.
	 */
	private AdvSettings adv = new AdvSettings();
	
	public String getTierForAnyServer() {
		return tierForAnyServer;
	}
	public void setTierForAnyServer(String tierForAnyServer) {
		this.tierForAnyServer = tierForAnyServer;
	}
	public String getTierGroupForAnyServer() {
		return tierGroupForAnyServer;
	}
	public void setTierGroupForAnyServer(String tierGroupForAnyServer) {
		this.tierGroupForAnyServer = tierGroupForAnyServer;
	}
	public String getExcludeServer() {
		return excludeServer;
	}
	public void setExcludeServer(String excludeServer) {
		this.excludeServer = excludeServer;
	}
	public String getCustomMetricName() {
		return customMetricName;
	}
	public void setCustomMetricName(String customMetricName) {
		this.customMetricName = customMetricName;
	}
	public boolean isEnableTab() {
		return enableTab;
	}
	public void setEnableTab(boolean enableTab) {
		this.enableTab = enableTab;
	}
	public boolean isEnableSpace() {
		return enableSpace;
	}
	public void setEnableSpace(boolean enableSpace) {
		this.enableSpace = enableSpace;
	}
	public boolean isEnableSingleQuotes() {
		return enableSingleQuotes;
	}
	public void setEnableSingleQuotes(boolean enableSingleQuotes) {
		this.enableSingleQuotes = enableSingleQuotes;
	}
	public boolean isEnableComma() {
		return enableComma;
	}
	public void setEnableComma(boolean enableComma) {
		this.enableComma = enableComma;
	}
	public boolean isEnableBackslash() {
		return enableBackslash;
	}
	public boolean isEnableDoubleQuotes() {
		return enableDoubleQuotes;
	}
	public void setEnableDoubleQuotes(boolean enableDoubleQuotes) {
		this.enableDoubleQuotes = enableDoubleQuotes;
	}
	public void setEnableBackslash(boolean enableBackslash) {
		this.enableBackslash = enableBackslash;
	}
	public boolean isEnableSemiColon() {
		return enableSemiColon;
	}
	public void setEnableSemiColon(boolean enableSemiColon) {
		this.enableSemiColon = enableSemiColon;
	}
	public boolean isEnableDash() {
		return enableDash;
	}
	public void setEnableDash(boolean enableDash) {
		this.enableDash = enableDash;
	}
	public boolean isEnableEqual() {
		return enableEqual;
	}
	public void setEnableEqual(boolean enableEqual) {
		this.enableEqual = enableEqual;
	}
	public boolean isEnablefieldSepOthers() {
		return enablefieldSepOthers;
	}
	public void setEnablefieldSepOthers(boolean enablefieldSepOthers) {
		this.enablefieldSepOthers = enablefieldSepOthers;
	}
	public String getFieldSepOthersVal() {
		return fieldSepOthersVal;
	}
	public void setFieldSepOthersVal(String fieldSepOthersVal) {
		this.fieldSepOthersVal = fieldSepOthersVal;
	}
	public String getExcludeTier() {
		return excludeTier;
	}
	public void setExcludeTier(String excludeTier) {
		this.excludeTier = excludeTier;
	}
	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public String getMetric() {

		return metric;
	}

	public void setMetric(String metric) {
		this.metric = metric;
	}

	public String getGdfName() {
		return gdfName;
	}

	public int getRunOptions() {
		return runOptions;
	}

	public void setRunOptions(int runOptions) {
		this.runOptions = runOptions;
	}

	public void setGdfName(String gdfName) {
		this.gdfName = gdfName;

	}

	public String getName() {
		return name;
	}

	/**
	 * @return the gdfDetails
	 */
	public List<LogParserGDFDTO> getGdfDetails() {
		return gdfDetails;
	}

	/**
	 * @param gdfDetails
	 *            the gdfDetails to set
	 */
	public void setGdfDetails(List<LogParserGDFDTO> gdfDetails) {
		// Stores the caller's list itself, so later changes to that list show through
		// getGdfDetails, and null is accepted.
		this.gdfDetails = gdfDetails;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getJavaHome() {
		return javaHome;
	}

	public void setJavaHome(String javaHome) {
		this.javaHome = javaHome;
	}

	public String getClassPath() {
		return classPath;
	}

	public void setClassPath(String classPath) {
		this.classPath = classPath;
	}

	public String getArguments() {
		return arguments;
	}

	public void setArguments(String arguments) {
		this.arguments = arguments;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	
	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * Returns the live map rather than a copy.
	 */
	public HashMap<String, Object> getCompValWithId() {
		return compValWithId;
	}

	public void setCompValWithId(HashMap<String, Object> compValWithId) {
		this.compValWithId = compValWithId;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	public boolean isMarkDeletable() {
		return isMarkDeletable;
	}

	public void setMarkDeletable(boolean isMarkDeletable) {
		this.isMarkDeletable = isMarkDeletable;
	}
	public String getActualServerName() {
		return actualServerName;
	}
	public void setActualServerName(String actualServerName) {
		this.actualServerName = actualServerName;
	}
	public String getDvm() {
		return dvm;
	}
	public void setDvm(String dvm) {
		this.dvm = dvm;
	}
	public String getConfigPath() {
		return configPath;
	}
	public void setConfigPath(String configPath) {
		this.configPath = configPath;
	}
	
	public String getProgName() {
		return progName;
	}
	public void setProgName(String progName) {
		this.progName = progName;
	}
	public String getUseAgent() {
		return useAgent;
	}
	public void setUseAgent(String useAgent) {
		this.useAgent = useAgent;
	}
	
	public byte getSysDef() {
		return sysDef;
	}
	public void setSysDef(byte sysDef) {
		this.sysDef = sysDef;
	}
	
	public String getInstance() {
		return instance;
	}
	public void setInstance(String instance) {
		this.instance = instance;
	}
	public String getExcludeAppName() {
		return excludeAppName;
	}
	public void setExcludeAppName(String excludeAppName) {
		this.excludeAppName = excludeAppName;
	}
	public String getAgent() {
		return agent;
	}
	public void setAgent(String agent) {
		this.agent = agent;
	}
	public String getMetaData() {
		return metaData;
	}
	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}
	public String getPgm() {
		return pgm;
	}
	public void setPgm(String pgm) {
		this.pgm = pgm;
	}

	public String getRunProc() {
		return runProc;
	}
	public void setRunProc(String runProc) {
		this.runProc = runProc;
	}
	public RemoteConnectionDTO getrCon() {
		return rCon;
	}
	public void setrCon(RemoteConnectionDTO rCon) {
		this.rCon = rCon;
	}
	public AdvSettings getAdv() {
		return adv;
	}
	/**
	 * The parameter is named advS, but it directly replaces the adv field.
	 */
	public void setAdv(AdvSettings advS) {
		this.adv = advS;
	}
	public String getOldOptions() {
		return oldOptions;
	}
	public void setOldOptions(String oldOptions) {
		this.oldOptions = oldOptions;
	}
	@Override
	public String toString() {
		// Lists every field in declaration order, printing nulls as "null" and relying on the
		// toString of the map, the GDF list, rCon and adv.
		return "MonConfigDTO [id=" + id + ", serverName=" + serverName + ", instance=" + instance + ", arguments="
				+ arguments + ", options=" + options + ", oldOptions=" + oldOptions + ", appName=" + appName
				+ ", excludeAppName=" + excludeAppName + ", javaHome=" + javaHome + ", classPath=" + classPath
				+ ", compValWithId=" + compValWithId + ", isEnable=" + isEnable + ", isMarkDeletable=" + isMarkDeletable
				+ ", name=" + name + ", type=" + type + ", gdfName=" + gdfName + ", runOptions=" + runOptions
				+ ", metric=" + metric + ", customMetricName=" + customMetricName + ", groupId=" + groupId
				+ ", gdfDetails=" + gdfDetails + ", enableTab=" + enableTab + ", enableSpace=" + enableSpace
				+ ", enableSingleQuotes=" + enableSingleQuotes + ", enableComma=" + enableComma
				+ ", enableDoubleQuotes=" + enableDoubleQuotes + ", enableBackslash=" + enableBackslash
				+ ", enableSemiColon=" + enableSemiColon + ", enableDash=" + enableDash + ", enableEqual=" + enableEqual
				+ ", enablefieldSepOthers=" + enablefieldSepOthers + ", fieldSepOthersVal=" + fieldSepOthersVal
				+ ", excludeTier=" + excludeTier + ", actualServerName=" + actualServerName + ", agent=" + agent
				+ ", dvm=" + dvm + ", configPath=" + configPath + ", progName=" + progName + ", useAgent=" + useAgent
				+ ", metaData=" + metaData + ", excludeServer=" + excludeServer + ", tierForAnyServer="
				+ tierForAnyServer + ", tierGroupForAnyServer=" + tierGroupForAnyServer + ", pgm=" + pgm + ", sysDef="
				+ sysDef + ", runProc=" + runProc + ", rCon=" + rCon + ", adv=" + adv + "]";
	}
	
}
