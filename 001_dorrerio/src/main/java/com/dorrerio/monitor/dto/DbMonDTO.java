/*
 * Holds one database monitor configuration as a mutable bean: every field is reached through a
 * plain getter and setter with no validation, conversion or side effects, so fields can be filled
 * in any order. Connection details such as host and port are kept as text, so a port is stored
 * exactly as given and never parsed here. Most text fields start empty; pN starts as
 * "cm_db_monitor_stats", enbl as "false", aT as "BCI" and pT as "java". gdfInfo starts null and
 * the three booleans start false. toString builds a name=value listing of the fields.
 */
package com.dorrerio.monitor.dto;

public class DbMonDTO {
	private String monN="";
	private String oN="";
	private String cat="";
	private String opt="";
	/**
	 * No initializer, so getGdfInfo returns null and toString prints null until setGdfInfo is
	 * called.
	 */
	private GdfInfo gdfInfo;	//for GDF Information
	/**
	 * output is reachable only through getOutput and setOutput; it does not appear in the toString
	 * text.
	 */
	private String output="";
	private String monOpt="";	//for current option of database type
	private String dC="";
	private String host="";
	/**
	 * Kept as a String, so any text is accepted; callers that need a number must parse it
	 * themselves.
	 */
	private String port="";
	private String uN="";
	private String pwd="";
	private String tsf="";
	private String tsp="";
	private String ksf="";
	private String ksp="";
	private String query="";
	private String connectData = "";
	private String  pN ="cm_db_monitor_stats";
	private String gN="";
	/**
	 * Text rather than a boolean; setEnbl stores any string, so "true", "TRUE" and "" are all kept
	 * as given.
	 */
	private String enbl="false";	//for enabling
	private String cfp="";
	private String dvm="";
	private String aN="";
	private String jH="";
	private String jC="";
	private String type="";
  private String aT="BCI";
  private String pT="java";
  /**
   * server and tier start false as unassigned booleans; dbServer below is set explicitly to false,
   * which has the same effect.
   */
  private boolean server;
	private boolean tier;
	/**
	 * Stored and returned exactly as passed to setEncripDbData; this class does no transformation
	 * of it.
	 */
	private String encripDbData = "";
	private String dbName = "";
	
	/**
	 * qryTier and qryServer are independent of query, so setting one does not change the others.
	 */
	private String qryTier="";
	private String qryServer = "";
	
	private String sslType="";
	private String custSSL="";
	
	/**
	 * conSid and conService are separate fields with no cross-check, so both can be filled at
	 * once; this class does not choose between them.
	 */
	private String conSid="";	  	//SID of DB
	private String conService ="";	//Service name
	
	/**
	 * The explicit false matches the default for boolean fields, so removing the initializer
	 * changes nothing.
	 */
	private boolean dbServer = false;
	
	
	//  for old dbname.
	private String oldOpt = "";

	/**
	 * classPath and authMode start empty and are stored as given, with no checks.
	 */
	private String classPath="";
	private String authMode="";

	
	  public String getDbName() {
		return dbName;
	}
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
	public String getEncripDbData() {
			return encripDbData;
		}
		public void setEncripDbData(String encripDbData) {
			this.encripDbData = encripDbData;
		}
	public String getConnectData() {
		return connectData;
	}
	public void setConnectData(String connectData) {
		this.connectData = connectData;
	}
	  public String getHost() {
		  return host;
	  }
	  public void setHost(String host) {
	    this.host = host;
	  }
	  public String getPort() {
	    return port;
	  }
	  public void setPort(String port) {
	    this.port = port;
	  }
	public String getMonN() {
		return monN;
	}
	public void setMonN(String monN) {
		this.monN = monN;
	}
	public String getoN() {
		return oN;
	}
	public void setoN(String oN) {
		this.oN = oN;
	}
	public String getCat() {
		return cat;
	}
	public void setCat(String cat) {
		this.cat = cat;
	}
	public String getOpt() {
		return opt;
	}
	public void setOpt(String opt) {
		this.opt = opt;
	}
	public GdfInfo getGdfInfo() {
		return gdfInfo;
	}
	public void setGdfInfo(GdfInfo gdfInfo) {
		this.gdfInfo = gdfInfo;
	}
	public String getOutput() {
		return output;
	}
	public void setOutput(String output) {
		this.output = output;
	}
	public String getdC() {
		return dC;
	}
	public void setdC(String dC) {
		this.dC = dC;
	}
	
	public String getuN() {
		return uN;
	}
	public void setuN(String uN) {
		this.uN = uN;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getTsf() {
		return tsf;
	}
	public void setTsf(String tsf) {
		this.tsf = tsf;
	}
	public String getTsp() {
		return tsp;
	}
	public void setTsp(String tsp) {
		this.tsp = tsp;
	}
	public String getKsf() {
		return ksf;
	}
	public void setKsf(String ksf) {
		this.ksf = ksf;
	}
	public String getKsp() {
		return ksp;
	}
	public void setKsp(String ksp) {
		this.ksp = ksp;
	}
	public String getQuery() {
		return query;
	}
	public void setQuery(String query) {
		this.query = query;
	}
	public String getpN() {
		return pN;
	}
	public void setpN(String pN) {
		this.pN = pN;
	}
	public String getgN() {
		return gN;
	}
	public void setgN(String gN) {
		this.gN = gN;
	}
	public String getEnbl() {
		return enbl;
	}
	public void setEnbl(String enbl) {
		this.enbl = enbl;
	}
	public String getCfp() {
		return cfp;
	}
	public void setCfp(String cfp) {
		this.cfp = cfp;
	}
	public String getDvm() {
		return dvm;
	}
	public void setDvm(String dvm) {
		this.dvm = dvm;
	}
	
	public String getaN() {
		return aN;
	}
	public void setaN(String aN) {
		this.aN = aN;
	}
	public String getjH() {
		return jH;
	}
	public void setjH(String jH) {
		this.jH = jH;
	}
	public String getjC() {
		return jC;
	}
	public void setjC(String jC) {
		this.jC = jC;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getaT() {
		return aT;
	}
	public void setaT(String aT) {
		this.aT = aT;
	}
	
	public String getpT() {
		return pT;
	}
	public void setpT(String pT) {
		this.pT = pT;
	}
	public String getQryTier() {
		return qryTier;
	}
	public void setQryTier(String qryTier) {
		this.qryTier = qryTier;
	}
	
	public String getQryServer() {
		return qryServer;
	}
	public void setQryServer(String qryServer) {
		this.qryServer = qryServer;
	}
	

	public String getSslType() {
		return sslType;
	}
	public void setSslType(String sslType) {
		this.sslType = sslType;
	}
	public String getCustSSL() {
		return custSSL;
	}
	public void setCustSSL(String custSSL) {
		this.custSSL = custSSL;
	}
	public boolean isServer() {
		return server;
	}
	public void setServer(boolean server) {
		this.server = server;
	}
	public boolean isTier() {
		return tier;
	}
	public void setTier(boolean tier) {
		this.tier = tier;
	}
	public String getConSid() {
		return conSid;
	}
	public void setConSid(String conSid) {
		this.conSid = conSid;
	}
	public String getConService() {
		return conService;
	}
	public void setConService(String conService) {
		this.conService = conService;
	}
	public String getMonOpt() {
		return monOpt;
	}
	public void setMonOpt(String monOpt) {
		this.monOpt = monOpt;
	}
	
	public boolean isDbServer() {
		return dbServer;
	}
	public void setDbServer(boolean dbServer) {
		this.dbServer = dbServer;
	}
	public String getOldOpt() {
		return oldOpt;
	}
	public void setOldOpt(String oldOpt) {
		this.oldOpt = oldOpt;
	}
	
	
	public String getClassPath() {
		return classPath;
	}
	public void setClassPath(String classPath) {
		this.classPath = classPath;
	}
	
	public String getAuthMode() {
		return authMode;
	}
	public void setAuthMode(String authMode) {
		this.authMode = authMode;
	}
	/**
	 * Lists the fields as name=value pairs in roughly declaration order; nested gdfInfo shows
	 * through its own toString, and any null field prints as null.
	 */
	@Override
	public String toString() {
		return "DbMonDTO [monN=" + monN + ", oN=" + oN + ", cat=" + cat + ", opt=" + opt + ", gdfInfo="
				+ gdfInfo + ", monOpt=" + monOpt 
				+ ", dC=" + dC + ", host=" + host + ", port=" + port + ", uN=" + uN + ", pwd=" + pwd
				+ ", tsf=" + tsf + ", tsp=" + tsp + ", ksf=" + ksf + ", ksp="
				+ ksp + ", query=" + query + ", connectData=" + connectData + ", pN=" + pN + ", gN="
				+ gN + ", enbl=" + enbl + ", cfp=" + cfp + ", dvm=" + dvm + ", aN="
				+ aN + ", jH=" + jH + ", jC=" + jC + ", type=" + type + ", aT=" + aT
				+ ", pT=" + pT + ", server=" + server + ", tier=" + tier + ", encripDbData=" + encripDbData
				+ ", dbName=" + dbName + ", qryTier=" + qryTier + ", qryServer=" + qryServer + ", sslType=" + sslType
				+ ", custSSL=" + custSSL + ", conSid=" + conSid + ", conService=" + conService + ", dbServer="
				+ dbServer + ", oldOpt=" + oldOpt + ", classPath=" + classPath + ", authMode=" + authMode + "]";
	}
	 
	
	
	
}
