/*
 * Stores the settings for one health-check target: instance, tier and server names, host and port,
 * ping, socket and HTTP parameters, pattern, search and match options, request method, post body
 * and header, and key-store and trust-store details. Values are read and written only through
 * accessors, and no method checks or converts them. Many numeric settings start at -1 and several
 * string and object fields start as null. toString renders a large subset of the fields.
 */
package com.dorrerio.monitor.dto;

public class HealthCheckInstanceInfo {
	/**
	 * instName, host and port start as null. tierName, serverName and the m-prefixed strings start
	 * empty instead.
	 */
	private String instName = null;
	private String host = null;
	/**
	 * port is kept as a String. portForURL is a separate Integer that stays null until it is set.
	 */
	private String port = null;
	/**
	 * These settings start at -1: arguments as the text "-1", pingPkt, PingTP and sockeTo as
	 * Integer -1, and pingIntrvl as -1.0.
	 */
	private String arguments = "-1";
	private Integer pingPkt = -1;
	private double pingIntrvl = -1;
	private Integer PingTP = -1;
	private Integer sockeTo = -1;
	private String socketTP;
	private String url;
	private String user;
	private String pwd;
	private String httpUrl;
	private String httpUser;
	private String httpPwd;
	
	/**
	 * Starts as null. As with portForURL, unboxing it to int before it is set throws
	 * NullPointerException.
	 */
	private Integer httpTP;
	private String httpSc;
	/**
	 * httpCTO and httpRTO hold "-1" as text, while the socket counterpart sockeTo is an Integer.
	 */
	private String httpCTO = "-1";
	private String httpRTO = "-1";
	private boolean patternEnable;
	private String tierName = "";
	private String serverName = "";
	/**
	 * Defaults to "ping" when no type is set.
	 */
	private String healthCheckType = "ping";
	private boolean httpsEnable;
	private Integer portForURL;
	private String mURL = "";
	private String mHost  = "";
	private String mPort = "";
	private String mPro = "";
	/**
	 * pingInterval, httpInterval and sktInterval are longs that start at 1. They are separate from
	 * pingIntrvl, which is a double starting at -1.
	 */
	private long pingInterval = 1;
	private long httpInterval = 1;
	private long sktInterval = 1;
	/**
	 * Kept as the text "0", not as a number.
	 */
	private String cntMatch = "0";
	private String srchStr;
	private String srchPttrn;
	/**
	 * Defaults to lowercase "get". Setters store the value exactly as given, with no change of
	 * case.
	 */
	private String method = "get";
	private String postMthd;
	private String header = "";
	/**
	 * cert, availonMatch, patternEnable and httpsEnable all start false, the Java boolean default.
	 */
	private boolean cert;
	private String keyStrFile;
	private String keyStrPwd;
	private String trstStrFile;
	private String trstStrPwd;
	private boolean availonMatch;
	
	public boolean isAvailonMatch()
	{
		return availonMatch;
	}

	public void setAvailonMatch(boolean availonMatch)
	{
		this.availonMatch = availonMatch;
	}

	public long getPingInterval()
	{
		return pingInterval;
	}

	public void setPingInterval(long pingInterval)
	{
		this.pingInterval = pingInterval;
	}

	public long getHttpInterval()
	{
		return httpInterval;
	}

	public void setHttpInterval(long httpInterval)
	{
		this.httpInterval = httpInterval;
	}

	public long getSktInterval()
	{
		return sktInterval;
	}

	public void setSktInterval(long sktInterval)
	{
		this.sktInterval = sktInterval;
	}

	public String getCntMatch()
	{
		return cntMatch;
	}

	public void setCntMatch(String cntMatch)
	{
		this.cntMatch = cntMatch;
	}

	public String getSrchStr()
	{
		return srchStr;
	}

	public void setSrchStr(String srchStr)
	{
		this.srchStr = srchStr;
	}

	public String getSrchPttrn()
	{
		return srchPttrn;
	}

	public void setSrchPttrn(String srchPttrn)
	{
		this.srchPttrn = srchPttrn;
	}

	public String getMethod()
	{
		return method;
	}

	public void setMethod(String method)
	{
		this.method = method;
	}

	public String getPostMthd()
	{
		return postMthd;
	}

	public void setPostMthd(String postMthd)
	{
		this.postMthd = postMthd;
	}

	public String getHeader()
	{
		return header;
	}

	public void setHeader(String header)
	{
		this.header = header;
	}

	public String getKeyStrFile()
	{
		return keyStrFile;
	}

	public void setKeyStrFile(String keyStrFile)
	{
		this.keyStrFile = keyStrFile;
	}

	public String getKeyStrPwd()
	{
		return keyStrPwd;
	}

	public void setKeyStrPwd(String keyStrPwd)
	{
		this.keyStrPwd = keyStrPwd;
	}

	public boolean isCert()
	{
		return cert;
	}

	public void setCert(boolean cert)
	{
		this.cert = cert;
	}

	public String getTrstStrFile()
	{
		return trstStrFile;
	}

	public void setTrstStrFile(String trstStrFile)
	{
		this.trstStrFile = trstStrFile;
	}

	public String getTrstStrPwd()
	{
		return trstStrPwd;
	}

	public void setTrstStrPwd(String trstStrPwd)
	{
		this.trstStrPwd = trstStrPwd;
	}

	public String getmHost()
	{
		return mHost;
	}

	public void setmHost(String mHost)
	{
		this.mHost = mHost;
	}

	public String getmPort()
	{
		return mPort;
	}

	public void setmPort(String mPort)
	{
		this.mPort = mPort;
	}

	public String getmPro()
	{
		return mPro;
	}

	public void setmPro(String mPro)
	{
		this.mPro = mPro;
	}

	public boolean isPatternEnable()
	{
		return patternEnable;
	}

	public void setPatternEnable(boolean patternEnable)
	{
		this.patternEnable = patternEnable;
	}

	public String getTierName()
	{
		return tierName;
	}

	public void setTierName(String tierName)
	{
		this.tierName = tierName;
	}

	public String getServerName()
	{
		return serverName;
	}

	public void setServerName(String serverName)
	{
		this.serverName = serverName;
	}

	public String getHealthCheckType()
	{
		return healthCheckType;
	}

	public void setHealthCheckType(String healthCheckType)
	{
		this.healthCheckType = healthCheckType;
	}

	public Integer getPingTP()
	{
		return PingTP;
	}

	/**
	 * Writes the capitalized field PingTP directly. The parameter has a different name, so no this
	 * qualifier is needed.
	 */
	public void setPingTP(Integer integer)
	{
		PingTP = integer;
	}

	public String getHttpCTO()
	{
		return httpCTO;
	}

	public void setHttpCTO(String httpCTO)
	{
		this.httpCTO = httpCTO;
	}

	public String getHttpRTO()
	{
		return httpRTO;
	}

	public void setHttpRTO(String httpRTO)
	{
		this.httpRTO = httpRTO;
	}

	public void setArguments(String arguments) {
		this.arguments = arguments;
	}

	public Integer getPingPkt() {
		return pingPkt;
	}

	public void setPingPkt(Integer pingPkt) {
		this.pingPkt = pingPkt;
	}

	public double getPingIntrvl() {
		return pingIntrvl;
	}

	public void setPingIntrvl(double pingIntrvl) {
		this.pingIntrvl = pingIntrvl;
	}

	public Integer getSockeTo() {
		return sockeTo;
	}

	public void setSockeTo(Integer sockeTo) {
		this.sockeTo = sockeTo;
	}

	public String getSocketTP() {
		return socketTP;
	}

	public void setSocketTP(String socketTP) {
		this.socketTP = socketTP;
	}
	public String getHttpUrl() {
				return httpUrl;
			}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}

	public String getHttpUser() {
		return httpUser;
	}

	public void setHttpUser(String httpUser) {
		this.httpUser = httpUser;
	}

	public String getHttpPwd() {
		return httpPwd;
	}

	public void setHttpPwd(String httpPwd) {
		this.httpPwd = httpPwd;
	}

	public Integer getHttpTP() {
		return httpTP;
	}

	public void setHttpTP(Integer httpTP) {
		this.httpTP = httpTP;
	}

	public String getHttpSc() {
		return httpSc;
	}

	public void setHttpSc(String httpSc) {
		this.httpSc = httpSc;
	}

	public String getInstName() {
		return instName;
	}

	public void setInstName(String instName) {
		this.instName = instName;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getArguments() {
		return arguments;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public Integer getPortForURL() {
		return portForURL;
	}

	public void setPortForURL(Integer portForURL) {
		this.portForURL = portForURL;
	}

	public boolean isHttpsEnable() {
		return httpsEnable;
	}

	public void setHttpsEnable(boolean httpsEnable) {
		this.httpsEnable = httpsEnable;
	}

	@Override
	public String toString() {
		// Renders every field declared from instName through healthCheckType, then repeats most of
		// them through their getters. It adds getClass() and hashCode() and ends with Object's
		// toString, which gives the class name and a hex hash. httpsEnable, portForURL, the
		// m-prefixed strings, the intervals, the match and search settings, method, postMthd,
		// header and the store fields are not printed.
		return "HealthCheckInstanceInfo [instName=" + instName + ", host=" + host + ", port=" + port + ", arguments="
				+ arguments + ", pingPkt=" + pingPkt + ", pingIntrvl=" + pingIntrvl + ", PingTP=" + PingTP
				+ ", sockeTo=" + sockeTo + ", socketTP=" + socketTP + ", url=" + url + ", user=" + user + ", pwd="
				+ pwd + ", httpUrl=" + httpUrl + ", httpUser=" + httpUser + ", httpPwd=" + httpPwd + ", httpTP="
				+ httpTP + ", httpSc=" + httpSc + ", httpCTO=" + httpCTO + ", httpRTO=" + httpRTO + ", tierName="
				+ tierName + ", serverName=" + serverName + ", healthCheckType=" + healthCheckType
				+ ", isPatternEnable=" + patternEnable + ", isPatternEnable()=" + isPatternEnable()
				+ ", getTierName()=" + getTierName() + ", getServerName()=" + getServerName()
				+ ", getHealthCheckType()=" + getHealthCheckType() + ", getPingTP()=" + getPingTP()
				+ ", getHttpCTO()=" + getHttpCTO() + ", getHttpRTO()=" + getHttpRTO() + ", getPingPkt()="
				+ getPingPkt() + ", getPingIntrvl()=" + getPingIntrvl() + ", getSockeTo()=" + getSockeTo()
				+ ", getSocketTP()=" + getSocketTP() + ", getHttpUrl()=" + getHttpUrl() + ", getHttpUser()="
				+ getHttpUser() + ", getHttpPwd()=" + getHttpPwd() + ", getHttpTP()=" + getHttpTP() + ", getHttpSc()="
				+ getHttpSc() + ", getInstName()=" + getInstName() + ", getHost()=" + getHost() + ", getArguments()="
				+ getArguments() + ", getPort()=" + getPort() + ", getUrl()=" + getUrl() + ", getUser()=" + getUser()
				+ ", getPwd()=" + getPwd() + ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}

	/**
	 * mURL is reached only through this getter and its setter, and toString does not include it.
	 */
	public String getmURL() {
		return mURL;
	}

	public void setmURL(String mURL) {
		this.mURL = mURL;
	}
	
	

}
