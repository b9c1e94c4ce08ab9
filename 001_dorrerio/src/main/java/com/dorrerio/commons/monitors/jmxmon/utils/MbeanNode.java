package com.dorrerio.commons.monitors.jmxmon.utils;

import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * A node of the MBean tree that the agent dumps for LoadMBean:
 * {domain:{key,objectName,attributeMap:{attr:{name:value,...}},childMbeanMap:{...}}}.
 */
public class MbeanNode {
  private String key;
  private String objectName;
  private TreeMap<String, LinkedHashMap<String, String>> attributeMap = new TreeMap<String, LinkedHashMap<String, String>>();
  private TreeMap<String, MbeanNode> childMbeanMap = new TreeMap<String, MbeanNode>();

  public String getKey() { return key; }
  public String getObjectName() { return objectName; }
  public TreeMap<String, LinkedHashMap<String, String>> getAttributeMap() { return attributeMap; }
  public TreeMap<String, MbeanNode> getChildMbeanMap() { return childMbeanMap; }
}
