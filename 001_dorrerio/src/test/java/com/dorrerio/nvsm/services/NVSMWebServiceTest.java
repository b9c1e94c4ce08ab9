package com.dorrerio.nvsm.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;

import org.junit.jupiter.api.Test;

import com.dorrerio.productui.commons.services.AppTestBase;

import pac1.Bean.Config;

class NVSMWebServiceTest extends AppTestBase {
  private static final String SCEN = "default/default/sample";

  private WebTarget nvsm(String path, String... kv) {
    WebTarget t = target("NVSMWebService/" + path).queryParam("strUser", "admin").queryParam("sesScenFileName", SCEN);
    for (int i = 0; i < kv.length; i += 2) {
      t = t.queryParam(kv[i], kv[i + 1].replace("{", "%7B").replace("}", "%7D"));
    }
    return t;
  }

  static void continuousTestRun(String tr) throws Exception {
    Files.writeString(WORK.resolve("webapps/sys/config.ini"), "\nnde.testRunNum = " + tr + "\n", StandardOpenOption.APPEND);
    Config.loadConfigFile();
  }

  @Test
  void userProfileLocationsAreReadAndSaved() throws Exception {
    Path up = Files.createDirectories(WORK.resolve("scenario_profiles")).resolve("up1");
    Files.writeString(up, "LOCATION Mumbai 1 2\nUPLOCATION NVSM:Mumbai 50 rw\n");
    String[] q = {"userProfile", "up1", "productKey", "k", "requestType", "1"};
    assertEquals("{\"LOCATION\":[\"Mumbai\",\"50\"]}", nvsm("getUserProfileForNVSM", q).queryParam("data", "LOCATION").request().get(String.class));
    nvsm("saveUserProfileLocation", q).queryParam("data", "%7B\"LOCATION\":[[\"Mumbai\",\"1\",\"2\"]],\"ULOCATION\":[]%7D").request().get(String.class);
    assertEquals(1, Files.readAllLines(up).stream().filter(l -> l.startsWith("LOCATION Mumbai")).count(), Files.readString(up));
    nvsm("saveUserProfile", q).queryParam("data", "%7B\"UPLOCATION\":[],\"UPACCESS\":[[\"Chrome\",\"10\",\"r\"]],\"UPBROWSER\":[]%7D").request().get(String.class);
    assertTrue(Files.readString(up).contains("UPLOCATION NVSM:Mumbai 50 rw") && Files.readString(up).contains("UPACCESS NVSM:Chrome 10 r"), Files.readString(up));
    nvsm("saveUserProfileLocation", q).queryParam("data", "%7B\"LOCATION\":[[\"Mumbai\",\"delete\"]],\"ULOCATION\":[]%7D").request().get(String.class);
    assertTrue(!Files.readString(up).contains("LOCATION Mumbai"), Files.readString(up));
  }

  @Test
  void sessionSummaryComesFromSummaryTop() throws Exception {
    Files.createDirectories(WORK.resolve("logs/TR4321"));
    Files.writeString(WORK.resolve("logs/TR4321/summary.top"), "4321|default/default/sc1|01/02/24 10:00|Y|NA|N|Y|a|b|c|0|0|x|RU|00:10:00\n");
    continuousTestRun("4321");
    String top = nvsm("GET_SUMMARY_TOP_DATA").request().get(String.class);
    assertTrue(top.contains("\"TestRun\":\"4321\"") && top.contains("\"ScenarioPath\":\"sc1\"") && top.contains("\"Prog\":\"Unavailable\""), top);
  }

  @Test
  void syntheticTestsAreAddedOnceEditedAndDeleted() {
    String add = "{\"testDataObj\":[{\"TestName\":\"T1\",\"ScriptAndUrl\":\"default/default/s1\"}]}";
    assertEquals("Test added successfully.", nvsm("ADD_TEST").request().post(Entity.json(add), String.class));
    assertTrue(nvsm("ADD_TEST").request().post(Entity.json(add), String.class).startsWith("ERROR"));
    nvsm("EDIT_TEST", "testName", "T1").request().post(Entity.json("{\"testDataObj\":[{\"Locations\":\"Pune\"}]}"), String.class);
    assertTrue(nvsm("GET_TEST_MANAGEMENT_DATA").request().get(String.class).contains("\"Locations\":\"Pune\""));
    assertEquals("Test deleted successfully.", nvsm("DELETE_TEST", "testName", "T1").request().get(String.class));
    assertTrue(nvsm("GET_ACTIVITY_LOG_DATA").request().get(String.class).contains("Deleted test"));
  }

  @Test
  void dynamicKeywordsAreSavedAndGivenBack() {
    nvsm("SAVE_DYNAMIC_KEYWORD").request().post(Entity.json("{\"data\":[[\"G_TRACING\",\"ALL\",\"2\"],[\"G_TRACING\",\"g1\",\"1\"]]}"), String.class);
    assertEquals("{\"key1\":\"g1 1\",\"key2\":\"ALL 2\"}", nvsm("GET_DYNAMIC_KEYWORD_DATA", "keywordData", "G_TRACING", "monitorList", "m1").request().get(String.class));
    assertTrue(nvsm("GET_KEYWORD_FROM_FILE").request().get(String.class).contains("\"toolTip\":\"Trace level"));
  }

  @Test
  void continuousTestStartsAppliesAndStops() throws Exception {
    assertTrue(nvsm("START_TEST").request().get(String.class).contains("Deployed last configuration successfully"));
    String tr = String.valueOf(Files.list(WORK.resolve("logs")).map(p -> p.getFileName().toString()).filter(n -> n.matches("TR\\d+"))
        .mapToInt(n -> Integer.parseInt(n.substring(2))).max().getAsInt());
    continuousTestRun(tr);
    assertEquals("true", nvsm("CHK_RUNNING_TEST").request().get(String.class));
    nvsm("ADD_TEST").request().post(Entity.json("{\"testDataObj\":[{\"TestName\":\"T5\",\"ScriptAndUrl\":\"default/default/s5\"}]}"), String.class);
    assertTrue(nvsm("APPLY_TEST_SETTING").request().get(String.class).contains("test run " + tr));
    assertTrue(Files.readString(WORK.resolve("logs/TR" + tr + "/scenario.conf")).contains("SGRP T5 NA NA Internet 0 default/default/s5 1"));
    assertEquals("Test disabled successfully.", nvsm("ENABLE_DISABLE_TEST", "testName", "T5", "enable", "false").request().get(String.class));
    assertEquals("true", nvsm("STOP_TEST").request().get(String.class));
    assertEquals("false", nvsm("CHK_RUNNING_TEST").request().get(String.class));
  }

  @Test
  void pipeSeparatedTestDetailsAreKeptInAFlatFile() {
    nvsm("SAVE_TEST_SETTING_WITH_PIPE_SEPERATOR", "strTestSetting", "T1|web|s1|g1|Mumbai|5m|10:00|11:00|d|p|1").request().get();
    String rows = nvsm("GET_TEST_MANAGEMENT_DATA_FOR_PIPE_SEPERATOR").request().get(String.class);
    assertTrue(!rows.contains("#TestName") && rows.contains("\"Locations\":\"Mumbai\"") && rows.contains("\"ActiveStatus\":\"1\""), rows);
  }
}
