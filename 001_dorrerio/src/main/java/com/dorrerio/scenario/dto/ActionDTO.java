/*
 * Wraps a list of NativeAppDTO actions, stored and returned as the same list reference.
 */
package com.dorrerio.scenario.dto;

import java.util.ArrayList;

public class ActionDTO {

  ArrayList<NativeAppDTO> actions;

  public ArrayList<NativeAppDTO> getActions() {
    return actions;
  }

  public void setActions(ArrayList<NativeAppDTO> actions) {
    this.actions = actions;
  }
}
