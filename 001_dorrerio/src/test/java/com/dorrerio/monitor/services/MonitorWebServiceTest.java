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
  void serverHealthCheckMonitorRunsWithTheFileItWrote() throws Exception {
    String body = "{\"topoName\":\"MT\",\"jsonName\":\"hc1\",\"userName\":\"admin\",\"tier\":\"TA\",\"server\":\"s1\",\"enabled\":true,"
        + "\"globalConfiguration\":{\"mURL\":\"http://x\"},\"customConfiguratons\":{\"data\":[]}}";
    assertEquals("{\"msg\":\"Success\"}", t("saveApplyHCMonOnTierServer").request().post(Entity.json(body), String.class));
    Path hc = WORK.resolve("webapps/sys/monitor/custom/.deployment/hc1_TA_s1.healthcheck");
    String profile = Files.readString(MPROF.resolve("hc1.json"));
    assertTrue(Files.exists(hc) && profile.contains("--configFile " + hc + " "), profile);
    Files.delete(hc);
    Files.delete(MPROF.resolve("hc1.json"));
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
  void snmpMonitorGetsItsGdfAndRunningTestGetsTheChange() throws Exception {
    String snmp = "{\"topoName\":\"MT\",\"profileName\":\"sn\",\"userName\":\"u\",\"monMode\":0,\"testRunNum\":\"-1\",\"tierMonConf\":{\"TA\":{\"SNMP\":{\"enabled\":true,"
        + "\"monType\":6,\"serverDTOList\":[{\"serverName\":\"s1\",\"gdfDetailsList\":[{\"oid\":\"1.3.6.1.2.1.1.3.0\",\"type\":\"C\",\"rel\":\"1\",\"grN\":\"Uptime\","
        + "\"grphDesc\":\"up\"}],\"appDTOList\":[{\"gdfName\":\"mtsw\",\"metaData\":\"Device\",\"options\":\"-s 127.0.0.1 -c public\"}]}]}}}}";
    t("saveProfile").request().post(Entity.json(snmp), String.class);
    String gdf = Files.readString(WORK.resolve("webapps/sys/monitor/gdf/cm_cav_snmp_mtsw.gdf"));
    assertTrue(gdf.startsWith("Group|mtsw|") && gdf.contains("Graph|Uptime|1|") && gdf.contains("|1.3.6.1.2.1.1.3.0|C|"), gdf);
    assertTrue(get("getTreeTableData?topoName=MT&jsonName=sn&testRun=-1&monMode=0&userName=u").contains("\"monName\":\"SNMP Monitor\",\"monType\":6,"));

    Path tr = Files.createDirectories(WORK.resolve("logs/TR4711/common_files/ns_files"));
    Files.writeString(tr.resolve("monitor.json"), Files.readString(MPROF.resolve("base.json")));
    Files.writeString(tr.resolveSibling("../NetStorm.pid"), "" + ProcessHandle.current().pid());
    Files.writeString(tr.resolveSibling("../sorted_scenario.conf"), "");
    String rtc = "{\"topoName\":\"MT\",\"profileName\":\"base\",\"userName\":\"u\",\"monMode\":3,\"testRunNum\":\"4711\",\"tierMonConf\":{\"TA\":{\"Memory\":"
        + "{\"enabled\":true,\"serverDTOList\":[{\"serverName\":\"s1\",\"appDTOList\":[{\"options\":\"-i 5\"}]}]}}}}";
    String out = t("saveProfile").request().post(Entity.json(rtc), String.class);
    assertTrue(out.contains("\"rtcStatus\":true") && Files.readString(tr.resolve("monitor.json.diff")).contains("Memory"), out);
  }

  @Test
  void statsdMonitorIsSavedListedCopiedAndDeleted() {
    String body = "{\"monN\":\"sd1\",\"oN\":\"sd1\",\"adv\":{\"interval\":10},\"tier\":true,\"gdfInfo\":{\"grpN\":\"sd group\",\"metricInfo\":[{\"unit\":\"count\"}]}}";
    assertEquals("true", t("saveStatsDConf").request().post(Entity.json(body), String.class));
    assertTrue(get("getConfiguredCustomMonList?type=statsd").contains("\"_m\":\"sd1\""));
    String copy = get("copyCustMon?oldMonName=sd1&newMonName=sd2&custMonType=statsd&userName=u");
    assertTrue(copy.contains("\"status\":true"), copy);
    assertTrue(get("getConfiguredCustomMonList?type=statsd").contains("\"_m\":\"sd2\""));
    get("deleteEditCustMon?oldMonName=sd2&type=statsd&operation=0&userName=u&role=admin&isDelForceFully=true");
    assertTrue(!get("getConfiguredCustomMonList?type=statsd").contains("sd2"));
  }

  @Test
  void nfMonitorWithABlankInItsGroupIsReadAndCopied() {
    String body = "{\"monN\":\"nfe\",\"oN\":\"nfe\",\"nf\":{\"query\":\"error\"},\"adv\":{},\"gdfInfo\":{\"grpN\":\"NF Errors\",\"metricInfo\":[{\"graphNm\":\"Count\"}]}}";
    assertEquals("true", t("saveNFMonConfiguration").queryParam("userName", "u").request().post(Entity.json(body), String.class));
    String g = get("getConfiguredCustomMonList?type=nf").replaceAll(".*\"_g\":\"([^\"]*)\".*", "$1");
    assertTrue(("" + get("readCustomConfig?gdfName=" + g + "&monName=nfe&type=nf")).contains("\"grpN\":\"NF Errors\""), g);
    assertTrue(get("copyCustMon?oldMonName=nfe&newMonName=nfe2&custMonType=nf&userName=u").contains("\"status\":true"));
  }

  @Test
  void netForestIndexPatternsAndSavedQueriesComeFromTheServer() throws Exception {
    int port;
    try (java.net.ServerSocket s = new java.net.ServerSocket(0)) { port = s.getLocalPort(); }
    Path data = Files.writeString(WORK.resolve("nf.json"), "{\"indexPatterns\":[{\"id\":\"nf-*\",\"env\":\"prod\"}],\"savedQueries\":{\"prod\":[{\"title\":\"q1\"}]}}");
    Process nf = new ProcessBuilder("python3", Path.of("../stubs/netforest/nf_standin.py").toString(), "" + port, data.toString()).start();
    try {
      String req = "{\"host\":\"127.0.0.1\",\"port\":" + port + ",\"protocol\":\"http\",\"env\":\"prod\"}";
      String idx = "";
      for (int i = 0; i < 50 && !idx.contains("\"status\":\"true\""); i++, Thread.sleep(100))
        idx = t("getIndexPatternList").request().post(Entity.json(req), String.class);
      assertTrue(idx.contains("\"id\":[\"nf-*\"]") && idx.contains("\"env\":[\"prod\"]"), idx);
      assertTrue(t("savedQueryList").request().post(Entity.json(req), String.class).contains("\"ql\":[{\"title\":\"q1\"}]"));
    } finally {
      nf.destroy();
    }
  }

  @Test
  void dynatraceAccountsAreAddedAndReplacedByToken() {
    t("saveDTProfile").queryParam("operation", "0").request().post(Entity.json("{\"aNKey\":\"a1\",\"token\":\"t1\",\"api\":\"https://dt\"}"), String.class);
    t("saveDTProfile").queryParam("operation", "0").queryParam("oldToken", "t1").request().post(Entity.json("{\"aNKey\":\"a2\",\"token\":\"t2\",\"api\":\"https://dt\"}"), String.class);
    assertEquals("[{\"aNKey\":\"a2\",\"api\":\"https://dt\",\"id\":0,\"token\":\"t2\"}]", t("getDTProfile").request().post(Entity.json(""), String.class));
  }

  @Test
  void passwordsInOptionsAreEncrypted() {
    String out = t("pwdEncrpt").queryParam("options", "a cav_e secret cav_e b").request().get(String.class);
    assertTrue(out.startsWith("a ") && out.trim().endsWith(" b") && !out.contains("secret"), out);
  }

  @Test
  void shippedCatalogueGivesTheConfiguredArguments() {
    String body = "{\"topoName\":\"MT\",\"profileName\":\"cat\",\"userName\":\"u\",\"monMode\":0,\"testRunNum\":\"-1\",\"tierMonConf\":{\"TA\":{"
        + "\"CPU\":{\"enabled\":true,\"serverDTOList\":[{\"serverName\":\"s1\",\"appDTOList\":[{\"options\":\"-i 10\"}]}]},"
        + "\"Memory\":{\"enabled\":true,\"serverDTOList\":[{\"serverName\":\"s1\",\"appDTOList\":[{\"options\":\"-i 5\"}]}]}}}}";
    t("saveProfile").request().post(Entity.json(body), String.class);
    String conf = get("getMonConfigurationData?topoName=MT&jsonName=cat&menuDrivenJson=cpu.json&monitorName=CPU&tierName=TA&userName=u&testRun=-1&monMode=0&monType=0");
    assertTrue(conf.contains("\"arguments\":\"Interval (sec)=10\""), conf);
    String servers = get("getTierServerDetails?topoName=MT&jsonName=cat&testRun=-1&monMode=0&userName=u&tierName=TA");
    assertTrue(servers.contains("Interval (sec)=10") && servers.contains("Interval (sec)=5"), servers);
  }

  @Test
  void jmxMonitorInARunningTestIsNotDeleted() throws Exception {
    Path tr = Files.createDirectories(WORK.resolve("logs/TR100/common_files/ns_files"));
    Files.writeString(tr.resolve("monitor.json"), "{\"Tier\":[{\"name\":\"TA\",\"custom-gdf-mon\":[{\"custom-mon-name\":\"jm1\"}]}]}");
    Files.writeString(WORK.resolve("logs/TR100/NetStorm.pid"), "" + ProcessHandle.current().pid());
    try {
      String out = get("deleteEditCustMon?oldMonName=jm1&type=jmx&operation=0&userName=u&role=admin&isDelForceFully=false");
      assertTrue(out.contains("Monitor Profile exists in running test"), out);
    } finally {
      Files.delete(WORK.resolve("logs/TR100/NetStorm.pid"));
    }
  }

  @Test
  void jmxMonitorIsDeletedWhileAStartedTestRuns() throws Exception {
    Path scen = Files.createDirectories(WORK.resolve("workspace/u/system/dorrerio/default/default/scenarios"));
    Files.writeString(scen.resolve("m1.conf"), "SCHEDULE ALL Duration DURATION TIME 00:00:30\nHIERARCHICAL_VIEW 1 MT\nENABLE_AUTO_JSON_MONITOR 1 base.json\n");
    String tr = target("ScenarioWebService/startTest").queryParam("scenName", "default/default/m1").queryParam("userName", "u").queryParam("scenMode", "0")
        .queryParam("testName", "m").request().get(String.class).substring(8);
    try {
      String out = get("deleteEditCustMon?oldMonName=jm9&type=jmx&operation=0&userName=u&role=admin&isDelForceFully=false");
      assertTrue(out.contains("\"status:\":true"), out);
    } finally {
      Files.delete(WORK.resolve("logs/TR" + tr + "/NetStorm.pid"));
    }
  }

  @Test
  void newRelicKeysAreTested() {
    assertEquals("{\"msg\":\"Incorrect API Key\",\"status\":false}", get("testAPIKey"));
  }
}
