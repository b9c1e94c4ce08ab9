/*
 * Holds one cloud account configuration as a mutable bean: key and role strings, account id,
 * region, tag filters, proxy host, port, user and password, and two boolean flags. Object identity
 * rests only on dAccID and aKey, because equals and hashCode both read just those two fields. Two
 * instances that differ only in region, tag or proxy settings therefore count as the same entry in
 * a HashSet or as a HashMap key. toString prints every field except sKey and pPwd, which it always
 * replaces with "****".
 */
package com.dorrerio.monitor.dto;

public class AWSConfigDTO {

	/**
	 * Left at the int default of 0 and not used by equals or hashCode, so records with different
	 * ids can still be equal.
	 */
	private int id;
	/**
	 * String fields start as "" rather than null, so getters return a non-null value unless a
	 * setter was given null.
	 */
	private String aNKey="";
	private int tType=0;
	private String tag="";
	private String toHostWithTag="";
        private String toLamdaWithTag="";
	private String aKey="";
	private String sKey="";
	private String dRole="";
	private String dAccID="";
	private String region="";
	private boolean isCWAlarm=false;
        private boolean isCustM=false;
        private String pHost="";
        /**
         * Defaults to -1 rather than 0, so callers can tell a port that was never set apart from a
         * real port number.
         */
        private int pPort=-1;
        private String pUser="";
        private String pPwd="";
	private String exNameSpace="";

	public String getExNameSpace()
	{
		return exNameSpace;
	}

	public void setExNameSpace(String exNameSpace)
	{
		this.exNameSpace = exNameSpace;
	}

	public int getId() 
	{
		return id;
	}
	public void setId(int id) 
	{
		this.id = id;
	}
  
	public String getaNKey() 
        {
		return aNKey;
	}
	public void setaNKey(String aNKey) 
        {
		this.aNKey = aNKey;
	}
 
	public int gettType() 
        {
		return tType;
	}
	public void settType(int tType) 
        {
		this.tType = tType;
	}
 
	public String getTag() 
        {
		return tag;
	}
	
	public void setTag(String tag) 
        {
		this.tag = tag;
	}
 
	public String getToHostWithTag() 
        {
		return toHostWithTag;
	}
	
	public void setToHostWithTag(String toHostWithTag) 
        {
		this.toHostWithTag = toHostWithTag;
	}

        public String getToLamdaWithTag()
        {
                return toLamdaWithTag;
        }

        public void setToLamdaWithTag(String toLamdaWithTag)
        {
                this.toLamdaWithTag = toLamdaWithTag;
        }

	public String getaKey() 
        {
		return aKey;
	}
	public void setaKey(String aKey) 
        {
		this.aKey = aKey;
	}
 
	public String getsKey() 
        {
		return sKey;
	}
	
	public void setsKey(String sKey) 
        {
		this.sKey = sKey;
	}
   
	public String getRegion() 
        {
		return region;
	}
	public void setRegion(String region) 
        {
		this.region = region;
	}
  
	/**
	 * Because the field itself carries the "is" prefix, the accessor pair is isCWAlarm and
	 * setCWAlarm rather than isIsCWAlarm.
	 */
	public boolean isCWAlarm() 
        {
		return isCWAlarm;
	}
	public void setCWAlarm(boolean isCWAlarm) 
        {
		this.isCWAlarm = isCWAlarm;
	}
  
        public boolean isCustM() 
        {
                return isCustM;
        }
        public void setCustM(boolean isCustM) 
        {
                this.isCustM = isCustM;
        }
  
	public String getdRole() 
        {
		return dRole;
	}
	public void setdRole(String dRole) 
        {
		this.dRole = dRole;
	}
 
	public String getdAccID() 
        {
		return dAccID;
	}
	public void setdAccID(String dAccID) 
        {
		this.dAccID = dAccID;
	}

        public String getpHost() 
        {
                return pHost;
        }
        public void setpHost(String pHost) 
        {
                this.pHost = pHost;
        }

        public int getpPort() 
        {
                return pPort;
        }
        public void setpPort(int pPort) 
        {
                this.pPort = pPort;
        }

        public String getpUser() 
        {
                return pUser;
        }
        public void setpUser(String pUser) 
        {
                this.pUser = pUser;
        }

        public String getpPwd() 
        {
                return pPwd;
        }
        public void setpPwd(String pPwd) 
        {
                this.pPwd = pPwd;
        }
 
	@Override
	public int hashCode() 
        {
		// Worked example: with both fields null, result goes from 1 to 31*1+0=31 and then to
		// 31*31+0=961; each non-null field adds its own String hash at its position.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((dAccID == null) ? 0 : dAccID.hashCode());
		result = prime * result + ((aKey == null) ? 0 : aKey.hashCode());
		return result;
    	}
 
	@Override
	public boolean equals(Object obj) 
        {
		// The identical-reference check returns early, so comparing an object with itself never
		// reads its fields.
		if (this == obj)
		{
			return true;
		} 
		if (obj == null)
		{
			return false;
		} 
		// Comparing exact runtime classes means an instance of a subclass is never equal to a
		// plain AWSConfigDTO, even when the key fields match.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		AWSConfigDTO other = (AWSConfigDTO) obj;
		// Null-aware comparison: two nulls count as a match, while null against a value does not;
		// the same rule is repeated for aKey below.
		if (dAccID == null) 
		{
			if (other.dAccID != null)
			{
				return false;
			}
		} 
		else if (!dAccID.equals(other.dAccID))
		{
			return false;
		}
		if (aKey == null)
		{
			if (other.aKey != null)
			{
				return false;
			}
		}else if (!aKey.equals(other.aKey)) 
		{
			return false;
		}
		return true;
    	}
   
        @Override
        public String toString() 
        {
                // The masked fields print the literal "****" whatever their value, even when it is
                // empty, so the output never shows whether sKey or pPwd is set.
                return "AWSConfigDTO [id=" + id + ", aNKey=" + aNKey + ", tType=" + tType 
                       + ", tag=" + tag  + ", toHostWithTag=" + toHostWithTag 
                       + ", toLamdaWithTag=" + toLamdaWithTag
                       + ", aKey=" + aKey + ", sKey=" + "****"
                       + ", dRole=" + dRole + ", dAccID=" + dAccID 
                       + ", region=" + region + ", isCWAlarm=" + isCWAlarm 
                       + ", isCustM=" + isCustM + ", pHost=" + pHost 
                       + ", pPort=" + pPort  + ", pUser=" + pUser 
                       + ", pPwd=" + "****" + ", exNameSpace=" + exNameSpace + "]";
        }

}
