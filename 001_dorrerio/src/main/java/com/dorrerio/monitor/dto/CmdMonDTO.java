/*
 * Carries one monitor configuration as a mutable bean: each field has a plain getter and setter
 * pair with no validation, copying or side effects, so callers fill it field by field and read it
 * back in any order. String fields start as empty text or a fixed default (inpType "cmd",
 * delimiter a single space, pN "cm_generic_monitor", aT "BCI", pT "java", enbl "false"). The
 * numeric and boolean fields start at zero and false, adv and gdfInfo start null, and rCon starts
 * as a fresh RemoteConnectionDTO. toString renders every field as name=value.
 */
package com.dorrerio.monitor.dto;

public class CmdMonDTO {
  private String monN="";	// for Name
  private String inpType="cmd"; // for input option
	private String opt="";
	private String inputOpt="";	//for option of inputfile/command
	private String oType="";	//for output type
	private String delimiter=" ";	//for Delimiter
	private String scriptOut="";	//for script Output
	/**
	 * oN has no comment of its own; like the other plain text fields it starts empty, so an unset
	 * value reads back as an empty string rather than null.
	 */
	private String oN="";	
  /**
   * Preset to "cm_generic_monitor", so a DTO whose pN is never set still reports that text from
   * getpN and toString.
   */
  private String pN="cm_generic_monitor";
  private String rO="";	//for output directory
  private String gN="";	//for Group
  /**
   * Kept as text, not a boolean: setEnbl stores whatever string it gets, without checking that it
   * is "true" or "false".
   */
  private String enbl="false";	//for enabling the agent
  private String cfp="";	//for filePath
  private String dvm=""; //for mode of data
  private String aN="";
  private String jH="";
  private String jC="";
  private String typ="";
  private String aT="BCI";
  private String pT="java";
  private String mdata = "";
  /**
   * adv and gdfInfo have no initializer, so getAdv and getGdfInfo return null until set, and
   * toString prints them as null.
   */
  private AdvSettings adv; // for top n bottom metric
  private GdfInfo gdfInfo; //for GDF Information
  /**
   * top, bottom and hl are primitives with no initializer, so they read as 0 until set and cannot
   * hold null.
   */
  private long top ; // for taking value of nFTopMetric
  private long bottom;	// for taking value of nFBottomMetric
  private String topActionStr=""; //this will take che value of top n/a
  private String bottomActionStr=""; //this will take che value of bottom n/a
  private long hl; //  for History Length(NA/min/avg/sum)
  private String cat = ""; //for category 
 
	/**
	 * Built eagerly, so getrCon returns a usable object from the start; the getter hands back this
	 * same instance, so changes made through it show up in this DTO.
	 */
	private RemoteConnectionDTO rCon = new RemoteConnectionDTO();
	
	private String cD = "";
	/**
	 * server and tier default to false, as Java sets for an unassigned boolean field.
	 */
	private boolean server;
	private boolean tier;
	private String rChar = "";	// Replace character
	private String oldOpt = "";	//  for old option.
	              
	
	
	public String getMonN() {
		return monN;
	}
	public void setMonN(String monN) {
		this.monN = monN;
	}
	
	public String getInpType() {
		return inpType;
	}
	public String getOpt() {
		return opt;
	}
	public void setOpt(String opt) {
		this.opt = opt;
	}
	public void setInpType(String inpType) {
		this.inpType = inpType;
	}
	
	public String getInputOpt() {
		return inputOpt;
	}
	public void setInputOpt(String inputOpt) {
		this.inputOpt = inputOpt;
	}
	public String getoType() {
		return oType;
	}
	public void setoType(String oType) {
		this.oType = oType;
	}

	public String getDelimiter() {
		return delimiter;
	}
	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}
	public String getScriptOut() {
		return scriptOut;
	}
	public void setScriptOut(String scriptOut) {
		this.scriptOut = scriptOut;
	}
	public String getoN() {
		return oN;
	}
	public void setoN(String oN) {
		this.oN = oN;
	}
	public AdvSettings getAdv() {
		return adv;
	}
	public void setAdv(AdvSettings adv) {
		this.adv = adv;
	}
	public GdfInfo getGdfInfo() {
		return gdfInfo;
	}
	public void setGdfInfo(GdfInfo gdfInfo) {
		this.gdfInfo = gdfInfo;
	}

	public String getpN() {
		return pN;
	}
	public void setpN(String pN) {
		this.pN = pN;
	}
	public String getrO() {
		return rO;
	}
	public void setrO(String rO) {
		this.rO = rO;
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
	public String getTyp() {
		return typ;
	}
	public void setTyp(String typ) {
		this.typ = typ;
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
	
	public String getMdata() {
		return mdata;
	}
	public void setMdata(String mdata) {
		this.mdata = mdata;
	}
	
	public long getTop() {
		return top;
	}
	public void setTop(long top) {
		this.top = top;
	}
	public long getBottom() {
		return bottom;
	}
	public void setBottom(long bottom) {
		this.bottom = bottom;
	}
	public String getTopActionStr() {
		return topActionStr;
	}
	public void setTopActionStr(String topActionStr) {
		this.topActionStr = topActionStr;
	}
	public String getBottomActionStr() {
		return bottomActionStr;
	}
	public void setBottomActionStr(String bottomActionStr) {
		this.bottomActionStr = bottomActionStr;
	}
	public long getHl() {
		return hl;
	}
	public void setHl(long hl) {
		this.hl = hl;
	}
	
	public String getCat() {
		return cat;
	}
	public void setCat(String cat) {
		this.cat = cat;
	}
	public RemoteConnectionDTO getrCon() {
		return rCon;
	}
	/**
	 * Replaces the instance outright; passing null makes later getrCon calls return null.
	 */
	public void setrCon(RemoteConnectionDTO rCon) {
		this.rCon = rCon;
	}
	public String getcD() {
		return cD;
	}
	public void setcD(String cD) {
		this.cD = cD;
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
	
	public String getrChar() {
		return rChar;
	}
	public void setrChar(String rChar) {
		this.rChar = rChar;
	}
	public String getOldOpt() {
		return oldOpt;
	}
	public void setOldOpt(String oldOpt) {
		this.oldOpt = oldOpt;
	}
	
	/**
	 * Concatenates all 35 fields as name=value pairs; oldOpt is printed right after opt rather
	 * than in declaration order, and the nested adv, gdfInfo and rCon appear through their own
	 * toString or as null.
	 */
	@Override
	public String toString() {
		return "CmdMonDTO [monN=" + monN + ", inpType=" + inpType + ", opt=" + opt + ", oldOpt=" + oldOpt 
				+ ", inputOpt=" + inputOpt + ", oType=" + oType + ", delimiter=" + delimiter
				+ ", scriptOut=" + scriptOut + ", oN=" + oN + ", pN=" + pN + ", rO=" + rO
				+ ", gN=" + gN + ", enbl=" + enbl + ", cfp=" + cfp + ", dvm=" + dvm
				+ ", aN=" + aN + ", jH=" + jH + ", jC=" + jC + ", typ=" + typ + ", aT="
				+ aT + ", pT=" + pT + ", mdata=" + mdata + ", adv=" + adv + ", gdfInfo=" + gdfInfo
				+ ", top=" + top + ", bottom=" + bottom + ", topActionStr=" + topActionStr + ", bottomActionStr="
				+ bottomActionStr + ", hl=" + hl + ", cat=" + cat + ", rCon=" + rCon
				+ ", cD=" + cD + ", server=" + server + ", tier=" + tier + ", rChar=" + rChar + "]";
	}
	
	
}
