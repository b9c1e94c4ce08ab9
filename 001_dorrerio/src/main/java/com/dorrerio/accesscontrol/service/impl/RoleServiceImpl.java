package com.dorrerio.accesscontrol.service.impl;

import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import com.dorrerio.accesscontrol.dto.PermissionRequestDTO;

import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.UserAdmin;

/**
 * Role-based permissions of the product users: the role of a user comes from UserAdmin (users.csv), the
 * permissions of each role from $NS_WDIR/webapps/sys/roles.json
 * ({"role":{"feature":{"project":{"subproject":perm}}}}, "All" = any; perm: 4 read, 6 read/write, 7 all).
 */
public class RoleServiceImpl
{
  /** {feature -> {project -> {subproject -> permission}}} for the requested features; empty when the user is unknown. */
  public Map<String, Object> getAllPermissions(String userId, PermissionRequestDTO request)
  {
    Map<String, Object> result = new HashMap<String, Object>();
    try
    {
      JSONObject role = (JSONObject) read(Config.pathToSys() + "roles.json").get(UserAdmin.getRoleByUser(userId));
      if(role == null)
        return result;
      for(String feature : request.getFeatureNames())
        if(role.get(feature) != null)
          result.put(feature, toIntegers((Map<String, Map<String, Object>>) role.get(feature)));
    }
    catch(Exception e)
    {
      Log.stackTraceLog("RoleServiceImpl", "getAllPermissions", "", "", "Error in reading the permissions of " + userId, e);
    }
    return result;
  }

  /** {project -> {subproject -> permission}} with Integer permissions, as the callers' maps hold them. */
  private static HashMap<String, HashMap<String, Integer>> toIntegers(Map<String, Map<String, Object>> projects)
  {
    HashMap<String, HashMap<String, Integer>> result = new HashMap<String, HashMap<String, Integer>>();
    for(Map.Entry<String, Map<String, Object>> project : projects.entrySet())
    {
      HashMap<String, Integer> subProjects = new HashMap<String, Integer>();
      for(Map.Entry<String, Object> subProject : project.getValue().entrySet())
        subProjects.put(subProject.getKey(), Integer.parseInt(String.valueOf(subProject.getValue())));
      result.put(project.getKey(), subProjects);
    }
    return result;
  }

  private static JSONObject read(String path) throws Exception
  {
    try(FileReader reader = new FileReader(path))
    {
      return (JSONObject) new JSONParser().parse(reader);
    }
  }
}
