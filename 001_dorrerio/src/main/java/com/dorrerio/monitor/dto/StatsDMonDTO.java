/*
 * Holds the settings of one monitor entry: a set of short-named string fields, an AdvSettings and
 * a GdfInfo object, and separate server and tier flags. Everything is reached through plain
 * getters and setters with no checks. toString lists every field, including the two nested objects
 * through their own toString.
 */
package com.dorrerio.monitor.dto;

public class StatsDMonDTO {

	private String monN = "";
	private String cat = "";
	private String idnt = "";
	private String mS = "";

	/**
	 * aT, pT and pN start with the fixed values "BCI", "java" and "cm_statsd_monitor"; every other
	 * string field starts as "".
	 */
	private String aT = "BCI";
	private String pT = "java";
	private String mph = "";
	private String type = "";
	private String mdata = "";
	private String gN = "";
	private String cfp = "";
	private String aN = "";
	private String opt = "";

	private String pN = "cm_statsd_monitor";
	private String rO="";
	private String oN = "";
	/**
	 * adv and gdfInfo start null and stay null until their setters run, so callers must check
	 * before using them; toString then shows "null".
	 */
	private AdvSettings adv;
	private GdfInfo gdfInfo;
	/**
	 * Both flags default to false and are independent; nothing here stops both from being true at
	 * once.
	 */
	private boolean server;
	private boolean tier;
	/**
	 * Kept apart from opt: setOpt never updates oldOpt, so a caller that needs the previous value
	 * must set oldOpt itself before changing opt.
	 */
	private String oldOpt = "";

	
	public String getCfp() {
		return cfp;
	}

	public void setCfp(String cfp) {
		this.cfp = cfp;
	}

	public String getaN() {
		return aN;
	}

	public void setaN(String aN) {
		this.aN = aN;
	}
	
	public String getaT() {
		return aT;
	}

	public String getMonN() {
		return monN;
	}

	public void setMonN(String monN) {
		this.monN = monN;
	}

	public String getCat() {
		return cat;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}

	public String getIdnt() {
		return idnt;
	}

	public void setIdnt(String idnt) {
		this.idnt = idnt;
	}

	public String getmS() {
		return mS;
	}

	public void setmS(String mS) {
		this.mS = mS;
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

	public void setaT(String aT) {
		this.aT = aT;
	}
	
	public String getpT() {
		return pT;
	}

	public void setpT(String pT) {
		this.pT = pT;
	}

	public String getMph() {
		return mph;
	}

	public void setMph(String mph) {
		this.mph = mph;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

  public String getMdata() {
    return mdata;
  }

  public void setMdata(String mdata) {
    this.mdata = mdata;
  }
	
	public String getgN() {
		return gN;
	}

	public void setgN(String gN) {
		this.gN = gN;
	}

	public String getOpt() {
		return opt;
	}

	public void setOpt(String opt) {
		this.opt = opt;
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

	public String getoN() {
		return oN;
	}

	public void setoN(String oN) {
		this.oN = oN;
	}
	
	public boolean isTier() {
		return tier;
	}

	public void setTier(boolean tier) {
		this.tier = tier;
	}

	public boolean isServer() {
		return server;
	}

	public void setServer(boolean server) {
		this.server = server;
	}
	
  public String getOldOpt() {
    return oldOpt;
  }

  public void setOldOpt(String oldOpt) {
    this.oldOpt = oldOpt;
  }

  /**
   * Fields appear roughly in declaration order, with oldOpt placed right after opt; the label is
   * printed as "oldOpt= " with a trailing space.
   */
  @Override
	public String toString() {
		return "StatsDMonDTO [monN=" + monN + ", cat=" + cat + ", idnt="
				+ idnt + ", mS=" + mS + ", aT=" + aT + ", pT=" + pT + ", mph=" + mph + ", type=" + type + ", mdata=" + mdata + ", gN=" + gN
				+ ", cfp=" + cfp + ", aN=" + aN + ", opt=" + opt + ", oldOpt= "+ oldOpt + ", pN=" + pN + ", rO=" + rO + ", oN=" + oN + ", adv="
				+ adv + ", gdfInfo=" + gdfInfo + ", tier=" + tier
				+ ", server=" + server + "]";
	}
	
}
