package com.dorrerio.jenkins.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.Application;

import org.glassfish.jersey.internal.inject.AbstractBinder;
import org.glassfish.jersey.server.ContainerRequest;
import org.glassfish.jersey.server.ResourceConfig;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dorrerio.productui.commons.services.AppTestBase;

import pac1.Bean.GenerateEncryptionKeys;
import pac1.Bean.UserAdmin;

class JenkinsServiceTest extends AppTestBase {
  private static final String LOGIN = "\"username\":\"admin\",\"password\":\"secret\",\"project\":\"default\",\"subproject\":\"default\"";
  private static final Path TA = WORK.resolve("workspace/admin/system/dorrerio/default/default");

  /** The servlet request that the in-memory container lacks (updateDataFiles parses it): Jersey's request as one. */
  public static class ServletRequestOf implements java.util.function.Supplier<HttpServletRequest> {
    @Inject Provider<ContainerRequest> req;

    public HttpServletRequest get() {
      ContainerRequest r = req.get();
      return (HttpServletRequest) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {HttpServletRequest.class},
          (p, m, a) -> switch (m.getName()) {
            case "getContentType" -> r.getHeaderString("Content-Type");
            case "getMethod" -> r.getMethod();
            case "getContentLength" -> -1;
            case "getHeaderNames" -> java.util.Collections.enumeration(r.getHeaders().keySet());
            case "getInputStream" -> new ServletInputStream() {
              public int read() throws java.io.IOException { return r.getEntityStream().read(); }
              public boolean isFinished() { return false; }
              public boolean isReady() { return true; }
              public void setReadListener(ReadListener l) { }
            };
            default -> null;
          });
    }
  }

  @Override
  protected Application configure() {
    return ((ResourceConfig) super.configure()).register(new AbstractBinder() {
      protected void configure() { bindFactory(ServletRequestOf.class).to(HttpServletRequest.class); }
    });
  }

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
  void pluginLogsInAndListsOnlyWithValidPassword() throws Exception {
    assertTrue(post("getScenario", "{" + LOGIN + "}").contains("\"Status\":[\"sample\"]"));
    Path git = Files.createDirectories(TA.getParent().getParent().resolve(".git"));
    assertTrue(post("getProject", "{" + LOGIN + "}").contains("\"Status\":[\"default\"]"));
    Files.delete(git);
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
    for (int i = 0; i < 50 && !Files.exists(WORK.resolve("logs/TR" + tr + "/ready_reports/TestSuiteReport.html")); i++) Thread.sleep(100);
    assertTrue(get("checkTestSuiteStatus?testCycleNumber=" + cycles + "&testRun=" + tr).contains("Executed Successfully"));
    assertTrue(get("checkReportStatus?testCycleNumber=" + cycles).contains("\"status\":true"));
  }

  @Test
  void aUsersTestSuiteRunsThatUsersCopy() throws Exception {
    UserAdmin.writeFile("carol", "c_pw9", "add");
    Path ta = WORK.resolve("workspace/carol/system/dorrerio/projB/subX");
    Files.createDirectories(ta.resolve("testsuites"));
    Files.createDirectories(ta.resolve("scenarios"));
    Files.writeString(ta.resolve("testsuites/mine.conf"), "TEST_CASE c1 projB/subX/s1\n");
    Files.writeString(ta.resolve("scenarios/s1.conf"), "SCHEDULE ALL Duration DURATION TIME 00:00:01\nSGRP c1 NA NA Internet 0 projB/subX/hello 4\n");
    String tr = post("startTest", "{\"username\":\"carol\",\"password\":\"c_pw9\",\"project\":\"projB\",\"subproject\":\"subX\",\"scenario\":\"mine\",\"testmode\":\"T\"}")
        .replaceAll(".*\"Status\":\"(\\d+)\".*", "$1");
    assertTrue(Files.readString(WORK.resolve("logs/TR" + tr + "/scenario.conf")).contains("projB/subX/hello 4"), tr);
    String token = com.dorrerio.netocean.services.VirtualisedServiceTest.token("carol_c_pw9_", System.currentTimeMillis() + 60000);
    String res = target("jenkinsService/startTestSuite").queryParam("cavToken", token).request()
        .post(Entity.text("{\"testSuites\":[{\"project\":\"projB\",\"subProject\":\"subX\",\"testSuiteName\":\"mine\"}]}"), String.class);
    assertTrue(res.contains("\"code\":\"8000\""), res);
  }

  @Test
  void runThatEndsByItselfHasItsRunTime() throws Exception {
    Files.writeString(TA.resolve("scenarios/d1.conf"), "SCHEDULE ALL Duration DURATION TIME 00:00:01\nSGRP g1 NA 0 0 default/default/hello 1\n");
    String tr = post("startTest", "{" + LOGIN + ",\"scenario\":\"d1\"}").replaceAll(".*\"Status\":\"(\\d+)\".*", "$1");
    for (int i = 0; i < 50 && Files.exists(WORK.resolve("logs/TR" + tr + "/NetStorm.pid")); i++) Thread.sleep(100);
    String res = post("jsonData", "{\"TESTRUN\":" + tr + "}");
    String start = res.replaceAll(".*\"Current Start Time\":\"([^\"]*)\".*", "$1");
    assertTrue(res.contains("\"status\":true") && !res.contains("\"Current End Time\":\"" + start), res);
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
    Files.writeString(dir.resolve(".privateKey"), keys.getPrivateKeyInBase64()); // tokens of other tests read the pair
    assertTrue(get("getEncryptedText?text=hello").matches("\\{\"token\":\"[A-Za-z0-9+/=\\\\]{300,}\"}"));
    assertTrue(get("getPulledObjectsFromGit").contains("not a git repository"));
  }

  @Test
  void dataFilesZipKeepsItsDirectories() throws Exception {
    Files.createDirectories(TA.resolve("scripts/hello"));
    java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
    try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(zip)) {
      for (String e : new String[] {"d/", "d/a.csv", "b.csv"}) { z.putNextEntry(new java.util.zip.ZipEntry(e)); z.write(e.getBytes()); }
    }
    java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
    body.write("--B\r\nContent-Disposition: form-data; name=\"f\"; filename=\"data.zip\"\r\n\r\n".getBytes());
    body.write(zip.toByteArray());
    body.write("\r\n--B--\r\n".getBytes());
    String res = target("jenkinsService/updateDataFiles").queryParam("scriptName", "default/default/hello").queryParam("username", "admin")
        .queryParam("profile", "system").request().post(Entity.entity(body.toByteArray(), "multipart/form-data; boundary=B"), String.class);
    assertTrue(res.contains("uploaded successfully"), res);
    assertEquals("d/a.csv", Files.readString(TA.resolve("scripts/hello/d/a.csv")));
    assertEquals("b.csv", Files.readString(TA.resolve("scripts/hello/b.csv")));
  }
}
