/*
 * Exposes Git operations over REST: commit, refresh, clone, branch fetch and checkout, plus
 * status, stop and a saved host setting. Each endpoint that changes a repository reads its
 * arguments from a JSON string map. It stores the password type and the result of
 * GitExec.decryptEncryptPass for passValue in the static fields GitExec.passType and GitExec.pass,
 * then calls a new GitOperationHandler. Storing and calling happen under one lock on
 * GitExec.class, so no other request in this class can overwrite those fields in between. The
 * status endpoints instead take the user from the cctx header. Every endpoint catches exceptions,
 * prints them and returns null, false or a fixed message.
 */
package com.dorrerio.productui.summary.services;

import java.util.HashMap;
import java.util.Vector;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;

import org.json.simple.JSONArray;

import pac1.Bean.DashboardSettingBean;
import pac1.Bean.GitExec;
import pac1.Bean.GitOperationHandler;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

@Path("/gitRepositoryService")
public class GitRepositoryService 
 {
  /**
   * Injected per request; only the two cctx helpers at the end of the class read it.
   */
  @Context
	private HttpHeaders httpHeaders;
 
  @POST
  @Path("/gitCommit")
  @Produces(MediaType.TEXT_PLAIN)
  @Consumes(MediaType.APPLICATION_JSON)
  public String getScenarioVersionLogs(HashMap<String, String> fieldMap) 
  {
    // Stays null if any step throws, so the client then receives an empty result instead of an
    // error.
    String GitCommons= null;
    try
    {
      GitOperationHandler gitOperationHandler  = new GitOperationHandler();
      String comment = fieldMap.get("comment");
      // The same "repo" value is passed twice to the handler: once as the host argument and again,
      // through repoName, as the repository name.
      String GitHostIp = fieldMap.get("repo");
      String files = fieldMap.get("files");
      String productType = fieldMap.get("productType");
      String aclUser = fieldMap.get("aclUser");

      // Every write of the static GitExec fields in this class locks GitExec.class and keeps the
      // lock until the handler call returns. Without it, two concurrent requests could swap each
      // other's password type and password.
      synchronized (GitExec.class)
      {
      // A missing passType becomes 0 and a missing passValue becomes "". A non-numeric passType
      // throws NumberFormatException before the handler runs; the catch below then makes the
      // method return null.
      GitExec.passType = fieldMap.get("passType") != null ? Integer.parseInt(fieldMap.get("passType")) : 0;
      GitExec.pass = (fieldMap.get("passValue") != null) ? GitExec.decryptEncryptPass(fieldMap.get("passValue")) : "";

      String workProfileName = fieldMap.get("activeProfile");
      String repoName = fieldMap.get("repo");

      // A missing or empty activeProfile falls back to the active work profile of aclUser.
      if(workProfileName == null || workProfileName.equals(""))
	      workProfileName = TestAssetUtility.getActiveWorkProfile(aclUser);

      GitCommons= gitOperationHandler.commitFilesInGIT(comment, GitHostIp, files, productType, repoName, aclUser, workProfileName);
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    return GitCommons;
  }



  @POST
  @Path("/gitRefresh")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  public String getUpdatedFilesFromGit(HashMap<String, String> fieldMap) 
  {
    // Remains null when anything throws, including a bad passType.
    String GitRepositoryList= null;
    try
    {
      String GitHostIp= fieldMap.get("repo");
      String productType = fieldMap.get("productType");
      String user = fieldMap.get("userName");
      String workProfileName = fieldMap.get("activeProfile");

      // Resolved before taking the lock, so the profile lookup never holds GitExec.class.
      if(workProfileName == null || workProfileName.equals(""))
	      workProfileName = TestAssetUtility.getActiveWorkProfile(user);

      synchronized (GitExec.class)
      {
      GitExec.passType = fieldMap.get("passType") != null ? Integer.parseInt(fieldMap.get("passType")) : 0;
      GitExec.pass = (fieldMap.get("passValue") != null) ? GitExec.decryptEncryptPass(fieldMap.get("passValue")) : "";

      GitOperationHandler gitOperationHandler = new GitOperationHandler(); 

      // The content type argument is always the literal "scenarios" here, whatever productType
      // says.
      GitRepositoryList = gitOperationHandler.handleRefeshFromGIT(GitHostIp, productType, "scenarios", user, workProfileName); 
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    return GitRepositoryList;
  }

  @POST
  @Path("/gitClone")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  public String createClone(HashMap<String, String> fieldMap) 
  {
    // Null on any exception, including a missing isCleanup key.
    String result = null;
    try
    {
      String GitHostIp = fieldMap.get("masterRepo");
      String projectSubProject = fieldMap.get("repoProject");
      String user = fieldMap.get("userName");
      String productType = fieldMap.get("productType");
      // Only the exact text "true" enables cleanup, so "TRUE" or "yes" count as false. A missing
      // key throws NullPointerException before the lock is taken, and the method returns null.
      boolean isCleanup = fieldMap.get("isCleanup").equals("true");

      synchronized (GitExec.class)
      {
      GitExec.passType = fieldMap.get("passType") != null ? Integer.parseInt(fieldMap.get("passType")) : 0;
      GitExec.pass = (fieldMap.get("passValue") != null) ? GitExec.decryptEncryptPass(fieldMap.get("passValue")) : "";

      GitOperationHandler gitOperationHandler = new GitOperationHandler(); 
      result = gitOperationHandler.handleCloneEventFromGIT(projectSubProject, user, productType, isCleanup); 
      }

    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    return result;
  }


  @POST
  @Path("/setGitConfiguration")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  public String setGitCOngiguration(HashMap<String, String> fieldMap) {

    try
    {
      String GIT_HOST_ip= fieldMap.get("GIT_HOST_ip");
      String GIT_HOST_repo_name= fieldMap.get("GIT_HOST_repo_name");
      // Host and repository name are joined by one space, so "hostA" and "repoB" are saved as
      // "hostA repoB". A missing key contributes the text "null".
      String testname = GIT_HOST_ip+" "+GIT_HOST_repo_name;
      int dashboardId = 2;
      // Writes the GIT_HOST property of dashboard id 2 only.
      new DashboardSettingBean(dashboardId).updateDashboardConfigProperties("GIT_HOST", testname);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    // This message is returned in every case, including when the update throws.
    return "git configuration saved successfully";
  }

  @POST
  @Path("/fetchBranch")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  public HashMap<String, Object> fetchBranch(HashMap<String, String> fieldMap) 
  {
    try
    {
      GitOperationHandler gitOperationHandler = new GitOperationHandler();

      synchronized (GitExec.class)
      {
      GitExec.passType = fieldMap.get("passType")!=null ? Integer.parseInt(fieldMap.get("passType")) : 0;
      GitExec.pass = (fieldMap.get("passValue") !=null) ? GitExec.decryptEncryptPass(fieldMap.get("passValue")) : "";

      // Returning from inside the synchronized block releases the lock once the handler result is
      // produced.
      return gitOperationHandler.fetchBranch(fieldMap);
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    // Reached only when an exception was caught.
    return null;
  }



  @POST
  @Path("/checkoutGITBranch")
  @Produces(MediaType.TEXT_PLAIN)
  @Consumes(MediaType.APPLICATION_JSON)
  public String checkoutGITBranch(HashMap<String, String> fieldMap) 
  {
    try
    {
      GitOperationHandler gitOperationHandler = new GitOperationHandler(); 

      synchronized (GitExec.class)
      {
      GitExec.passType = fieldMap.get("passType")!=null ? Integer.parseInt(fieldMap.get("passType")) : 0;
      GitExec.pass = (fieldMap.get("passValue") !=null) ? GitExec.decryptEncryptPass(fieldMap.get("passValue")) : "";

      // Same lock pattern as fetchBranch; the handler receives the whole request map.
      return gitOperationHandler.checkoutGITBranch(fieldMap);
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    return null;
  }

  @GET
  @Path("/isGitRunningProcess")
  @Produces(MediaType.TEXT_PLAIN)
  public boolean isGitRunningProcess(@QueryParam("workProfile") String workProfile)
  {
    boolean isRunning = false;;
    int testRunNum = -1;
    // Yields "" when the request carries no cctx header, and that empty name is passed on to the
    // handler.
    String userName = getUserNameFrmCctx("");

    try
    {
      GitOperationHandler gitOperationHandler = new GitOperationHandler(); 
      isRunning = gitOperationHandler.isGitOperationRunning(userName, workProfile);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    return isRunning;
  }


  @GET
  @Path("/gitOperationStatus")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONArray gitOperationStatus(@QueryParam("workProfile") String workProfile)
  {
    JSONArray result = null;

    try
    {
      String userName = getUserNameFrmCctx("");
      GitOperationHandler gitOperationHandler = new GitOperationHandler(); 
      // result stays null if the handler throws.
      result = gitOperationHandler.gitOperationStatus(userName, workProfile);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    return result;
  }

  @GET
  @Path("/stopGITProcess")
  @Produces(MediaType.APPLICATION_JSON)
  public Vector<String> stopGITProcess(@QueryParam("workProfile") String workProfile, @QueryParam("uuid") String uuid)
  {
    Vector<String> resultant= null;

    try
    {
      String userName = getUserNameFrmCctx("");
      GitOperationHandler gitOperationHandler = new GitOperationHandler(); 
      // uuid is passed through unchanged; null when the query parameter is absent.
      resultant = gitOperationHandler.stopGITProcess(userName, workProfile, uuid);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    return resultant;
  }

  @GET
  @Path("/isCavDir")
  @Produces(MediaType.TEXT_PLAIN)
  public boolean isCavDir()
  {
    boolean isRunning = false;
    
    try
    {
      String userName = getUserNameFrmCctx("");
      GitOperationHandler gitOperationHandler = new GitOperationHandler(); 
      // The check is made only for the user taken from the cctx header.
      isRunning = gitOperationHandler.isCavDir(userName);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    return isRunning;
  }


  /**
   * Decodes the user name from the cctx header through rptUtilsBean; returns defaultValue when the
   * header is absent.
   */
  public String getUserNameFrmCctx(String defaultValue) 
  {
    if(httpHeaders.getHeaderString("cctx") != null)
    { 
      return rptUtilsBean.getUserNameFrmCctx(httpHeaders.getHeaderString("cctx"));
    }

    return defaultValue; 
  }

  /**
   * Same lookup as the user-name helper but returns the product key carried in cctx.
   */
  public String getProductKeyFrmCctx(String defaultValue) 
  {
    if(httpHeaders.getHeaderString("cctx") != null)
    { 
      return rptUtilsBean.getProductKeyFrmCctx(httpHeaders.getHeaderString("cctx"));
    }

    return defaultValue; 
  }



}
