/*
 * String keys for tunnel settings, a request name, a status field with its error and success
 * values, and a data field; interface fields are implicitly static and final.
 */
package com.dorrerio.netchannel.constants;

public interface NetChannelConstants 
{
  String TUNNEL_NAME = "tunName";
  String WAN_ENABLED = "wanEnabled";
  String SRC_IP = "srcIp";
  String SRC_NET_BITS = "srcNetBits";
  String DEST_IP = "destIp";
  String DEST_NET_BITS = "destNetBits";
  String NETWORK_CHARACTERISTICS = "netChar";

  String GET_NETWORK_TUNNEL = "getNetworkTunnel";

  String STATUS = "status";
  String ERROR = "error";
  String SUCCESS = "success";

  String DATA = "data";
  
}
