/*
 * Holds one parsing strategy, fixed at construction, and hands each key-value map to it.
 */
package com.dorrerio.monitor.agent;

import java.util.HashMap;

public class NDCMessageParserContext {

  private final NDCMessageParserStrategy strategy;
  
  public NDCMessageParserContext(NDCMessageParserStrategy strategy)
  {
    this.strategy = strategy;
  }
  
  public NDCResponseMessage parseMessage(HashMap<String, String> map)
  {
    return strategy.parseMessage(map);
  }
}
