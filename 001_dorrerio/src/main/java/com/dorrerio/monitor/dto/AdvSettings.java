/*
 * Mutable holder for advanced monitor settings with preset defaults: a vector count of 5, a delay
 * of 60000, and -1 for interval and rCount, which lets callers tell an unset value from a
 * configured one. It also carries an editable list of GDFPatternDepComp entries.
 */
package com.dorrerio.monitor.dto;

import java.util.ArrayList;

public class AdvSettings {

	private int delVecCount=5;
	private int delay=60000;
	private long interval=-1;
	private int rCount=-1;
	private String rChar="";
	private String jFile="";
	private String tFile="";
	private boolean dbCon=false;
	/**
	 * Starts as an empty list, so getoP never returns null unless setoP was passed null; the
	 * getter hands back the live list, and callers may add to it in place.
	 */
	private ArrayList<GDFPatternDepComp> oP=new ArrayList<GDFPatternDepComp>();

        public int getDelVecCount() 
        {
                return delVecCount;
        }
        public void setDelVecCount(int delVecCount) 
        {
                this.delVecCount = delVecCount;
        }       

	public int getDelay() 
	{
		return delay;
	}
	public void setDelay(int delay) 
	{
		this.delay = delay;
	}

	public long getInterval() 
	{
		return interval;
	}
	public void setInterval(long interval) 
	{
		this.interval = interval;
	}

	public int getrCount() 
	{
		return rCount;
	}
	public void setrCount(int rCount) 
	{
		this.rCount = rCount;
	}
	 
	public String getrChar() 
	{
		return rChar;
	 }
	public void setrChar(String rChar) 
	{
		this.rChar = rChar;
	}
 
	public String getjFile() 
	{
		return jFile;
	}
	
	public void setjFile(String jFile) 
	{
		this.jFile = jFile;
	}
   
	public String gettFile() 
	{
		return tFile;
	}
	public void settFile(String tFile) 
	{
		this.tFile = tFile;
	}
  
	public boolean isDbCon() 
	{
		return dbCon;
	}
	public void setDbCon(boolean dbCon) 
	{
		this.dbCon = dbCon;
	}
  
	public ArrayList<GDFPatternDepComp> getoP() 
	{
		return oP;
	}
	public void setoP(ArrayList<GDFPatternDepComp> oP) 
	{
		this.oP = oP;
	}
  
	@Override
	public String toString() 
	{
		// oP is rendered through ArrayList.toString, which calls toString on each
		// GDFPatternDepComp element in list order.
		return "AdvSettings [delVecCount=" + delVecCount + ", delay=" + delay 
			+ ", interval=" + interval + ", rCount=" + rCount 
			+ ", rChar=" + rChar + ", jFile=" + jFile 
			+ ", tFile=" + tFile + ", dbCon=" + dbCon + ", oP=" + oP + "]";
	}
  
}
