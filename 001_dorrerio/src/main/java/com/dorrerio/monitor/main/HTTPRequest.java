/*
 * Abstract contract for an HTTP request description. It covers host, port, base URL, protocol,
 * request type and body, user and password, and an hstHdr value. It also covers a second set of
 * pHost, pPort, pUser and pPwd, plus connect and read timeouts. Subclasses hold every property and
 * also derive getAbsoluteUrl and getProxyUrl from them.
 */
package com.dorrerio.monitor.main;

public abstract class HTTPRequest {

	public abstract  String getBody();
	public abstract  void setBody(String body);
	public abstract  String getHost();
	public abstract  void setHost(String host);
	public abstract  int getPort();
	public abstract  void setPort(int port);
	public abstract  String getpHost();
	public abstract  void setpHost(String pHost);
	public abstract  int getpPort();
	public abstract  void setpPort(int pPort);
	public abstract String getpUser() ;
	public abstract  void setpUser(String pUser);
	public abstract  String getpPwd();
	public abstract void setpPwd(String pPwd);
  public abstract String getBaseUrl();
	public abstract void setBaseUrl(String baseUrl ); 
	public abstract String getUser();
	public abstract  void setUser(String user);
	public abstract  String getPwd();
	public abstract  void setPwd(String pwd);
	public abstract  String getHstHdr();
	public abstract  void setHstHdr(String hstHdr);
	public abstract  int getUrlTimeout();
	public abstract  void setUrlTimeout(int urlTimeout);
	public abstract  int getUrlReadTimeout();
	public abstract  void setUrlReadTimeout(int urlReadTimeout);
	public abstract  String getReqType() ;
	public abstract  void setReqType(String reqType); 
	public abstract  String getProtocol();
	public abstract  void setProtocol(String protocol);
	/**
	 * Redeclaring Object's toString as abstract forces each concrete subclass to supply its own.
	 */
	public abstract  String toString();
	public abstract  String getAbsoluteUrl();
	public abstract  String getProxyUrl();
  
}
