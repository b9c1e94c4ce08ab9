package com.dorrerio.monitor.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.productui.commons.services.AppTestBase;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MonitorWebServiceTest extends AppTestBase {
  private static final Path TOPO = WORK.resolve("topology/MT"), MPROF = WORK.resolve("mprof/MT/json");

  @BeforeAll
  static void topology() throws Exception {
    Files.createDirectories(TOPO);
    Files.createDirectories(MPROF);
    Files.writeString(TOPO.resolve("Tier.conf"), "1|TA\n2|TB\n");
    Files.writeString(TOPO.resolve("Server.conf"), "5|s1|Srv-1|1|Linux\n");
    Files.writeString(TOPO.resolve("Instance.conf"), "jvm1|JVM-1|x|Java|x|5|2|x|x|x|x|x|x|x|x|x|x|x|x|1|1\n");
    Files.writeString(MPROF.resolve("base.json"), "{\"Desc\":\"d\",\"CreatedBy\":\"u1\",\"Tier\":[{\"name\":\"TA\",\"MetricPriority\":\"High\",\"gdf\":[{\"std-mon-name\":\"CPU\",\"enabled\":true}]}]}");
  }

  private WebTarget t(String path) {
    return target("MonitorWebService/" + path);
  }

  private String get(String pathAndQuery) {
    String[] parts = pathAndQuery.split("[?&]");
    WebTarget target = t(parts[0]);
    for (int i = 1; i < parts.length; i++) {
      target = target.queryParam(parts[i].split("=")[0], parts[i].split("=")[1]);
    }
    return target.request().get(String.class);
  }

  @Test
  void topologyTiersServersAndInstances() {
    assertTrue(get("getListOfTopology").contains("\"MT\""));
    assertEquals("{\"os\":[\"Linux\"],\"label\":[\"Srv-1(s1)\"],\"id\":[\"5\"],\"value\":[\"Srv-1\"]}", get("getServerList?topoName=MT&tierId=1"));
    assertEquals("[{\"tierName\":\"TA\"},{\"tierName\":\"TB\"}]", get("testTierPattern?topoName=MT&tierPattern=T*"));
    assertEquals("{\"displayName\":[\"JVM-1\"],\"name\":[\"jvm1\"]}", get("getInstanceListByTierIdServerId?topoName=MT&tierId=2&serverId=5"));
  }

  @Test
  void profileIsSavedReadListedTestedAndDeleted() throws Exception {
    String body = "{\"topoName\":\"MT\",\"profileName\":\"p1\",\"userName\":\"u2\",\"monMode\":0,\"testRunNum\":\"-1\",\"tierMonConf\":{\"TB\":{\"CPU\":"
        + "{\"enabled\":true,\"serverDTOList\":[{\"serverName\":\"s1\",\"appDTOList\":[{\"options\":\"-i 10\"}]}]}}}}";
    assertTrue(t("saveProfile").request().post(Entity.json(body), String.class).contains("Success"));
    String mon = get("getMonDataByTier?topoName=MT&jsonName=p1&monitorName=CPU&tierName=TB&userName=u2&testRun=-1&monMode=0&monType=0");
    assertTrue(mon.contains("\"options\":\"-i 10\"") && mon.contains("\"serverName\":\"s1\""), mon);
    assertTrue(get("getTreeTableData?topoName=MT&jsonName=p1&testRun=-1&monMode=0&userName=u2").contains("\"TB\":{\"chk\":true"));
    assertTrue(get("getProfileListFromTopo/MT").contains("\"name\":\"p1\""));
    String test = get("testMonitorGroup?topoName=MT&profileName=p1&userName=u2");
    String tr = test.replaceAll(".*\"testRun\":\"(\\d+)\".*", "$1");
    assertTrue(test.contains("\"status\":\"pass\"") && Files.exists(WORK.resolve("logs/TR" + tr + "/common_files/ns_files/monitor.json")), test);
    assertEquals("true", get("deleteProfile?topoName=MT&jsonNameList=p1"));
    assertTrue(!Files.exists(MPROF.resolve("p1.json")));
  }

  @Test
  void metricPriorityAndDownload() {
    assertEquals("[{\"id\":0,\"metricPriority\":\"High\",\"serverName\":\"All Servers\",\"tierName\":\"TA\"}]",
        get("getMetricPriorityInfo?topoName=MT&jsonName=base&testRun=-1&monMode=0&userName=u1"));
    assertEquals("true", get("downloadProfile?topoName=MT&profileName=base"));
    assertTrue(Files.exists(WORK.resolve("webapps/netstorm/temp/base.json")));
  }

  @Test
  void hiddenMonitorsLeaveTheCatalogue() {
    String body = "{\"operation\":\"hide\",\"hideShowMonList\":[{\"category\":\"System\",\"subCategory\":[\"Memory\"]}]}";
    t("updateMonitorMode").request().post(Entity.json(body), String.class);
    assertTrue(get("getHiddenMonitorList").contains("\"label\":\"Memory\""));
    String list = get("updateMonList");
    assertTrue(list.contains("\"monName\":\"CPU\"") && !list.contains("\"monName\":\"Memory\""), list);
  }

  @Test
  void gdfIsRead() throws Exception {
    Path gdf = WORK.resolve("webapps/sys/monitor/gdf");
    Files.createDirectories(gdf);
    Files.writeString(gdf.resolve("mt.gdf"), "Group|G1|1|v|0|1|x|m1|gd\nGraph|CPU|a|b|c|d|e|f|g|h|i|j|k|cd\n");
    assertEquals("{\"meta\":\"m1\",\"graph\":[{\"gname\":\"CPU\",\"desc\":\"cd\"}],\"group\":\"G1\",\"desc\":\"gd\"}", get("getMonitorStats?gdfName=mt.gdf"));
  }

  @Test
  void passwordsInOptionsAreEncrypted() {
    String out = t("pwdEncrpt").queryParam("options", "a cav_e secret cav_e b").request().get(String.class);
    assertTrue(out.startsWith("a ") && out.trim().endsWith(" b") && !out.contains("secret"), out);
  }
}
