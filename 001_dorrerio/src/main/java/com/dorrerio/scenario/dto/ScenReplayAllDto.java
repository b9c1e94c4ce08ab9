/*
 * Bundles one whole replay configuration: the URL filter pattern list, the URL pattern list and
 * the access-log settings, plus profile and user names. The names start as empty strings, while
 * the two lists and the access-log object stay null until their setters run, so readers must
 * handle null for any part that was not set.
 */
package com.dorrerio.scenario.dto;

import java.util.ArrayList;

public class ScenReplayAllDto {
  private ArrayList<ScenReplayUrlFilterPatternDto> scenReplayUrlFilterPatternDto;
  private ArrayList<ScenReplayUrlPatternDto> scenReplayUrlPatternDto;
  private ScenReplayAccessLogDto scenReplayAccessLogDto;
  private String profileName = "";
  private String userName = "";

  /**
   * Leaves every field at its initializer value.
   */
  public ScenReplayAllDto() {

  }

  public void setScenReplayUrlFilterPatternDto(ArrayList<ScenReplayUrlFilterPatternDto> scenReplayUrlFilterPatternDto) {
    this.scenReplayUrlFilterPatternDto = scenReplayUrlFilterPatternDto;
  }

  public ArrayList<ScenReplayUrlFilterPatternDto> getScenReplayUrlFilterPatternDto() {
    return scenReplayUrlFilterPatternDto;
  }

  public void setScenReplayUrlPatternDto(ArrayList<ScenReplayUrlPatternDto> scenReplayUrlPatternDto) {
    this.scenReplayUrlPatternDto = scenReplayUrlPatternDto;
  }

  public ArrayList<ScenReplayUrlPatternDto> getScenReplayUrlPatternDto() {
    return scenReplayUrlPatternDto;
  }

  public void setScenReplayAccessLogDto(ScenReplayAccessLogDto scenReplayAccessLogDto) {
    this.scenReplayAccessLogDto = scenReplayAccessLogDto;
  }

  public ScenReplayAccessLogDto getScenReplayAccessLogDto() {
    return scenReplayAccessLogDto;
  }

  public void setProfileName(String profileName) {
    this.profileName = profileName;
  }
    
  public String getProfileName() {
    return profileName;
  }


  public void setUserName(String userName) {
    this.userName = userName;
  }
    
  public String getUserName() {
    return userName;
  }
}
