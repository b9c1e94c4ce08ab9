/*
 * Holds the string keys, labels and separators used for IP range management requests and
 * responses. The range field keys match the IpMgmtDTO property names, the client/server start-IP
 * and gateway keys match IpMgmtConnDTO fields, and the status keys label result objects.
 */
package com.dorrerio.ipMgmt.constants;

public interface IpMgmtConstant
{


	    public static final String SESS_LOGIN_NAME = "dorrerio";
	    
	    public static final String IP_VERSION = "ipVer";
	    public static final String NET_ID = "netId";
	    public static final String NET_BITS = "netBits";
	    public static final String START_IP = "startIp";
	    public static final String END_IP = "endIp";
	    public static final String NUM_IP = "numIp";
	    public static final String VLAN = "vlan";
	    public static final String GATEWAY = "gateway";
	    public static final String INTERFACE = "interFace";
	    
	    /**
	     * IPV4 is the same text as the default ipVer in IpMgmtDTO.
	     */
	    public static final String IPV4 = "IPV4";
	    public static final String IPV6 = "IPV6";
	    
	    public static final String IS_GATEWAY = "isGateway";
	    public static final String IS_INTERFACE = "isInterface";
	    
	    /**
	     * Key names for the parts of a result object: its data, its status, and the error or
	     * success values.
	     */
	    public static final String DATA = "data";
	    public static final String STATUS = "status";
	    public static final String ERROR = "error";
	    public static final String SUCCESS = "success";
	    
	    /**
	     * A literal pipe; used as a regex separator it must be escaped, as
	     * IpMgmtWebService.getIpProperties does with "\\|".
	     */
	    public static final String PIPE_SEPARATOR = "|";
	    public static final String SPACE_SEPARATOR = " ";
	    
	    public static final String CLIENT_START_IP = "clientStartIp";
	    public static final String SERVER_START_IP = "serverStartIp";
	    public static final String CLIENT_GATEWAY = "clientGateway";
	    public static final String SERVER_GATEWAY = "serverGateway";
	    public static final String CLIENT_INTERFACE = "clientInterface";
	    
	    public static final String CLIENT_GATEWAY_IP = "clientGatewayIp";
	    public static final String SERVER_GATEWAY_IP = "serverGatewayIp";
	    public static final String SERVER_INTERFACE = "serverInterface";
	    
	    public static final String HYPHEN = "-";
	    
	    public static final String IS_GATEWAY_BUTTON = "isGatewayButton";
	    

}
