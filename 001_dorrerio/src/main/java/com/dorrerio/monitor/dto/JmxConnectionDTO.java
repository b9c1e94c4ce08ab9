/*
 * Holds the parameters for reaching one JMX target and derives an identifying key string from them
 * with getKey. Most fields start null; searchPattern starts as an empty list, sslEnable and
 * manualEntry as false, and occCount as 0. getKey always begins with tier and server. It then
 * appends either the instance name or, when instance is "Other", the first identifier that is set
 * among host with port, pid, pidFile and the search patterns. toString lists every field in one
 * line, including user and pwd.
 */
package com.dorrerio.monitor.dto;

import java.util.ArrayList;

public class JmxConnectionDTO {
 
  private String host;
  private String port; 
  private String user;
  private String pwd;
  private String tsf;
  private String tsp;
  private String ksf;
  private String ksp;
  
  private String server;
  private String tier;
  private String instance;
  private boolean sslEnable = false;
  private String connURL;
  private String otherConn;
  private String pid;
  private String pidFile;
  private String trstStrType;
  /**
   * Starts as an empty list so getKey can test its size without a null check; setSearchPattern
   * replaces the list reference, and a null list would make that size check throw.
   */
  private ArrayList<String> searchPattern = new ArrayList<String>();
  private int occCount;
  private String custInstance;
  private boolean manualEntry = false;
   
  public String getHost()
  {
    return host;
  }


  public void setHost(String host)
  {
    this.host = host;
  }


  public String getPort()
  {
    return port;
  }


  public void setPort(String port)
  {
    this.port = port;
  }


  public String getUser()
  {
    return user;
  }


  public void setUser(String user)
  {
    this.user = user;
  }


  public String getPwd()
  {
    return pwd;
  }


  public void setPwd(String pwd)
  {
    this.pwd = pwd;
  }


  public String getTsf()
  {
    return tsf;
  }


  public void setTsf(String tsf)
  {
    this.tsf = tsf;
  }


  public String getTsp()
  {
    return tsp;
  }


  public void setTsp(String tsp)
  {
    this.tsp = tsp;
  }


  public String getKsf()
  {
    return ksf;
  }


  public void setKsf(String ksf)
  {
    this.ksf = ksf;
  }


  public String getKsp()
  {
    return ksp;
  }


  public void setKsp(String ksp)
  {
    this.ksp = ksp;
  }


  public String getServer()
  {
    return server;
  }


  public void setServer(String server)
  {
    this.server = server;
  }


  public String getTier()
  {
    return tier;
  }


  public void setTier(String tier)
  {
    this.tier = tier;
  }


  public String getInstance()
  {
    return instance;
  }


  public void setInstance(String instance)
  {
    this.instance = instance;
  }


  public boolean isSslEnable()
  {
    return sslEnable;
  }


  public void setSslEnable(boolean sslEnable)
  {
    this.sslEnable = sslEnable;
  }


  public String getConnURL()
  {
    return connURL;
  }


  public void setConnURL(String connURL)
  {
    this.connURL = connURL;
  }


  public String getOtherConn()
  {
    return otherConn;
  }


  public void setOtherConn(String otherConn)
  {
    this.otherConn = otherConn;
  }


  public String getPid()
  {
    return pid;
  }


  public void setPid(String pid)
  {
    this.pid = pid;
  }


  public String getPidFile()
  {
    return pidFile;
  }


  public void setPidFile(String pidFile)
  {
    this.pidFile = pidFile;
  }


  public String getTrstStrType()
  {
    return trstStrType;
  }


  public void setTrstStrType(String trstStrType)
  {
    this.trstStrType = trstStrType;
  }


  public ArrayList<String> getSearchPattern()
  {
    return searchPattern;
  }


  public void setSearchPattern(ArrayList<String> searchPattern)
  {
    this.searchPattern = searchPattern;
  }


  public int getOccCount()
  {
    return occCount;
  }


  public void setOccCount(int occCount)
  {
    this.occCount = occCount;
  }


  public String getCustInstance()
  {
    return custInstance;
  }


  public void setCustInstance(String custInstance)
  {
    this.custInstance = custInstance;
  }


  public boolean isManualEntry()
  {
    return manualEntry;
  }


  public void setManualEntry(boolean manualEntry)
  {
    this.manualEntry = manualEntry;
  }
  
  /**
   * Precondition: instance must be non-null, since equals is called on it, and a null tier or
   * server is concatenated as the text "null". For any instance other than "Other" the key is tier
   * + server + instance, e.g. tier "T1", server "S1", instance "I2" gives "T1S1I2".
   */
  public String getKey()
  {
    String key = tier + server;
    if(instance.equals("Other"))
    {
      // Host and port are used only together; if either is null or empty the branch falls through
      // to pid, then pidFile, then searchPattern, taking only the first one present. For example,
      // host "" and pid "123" give "T1S1123". If none is set, the key is just tier + server.
      if((host != null && !host.equals("")) && (port != null && !port.equals("")))
      {
        // Host and port are joined with no delimiter, so host "h1" and port "9000" give
        // "T1S1h19000"; an empty or null user adds nothing.
        key = key + host + port;
        if((user != null && !user.equals("")))
         key = key + user;
        if((pwd != null && !pwd.equals("")))
          key = key + pwd;
        if((pwd != null && !pwd.equals("")))
          key = key + pwd;
        if((pwd != null && !pwd.equals("")))
          key = key + pwd;
      }
      else if((pid != null && !pid.equals("")))
        key = key + pid;
      else if((pidFile != null && !pidFile.equals("")))
        key = key + pidFile;
      else if(searchPattern.size() != 0)
        key = key + searchPattern.toString();
    }
    else
      key = key + instance;
    // In the searchPattern case the list's toString form is appended, so patterns "a" and "b" give
    // "T1S1[a, b]".
    return key;
  }


  @Override
  public String toString()
  {
    return "JmxConnectionDTO [host=" + host + ", port=" + port + ", user=" + user
           + ", pwd=" + pwd + ", tsf=" + tsf + ", tsp=" + tsp + ", ksf=" + ksf
           + ", ksp=" + ksp + ", server=" + server + ", tier=" + tier
           + ", instance=" + instance + ", sslEnable=" + sslEnable
           + ", connURL=" + connURL + ", otherConn=" + otherConn + ", pid="
           + pid + ", pidFile=" + pidFile + ", trstStrType=" + trstStrType
           + ", searchPattern=" + searchPattern + ", occCount=" + occCount
           + ", custInstance=" + custInstance + ", manualEntry=" + manualEntry
           + "]";
  }

}
