package com.dorrerio.servicesStats.services;

import com.dorrerio.servicesStats.businessLogic.RetentionPolicyHandler;
import com.dorrerio.servicesStats.businessLogic.StatsDataHandler;
import com.dorrerio.servicesStats.dto.DeamonServicesInfo;
import com.dorrerio.servicesStats.dto.Result;
import com.dorrerio.servicesStats.dto.RetentionConfigDTO;
import com.dorrerio.servicesStats.dto.ServiceStatsData;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

/**
 * Appliance services page (nsu_services daemons, their logs, start/stop, command console, generator
 * status) and the retention, usage report and recycle bin admin API. Each call hands the request to
 * StatsDataHandler or RetentionPolicyHandler and returns what they return.
 */
@Path("/StatsWebService")
@Produces(MediaType.APPLICATION_JSON)
public class StatsWebService
{
  private final StatsDataHandler stats = new StatsDataHandler();
  private final RetentionPolicyHandler retention = new RetentionPolicyHandler();

  @GET
  @Path("/getOverallInfo")
  public ServiceStatsData getOverallInfo(@QueryParam("userName") String userName, @QueryParam("lastId") String lastId)
  {
    return stats.getOverallInfo(userName, lastId);
  }

  @GET
  @Path("/generatorData")
  public DeamonServicesInfo generatorData(@QueryParam("userName") String userName, @QueryParam("testId") String testId)
  {
    return stats.generatorData(userName, testId);
  }

  @GET
  @Path("/CmonLogs")
  public Result cmonLogs(@QueryParam("testServer") String testServer, @QueryParam("command") String command, @QueryParam("mode") String mode, @QueryParam("fileListStr") String fileListStr)
  {
    return stats.CmonLogs(testServer, command, mode, fileListStr);
  }

  @GET
  @Path("/GetGeneratorLogs")
  public Result getGeneratorLogs(@QueryParam("fileName") String fileName, @QueryParam("testId") String testId, @QueryParam("generatorList") String generatorList)
  {
    return stats.GetGeneratorLogs(fileName, testId, generatorList);
  }

  @GET
  @Path("/DownloadCmonLogs")
  public Result downloadCmonLogs(@QueryParam("cs") String cs, @QueryParam("logLocation") String logLocation)
  {
    return stats.DownloadCmonLogs(cs, logLocation);
  }

  @POST
  @Path("/StartService")
  public Result startService(@QueryParam("cs") String cs, @QueryParam("logLocation") String logLocation)
  {
    return stats.StartService(cs, logLocation);
  }

  @POST
  @Path("/StopService")
  public Result stopService(@QueryParam("cs") String cs, @QueryParam("logLocation") String logLocation)
  {
    return stats.StopService(cs, logLocation);
  }

  @POST
  @Path("/RestartService")
  public Result restartService(@QueryParam("cs") String cs, @QueryParam("logLocation") String logLocation)
  {
    return stats.RestartService(cs, logLocation);
  }

  @GET
  @Path("/OpenFileCount")
  public Result openFileCount(@QueryParam("cs") String cs, @QueryParam("logLocation") String logLocation)
  {
    return stats.OpenFileCount(cs, logLocation);
  }

  @GET
  @Path("/ShowProcessConfig")
  public Result showProcessConfig(@QueryParam("cs") String cs, @QueryParam("logLocation") String logLocation)
  {
    return stats.ShowProcessConfig(cs, logLocation);
  }

  @GET
  @Path("/ShowProcessInfo")
  public Result showProcessInfo(@QueryParam("cs") String cs, @QueryParam("logLocation") String logLocation)
  {
    return stats.ShowProcessInfo(cs, logLocation);
  }

  @GET
  @Path("/CommandList")
  public Result commandList(@QueryParam("user") String user)
  {
    return stats.CommandList(user);
  }

  @POST
  @Path("/ExecuteApplianceCommand")
  public Result executeApplianceCommand(@QueryParam("user") String user, @QueryParam("command") String command) throws Exception
  {
    return stats.ExecuteApplianceCommand(user, command);
  }

  @POST
  @Path("/copyDownloadedFile")
  public boolean copyDownloadedFile(@QueryParam("path") String path)
  {
    return stats.copyDownloadedFile(path);
  }

  @POST
  @Path("/configureRetentionPolicy")
  @Consumes(MediaType.APPLICATION_JSON)
  public String configureRetentionPolicy(RetentionConfigDTO configData)
  {
    return retention.configureRetentionPolicy(configData);
  }

  @GET
  @Path("/getRetentionPolicyConfig")
  public String getRetentionPolicyConfig()
  {
    return retention.getRetentionPolicyConfig();
  }

  @GET
  @Path("/getUsageReportDataJson")
  public String getUsageReportDataJson(@QueryParam("startDate") String startDate, @QueryParam("endDate") String endDate)
  {
    return retention.getUsageReportDataJson(startDate, endDate);
  }

  @GET
  @Path("/downloadUsageReportData")
  public String downloadUsageReportData(@QueryParam("startDate") String startDate, @QueryParam("endDate") String endDate, @QueryParam("format") int format, @QueryParam("productType") String productType)
  {
    return retention.downloadUsageReportData(startDate, endDate, format, productType);
  }

  @GET
  @Path("/getRecycleBinData")
  public String getRecycleBinData()
  {
    return retention.getRecycleBinData();
  }

  @POST
  @Path("/restoreTestRun")
  public String restoreTestRun(@QueryParam("testRunId") String testRunId)
  {
    return retention.restoreTestRun(testRunId);
  }

  @POST
  @Path("/removeTestRun")
  public String removeTestRun(@QueryParam("testRuns") String testRuns, @QueryParam("removeId") String removeId)
  {
    return retention.removeTestRun(testRuns, removeId);
  }

  @POST
  @Path("/manualComponentDeletion")
  public String manualComponentDeletion(@QueryParam("componentType") String componentType, @QueryParam("testRun") String testRun, @QueryParam("region") String region, @QueryParam("retenId") String retenId)
  {
    return retention.manualComponentDeletion(componentType, testRun, region, retenId);
  }

  @GET
  @Path("/getTestRunSize")
  public String getTestRunSize(@QueryParam("testRun") String testRun, @QueryParam("testRunIns") String testRunIns)
  {
    return retention.getTestRunSize(testRun, testRunIns);
  }
}
