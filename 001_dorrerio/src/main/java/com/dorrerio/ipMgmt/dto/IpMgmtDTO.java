/*
 * Holds one IP range definition as bound from JSON request bodies in IpMgmtWebService: version,
 * network id, prefix length, start and end address, address count, VLAN, gateway and interface.
 * Fields not sent in a request keep their defaults: IPV4, a 24-bit prefix, empty strings, and zero
 * for the numeric fields.
 */
package com.dorrerio.ipMgmt.dto;

public class IpMgmtDTO {
    
    /**
     * Int flag with a default of 0; its values are not interpreted in this class.
     */
    private int isServerOrClient = 0;
    /**
     * Matches IpMgmtConstant.IPV4.
     */
    private String ipVer = "IPV4";
    private String netId = "";
    /**
     * Prefix length; for IPv4, 24 leaves 32 - 24 = 8 host bits, a block of 256 addresses.
     */
    private int netBits = 24;
    private String startIp = "";
    private String endIp = "";
    /**
     * Defaults to 0, as an int field, until set.
     */
    private int numIp;
    private String vlan = "";
    private String gateway = "";
    private String interFace = "";
    private int  isGateway = 0;
    
    
  
	public int getIsServerOrClient() {
		return isServerOrClient;
	}
	public void setIsServerOrClient(int isServerOrClient) {
		this.isServerOrClient = isServerOrClient;
	}
	public String getIpVer() {
		return ipVer;
	}
	public void setIpVer(String ipVer) {
		this.ipVer = ipVer;
	}
	public String getNetId() {
		return netId;
	}
	public void setNetId(String netId) {
		this.netId = netId;
	}
	public int getNetBits() {
		return netBits;
	}
	public void setNetBits(int netBits) {
		this.netBits = netBits;
	}
	public String getStartIp() {
		return startIp;
	}
	public void setStartIp(String startIp) {
		this.startIp = startIp;
	}
	public String getEndIp() {
		return endIp;
	}
	public void setEndIp(String endIp) {
		this.endIp = endIp;
	}
	public int getNumIp() {
		return numIp;
	}
	public void setNumIp(int numIp) {
		this.numIp = numIp;
	}
	public String getVlan() {
		return vlan;
	}
	public void setVlan(String vlan) {
		this.vlan = vlan;
	}
	public String getGateway() {
		return gateway;
	}
	public void setGateway(String gateway) {
		this.gateway = gateway;
	}
	public String getInterFace() {
		return interFace;
	}
	public void setInterFace(String interFace) {
		this.interFace = interFace;
	}
	

	
	
}
