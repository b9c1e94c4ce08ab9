/*
 * Holds one tier's monitor state: two check flags, a color byte starting at -1 and an
 * excluded-tier string starting as "". The issChk and setsChk accessors keep the field's
 * lower-case s.
 */
package com.dorrerio.monitor.dto;

public class TierMonStateDTO {

  private boolean chk = false;
	private byte color = -1;
	private String exTier = "";
	private boolean sChk = false;
	
  public boolean issChk() {
    return sChk;
  }

  public void setsChk(boolean sChk) {
    this.sChk = sChk;
  }
  
	public String getExTier() {
	  return exTier;
  }

  public void setExTier(String exTier) {
  	this.exTier = exTier;
  }

  public boolean isChk() {
	  return chk;
  }

  public void setChk(boolean chk) {
	  this.chk = chk;
  }
	
  public byte getColor() {
	  return color;
  }

  public void setColor(byte color) {
	  this.color = color;
  }

	public static void main(String args[])
	{
	}
}
