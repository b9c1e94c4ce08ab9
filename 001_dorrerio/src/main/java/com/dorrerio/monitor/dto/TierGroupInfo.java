/*
 * Describes a tier group by name, type byte and definition text. The class offers two parallel
 * sets of type constants: the string names "PATTERN" and "LIST", and the byte codes 0 and 1. Only
 * the byte code is stored in type, and no code here converts between the two forms.
 */
package com.dorrerio.monitor.dto;

public class TierGroupInfo {

  public static String TG_PATTERN = "PATTERN";
  public static String TG_LIST = "LIST";
  
  public static byte TG_PATTERN_0 = 0;
  public static byte TG_LIST_1 = 1;
  
  private String groupName = null;
  /**
   * Starts as the pattern code 0, and setType accepts any byte, not only 0 or 1.
   */
  private byte type = TG_PATTERN_0; 
  private String groupDef = null;
	
  public String getGroupName() {
	  return groupName;
  }

  public void setGroupName(String groupName) {
	  this.groupName = groupName;
  }

  public byte getType() {
	  return type;
  }

  public void setType(byte type) {
	  this.type = type;
  }

  public String getGroupDef() {
	  return groupDef;
  }

  public void setGroupDef(String groupDef) {
	  this.groupDef = groupDef;
  }

  @Override
  public String toString() {
    return  "TierGroupInfo [groupName=" + groupName + ", type=" + type 
             + ", groupDef=" + groupDef + "]";
  }
  
  
}
