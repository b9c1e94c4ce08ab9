package com.dorrerio.productui.summary.dto;

import java.util.ArrayList;

import org.json.simple.JSONObject;

/** Build widget of the summary page: latest build and the builds before it (list items come quoted). */
public class BuildInfoDTO {
  private String name;
  private String latestBuild;
  private String latestBuildDate;
  private BuildDetailsDTO allBuildDetails;

  public void setName(String name) {
    this.name = name;
  }

  public void setLatestBuild(String latestBuild) {
    this.latestBuild = latestBuild;
  }

  public void lattestBuildDate(String latestBuildDate) {
    this.latestBuildDate = latestBuildDate;
  }

  public void setAllBuildDetails(BuildDetailsDTO allBuildDetails) {
    this.allBuildDetails = allBuildDetails;
  }

  private static String text(String value) {
    return value == null ? "null" : "\"" + JSONObject.escape(value.trim()) + "\"";
  }

  @Override
  public String toString() {
    return "{\"name\":" + text(name) + ",\"latestBuild\":" + text(latestBuild) + ",\"latestBuildDate\":" + text(latestBuildDate)
        + ",\"allBuildDetails\":" + allBuildDetails + "}";
  }

  /** Dates, builds and releases of the earlier builds. */
  public class BuildDetailsDTO {
    private ArrayList dateTime = new ArrayList();
    private ArrayList build = new ArrayList();
    private ArrayList release = new ArrayList();

    public void setDateTime(ArrayList dateTime) {
      this.dateTime = dateTime;
    }

    public void setBuild(ArrayList build) {
      this.build = build;
    }

    public void setRelease(ArrayList release) {
      this.release = release;
    }

    @Override
    public String toString() {
      return "{\"dateTime\":" + dateTime + ",\"build\":" + build + ",\"release\":" + release + "}";
    }
  }
}
