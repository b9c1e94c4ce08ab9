/*
 * Carries the client and server start IPs and gateways as plain strings. Each field starts as an
 * empty string, so a getter returns null only after a setter has stored null.
 */
package com.dorrerio.ipMgmt.dto;

public class IpMgmtConnDTO 
{
     private String clientStartIp =""; 
     private String serverStartIp =""; 
     private String clientGateway =""; 
     private String serverGateway =""; 
     
	public String getClientStartIp() {
		return clientStartIp;
	}
	public void setClientStartIp(String clientStartIp) {
		this.clientStartIp = clientStartIp;
	}
	public String getServerStartIp() {
		return serverStartIp;
	}
	public void setServerStartIp(String serverStartIp) {
		this.serverStartIp = serverStartIp;
	}
	public String getClientGateway() {
		return clientGateway;
	}
	public void setClientGateway(String clientGateway) {
		this.clientGateway = clientGateway;
	}
	public String getServerGateway() {
		return serverGateway;
	}
	public void setServerGateway(String serverGateway) {
		this.serverGateway = serverGateway;
	}
	
}
