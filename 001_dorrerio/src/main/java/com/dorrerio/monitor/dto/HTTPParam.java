/*
 * Holds the settings for one outgoing HTTP call as an HTTPRequest subtype: target protocol, host,
 * port and base path, an optional proxy with its credentials, request credentials, a host header
 * value, connect and read timeouts, body and method. Most members are plain accessors overriding
 * HTTPRequest. getAbsoluteUrl and getProxyUrl build strings from the fields, and getAbsoluteUrl
 * also writes a default port back into the object when port is -1, so a later getPort sees that
 * default.
 */
package com.dorrerio.monitor.dto;

import com.dorrerio.monitor.main.HTTPRequest;

public class HTTPParam extends HTTPRequest {

  private String body = null;
  private String host = "";
  /**
   * Starts at 443. Only the value -1 is replaced with a protocol default by getAbsoluteUrl.
   */
  private int port = 443;

  private String pHost = "";
  /**
   * A value of -1, or an empty pHost, means getProxyUrl returns an empty string.
   */
  private int pPort = -1;
  private String pUser = "";
  private String pPwd = "";

  private String baseUrl = "";

  private String user = "";
  private String pwd = "";

  private String hstHdr = "";

  private int urlTimeout = 60000; // url connect timeout
  private int urlReadTimeout = 60000; // url read timeout

  private String reqType = "GET";

   
  /**
   * getAbsoluteUrl compares this exactly against "https". Any other text, including "HTTPS", takes
   * the plain-HTTP branch for the default port, but the text is still copied into the URL as
   * given.
   */
  private String protocol = "https";

  @Override
  public String getProxyUrl() 
  {
    // pHost must be non-null, since equals is called on it. For example, pHost "p1" with pPort
    // 8080 gives "p1:8080", and the same pHost with pPort -1 gives "".
    if(pHost.equals("") || pPort == -1)
      return "";
      
    return pHost + ":" + pPort;
  }

  @Override
  public String getAbsoluteUrl() {
     
    if(protocol.equals("https")) {
      if (port == -1)  {
        port = 443;
      }
      return protocol + "://" + host + ":" + port + baseUrl;
    } else {
      if (port == -1)  {
        port = 80;
      }      
      return protocol + "://" + host + ":" + port + baseUrl;
    }  
  }
  
  @Override
  public String getBody()
  {
    return body;
  }

  @Override
  public void setBody(String body)
  {
    this.body = body;
  }

  @Override
  public String getHost()
  {
    return host;
  }

  @Override
  public void setHost(String host)
  {
    this.host = host;
  }

  @Override
  public int getPort()
  {
    return port;
  }

  @Override
  public void setPort(int port)
  {
    this.port = port;
  }

  @Override
  public String getpHost()
  {
    return pHost;
  }

  @Override
  public void setpHost(String pHost)
  {
    this.pHost = pHost;
  }

  @Override
  public int getpPort()
  {
    return pPort;
  }

  @Override
  public void setpPort(int pPort)
  {
    this.pPort = pPort;
  }

  @Override
  public String getpUser()
  {
    return pUser;
  }

  @Override
  public void setpUser(String pUser)
  {
    this.pUser = pUser;
  }

  @Override
  public String getpPwd()
  {
    return pPwd;
  }

  @Override
  public void setpPwd(String pPwd)
  {
    this.pPwd = pPwd;
  }

  @Override
  public String getBaseUrl()
  {
    return baseUrl;
  }

  @Override
  public void setBaseUrl(String baseUrl)
  {
    this.baseUrl = baseUrl;
  }

  @Override
  public String getUser()
  {
    return user;
  }

  @Override
  public void setUser(String user)
  {
    this.user = user;
  }

  @Override
  public String getPwd()
  {
    return pwd;
  }

  @Override
  public void setPwd(String pwd)
  {
    this.pwd = pwd;
  }

  @Override
  public String getHstHdr()
  {
    return hstHdr;
  }

  @Override
  public void setHstHdr(String hstHdr)
  {
    this.hstHdr = hstHdr;
  }

  @Override
  public int getUrlTimeout()
  {
    return urlTimeout;
  }

  @Override
  public void setUrlTimeout(int urlTimeout)
  {
    this.urlTimeout = urlTimeout;
  }

  @Override
  public int getUrlReadTimeout()
  {
    return urlReadTimeout;
  }

  @Override
  public void setUrlReadTimeout(int urlReadTimeout)
  {
    this.urlReadTimeout = urlReadTimeout;
  }

  @Override
  public String getReqType()
  {
    return reqType;
  }

  @Override
  public void setReqType(String reqType)
  {
    this.reqType = reqType;
  }

  /**
   * @return the protocol
   */
  @Override
  public String getProtocol()
  {
    return protocol;
  }

  /**
   * @param protocol the protocol to set
   */
  @Override
  public void setProtocol(String protocol)
  {
    this.protocol = protocol;
  }

  @Override
  public String toString() {
    // Prints all fields in declaration order. A body that was never set shows as "null".
    return "HTTPParam [body=" + body + ", host=" + host + ", port=" + port + ", pHost=" + pHost + ", pPort=" + pPort
        + ", pUser=" + pUser + ", pPwd=" + pPwd + ", baseUrl=" + baseUrl + ", user=" + user + ", pwd=" + pwd
        + ", hstHdr=" + hstHdr + ", urlTimeout=" + urlTimeout + ", urlReadTimeout=" + urlReadTimeout + ", reqType="
        + reqType + ", protocol=" + protocol + "]";
  }
  
  

}
