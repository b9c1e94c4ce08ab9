package com.dorrerio.accesscontrol.dto;

import java.util.List;

/** Request for the permissions of a user on some features (e.g. "Load Test"). */
public class PermissionRequestDTO
{
  private List<String> featureNames;

  public List<String> getFeatureNames() { return featureNames; }
  public void setFeatureNames(List<String> featureNames) { this.featureNames = featureNames; }
}
