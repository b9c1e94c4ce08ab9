/*
 * Mutable holder for the settings of one remote connection: host, port, user credentials, key
 * material, proxy details and a set of further string settings such as the SSL fields, database
 * name, query, SID, connection URL and the PID and JMX fields. Each field has a plain getter and
 * setter pair with no validation, so any value, including null, is stored as given. String fields
 * start as empty strings rather than null, so reading one before its setter runs returns "".
 * toString prints every field but replaces pwd, prvKey, passphrase, proxyPwd, tsp and ksp with
 * "****".
 */
package com.dorrerio.monitor.dto;

public class RemoteConnectionDTO {

	private String host = "";
	/**
	 * Held as a long and never range-checked, so the setter accepts values outside any valid port
	 * range; 22 is the value until setPort is called.
	 */
	private long port = 22;
	private String user = "";
	private String pwd = "";
	private String pubKey = "";
	private String prvKey = "";
	private String passphrase = "";

	// For Proxy
	private String pHost = "";
	/**
	 * Proxy port default, also a long; it is kept apart from port, so setting one never changes
	 * the other.
	 */
	private long pPort = 3128;
	private String pUser = "";
	private String proxyPwd = "";
	
	private String rT = ""; 
	private String rS = ""; 
	private String rSDpName = ""; 
	/**
	 * Like ksp, pwd, prvKey, passphrase and proxyPwd, tsp is written as "****" in toString, so its
	 * value never appears in that output.
	 */
	private String tsf = ""; 
	private String tsp = ""; 
	 
	private String tst = "";
	private String ksf =""; 
	private String ksp = "";
	private String dbName = "";

	private String query = "";

	private String sslType =""; 

	private String auth = ""; 

	private String sid = "";

	private String sN ="";

	private String connURL =""; 
	/**
	 * This boolean is stored independently of sslType; nothing in this class keeps the two
	 * consistent.
	 */
	private boolean sslEnable = false;
	private String otherConn =""; 
    private String pid="";
    private String pidFile="";
    /**
     * Starts at 1, not 0, so a caller that never sets it reads 1.
     */
    private int occCount = 1;
    /**
     * Unlike the other string fields, this one starts as "setting" rather than "", so a check for
     * an empty value fails before setJmxConn is called.
     */
    private String jmxConn = "setting";
    private String jmxConnPID="";

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public long getPort() {
		return port;
	}

	public void setPort(long port) {
		this.port = port;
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

	public String getPubKey() {
		return pubKey;
	}

	public void setPubKey(String pubKey) {
		this.pubKey = pubKey;
	}

	public String getPrvKey() {
		return prvKey;
	}

	public void setPrvKey(String prvKey) {
		this.prvKey = prvKey;
	}

	public String getPassphrase() {
		return passphrase;
	}

	public void setPassphrase(String passphrase) {
		this.passphrase = passphrase;
	}

	/**
	 * The lower-case letter after get and set keeps these accessor names spelled like the field
	 * pHost; under the JavaBeans naming rule, getPHost would instead yield the property name
	 * "PHost".
	 */
	public String getpHost() {
		return pHost;
	}

	public void setpHost(String pHost) {
		this.pHost = pHost;
	}

	public long getpPort() {
		return pPort;
	}

	public void setpPort(long pPort) {
		this.pPort = pPort;
	}

	public String getpUser() {
		return pUser;
	}

	public void setpUser(String pUser) {
		this.pUser = pUser;
	}

	public String getProxyPwd() {
		return proxyPwd;
	}

	public void setProxyPwd(String proxyPwd) {
		this.proxyPwd = proxyPwd;
	}
	
	/**
	 * Accessor names here keep the field's own casing (getrSDpName, getrT, getrS), matching the
	 * fields one to one.
	 */
	public String getrSDpName() {
	  return rSDpName;
	}
	
	public void setrSDpName(String rSDpName) {
	  this.rSDpName = rSDpName;
	}
	
	public String getrT() {
	  return rT;
	}
	
	public void setrT(String rT) {
	  this.rT = rT;
	}
	
	public String getrS() {
	  return rS;
	}
	
	public void setrS(String rS) {
	  this.rS = rS;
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
  
  public String getDbName() 
  {
    return dbName;
  }
  
  public void setDbName(String dbName) {
    this.dbName = dbName;  
  }
  	
  public String getQuery() 
  {
    return query;
  }
  
  public void setQuery(String query) {
    this.query = query;  
  }
  
  public String getSslType() {
	  return sslType;
  }
	
  public void setSslType(String sslType) {
    this.sslType = sslType;
	} 
  
  public String getAuth() {
	  return auth;
  }
	
  public void setAuth(String auth) {
    this.auth = auth;
	} 
  
  public String getSid() {
	  return sid;
  }
	
  public void setSid(String sid) {
    this.sid = sid;
	}
  
  public String getsN() {
	  return sN;
  }
	
  public void setsN(String sN) {
    this.sN = sN;
	}
  
  public String getTst() {
    return tst;
  }
  
  public void setTst(String tst) {
   this.tst = tst;
  }
  
  public String getConnURL() {
    return connURL;
  }
  
  public void setConnURL(String connURL) {
   this.connURL = connURL;
  }
  
  /**
   * Boolean accessor uses the "is" prefix, so the bean property name is sslEnable.
   */
  public boolean isSslEnable() {
    return sslEnable;
  }

  public void setSslEnable(boolean sslEnable) {
   this.sslEnable = sslEnable;
  }
 
  public String getOtherConn() {
    return otherConn;
  }
  
  public void setOtherConn(String otherConn) {
   this.otherConn = otherConn;
  }

  public String getPid() {
    return pid;
  }

  public void setPid(String pid) {
    this.pid = pid;
  }

  public String getPidFile() {
    return pidFile;
  }

  public void setPidFile(String pidFile) {
    this.pidFile = pidFile;
  }

  public int getOccCount() {
    return occCount;
  }

  public void setOccCount(int occCount) {
    this.occCount = occCount;
  }

  public String getJmxConn() {
    return jmxConn;
  }

  public void setJmxConn(String jmxConn) {
    this.jmxConn = jmxConn;
  }

  public String getJmxConnPID() {
    return jmxConnPID;
  }

  public void setJmxConnPID(String jmxConnPID) {
    this.jmxConnPID = jmxConnPID;
  }

  /**
   * Output lists the fields in declaration order, with the six masked fields fixed to "****". For
   * example, with host "h1" and port 22 it begins "RemoteConnectionDTO [host=h1, port=22,
   * user=..., pwd=****, pubKey=..." whatever the password holds, so the string can go to logs
   * without those six values.
   */
  @Override
  public String toString() {
    return "RemoteConnectionDTO [host=" + host + ", port=" + port + ", user=" + user + ", pwd=****" + ", pubKey="
        + pubKey + ", prvKey=****" + ", passphrase=****" + ", pHost=" + pHost + ", pPort=" + pPort
        + ", pUser=" + pUser + ", proxyPwd=****" + ", rT=" + rT + ", rS=" + rS + ", rSDpName=" + rSDpName
        + ", tsf=" + tsf + ", tsp=****" + ", tst=" + tst + ", ksf=" + ksf + ", ksp=****" + ", dbName=" + dbName
        + ", query=" + query + ", sslType=" + sslType + ", auth=" + auth + ", sid=" + sid + ", sN=" + sN
        + ", connURL=" + connURL + ", sslEnable=" + sslEnable + ", otherConn=" + otherConn + ", pid=" + pid
        + ", pidFile=" + pidFile + ", occCount=" + occCount + ", jmxConn=" + jmxConn + ", jmxConnPID=" + jmxConnPID
        + "]";
  }
  
  
}
