/*
 * Holds one metric's configuration as a mutable bean: text fields, an int id, a check flag and a
 * list of GDFPatternDepComp entries, each reached through a plain getter and setter. toString
 * prints every field, with the list rendered element by element through ArrayList's toString.
 */
package com.dorrerio.monitor.dto;

import java.util.ArrayList;

public class GDFMetricConfDepComp {
	private String _mN="";
	private String _unit="";
	private String _metKeyIdx="";
	private String _metType="";
	private String _dT="";
	private String _mF="";
	private String _metDesc = "";
	private String dF="";
	/**
	 * Starts as an empty list, so getAdvPattern returns a list that can be added to at once. The
	 * getter returns this same list, so additions through it change this object, and setAdvPattern
	 * replaces it outright, even with null.
	 */
	private ArrayList<GDFPatternDepComp> advPattern = new ArrayList<GDFPatternDepComp>();
	/**
	 * An int that reads as 0 until setId is called.
	 */
	private int id;
	/**
	 * _rD and _wR have no initializer and so start null, unlike the other text fields, which start
	 * empty.
	 */
	private String _rD;
	private String _wR;
	private boolean _isChk = false;
	public String get_mN() {
		return _mN;
	}
	public void set_mN(String _mN) {
		this._mN = _mN;
	}
	public String get_metKeyIdx() {
		return _metKeyIdx;
	}
	public void set_metKeyIdx(String metKeyIdx) {
		this._metKeyIdx = metKeyIdx;
	}
	public String get_metType() {
		return _metType;
	}
	public void set_metType(String metType) {
		this._metType = metType;
	}
	public String get_dT() {
		return _dT;
	}
	public void set_dT(String _dT) {
		this._dT = _dT;
	}
	public String get_mF() {
		return _mF;
	}
	public void set_mF(String _mF) {
		this._mF = _mF;
	}
	public String get_metDesc() {
		return _metDesc;
	}
	public void set_metDesc(String _metDesc) {
		this._metDesc = _metDesc;
	}
	
	public String getdF() {
		return dF;
	}
	public void setdF(String dF) {
		this.dF = dF;
	}
	public ArrayList<GDFPatternDepComp> getAdvPattern() {
		return advPattern;
	}
	public void setAdvPattern(ArrayList<GDFPatternDepComp> advPattern) {
		this.advPattern = advPattern;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String get_unit() {
		return _unit;
	}
	public void set_unit(String _unit) {
		this._unit = _unit;
	}
	public String get_rD() {
		return _rD;
	}
	public void set_rD(String _rD) {
		this._rD = _rD;
	}
	public String get_wR() {
		return _wR;
	}
	public void set_wR(String _wR) {
		this._wR = _wR;
	}
	public boolean is_isChk() {
		return _isChk;
	}
	public void set_isChk(boolean _isChk) {
		this._isChk = _isChk;
	}
	
	@Override
	public String toString() {
		return "GDFMetricConfDepComp [_mN=" + _mN + ", _unit=" + _unit + ", _metKeyIdx=" + _metKeyIdx
				+ ", _metType=" + _metType + ", _dT=" + _dT + ", _mF=" + _mF
				+ ", _metDesc=" + _metDesc + ", dF=" + dF + ", advPattern=" + advPattern + ", id=" + id + ", _rD="
				+ _rD + ", _wR=" + _wR  + ", _isChk=" + _isChk + "]";
	}
	
}
