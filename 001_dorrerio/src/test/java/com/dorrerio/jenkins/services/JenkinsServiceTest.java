package com.dorrerio.jenkins.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.ws.rs.client.Entity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dorrerio.productui.commons.services.AppTestBase;

import pac1.Bean.GenerateEncryptionKeys;
import pac1.Bean.UserAdmin;

class JenkinsServiceTest extends AppTestBase {
  private static final String LOGIN = "\"username\":\"admin\",\"password\":\"secret\",\"project\":\"default\",\"subproject\":\"default\"";
  private static final Path TA = WORK.resolve("workspace/admin/system/dorrerio/default/default");

  @BeforeEach
  void user() {
    UserAdmin.writeFile("admin", "secret", "add");
  }

  private String post(String path, String body) {
    return target("jenkinsService/" + path).request().post(Entity.text(body), String.class);
  }

  private String get(String pathAndQuery) {
    String[] pq = pathAndQuery.split("\\?");
    javax.ws.rs.client.WebTarget t = target("jenkinsService/" + pq[0]);
    for (String kv : pq.length > 1 ? pq[1].split("&") : new String[0]) {
      t = t.queryParam(kv.split("=")[0], kv.split("=")[1]);
    }
    return t.request().get(String.class);
  }

  @Test
  void pluginLogsInAndListsOnlyWithValidPassword() {
    assertTrue(post("getScenario", "{" + LOGIN + "}").contains("\"Status\":[\"sample\"]"));
    assertTrue(post("getProject", "{" + LOGIN + "}").contains("\"Status\":[\"default\"]"));
    assertTrue(post("getProject", "{\"username\":\"admin\",\"password\":\"x\"}").contains("\"Status\":[]"));
    assertTrue(get("reportData?status=true&reportParam=https://h@@admin@@x").contains("\"status\":false"));
  }

  @Test
  void startPollAndStopATest() throws Exception {
    String tr = post("startTest", "{" + LOGIN + ",\"scenario\":\"sample\"}").replaceAll(".*\"Status\":\"(\\d+)\".*", "$1");
    assertTrue(Files.exists(WORK.resolve("logs/TR" + tr + "/NetStorm.pid")), tr);
    String poll = get("checkConnectionStatus?proSubProject=default/default/sample&testRun=-1");
    assertTrue(poll.contains("\"status\":false") && poll.contains("\"testRun\":" + tr), poll);
    assertEquals("default/default/sample", Files.readString(WORK.resolve("webapps/logs/TR" + tr + "/jenkins.info")));
    assertEquals("stopInProgress", get("stopTest?username=admin&testrun=" + tr));
    assertEquals("stopped", get("stopTest?username=admin&testrun=" + tr));
    assertTrue(post("startTest", "{" + LOGIN + ",\"scenario\":\"none\"}").contains("\"Status\":\"ERROR"));
  }

  @Test
  void testSuiteRunsItsScenarioAndReportsItsCycle() throws Exception {
    Files.createDirectories(TA.resolve("testsuites"));
    Files.writeString(TA.resolve("testsuites/ts1.conf"), "TEST_CASE tc1 default/default/sample\n");
    assertTrue(post("runTestSuite", "{\"testsuiteName\":\"ts1\",\"projectSubProject\":\"default/default\"}").contains("\"link\":\"//"));
    String cycles = Files.list(WORK.resolve("webapps/logs/.tsr")).map(p -> p.getFileName().toString()).max(String::compareTo).get();
    assertTrue(get("checkTestSuiteStatus?testCycleNumber=" + cycles + "&testRun=-1").contains("running state"));
    String tr = Files.readString(WORK.resolve("logs/.tsr/" + cycles)).split("\\|")[3];
    assertEquals("stopInProgress", get("stopTest?username=admin&testrun=" + tr));
    assertTrue(get("checkTestSuiteStatus?testCycleNumber=" + cycles + "&testRun=" + tr).contains("Executed Completely"));
  }

  @Test
  void checkRuleFailsWhenTheMetricBreaksIt() throws Exception {
    Files.createDirectories(WORK.resolve("webapps/logs/TR77"));
    Files.writeString(WORK.resolve("webapps/logs/TR77/metrics.csv"), "1000,Average Transaction Response Time (Secs),1\n2000,Average Transaction Response Time (Secs),3\n");
    Files.writeString(WORK.resolve("webapps/sys/config.ini"), "\nnde.testRunNum = 77\n", java.nio.file.StandardOpenOption.APPEND);
    pac1.Bean.Config.loadConfigFile();
    String rule = "{\"rules\":[{\"metric\":\"Average Transaction Response Time (Secs)\",\"operator\":\"<\",\"threshold\":%s}]}";
    String params = "s=null,e=null,a=null,b=null,c=null,d=null,f=null,g=null,m=null,t=null,sla=null,cp=null,min=null,max=null,y=null,al=null,sc=null";
    for (String threshold : new String[] {"3", "1.5"}) {
      assertTrue(target("jenkinsService/reportData").queryParam("status", "false").queryParam("reportParam", params)
          .queryParam("chkRule", String.format(rule, threshold).replace("{", "%7B").replace("}", "%7D")).request().get(String.class).contains("\"TestRun\":\"77\""));
      assertTrue(Files.readString(WORK.resolve("logs/TR77/ready_reports/TestSuiteReportNew.json")).contains("\"Overall Status\":\"" + (threshold.equals("3") ? "PASS" : "FAIL")));
    }
  }

  @Test
  void encryptsWithThePublicKeyAndPullsFromGit() throws Exception {
    GenerateEncryptionKeys keys = new GenerateEncryptionKeys("RSA", 2048);
    keys.createKeys();
    Path dir = Files.createDirectories(WORK.resolve("webapps/sys/config/.EncryptionKeyPair"));
    Files.writeString(dir.resolve(".publicKey"), keys.getPublicKeyInBase64());
    assertTrue(get("getEncryptedText?text=hello").matches("\\{\"token\":\"[A-Za-z0-9+/=\\\\]{300,}\"}"));
    assertTrue(get("getPulledObjectsFromGit").contains("not a git repository"));
  }
}
