package com.dorrerio.scenario.dto;

/** One recorded mobile or web action of a real-device script (filled by Gson from the recorded actions JSON). */
public class NativeAppDTO {
  private String action, url, page_name, id, xpath, csspath, data, snapShots, appPackage, appActivity, checkpoint_str, checkpoint_cond, checkpoint_status;
  private String[] attributes;
  private boolean har, trans, startTX, endTX;

  public String getAction() { return action; }
  public String getUrl() { return url; }
  public String getPage_name() { return page_name; }
  public String getId() { return id; }
  public String getXpath() { return xpath; }
  public String getCsspath() { return csspath; }
  public String getData() { return data; }
  public String getSnapShots() { return snapShots; }
  public String getAppPackage() { return appPackage; }
  public String getAppActivity() { return appActivity; }
  public String getCheckpoint_str() { return checkpoint_str; }
  public String getCheckpoint_cond() { return checkpoint_cond; }
  public String getCheckpoint_status() { return checkpoint_status; }
  public String[] getAttributes() { return attributes; }
  public boolean getHar() { return har; }
  public boolean getTrans() { return trans; }
  public boolean isStartTX() { return startTX; }
  public boolean isEndTX() { return endTX; }
}
