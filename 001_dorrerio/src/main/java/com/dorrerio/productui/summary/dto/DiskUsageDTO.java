package com.dorrerio.productui.summary.dto;

import org.json.simple.JSONObject;

/** Memory samples of the summary page: the arrays "freeMemory" and "availMemory". */
public class DiskUsageDTO {
  private JSONObject jsonObject = new JSONObject();

  public JSONObject getJsonObject() {
    return jsonObject;
  }

  @Override
  public String toString() {
    return jsonObject.toJSONString();
  }
}
