package com.dorrerio.productui.summary.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.dorrerio.productui.commons.services.AppTestBase;
import com.dorrerio.productui.summary.main.CavProductStartup;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.Response;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;

class SummaryWebServiceTest extends AppTestBase {

  private String get(String path, String... params) {
    javax.ws.rs.client.WebTarget t = target("SummaryWebService/" + path);
    for (int i = 0; i < params.length; i += 2)
      t = t.queryParam(params[i], params[i + 1]);
    return t.request().get(String.class);
  }

  /** Test run n as the controller writes it: summary.top "TR|project/subproject/scenario|start|...|mode|run time". */
  private static Path testRun(int n, String scenario) throws Exception {
    Path dir = Files.createDirectories(WORK.resolve("logs/TR" + n));
    Files.writeString(dir.resolve("summary.top"), n + "|default/default/" + scenario + "|01/02/24 10:00:00|N|NA|N|N|NA|NA|NA|0|0|NA|NA|00:10:00\n");
    Files.writeString(dir.resolve("scenario.conf"), "TNAME Nightly\nSGRP g1 NA NA Internet 0 default/default/hello 10\n");
    return dir;
  }

  @Test
  void applianceGaugesAreFilledOnceTheStartupRan() throws Exception {
    ServletContext ctx = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ServletContext.class}, (p, m, a) -> null);
    new CavProductStartup().contextInitialized(new ServletContextEvent(ctx));
    assertTrue(get("getDiskSpaceData").contains("\"fileSystem\""));
    assertTrue(get("getHeapMemory").contains("\"usedHeapMemory\""));
    assertTrue(get("getBuildJsonData").contains("\"latestBuild\":\"4.1.0 build#1\""));
    assertTrue(get("getReleaseNote").startsWith("Release 4.1.0"));
    assertTrue(Files.readString(WORK.resolve("webapps/ProductUI/logs/productlog.csv")).contains(",INFO,-,-,-,-,CavProductStartup,configureLogger,-,Logger Configured Successfully.,-,-\n"));
    String cpu = "[]";
    for (int i = 0; i < 100 && cpu.equals("[]"); i++, Thread.sleep(100))
      cpu = get("getCPUUtilization");
    String[] mpstat = new String(new ProcessBuilder("mpstat").start().getInputStream().readAllBytes()).trim().split("\n"); // the web app's locale (en_US)
    String usr = mpstat[mpstat.length - 1].trim().split("\\s+")[java.util.Arrays.asList(mpstat[mpstat.length - 2].trim().split("\\s+")).indexOf("%usr")];
    assertEquals(Double.parseDouble(usr), Double.parseDouble(cpu.replaceAll(".*\"user\":\\[([0-9.]+).*", "$1")), 2, cpu);
  }

  @Test
  void refreshIntervalsAreKeptAcrossUpdates() {
    get("getRefreshIntervalTime");
    for (String v : new String[]{"4000", "5000"})
      get("updateConfigRefreshIntervalTime", "testRunRefreshInterval", v, "alertRefreshInterval", v, "cpuRefreshInterval", v,
          "heapMemoryRefreshInterval", v, "overAllMemoryRefreshInterval", v, "diskSpaceRefreshInterval", v);
    assertTrue(get("getRefreshIntervalTime").contains("\"diskSpaceRefreshInterval\":\"5000\""), get("getRefreshIntervalTime"));
  }

  @Test
  void sessionInfoNamesTheProductOfTheController() throws Exception {
    Files.writeString(WORK.resolve("sys/cav.conf"), "CONFIG NS\nSUB_CONFIG NT\n");
    String auth = get("authenticate", "queryString", "admin");
    Files.writeString(WORK.resolve("sys/cav.conf"), "CONFIG NS\nSUB_CONFIG NS\n");
    assertTrue(auth.contains("\"productType\":\"nettest\"") && auth.contains("\"sesRole\" : \"admin\""), auth);
    assertTrue(get("getProductName").contains("\"publicMetaKey\":\"MI"));
  }

  @Test
  void licenceCheckRefusesAndTheLicenceFileIsReadBehindIt() throws Exception {
    Response r = target("SummaryWebService/getLicenceInfo").request().get();
    assertEquals(400, r.getStatus());
    assertTrue(r.readEntity(String.class).contains("no valid product licence"));
    Files.writeString(WORK.resolve("../licence.txt"), "{\"customer\":\"x\",\"limits\":{\"vusers\":\"100\",\"gen\":\"0\"}}");
    SummaryWebService s = new SummaryWebService();
    Method read = SummaryWebService.class.getDeclaredMethod("readLicenseFile"), parse = SummaryWebService.class.getDeclaredMethod("parseJson", String.class);
    read.setAccessible(true);
    parse.setAccessible(true);
    assertEquals("100", ((JSONObject) ((JSONObject) parse.invoke(s, read.invoke(s))).get("limits")).get("vusers"));
    assertEquals("{\"MultipleRunningTR\":\"false\"}", get("getLicenseInfo"));
  }

  @Test
  void passwordChangeNeedsTheOldPassword() throws Exception {
    pac1.Bean.UserAdmin.writeFile("bob", "old", "add");
    assertEquals("Invalid Username or Password", get("getChangePassword", "userName", "bob", "oldPassword", "bad", "newPassword", "x"));
    assertEquals("OK", get("getChangePassword", "userName", "bob", "oldPassword", "old", "newPassword", "new"));
    assertTrue(pac1.Bean.UserAdmin.validate("bob", "new"));
    // the same password is kept salted: bob's (changed by nsu_mod_user), amy's and carl's stored hashes all differ
    pac1.Bean.UserAdmin.writeFile("amy", "new", "add");
    pac1.Bean.UserAdmin.writeFile("carl", "new", "add");
    java.util.List<String> hashes = new java.util.ArrayList<>();
    for (String line : Files.readAllLines(WORK.resolve("webapps/sys/users.csv")))
      if (line.matches("(bob|amy|carl)\\|.*"))
        hashes.add(line.split("\\|")[1]);
    assertEquals(3, new java.util.HashSet<>(hashes).size(), hashes.toString());
    assertTrue(pac1.Bean.UserAdmin.validate("amy", "new") && !pac1.Bean.UserAdmin.validate("carl", "old"));
    for (String u : new String[] {"bob", "amy", "carl"})
      pac1.Bean.UserAdmin.writeFile(u, "", "delete");
  }

  @Test
  void ldapSettingsAreUpdatedAndShown() {
    get("updateLDAPData", "LDAPDomainName", "example.org", "LDAPHostName", "127.0.0.1", "LDAPBindDName", "cn=bind,dc=example", "LDAPBindPwd", "pw", "productKey", "a:b");
    String ldap = get("getLDAPData");
    assertTrue(ldap.contains("\"hostName\":\"127.0.0.1\"") && ldap.contains("\"domainName\":\"example.org\"") && ldap.contains("\"userId\":\"cn=bind\""), ldap);
  }

  @Test
  void testRunsAreListedFilteredAndCountedWhileRunning() throws Exception {
    testRun(2001, "s1");
    testRun(2002, "s2");
    String all = get("getTestRunDetailsJsonData");
    assertTrue(all.contains("\"testRun\":\"2001\"") && all.contains("\"testName\":\"Nightly\"") && all.contains("\"users\":\"10\""), all);
    String f = target("SummaryWebService/getFilterTestRunDetailsData").queryParam("projName", "").queryParam("subProjName", "").queryParam("scenarioName", "s2")
        .queryParam("status", "").queryParam("sKeyword", "").queryParam("duration", "All").queryParam("startedTime", "").queryParam("sUser", "admin")
        .request().post(Entity.json("{\"All\":{\"All\":7}}"), String.class);
    assertTrue(f.contains("\"testRun\":\"2002\"") && !f.contains("\"testRun\":\"2001\""), f);
    Process p = new ProcessBuilder("sleep", "60").start();
    Files.writeString(WORK.resolve("logs/TR2001/NetStorm.pid"), String.valueOf(p.pid()));
    assertEquals("true", get("getRunningTestRunInfo", "testRun", "2001"));
    assertFalse(get("getTestRunDataAfterDelete", "testRun", "2001", "sUser", "admin").contains("true"));
    p.destroy();
    p.waitFor();
    assertEquals("false", get("getRunningTestRunInfo", "testRun", "2001"));
  }

  @Test
  void lockedTestRunsStayAndArchivingPacksThem() throws Exception {
    testRun(2101, "s1");
    get("getTestRunDataLockUnLock", "arrLock", "2101", "arrUnLock", "");
    assertEquals("false", get("getTestRunDataAfterDelete", "testRun", "2101", "sUser", "admin"));
    testRun(2102, "s1");
    assertEquals("false", get("getTestRunDataAfterDelete", "testRun", "2101,2102", "sUser", "admin")); // 2102 goes, the locked 2101 stays
    get("getTestRunDataLockUnLock", "arrLock", "", "arrUnLock", "2101");
    get("getTestRunDataArchiveUnArchive", "strArchive", "2101", "strUnArchive", "");
    assertTrue(Files.exists(WORK.resolve("logs/archive/TR2101.tar.gz")));
    get("getTestRunDataArchiveUnArchive", "strArchive", "", "strUnArchive", "2101");
    assertEquals("true", get("getTestRunDataAfterDelete", "testRun", "2101", "sUser", "admin"));
  }

  @Test
  void lockedAndArchivedTestRunsAreCounted() throws Exception {
    testRun(2401, "s1");
    testRun(2402, "s1");
    get("getTestRunDataLockUnLock", "arrLock", "2401", "arrUnLock", "");
    get("getTestRunDataArchiveUnArchive", "strArchive", "2402", "strUnArchive", "");
    String totals = get("getDataForTestRun", "userName", "admin");
    assertTrue(!totals.contains("\"totalLockedTests\":0") && !totals.contains("\"totalArchiveTests\":0"), totals);
    get("getTestRunDataLockUnLock", "arrLock", "", "arrUnLock", "2401");
    get("getTestRunDataArchiveUnArchive", "strArchive", "", "strUnArchive", "2402");
  }

  @Test
  void testRunIsExportedAndTheRemoteRepositoryListed() throws Exception {
    Files.createDirectories(testRun(2201, "s1").resolve("server_logs"));
    assertEquals("true", get("getExportTestRun", "testRun", "2201", "script", "0", "drilldown", "1", "serverLog", "0", "eventLog", "0", "reqResponse", "0", "productName", "NS", "userName", "admin"));
    assertTrue(Files.isDirectory(WORK.resolve("webapps/netstorm/TR2201/server_logs")) && !Files.exists(WORK.resolve("webapps/netstorm/TR2201/summary.top")));
    Files.createDirectories(WORK.resolve("cav_drive/admin/testresult"));
    Files.writeString(WORK.resolve("cav_drive/admin/testresult/TR77.tar.gz"), "x");
    assertEquals("[{\"testrun\":\"77\"}]", get("importFromRemoteRepo", "mode", "L", "username", "admin"));
  }

  @Test
  void productCommandRunsWithItsArguments() {
    assertEquals("NS\nNS\n", get("execCommand", "cmdName", "nsi_show_config", "cmdArgs", "-s", "userName", "admin"));
  }

  @Test
  void scenariosAreListedAndCopied() throws Exception {
    assertTrue(get("getScenarioList", "strArgs", "-u admin -s 90 -g").contains("\"scenario\":\"sample\""));
    target("SummaryWebService/copyScenario").request().post(Entity.json("{\"userName\":\"admin\",\"keyword\":[\"default/default/sample\",\"default/default/copy1\"]}"), String.class);
    String list = target("SummaryWebService/getProjectSubProjectScenarioList").queryParam("userName", "admin").request().post(Entity.json("{\"All\":{\"All\":7}}"), String.class);
    assertTrue(list.contains("copy1") && list.contains("sample"), list);
    String left = target("SummaryWebService/deleteScenOrProfile").request().post(Entity.json("{\"scenMode\":\"0\",\"userName\":\"admin\",\"keyword\":[\"default/default/copy1,admin\"]}"), String.class);
    assertTrue(left.contains("\"scenario\":\"sample\"") && !left.contains("copy1"), left);
    Path ta = WORK.resolve("workspace/admin/system/dorrerio/default/default");
    Files.writeString(ta.resolve("scenarios/y2.yaml.conf"), "");
    Files.writeString(Files.createDirectories(ta.resolve("scenario_profiles")).resolve("p6.ssp"), "");
    left = target("SummaryWebService/deleteScenOrProfile").request().post(Entity.json("{\"scenMode\":\"0\",\"userName\":\"admin\",\"keyword\":[\"default/default/y2,YAML\"]}"), String.class);
    assertTrue(!left.contains("y2") && Files.notExists(ta.resolve("scenarios/y2.yaml.conf")), left);
    left = target("SummaryWebService/deleteScenOrProfile").request().post(Entity.json("{\"scenMode\":\"3\",\"userName\":\"admin\",\"keyword\":[\"default/default/p6\"]}"), String.class);
    assertTrue(!left.contains("has been used") && Files.notExists(ta.resolve("scenario_profiles/p6.ssp")), left);
  }

  @Test
  void overallMemoryIsVmstatsFreeAndCache() throws Exception {
    Path vmstat = Files.writeString(Files.createDirectories(WORK.resolve("bin")).resolve("vmstat"), "#!/bin/sh\necho 'procs -----memory-----'\n"
        + "echo ' r  b   swpd   free   buff  cache'\necho ' 1  0      5   1000    200   3000'\n");
    vmstat.toFile().setExecutable(true);
    try {
      assertEquals("[\"1000\",\"3000\"]", get("getOverallMemory"));
    } finally {
      Files.delete(vmstat);
    }
  }

  @Test
  void tableIsDownloadedAsPdf() throws Exception {
    String row = "[{\\\"testRun\\\":\\\"1\\\",\\\"testName\\\":\\\"t\\\",\\\"scenarioName\\\":\\\"s\\\",\\\"startTime\\\":\\\"x\\\",\\\"runTime\\\":\\\"y\\\",\\\"users\\\":\\\"2\\\",\\\"startedBy\\\":\\\"admin\\\",\\\"notes\\\":\\\"n\\\"}]";
    String name = target("SummaryWebService/downloadFile").request().post(Entity.text("{\"dcValue\":\"true\",\"data\":\"" + row + "\",\"reportsType\":\"PDFFile\",\"productName\":\"Netstorm\",\"filter\":\"admin\"}"), String.class);
    assertTrue(Files.readString(WORK.resolve("webapps/common/" + name), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF"), name);
  }

  @Test
  void virtualUserTracesAndSyncPointsAreRead() throws Exception {
    Path tr = testRun(2301, "s1");
    Files.createDirectories(tr.resolve("vuser_trace/g1"));
    Files.writeString(tr.resolve("vuser_trace/g1/3.trace"), "page1 200");
    Files.createDirectories(tr.resolve("ready_reports"));
    Files.writeString(tr.resolve("ready_reports/sync_point_summary.report"), "h\ng1|Page|sp1|1|10|5|2|7|100|Target|hello\nt\n");
    assertEquals("[\"3\"]", get("getvirtualusertrace", "testNumber", "2301", "group", "g1"));
    assertEquals("{\"data\":\"page1 200\"}", get("gettracedata", "testNumber", "2301", "param", "g1/3"));
    assertTrue(get("gettracedata", "testNumber", "2301", "param", "../summary").contains("error"));
    assertTrue(get("getSyncPointData", "testNumber", "2301").contains("\"Name\":\"sp1\""));
    Path script = Files.createDirectories(WORK.resolve("scripts/default/default/sp"));
    Files.writeString(script.resolve("flow1.c"), "ns_web_url(\"home\", \"URL=http://127.0.0.1/\");\nns_start_transaction(\"buy\");\n");
    String pages = get("getOnchangeData", "script", "default/default/sp", "Type", "Page");
    assertTrue(pages.contains("\"value\":\"home\"") && !pages.contains("buy"), pages);
    assertTrue(get("getOnchangeData", "script", "default/default/sp", "Type", "Transaction").contains("\"value\":\"buy\""));
  }

  @Test
  void netForestAgentIsAskedToReload() throws Exception {
    try (ServerSocket server = new ServerSocket(0)) {
      Thread agent = new Thread(() -> {
        try (Socket s = server.accept(); BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream())); PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
          if (in.readLine().equals("START_SESSION")) out.println("SESSION_STARTED");
          out.println(in.readLine());
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      });
      agent.start();
      assertEquals("true", get("agentReload", "server", "127.0.0.1", "port", String.valueOf(server.getLocalPort())));
      agent.join();
    }
  }

  @Test
  void manualPerformanceReportAsksTheControllersAgentAndIsMailed() throws Exception {
    try (ServerSocket s = new ServerSocket(7891)) { } catch (java.io.IOException e) { assumeTrue(false, "the agent port 7891 is taken"); }
    testRun(2401, "s1");
    Path home = Files.createTempDirectory("cmon"), mail = Files.createTempDirectory("mail");
    int smtp;
    try (ServerSocket s = new ServerSocket(0)) { smtp = s.getLocalPort(); }
    Files.writeString(Files.createDirectories(home.resolve("sys")).resolve("cmon.env"), "CONTROLLER=127.0.0.1:" + smtp + "\n");
    Path ini = WORK.resolve("webapps/sys/config.ini");
    Files.writeString(ini, Files.readString(ini).replace("pd.smtp.port = 2525", "pd.smtp.port = " + smtp));
    pac1.Bean.Config.loadConfigFile();
    Files.writeString(WORK.resolve("webapps/sys/.pdfiles/controllers.csv"), "127.0.0.1,DC1,work\n");
    String cp = "";
    for (Class<?> c : new Class<?>[] {com.dorrerio.monitor.agent.CavMonAgent.class, gnu.getopt.Getopt.class, JSONObject.class, net.iharder.Base64.class, com.jcraft.jsch.JSch.class})
      cp += Paths.get(c.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator;
    ProcessBuilder pb = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-DCAV_MON_HOME=" + home, "-DPATH=" + System.getenv("PATH"),
        "-cp", cp, "com.dorrerio.monitor.agent.CavMonAgent", "-p", "7891", "-i", "127.0.0.1").redirectErrorStream(true).redirectOutput(home.resolve("out.txt").toFile());
    pb.environment().put("NS_WDIR", WORK.toString());
    Process agent = pb.start(), sink = new ProcessBuilder("python3", "../stubs/smtp/smtp_sink.py", "" + smtp, mail.toString()).start();
    try {
      for (int i = 0; i < 100 && !new com.dorrerio.cavmon.client.AdminServer(-1, null, null, "127.0.0.1", null, 0, null, -1, new StringBuffer(), true).runCommand("true", System.out); i++) Thread.sleep(100);
      String reply = target("SummaryWebService/generateManualReport").request()
          .post(Entity.text("{\"startDate\":\"01/01/2024\",\"startTime\":\"00:00:00\",\"endDate\":\"01/03/2024\",\"endTime\":\"23:59:59\"}"), String.class);
      String pdf = ((JSONObject) new org.json.simple.parser.JSONParser().parse(reply)).get("result").toString();
      assertTrue(new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1).contains("2401"), pdf);
      for (int i = 0; i < 50 && !Files.exists(mail.resolve("0.eml")); i++) Thread.sleep(100);
      assertTrue(Files.readString(mail.resolve("0.eml")).contains("X-Envelope-To: <pd-team@localhost>"));
      target("PerformanceDashBoardService/manualReportGenerator").request().get(String.class); // the dashboard's "daily report now"
      for (int i = 0; i < 50 && !Files.exists(mail.resolve("1.eml")); i++) Thread.sleep(100);
      String report = Files.readString(mail.resolve("1.eml")).replaceAll("(?s).*filename=(report_\\d+\\.pdf).*", "$1");
      Files.delete(WORK.resolve("webapps/sys/.pdfiles/" + report)); // the dashboard's own tests list the reports
    } finally {
      agent.destroyForcibly().waitFor(); // frees the port for the next test
      sink.destroyForcibly();
      Files.delete(WORK.resolve("webapps/sys/.pdfiles/controllers.csv")); // the dashboard's own tests list the controllers
    }
  }
}
