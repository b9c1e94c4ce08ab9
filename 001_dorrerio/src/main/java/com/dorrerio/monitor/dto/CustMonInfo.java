/*
 * Holds one monitor configuration as a mutable bean whose fields are set and read only through
 * plain getter and setter pairs, with no checks or side effects. Text fields start empty or with
 * fixed values (pN "cm_generic_rest_monitor", aT "BCI", pT "java", enbl "false"), mode starts at 0
 * and r at 60, and adv, gdfInfo and nf start null. toString lists every field as name=value.
 */
package com.dorrerio.monitor.dto;

public class CustMonInfo {
  /**
   * An int with no check in setMode, so any value is stored; the only default is 0.
   */
  private int mode=0;	//for add or modify
  private String monN="";	// for Name
  private String oN = "";
  private String opt="";
  private String mdata = "";
  private String aM = "";
  private String ins="";	
  /**
   * This default differs from the one in CmdMonDTO, so an unset pN here reads back as
   * "cm_generic_rest_monitor".
   */
  private String pN="cm_generic_rest_monitor";	
  private String rO="";	//for output directory
  private String gN="";	//for Group
  private String enbl="false";	//for enabling the agent
  private String uA = "";
  private String cfp="";	//for filePath
  private String dvm=""; //for mode of data
  private String aN="";
  private String jH="";
  private String jC="";
  private String typ="";
  private String aT="BCI";
  /**
   * Preset to 60, unlike mode, which starts at 0, so getR returns 60 until setR is called.
   */
  private long r=60;
  private String pT="java";
  /**
   * newOpt sits beside opt; both start empty and are set independently, so neither setter updates
   * the other.
   */
  private String newOpt = ""; 
  /**
   * adv, gdfInfo and nf have no initializer, so their getters return null and toString prints null
   * until they are set.
   */
  private AdvSettings adv; // for top n bottom metric
  private GdfInfo gdfInfo; //for GDF Information
  private NFGlobalSettingDTO nf;	//for NetForest setting 
  
  public String getoN() {
		return oN;
	}
	public void setoN(String oN) {
		this.oN = oN;
	}
	
	public String getaM() {
		return aM;
	}
	public void setaM(String aM) {
		this.aM = aM;
	}
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public String getMonN() {
		return monN;
	}
	public void setMonN(String monN) {
		this.monN = monN;
	}
	public String getOpt() {
		return opt;
	}
	public void setOpt(String opt) {
		this.opt = opt;
	}
	public String getMdata() {
		return mdata;
	}
	public void setMdata(String mdata) {
		this.mdata = mdata;
	}
	public String getIns() {
		return ins;
	}
	public void setIns(String ins) {
		this.ins = ins;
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
	
	public String getuA() {
		return uA;
	}
	public void setuA(String uA) {
		this.uA = uA;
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
	public long getR() {
		return r;
	}
	public void setR(long r) {
		this.r = r;
	}
	public String getpT() {
		return pT;
	}
	public void setpT(String pT) {
		this.pT = pT;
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
	
	public NFGlobalSettingDTO getNf() {
		return nf;
	}
	public void setNf(NFGlobalSettingDTO nf) {
		this.nf = nf;
	}
	
	public String getNewOpt() {
		return newOpt;
	}
	public void setNewOpt(String newOpt) {
		this.newOpt = newOpt;
	}
	/**
	 * Includes all 25 fields; newOpt is printed right after opt, and nested objects render through
	 * their own toString or as null.
	 */
	@Override
	public String toString() {
		return "CustMonInfo [mode=" + mode + ", monN=" + monN + ", oN=" + oN + ", opt=" + opt + ", newOpt=" + newOpt + ", mdata=" + mdata 
				+ ", aM=" + aM + ", ins=" + ins
				+ ", pN=" + pN + ", rO=" + rO + ", gN=" + gN + ", enbl=" + enbl
				+ ", uA=" + uA + ", cfp=" + cfp + ", dvm=" + dvm + ", aN=" + aN
				+ ", jH=" + jH + ", jC=" + jC + ", typ=" + typ + ", aT=" + aT + ", r="
				+ r + ", pT=" + pT + ", adv=" + adv + ", gdfInfo=" + gdfInfo + ", nf="
				+ nf + "]";
	}
  
	
  
}
