package com.dorrerio.monitor.dto;

import java.util.List;

/** A monitor category and its hidden monitors ("All" = the whole category). */
public class HideShowMonDto {
  private String category;
  private List<String> subCategory;

  public String getCategory() { return category; }
  public void setCategory(String category) { this.category = category; }
  public List<String> getSubCategory() { return subCategory; }
  public void setSubCategory(List<String> subCategory) { this.subCategory = subCategory; }
}
