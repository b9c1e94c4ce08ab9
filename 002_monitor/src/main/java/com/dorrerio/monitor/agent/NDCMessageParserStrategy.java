/*
 * Turns a key-value map into a response message; extending NDCRequestParameters gives
 * implementations the key names unqualified.
 */
package com.dorrerio.monitor.agent;

import java.util.HashMap;

public interface NDCMessageParserStrategy extends NDCRequestParameters {

  public NDCResponseMessage parseMessage(HashMap<String, String> message);
}
