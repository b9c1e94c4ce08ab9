package com.dorrerio.nvsm.dto;

/** Request parameters of the NVSM user-profile file operations (requestType "0" = user profile, "1" = location/access/browser). */
public class UserProfileDto
{
  private String userProfile;
  private String productKey;
  private String requestType;

  public String getUserProfile() { return userProfile; }
  public void setUserProfile(String userProfile) { this.userProfile = userProfile; }
  public void setProductKey(String productKey) { this.productKey = productKey; }
  public String getRequestType() { return requestType; }
  public void setRequestType(String requestType) { this.requestType = requestType; }
}
