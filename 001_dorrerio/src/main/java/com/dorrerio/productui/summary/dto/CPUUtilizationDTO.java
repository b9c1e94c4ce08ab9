package com.dorrerio.productui.summary.dto;

import org.json.simple.JSONArray;

/** CPU samples of the summary page: element 0 holds the arrays timeStamp, user, system, io and loadavrage. */
public class CPUUtilizationDTO {
  private JSONArray jsonArray = new JSONArray();

  public JSONArray getJsonArray() {
    return jsonArray;
  }

  @Override
  public String toString() {
    return jsonArray.toJSONString();
  }
}
