package com.dorrerio.scenario.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;

import org.junit.jupiter.api.Test;

import com.dorrerio.productui.commons.services.AppTestBase;
import com.sun.net.httpserver.HttpServer;

import pac1.Bean.AsymmetricEncryption;

/** The scenario jobs (but the servlet multipart upload) through ApplicationConfig and the stand-ins of stubs/bin, as user qa. */
class ScenarioWebServiceTest extends AppTestBase {
  private static final Path TA = WORK.resolve("workspace/qa/system/dorrerio/default/default");

  private String get(String pathAndQuery, String... params) {
    WebTarget t = target("ScenarioWebService/" + pathAndQuery);
    for (int i = 0; i < params.length; i += 2) {
      t = t.queryParam(params[i], params[i + 1]);
    }
    return t.request().get(String.class);
  }

  private String post(String pathAndQuery, String json) {
    String[] pq = pathAndQuery.split("\\?");
    WebTarget t = target("ScenarioWebService/" + pq[0]);
    for (String kv : pq.length > 1 ? pq[1].split("&") : new String[0]) {
      t = t.queryParam(kv.split("=")[0], kv.split("=")[1]);
    }
    return t.request().post(Entity.json(json), String.class);
  }

  private static Path scen(String name, String text) throws Exception {
    Files.createDirectories(TA.resolve("scenarios"));
    return Files.writeString(TA.resolve("scenarios/" + name + ".conf"), text);
  }

  @Test
  void editsAndSavesKeywords() throws Exception {
    Path conf = scen("k1", "# my scenario\nSGRP g1 NA NA Internet 0 default/default/sc1 10\nSGRP g2 NA NA Internet 0 default/default/sc2 5\nSTYPE FIX_CONCURRENT_USERS\n");
    String data = post("getDefaultKeywordData", "{\"scenName\":\"default/default/k1\",\"scenMode\":\"0\",\"userName\":\"qa\",\"keyword\":[\"SGRP\"]}");
    assertTrue(data.contains("[\"g2\",\"NA\",\"NA\",\"Internet\",\"0\",\"default\\/default\\/sc2\",\"5\"]"), data);
    post("saveHandler?productKey=k", "{\"scenName\":\"default/default/k1\",\"scenMode\":\"0\",\"userName\":\"qa\",\"keyValueData\":"
        + "{\"SGRP\":{\"g1\":[[\"NA\",\"NA\",\"Internet\",\"0\",\"default/default/sc1\",\"25\"]]},\"STYPE\":{\"_G\":[[\"FIX_SESSION_RATE\"]]}}}");
    assertEquals("# my scenario\nSGRP g1 NA NA Internet 0 default/default/sc1 25\nSTYPE FIX_SESSION_RATE\n", Files.readString(conf));
    assertEquals("{\"data\":{\"STYPE\":[\"FIX_SESSION_RATE\"]},\"status\":\"success\"}",
        post("getKeywordData", "{\"scenName\":\"default/default/k1\",\"scenMode\":\"0\",\"userName\":\"qa\",\"keyword\":[\"STYPE\"]}"));
  }

  @Test
  void looksUpCertificatesAndPages() throws Exception {
    Files.createDirectories(WORK.resolve("cert"));
    Files.writeString(WORK.resolve("cert/a.pem"), "x");
    assertEquals("[\"a.pem\"]", get("getSslCertList"));
    Files.createDirectories(TA.resolve("scripts/shop"));
    Files.writeString(TA.resolve("scripts/shop/flow.c"), "ns_web_url(\"home\", \"URL=http://127.0.0.1/\");\nns_web_url(\"cart\", \"URL=http://127.0.0.1/c\");\n");
    assertEquals("[\"home\",\"cart\"]", get("getPageListByScriptName", "scenName", "default/default/k", "userName", "qa", "scriptName", "shop"));
  }

  @Test
  void listsScenariosScriptsAndProjects() throws Exception {
    scen("l1", "STYPE FIX_CONCURRENT_USERS\n");
    String list = target("ScenarioWebService/getScenarioList").queryParam("strArgs", "-A").queryParam("sessLoginName", "qa")
        .request().post(Entity.json("{\"All\":{\"All\":7}}"), String.class);
    assertTrue(list.contains("\"scenario\":\"l1\"") && list.contains("\"Permission\":\"7\"") && list.contains("Total Records"), list);
    assertEquals("[]", post("getProjSubprojList?userName=qa", "{\"other\":{\"x\":7}}"));
  }

  @Test
  void copiesAndDeletesScenarios() throws Exception {
    scen("c1", "STYPE FIX_CONCURRENT_USERS\n");
    post("copyScenario", "{\"keyword\":[\"default/default/c1\",\"default/default/c2\"],\"scenMode\":\"0\",\"userName\":\"qa\"}");
    assertEquals("STYPE FIX_CONCURRENT_USERS\n", Files.readString(TA.resolve("scenarios/c2.conf")));
    Files.writeString(TA.resolve("scenarios/.c2.note"), "n");
    post("deleteScenOrProfile?productKey=k&sessLoginName=qa", "{\"scenMode\":\"0\",\"userName\":\"qa\",\"keyword\":[\"default/default/c2,NS\"],\"accessPrivilages\":{\"All\":{\"All\":7}}}");
    assertFalse(Files.exists(TA.resolve("scenarios/c2.conf")) || Files.exists(TA.resolve("scenarios/.c2.note")));
  }

  @Test
  void secondOpenOfAScenarioSeesTheLock() throws Exception {
    scen("o1", "STYPE FIX_CONCURRENT_USERS\n");
    assertTrue(get("setLoggingInfo", "scenName", "default/default/o1", "userName", "qa", "type", "0").contains("\"isScenOpened\":false"));
    assertTrue(get("setLoggingInfo", "scenName", "default/default/o1", "userName", "qa", "type", "0").contains("\"isScenOpened\":true"));
  }

  @Test
  void keepsNotes() throws Exception {
    target("ScenarioWebService/openNoteFile").queryParam("scenName", "default/default/n1").queryParam("sessLoginName", "qa")
        .request().post(Entity.text("hello"));
    assertEquals("hello\n", get("readNotes", "scenName", "default/default/n1", "userName", "qa"));
  }

  @Test
  void showsGitHistory() throws Exception {
    scen("v1", "STYPE FIX_CONCURRENT_USERS\n");
    Path repo = TA.getParent().getParent();
    new ProcessBuilder("sh", "-c", "git init -q && git add default/default/scenarios/v1.conf && git -c user.name=admin -c user.email=a@b commit -qm first")
        .directory(repo.toFile()).start().waitFor();
    String logs = post("versionControl/LOGS", "{\"userName\":\"qa\",\"name\":\"default/default/scenarios/v1.conf\",\"passType\":0,\"passValue\":\"\"}");
    assertTrue(logs.contains("|admin|") && logs.contains("first") && logs.contains("success"), logs);
  }

  @Test
  void revertsToACvsVersion() throws Exception {
    Path conf = scen("c1", "STYPE FIX_CONCURRENT_USERS\n");
    new ProcessBuilder("sh", "-c", "cvs -Q -d " + WORK + "/cvsroot init && mkdir -p " + WORK + "/cvsroot/scn && cvs -Q -d " + WORK + "/cvsroot co -d scenarios scn")
        .directory(TA.toFile()).start().waitFor();
    get("getScenarioVersion", "scenName", "default/default/c1", "userName", "qa", "comment", "first");
    Files.writeString(conf, "STYPE FIX_SESSION_RATE\n");
    get("getScenarioVersion", "scenName", "default/default/c1", "userName", "qa", "comment", "second");
    get("getScenarioVersionlogs", "scenName", "default/default/c1", "userName", "qa", "cvsType", "update", "cvsVersion", "1.1");
    assertEquals("STYPE FIX_CONCURRENT_USERS\n", Files.readString(conf));
    assertTrue(get("getScenarioVersion", "scenName", "default/default/c1", "userName", "qa", "comment", "back").contains("new revision: 1.3"));
    assertTrue(get("getScenarioVersionlogs", "scenName", "default/default/c1", "userName", "qa", "cvsType", "update", "cvsVersion", "9.9").contains("ERROR"));
    assertEquals("STYPE FIX_CONCURRENT_USERS\n", Files.readString(conf));
  }

  @Test
  void startsATest() throws Exception {
    scen("t1", "SCHEDULE ALL Duration DURATION TIME 00:00:01\nSGRP g1 NA Internet 0 default/default/sc1 2\n");
    String out = get("startTest", "scenName", "default/default/t1", "userName", "qa", "scenMode", "0", "testName", "run1", "role", "NA");
    assertTrue(out.matches("SUCCESS\\|\\d+"), out);
    assertTrue(Files.readString(WORK.resolve("logs/TR" + out.substring(8) + "/sorted_scenario.conf")).contains("TNAME run1"));
    assertTrue(get("startTest", "scenName", "default/default/none", "userName", "qa", "scenMode", "0", "testName", "x").contains("does not exist"));
  }

  @Test
  void changesARunningTest() throws Exception {
    Path tr = Files.createDirectories(WORK.resolve("logs/TR9001"));
    Files.writeString(tr.resolve("sorted_scenario.conf"), "SGRP g1 NA NA Internet 0 default/default/sc1 4\n");
    Files.writeString(tr.resolve("NetStorm.pid"), "" + ProcessHandle.current().pid());
    String change = "{\"scenName\":\"default/default/x\",\"scenMode\":\"2\",\"userName\":\"qa\",\"testRunNum\":\"9001\","
        + "\"keyValueData\":{\"G_THINK_PROFILE\":{\"g1\":[[\"NA\",\"1\",\"5\"]]}}}";
    String rtc = post("applyUserSessionRTC?productKey=k", change);
    assertTrue(rtc.contains("successfully"), rtc);
    assertTrue(get("getRtcLogs", "testRunNum", "9001").contains("\"Keyword\":\"G_THINK_PROFILE\""));
    String vu = post("getVuserSummary", "{\"testRun\":\"9001\",\"userName\":\"qa\",\"role\":\"admin\",\"dataTO\":\"30\",\"grpId\":-1}");
    assertTrue(vu.contains("\"grpName\":\"g1\"") && vu.contains("\"running\":4"), vu);
    Files.delete(tr.resolve("NetStorm.pid")); // the run has ended
    rtc = post("applyUserSessionRTC?productKey=k", change);
    assertFalse(rtc.contains("successfully"), rtc);
  }

  @Test
  void convertsAndRunsAYamlTest() throws Exception {
    String out = post("saveYmlConfiguration", "{\"testName\":\"default/default/y1\",\"ymlConfiguration\":\"script: hello\\nusers: 5\\n\",\"userName\":\"qa\",\"isExecute\":true,\"role\":\"NA\"}");
    assertTrue(out.contains("SUCCESS|"), out);
    String pid = Files.readString(WORK.resolve("logs/TR" + out.replaceAll(".*SUCCESS\\|(\\d+).*", "$1") + "/NetStorm.pid")).trim();
    ProcessHandle.of(Long.parseLong(pid)).ifPresent(ProcessHandle::destroy); // the stand-in test run
    assertTrue(Files.readString(TA.resolve("scenarios/y1.yaml.conf")).contains("SGRP g1 NA NA Internet 0 default/default/hello 5"));
    assertTrue(get("getYAMLConf", "yamlFileOrTemplate", "yaml", "testName", "default/default/y1", "userName", "qa").contains("users: 5"));
  }

  @Test
  void convertsAJMeterTest() throws Exception {
    Path jmx = Files.writeString(TA.resolve("shop.jmx"), "<stringProp name=\"x\">http://127.0.0.1:8080/shop</stringProp>");
    String out = get("convertJmeterToNSScript", "jmxName", jmx.toString(), "scriptType", "C", "sessLoginName", "qa", "workprofile", "system");
    assertTrue(out.contains("\"ScriptName\":\"shop\""), out);
    assertTrue(Files.readString(TA.resolve("scripts/shop/flow.c")).contains("URL=http://127.0.0.1:8080/shop"));
  }

  @Test
  void replaysAccessLogs() throws Exception {
    Path log = Files.writeString(WORK.resolve("access.log"), "10.0.0.1 - - [10/Dec/2026:10:00:00 +0000] \"GET /shop/home HTTP/1.1\" 200 5\n"
        + "10.0.0.1 - - [10/Dec/2026:10:00:01 +0000] \"GET /shop/s.css HTTP/1.1\" 200 5\n");
    String req = "{\"scenName\":\"x\",\"userName\":\"qa\",\"isAutoRedirect\":false,\"startDateTime\":\"\",\"endDateTime\":\"\",\"filesArr\":[\"" + log
        + "\"],\"filesSizeArr\":[],\"filesCountArr\":[],\"protocolArr\":[],\"fieldValuesArr\":[],\"inlineMode\":\"0\",\"cookieName\":\"\",\"isIgnoreParam\":\"0\","
        + "\"profileName\":\"default/default/rp\",\"cookieMode\":\"0\",\"httpHost\":\"\",\"httpsHost\":\"\",\"main\":true,\"main_without_tx\":true,\"inline\":true,"
        + "\"filter\":true,\"non_Processed\":true,\"showOnlyUniqePtn\":false";
    assertTrue(post("getProcessedData", req + "}").contains("\"url\":\"/shop/s.css\",\"status\":\"200\",\"host\":\"10.0.0.1\",\"type\":\"INLINE\""));
    String applied = post("getAppliedURLByPattern", req + ",\"type\":\"MAIN\",\"pattern\":\"/shop/h*\",\"txnName\":\"Home\"}");
    assertTrue(applied.contains("\"type\":\"MAIN\",\"transaction\":\"Home\",\"pattern\":\"/shop/h*\""), applied);
  }

  @Test
  void readsDbAccessLogs() throws Exception {
    Path log = Files.writeString(WORK.resolve("q.log"), "pool1|5|select * from t where id=?\n");
    String out = get("getDBAcessLogQueryData", "scenProfileName", "default/default/p1", "user", "qa", "filePath", log.toString(),
        "seperator", "|", "poolNameIndex", "0", "weightageIndex", "1", "queryIndex", "2");
    assertTrue(out.contains("\"txtWeight\":\"5\"") && out.contains("\"txtPoolNm\":\"pool1\"") && out.contains("Prepared Statement"), out);
  }

  @Test
  void listsDevices() throws Exception {
    try (ServerSocket device = new ServerSocket(0)) {
      String add = post("addDeviceAdb", "{\"ip\":\"127.0.0.1\",\"port\":\"" + device.getLocalPort() + "\"}");
      assertTrue(add.contains("\"status\":\"success\""), add);
      assertTrue(get("getAndroidDeviceInfo").contains("\"Device_id\":\"127.0.0.1:" + device.getLocalPort() + "\""));
    }
    HttpServer cloud = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    cloud.createContext("/", x -> {
      byte[] b = "[{\"os\":\"android\",\"os_version\":\"13.0\",\"device\":\"Pixel 7\",\"real_mobile\":true}]".getBytes(StandardCharsets.UTF_8);
      x.getResponseHeaders().add("Content-Type", "application/json");
      x.sendResponseHeaders("Basic dTpr".equals(x.getRequestHeaders().getFirst("Authorization")) ? 200 : 401, b.length);
      x.getResponseBody().write(b);
      x.close();
    });
    cloud.start();
    Files.createDirectories(WORK.resolve("RDT/config"));
    Files.writeString(WORK.resolve("RDT/config/RDTConfig.dat"), "{\"credentials\":{\"userName\":\"u\",\"userKey\":\"k\"},\"restApi\":{\"deviceTypeURL\":\"http://127.0.0.1:"
        + cloud.getAddress().getPort() + "/browsers.json\"}}");
    String data = target("ScenarioWebService/getRdtDeviceData").request().post(Entity.text("Web"), String.class);
    cloud.stop(0);
    assertTrue(data.contains("\"Android\":[{\"name\":\"Pixel 7\",\"version\":\"13.0\",\"real_mobile\":true}]"), data);
  }

  @Test
  void keepsRecordingProfiles() {
    post("saveRecordingProfile?profileName=p1", "{\"url\":\"http://127.0.0.1\"}");
    assertTrue(get("getRecordingProfileData", "profileName", "p1").contains("http://127.0.0.1"));
  }

  @Test
  void editsGitIgnore() throws Exception {
    Files.createDirectories(WORK.resolve("repo1"));
    post("gitEnableDisable?gitMode=disable&dirPathToAdd=data/d1&repoName=repo1", "");
    assertTrue(post("readGitIgnoreFile?repoName=repo1&dataDir=data/d1", "").contains("\"entries\":[\"data/d1\"]"));
    post("gitEnableDisable?gitMode=enable&dirPathToAdd=data/d1&repoName=repo1", "");
    assertEquals("", Files.readString(WORK.resolve("repo1/.gitignore")).trim());
  }

  @Test
  void checksTheSecondLevelPassword() throws Exception {
    KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
    gen.initialize(2048);
    KeyPair keys = gen.generateKeyPair();
    Path dir = Files.createDirectories(WORK.resolve("webapps/sys/config/.EncryptionKeyPair"));
    Files.writeString(dir.resolve(".privateKey"), Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
    Files.writeString(dir.resolve(".publicKey"), Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
    AsymmetricEncryption enc = new AsymmetricEncryption();
    String save = "{\"curPass\":\"" + enc.encryptText("000000", keys.getPublic()) + "\",\"newPass\":\"" + enc.encryptText("s3cret", keys.getPublic())
        + "\",\"confirmPass\":\"" + enc.encryptText("s3cret", keys.getPublic()) + "\",\"isSecLvlAuth\":\"1\"}";
    assertTrue(post("saveSecLvlAuthData", save).contains("\"s\":true"));
    assertTrue(get("isSecLvlAuth").contains("\"mode\":\"1\""));
    assertTrue(post("secLvlAuth", "{\"pass\":\"" + enc.encryptText("s3cret", keys.getPublic()) + "\"}").contains("\"s\":true"));
    assertTrue(post("secLvlAuth", "{\"pass\":\"" + enc.encryptText("wrong", keys.getPublic()) + "\"}").contains("Authorization failed"));
  }

  @Test
  void editsAScenarioProfile() throws Exception {
    Path ssp = Files.writeString(Files.createDirectories(TA.resolve("scenario_profiles")).resolve("p1.ssp"), "STYPE FIX_CONCURRENT_USERS\n");
    String req = "{\"scenName\":\"default/default/p1\",\"scenMode\":\"3\",\"userName\":\"qa\",\"keyword\":[\"STYPE\"]";
    assertTrue(post("getDefaultKeywordData", req + "}").contains("FIX_CONCURRENT_USERS"));
    assertTrue(post("updateScenarioProfile", req + ",\"keyValueData\":{\"STYPE\":{\"_G\":[[\"FIX_SESSION_RATE\"]]}}}").contains("FIX_SESSION_RATE"));
    assertEquals("STYPE FIX_SESSION_RATE\n", Files.readString(ssp));
  }

  @Test
  void readsGroupScriptsPagesAndRecords() throws Exception {
    scen("k3", "SGRP g1 NA NA Internet 0 default/default/shop3 1\nUPLOCATION loc1 Pune 100\n");
    Files.writeString(Files.createDirectories(TA.resolve("scripts/shop3")).resolve("flow.c"), "ns_web_url(\"home\", \"URL=http://127.0.0.1/\");\n");
    assertEquals("{\"UPLOCATION\":[[\"loc1\",\"Pune\",\"100\",\"UPLOCATION loc1 Pune 100\"]]}",
        get("getKeywordRecordField", "scenMode", "0", "scenName", "default/default/k3", "userName", "qa", "requestType", "0", "data", "UPLOCATION"));
    String[] q = {"scenName", "k3", "userName", "qa", "profile", "system", "project", "default", "subproject", "default", "testMode", "N", "scenMode", "0"};
    assertEquals("[\"All\",\"g1[shop3]\"]", get("getScenarioScriptList", q));
    String[] pq = java.util.Arrays.copyOf(q, q.length + 2);
    pq[q.length] = "scriptName";
    pq[q.length + 1] = "g1[shop3]";
    assertEquals("[\"home\"]", get("getPageListByScriptNameJenkins", pq));
  }

  @Test
  void savingARunningTestAppliesTheChanges() throws Exception {
    Path tr = Files.createDirectories(WORK.resolve("logs/TR9002"));
    Files.writeString(tr.resolve("sorted_scenario.conf"), "SCHEDULE ALL Duration DURATION TIME 00:10:00\nSGRP g1 NA NA Internet 0 default/default/sc1 4\n");
    Files.writeString(tr.resolve("NetStorm.pid"), "" + ProcessHandle.current().pid());
    String out = post("saveHandler?productKey=k", "{\"scenName\":\"TestRun/9002/default/default/x\",\"scenMode\":\"2\",\"userName\":\"qa\",\"testRunNum\":\"9002\","
        + "\"keyValueData\":{\"G_THINK_PROFILE\":{\"g1\":[[\"NA\",\"2\",\"5\"]]}}}");
    assertTrue(out.contains("successfully"), out);
    assertTrue(get("getRtcLogs", "testRunNum", "9002").contains("\"Keyword\":\"G_THINK_PROFILE\""));
    assertTrue(Files.readString(tr.resolve("sorted_scenario.conf")).contains("G_THINK_PROFILE g1 NA 2 5"));
    Files.delete(tr.resolve("NetStorm.pid")); // the run has ended
  }

  @Test
  void listsProfilesAndTellsWhichScenariosUseOne() throws Exception {
    Files.writeString(Files.createDirectories(TA.resolve("scenario_profiles")).resolve("p4.ssp"), "");
    String list = get("getScenarioProfileList", "sessLoginName", "qa");
    assertTrue(list.contains("\"project\":\"default\"") && list.contains("\"scenario\":\"p4\""), list);
    Path admin = WORK.resolve("workspace/admin/system/dorrerio/default/default");
    Files.writeString(Files.createDirectories(admin.resolve("scenario_profiles")).resolve("p5.ssp"), "");
    Files.writeString(admin.resolve("scenarios/u5.conf"), "SCENARIO_SETTINGS_PROFILE default/default/p5\n");
    String out = post("deleteScenOrProfile?productKey=k", "{\"scenMode\":\"3\",\"userName\":\"admin\",\"keyword\":[\"default/default/p5\"],\"accessPrivilages\":{\"All\":{\"All\":7}}}");
    assertTrue(out.endsWith(",\"Scenario Profile(s) 'p5' has been used in scenario 'default/default/u5'\"]"), out);
    Files.delete(admin.resolve("scenarios/u5.conf")); // admin's scenarios are listed elsewhere
    Files.delete(admin.resolve("scenario_profiles/p5.ssp"));
  }

  @Test
  void keepsPostBodiesAndShipsItsDataFiles() throws Exception {
    post("saveReplayAccessPostBody", "{\"userName\":\"qa\",\"profile\":\"default/default/rp7\",\"fileContents\":\"a=1\",\"fileName\":\"body7\"}");
    assertEquals("a=1", Files.readString(TA.resolve("replay_profiles/rp7/post_body/body7")));
    String body = get("getPostRequestDataForReplayAccessLog", "userName", "qa", "profileName", "default/default/rp7", "filePath", "body7");
    assertTrue(body.contains("\"filePath\":\"body7\"") && body.contains("\"postData\":\"a=1\""), body);
    assertTrue(get("getSLAData").contains("\"Vuser Info\""));
    assertTrue(get("getYAMLConf", "yamlFileOrTemplate", "template", "testName", "", "userName", "qa").contains("\"status\":\"success\""));
  }

  @Test
  void convertsALoadRunnerZip() throws Exception {
    Files.createSymbolicLink(Files.createDirectories(WORK.resolve("bin")).resolve("nsu_lr_to_ns_script_converter"), Path.of("../stubs/bin/nsu_har_to_cav_script").toAbsolutePath());
    Path zip = Files.createDirectories(Path.of("/home/dorrerio/temp")).resolve("lr" + ProcessHandle.current().pid() + ".zip");
    try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(Files.newOutputStream(zip))) {
      z.putNextEntry(new java.util.zip.ZipEntry("a.c"));
      z.write("web_url(\"URL=http://127.0.0.1/lr\");".getBytes(StandardCharsets.UTF_8));
    }
    String out = get("convertLR2CavissonScript", "pathForCavScript", "default/default/lr1", "uploadedDirName", zip.getFileName().toString(), "sessLoginName", "qa", "overWriteScript", "false");
    assertTrue(out.contains("\"status\":\"true\"") && !Files.exists(zip), out);
    assertTrue(Files.readString(TA.resolve("scenarios/lr1.conf")).contains("SGRP TOURS NA NA Internet 0 default/default/lr1 1"));
  }

  @Test
  void shippedAndWizardScenariosGiveTheirScripts() throws Exception {
    String sample = "workspace/admin/system/dorrerio/default/default/scenarios/sample.conf"; // as shipped (NVSMWebServiceTest rewrites it)
    Files.copy(Path.of("workdir", sample), WORK.resolve(sample), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    String[] q = {"scenName", "sample", "userName", "admin", "profile", "system", "project", "default", "subproject", "default", "testMode", "N"};
    assertEquals("[\"All\",\"g1[hello]\"]", get("getScenarioScriptList", q));
    post("convertYAMLForScenarioWizard", "{\"testName\":\"default/default/w1\",\"ymlConfiguration\":\"script: hello\\nusers: 3\\n\",\"userName\":\"qa\"}");
    q[1] = "w1.wzrd";
    q[3] = "qa";
    assertEquals("[\"All\",\"g1[hello]\"]", get("getScenarioScriptList", q));
  }

  @Test
  void savesAProfileBackToItsOwnProject() throws Exception {
    Path ssp = Files.writeString(Files.createDirectories(TA.resolve("../../proj2/sub2/scenario_profiles")).resolve("q1.ssp"), "STYPE FIX_CONCURRENT_USERS\n");
    String req = "{\"scenName\":\"proj2/sub2/q1\",\"scenMode\":\"3\",\"userName\":\"qa\",\"keyword\":[\"STYPE\"]";
    assertTrue(post("getDefaultKeywordData", req + "}").contains("FIX_CONCURRENT_USERS"));
    post("saveHandler?productKey=k", req + ",\"keyValueData\":{\"STYPE\":{\"_G\":[[\"FIX_SESSION_RATE\"]]}}}");
    assertEquals("STYPE FIX_SESSION_RATE\n", Files.readString(ssp));
    assertFalse(Files.exists(TA.resolve("scenario_profiles/q1.ssp")));
  }

  @Test
  void listingsLeaveOutCvsFolders() throws Exception {
    Files.createDirectories(TA.resolve("scripts/CVS"));
    Files.createDirectories(TA.resolve("scripts/cvs1"));
    Files.createDirectories(TA.resolve("../CVS"));
    String scripts = post("getScriptList?userName=qa", "{\"All\":{\"All\":7}}");
    assertTrue(scripts.contains("\"script\":\"cvs1\"") && !scripts.contains("CVS"), scripts);
    String projects = post("getProjSubprojList?sessLoginName=qa", "{\"All\":{\"All\":7}}");
    assertTrue(projects.contains("\"default\"") && !projects.contains("CVS"), projects);
  }

  @Test
  void generatesAManualRdtScriptAndReadsItsDevices() throws Exception {
    String out = post("generateRDTScript", "{\"project\":\"default\",\"subProject\":\"default\",\"scriptName\":\"rdt1\",\"scriptMode\":\"Mobile Web\",\"userName\":\"qa\","
        + "\"uuid\":\"u1\",\"platform\":\"android\",\"flow\":{\"root\":\"flow\",\"page\":[{\"pageName\":\"home\",\"url\":\"http://127.0.0.1/\",\"isStartTransaction\":false,"
        + "\"isOpenWebUrl\":true,\"action\":[]}]}}");
    assertTrue(out.contains("\"status\":\"pass\""), out);
    String flow = Files.readString(TA.resolve("scripts/rdt1/flow.java"));
    assertTrue(flow.contains("nsApi.ns_web_url(\"home\",") && !flow.matches("(?s).*,\\s*\\);.*"), flow);
    String devices = get("readDeviceDetails", "username", "qa", "filename", "default/default/rdt1");
    assertTrue(devices.contains("\"hub_url\":\"\"") && devices.contains("\"network\":\"4G\"") && devices.contains("\"device\":\"Samsung Galaxy S21\""), devices);
  }

  @Test
  void overridesResponseCodes() {
    post("setUserDefinedResponseLoadData?userName=qa", "{\"scenName\":\"default/default/r1\",\"data\":[{\"mode\":true,\"code\":\"404\",\"text\":\"Gone\"}]}");
    assertEquals("{\"data\":[{\"mode\":true,\"code\":\"404\",\"text\":\"Gone\"}]}", get("getResponseLoad", "userName", "qa", "scenName", "default/default/r1"));
  }
}
