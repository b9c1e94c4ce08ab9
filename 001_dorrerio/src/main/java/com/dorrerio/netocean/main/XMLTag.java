package com.dorrerio.netocean.main;

/** Where a value occurs in a sample XML: its tag, the absolute path (<a><b>) and the parameter name made from the path. */
public class XMLTag
{
  private final String tagName, value, xmlParmaPath, xmlParamName;

  public XMLTag(String tagName, String value, String absPath, String paramName)
  {
    this.tagName = tagName;
    this.value = value;
    this.xmlParmaPath = absPath;
    this.xmlParamName = paramName;
  }

  public String getXmlParamName() { return xmlParamName; }
  public String getXmlParmaPath() { return xmlParmaPath; }
}
