package com.dorrerio.monitor.agent;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.net.*;
import java.nio.file.*;
import java.rmi.registry.LocateRegistry;
import java.util.*;

import javax.management.remote.*;

import org.junit.jupiter.api.*;

import monitor.common.*;

/** The listen-mode jobs through a started CavMonAgent on loopback. */
class AgentJobsTest {
  static Path home;
  static int port, jmxPort;
  static List<Process> procs = new ArrayList<>();

  @BeforeAll
  static void startAgent() throws Exception {
    home = newHome("sample");
    port = freePort();
    procs.add(start(home, "com.dorrerio.monitor.agent.CavMonAgent", "-p", "" + port, "-i", "127.0.0.1", "-m", "2"));
    waitFor(() -> { try (Socket s = new Socket("127.0.0.1", port)) { return true; } catch (IOException e) { return false; } });
  }

  @AfterAll
  static void stop() {
    procs.forEach(Process::destroyForcibly);
  }

  // ---- helpers ----
  static Path newHome(String tag) throws Exception {
    Path h = Files.createTempDirectory("cmonhome");
    for (String f : new String[] {"sys/cmon.env", "etc/version", "bin/kill_monitor", "bin/nf_reload"})
      Files.copy(Paths.get("cmon_home", f), Files.createDirectories(h.resolve(f).getParent()).resolve(Paths.get(f).getFileName()));
    script(h, "test.sh", "echo \"" + tag + " $$ args=$*\"\necho \"line2 MON_TEST_RUN=$MON_TEST_RUN\"");
    script(h, "job.sh", "echo job $*\nexit $1");
    return h;
  }

  static void script(Path h, String name, String body) throws IOException {
    Path p = h.resolve("bin").resolve(name);
    Files.writeString(p, "#!/bin/sh\n" + body + "\n");
    p.toFile().setExecutable(true);
  }

  static Process start(Path h, String main, String... args) throws Exception {
    String cp = "";
    for (Class<?> c : new Class<?>[] {CavMonAgent.class, gnu.getopt.Getopt.class, org.json.simple.JSONObject.class, net.iharder.Base64.class, com.jcraft.jsch.JSch.class})
      cp += Paths.get(c.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator;
    List<String> cmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-DCAV_MON_HOME=" + h, "-DPATH=" + h.resolve("bin") + File.pathSeparator + System.getenv("PATH"), "-cp", cp, main));
    cmd.addAll(List.of(args));
    return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(h.resolve("out.txt").toFile()).start();
  }

  static int freePort() throws IOException {
    try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { return s.getLocalPort(); }
  }

  static void waitFor(java.util.concurrent.Callable<Boolean> cond) throws Exception {
    for (int i = 0; i < 100 && !cond.call(); i++) Thread.sleep(100);
    assertTrue(cond.call());
  }

  static Socket connect(int p, String... lines) throws IOException {
    Socket s = new Socket("127.0.0.1", p);
    s.setSoTimeout(15000);
    for (String l : lines) s.getOutputStream().write((l + "\n").getBytes());
    return s;
  }

  static BufferedReader in(Socket s) throws IOException {
    return new BufferedReader(new InputStreamReader(s.getInputStream()));
  }

  /** Sends the lines on one connection, returns the reply lines until `until` is seen or the agent closes. */
  static List<String> talk(String until, String... lines) throws IOException {
    try (Socket s = connect(port, lines)) {
      BufferedReader r = in(s);
      List<String> out = new ArrayList<>();
      for (String l; (l = r.readLine()) != null; ) {
        out.add(l);
        if (until != null && l.contains(until)) break;
      }
      return out;
    }
  }

  static synchronized int jmxPort() throws Exception {
    if (jmxPort == 0) {
      jmxPort = freePort();
      System.setProperty("java.rmi.server.hostname", "127.0.0.1");
      LocateRegistry.createRegistry(jmxPort);
      JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + jmxPort + "/jmxrmi"), null,
          ManagementFactory.getPlatformMBeanServer()).start();
    }
    return jmxPort;
  }

  // ---- one test per job ----
  @Test
  void checkMonitorStreamsScriptOutputThenCloses() throws Exception {
    List<String> out = talk(null, "init_check_monitor:MON_TEST_RUN=NA;MON_PGM_NAME=test.sh;MON_OPTION=2;MON_FREQUENCY=1000;MON_CHECK_COUNT=1;MON_PGM_ARGS=a%20b");
    assertTrue(out.get(0).matches("sample \\d+ args=a b"), out.toString());
    assertEquals("line2 MON_TEST_RUN=NA", out.get(1));
  }

  @Test
  void realTimeMonitorRunsOnceAndReportsExit() throws Exception {
    List<String> out = talk("Error: Monitor command exited", "init_monitor:MON_TEST_RUN=777;MON_PGM_NAME=" + home + "/bin/test.sh;MON_OPTION=2;MON_FREQUENCY=1000;MON_PGM_ARGS=hello");
    assertTrue(out.get(0).endsWith("args=1000 hello"), out.toString());
    assertEquals(List.of("line2 MON_TEST_RUN=777", "Error: Monitor command exited"), out.subList(1, 3));
    assertTrue(Files.exists(home.resolve("logs/running_tests/777")));
  }

  @Test
  void periodicMonitorSendsFirstLineEachInterval() throws Exception {
    try (Socket s = connect(port, "cm_init_monitor:MON_TEST_RUN=778;MON_PGM_NAME=test.sh;MON_OPTION=1;MON_FREQUENCY=300;MON_PGM_ARGS=q")) {
      BufferedReader r = in(s);
      Set<String> pids = new HashSet<>();
      for (int i = 0; i < 3; i++) {
        String l = r.readLine();
        assertTrue(l.matches("sample \\d+ args=q.*"), l);
        pids.add(l.split(" ")[1]);
      }
      assertTrue(pids.size() >= 2, "program re-run each interval: " + pids);
    }
  }

  @Test
  void batchJobPassesOnExitZeroAndFailsOtherwise() throws Exception {
    String req = "init_check_monitor:MON_TEST_RUN=NA;MON_NAME=bj;MON_PGM_NAME=job.sh;MON_OPTION=2;MON_FREQUENCY=1000;BJ_SUCCESS_CRITERIA=1;MON_PGM_ARGS=";
    assertEquals(List.of("CheckMonitorStatus:Pass"), talk("CheckMonitorStatus", req + "0"));
    List<String> fail = talk("CheckMonitorStatus", req + "3");
    assertEquals("Event:1.0:Major|Batch Job bj failed. Error = Batch job command returned erorr with exit value = 3", fail.get(0));
    assertEquals("CheckMonitorStatus:Fail", fail.get(1));
  }

  @Test
  void cavmonStatsReportsHeapAndThreads() throws Exception {
    List<String> out = talk(null, "cavmon_stats");
    assertTrue(out.get(0).matches("\\d+\\|\\d+\\|\\d+%%%.*\\|CavmonStats\\|NA\\|.*%%%"), out.toString());
  }

  @Test
  void javaGcMonitorOverJmxInAgentAndStandAlone() throws Exception {
    int jp = jmxPort();
    List<String> out = talk("", "init_check_monitor:MON_TEST_RUN=NA;MON_PGM_NAME=java;MON_OPTION=1;MON_FREQUENCY=500;MON_CHECK_COUNT=-1;MON_PGM_ARGS=cm_java_gc_jmx -h 127.0.0.1 -p " + jp + " -i 300");
    assertTrue(out.get(0).trim().split(" ").length >= 40, out.toString());
    Path h = newHome("gc");
    Process p = start(h, "com.dorrerio.monitor.javagcjmx.cm_java_gc_jmx", "-h", "127.0.0.1", "-p", "" + jp, "-i", "300");
    procs.add(p);
    waitFor(() -> Files.readString(h.resolve("out.txt")).contains("\n"));
    assertTrue(Files.readString(h.resolve("out.txt")).split("\n")[0].matches("[0-9. ]+"));
    p.destroyForcibly();
  }

  @Test
  void testRunControlCreatesAndRemovesMarker() throws Exception {
    try (Socket s = connect(port, "test_run_starts:MON_TEST_RUN=555;ProgressMsec=10000;HB_MISS_COUNT=3", "test_run_running:MON_TEST_RUN=555;SeqNum=1;ProgressMsec=10000")) {
      waitFor(() -> Files.exists(home.resolve("logs/running_tests/555")));
      s.getOutputStream().write("end_test_run:MON_TEST_RUN=555\n".getBytes());
      assertEquals(-1, s.getInputStream().read());
      assertFalse(Files.exists(home.resolve("logs/running_tests/555")));
    }
  }

  @Test
  void fileTailSendsFileAndAppendedLines() throws Exception {
    Path f = Files.writeString(home.resolve("x.log"), "first\nsecond\n");
    try (Socket s = connect(port, "cm_get_file_req:MON_TEST_RUN=779;MON_FREQUENCY=200;MON_PGM_ARGS=-f " + f + " -i -o 0")) {
      BufferedReader r = in(s);
      assertEquals(List.of("cm_get_file_rep:x.log", "first", "second"), List.of(r.readLine(), r.readLine(), r.readLine()));
      Files.writeString(f, "third\n", StandardOpenOption.APPEND);
      s.getOutputStream().write("hb\n".getBytes());
      assertEquals("third", r.readLine());
    }
  }

  @Test
  void netDiagnosticsSendsRolledAndCurrentFile() throws Exception {
    Path d = Files.createDirectories(home.resolve("nd"));
    Files.writeString(d.resolve("netdiagout_1.txt"), "old data\n");
    Files.writeString(d.resolve("netdiagout_0.txt"), "new data\n");
    List<String> out = talk("new data", "send_net_diagnostics_data:MON_TEST_RUN=780;MON_FREQUENCY=500;MON_PGM_ARGS=-f " + d + " -i 1 -x 0");
    assertEquals(List.of("server_send_net_diagnostics_data:", "old data", "new data"), out);
    Path d2 = Files.createDirectories(home.resolve("nd2")), cur = d2.resolve("netdiagout_0.txt"); // the current file appears after the request
    Files.writeString(d2.resolve("netdiagout_1.txt"), "");
    try (Socket s = connect(port, "send_net_diagnostics_data:MON_TEST_RUN=781;MON_FREQUENCY=500;MON_PGM_ARGS=-f " + d2 + " -i 1 -x 0")) {
      waitFor(() -> Files.readString(home.resolve("logs/CavMonAgentError.log")).contains("File not exist, at path '" + cur + "'"));
      Files.writeString(cur, "a\n");
      BufferedReader r = in(s);
      assertEquals(List.of("server_send_net_diagnostics_data:", "a"), List.of(r.readLine(), r.readLine()));
      Files.writeString(cur, "b\n", StandardOpenOption.APPEND);
      assertEquals("b", r.readLine()); // not "a" again
    }
  }

  @Test
  void commandSessionRunsCommandsAndCheckCmonSeesIt() throws Exception {
    List<String> out = talk(null, "START_SESSION", "echo%20hi%20%24HOME", "NetForestCMD:reload", "exit 3", "CLOSE_SESSION");
    assertEquals("SESSION_STARTED", out.get(0));
    assertEquals(List.of("hi " + System.getenv("HOME"), "CMD_EXIT_STATUS:0"), out.subList(1, 3));
    assertTrue(out.get(3).startsWith("NetForest reload requested at "), out.toString());
    assertEquals(List.of("CMD_EXIT_STATUS:0", "CMD_EXIT_STATUS:3"), out.subList(4, 6));
    assertEquals(0, new CheckCmon("127.0.0.1", "" + port).getCmonStatus());
  }

  @Test
  void ndDataRelayForwardsToCollectorAndRepliesItsAnswer() throws Exception {
    try (ServerSocket coll = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
         Socket s = connect(port, "nd_data_msg_req:NDCollectorIP=127.0.0.1;NDCollectorPort=" + coll.getLocalPort() + ";jvm_id=j1")) {
      coll.setSoTimeout(10000);
      try (Socket c = coll.accept()) {
        BufferedReader cr = in(c);
        assertTrue(cr.readLine().startsWith("nd_data_msg_req:"));
        c.getOutputStream().write("nd_data_msg_rep:result=OK\n".getBytes());
        assertEquals("nd_data_msg_rep:result=OK", in(s).readLine());
        s.getOutputStream().write("data line\n".getBytes());
        assertEquals("data line", cr.readLine());
      }
    }
  }

  @Test
  void ndControlRelayIsFullDuplexToBciAgent() throws Exception {
    try (ServerSocket bci = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
         Socket s = connect(port, "nd_control_req:NDCollectorIP=127.0.0.1;NDCollectorPort=1;bci_agent_port=" + bci.getLocalPort())) {
      bci.setSoTimeout(10000);
      try (Socket b = bci.accept()) {
        BufferedReader br = in(b);
        assertTrue(br.readLine().startsWith("nd_control_req:"));
        s.getOutputStream().write("cmd1\n".getBytes());
        assertEquals("cmd1", br.readLine());
        b.getOutputStream().write("reply1\n".getBytes());
        assertEquals("reply1", in(s).readLine());
      }
    }
  }

  @Test
  void proxyModeRunsMonitorOnOriginAgent() throws Exception {
    Path homeB = newHome("origin");
    procs.add(start(homeB, "com.dorrerio.monitor.agent.CavMonAgent", "-p", "" + freePort(), "-P", "127.0.0.1:" + port, "-h", "origin1", "-o", "0"));
    waitFor(() -> { // until B's proxy connection to A is up; a request that A took before then may get no reply
      try {
        return talk("origin", "init_check_monitor:ORIGIN_CMON=origin1;MON_TEST_RUN=NA;MON_PGM_NAME=test.sh;MON_OPTION=2;MON_FREQUENCY=1000;MON_CHECK_COUNT=1;MON_PGM_ARGS=p")
            .stream().anyMatch(l -> l.matches("origin \\d+ args=p"));
      } catch (java.net.SocketTimeoutException noReply) {
        return false;
      }
    });
  }

  @Test
  void housekeepingEndsIdleTestRunRemovesOldLogsAndKillsMonitors() throws Exception {
    System.setProperty("CAV_MON_HOME", newHome("hk").toString());
    CmonConfig cfg = new CmonConfig();
    cfg.addConfigParam("logFilePath", "logs");
    cfg.addConfigParam("logsRetentionPeriod", "3");
    CmonLog log = new CmonLog("d.log", "e.log", cfg);
    CmonTraceLog trace = new CmonTraceLog(cfg);
    Path old = Files.createDirectories(Paths.get(log.getLogFilePath())).resolve("old.log"), young = old.resolveSibling("young.log");
    for (Path p : List.of(old, young)) Files.writeString(p, "x");
    old.toFile().setLastModified(System.currentTimeMillis() - 4 * 86400000L);
    young.toFile().setLastModified(System.currentTimeMillis() - 2 * 86400000L);
    TestRunMgr mgr = new TestRunMgr(cfg, log, trace, 0);
    MonParameters mp = new MonParameters(1, new CmonUtils(cfg, log, ""), log, cfg);
    mp.parseMonParams("init_monitor:MON_TEST_RUN=901;MON_PGM_NAME=test.sh;MON_FREQUENCY=1000;MON_OPTION=2");
    mgr.addMon("901", mp, "s");
    Path marker = Paths.get(cfg.getCmonWorkPath(), "logs/running_tests/901");
    assertTrue(Files.exists(marker));
    mgr.delMon("901", mp, "s");
    Thread.sleep(1000);
    java.lang.reflect.Field idle = TestRunMgr.class.getDeclaredField("latestActivityTimeStamp");
    idle.setAccessible(true);
    idle.setLong(mgr, System.currentTimeMillis() - 6 * 60 * 1000);
    java.lang.reflect.Field checked = TestRunMgr.class.getDeclaredField("lastLogCheckedTimeStamp"); // a day since the last log check
    checked.setAccessible(true);
    checked.setLong(mgr, System.currentTimeMillis() - 86400001L);
    for (String m : new String[] {"checkConnections", "checkAndRemoveLogs"}) {
      Method check = TestRunMgr.class.getDeclaredMethod(m);
      check.setAccessible(true);
      check.invoke(mgr);
    }
    assertFalse(Files.exists(marker));
    assertFalse(Files.exists(old));
    assertTrue(Files.exists(young)); // kept for the 3-day retention
    assertTrue(Files.readString(Paths.get(log.getLogFilePath(), "cmontrace.log")).contains("All running test runs are over"));
  }

  // ---- rules and error paths ----
  @Test
  void sessionLimitRefusesExtraSessionsButNotForced() throws Exception {
    List<Socket> held = new ArrayList<>();
    try {
      String refused = null;
      for (int i = 0; i < 5 && refused == null; i++) {
        Socket s = connect(port, "START_SESSION");
        held.add(s);
        String l = in(s).readLine();
        if (!l.equals("SESSION_STARTED")) refused = l;
      }
      assertTrue(refused.startsWith("Session is not started due to maximum session limit of 2 exceeded"), refused);
      Thread.sleep(500); // the refused session ends; the next ones stay refused
      for (int i = 0; i < 2; i++) {
        held.add(connect(port, "START_SESSION"));
        assertTrue(in(held.get(held.size() - 1)).readLine().startsWith("Session is not started"));
      }
      Socket f = connect(port, "START_SESSION_FORCED");
      held.add(f);
      assertEquals("SESSION_STARTED", in(f).readLine());
    } finally {
      for (Socket s : held) s.close();
      Thread.sleep(1000); // the agent counts the closed sessions down
    }
  }

  @Test
  void sessionServesUploadMonitorAndMBeanRequests() throws Exception {
    String script = Base64.getEncoder().encodeToString("#!/bin/sh\necho \"rows for $*\"\n".getBytes());
    List<String> out = talk(null, "START_SESSION", "UploadFile:bin;cm_demo_monitor;" + script, "chmod 755 bin/cm_demo_monitor", "RunMonitor:demo: -q x",
        "LoadMBean:-h 127.0.0.1 -p " + jmxPort(), "LoadMBean:-h 127.0.0.1 -p 1", "CLOSE_SESSION");
    assertEquals(List.of("SESSION_STARTED", "CMD_EXIT_STATUS:0", "CMD_EXIT_STATUS:0", "rows for -q x", "CMD_EXIT_STATUS:0"), out.subList(0, 5));
    org.json.simple.JSONObject tree = (org.json.simple.JSONObject)new org.json.simple.parser.JSONParser().parse(out.get(5));
    assertTrue(((Map<?, ?>)((Map<?, ?>)tree.get("java.lang")).get("childMbeanMap")).containsKey("type=Runtime"));
    assertEquals("CMD_EXIT_STATUS:0", out.get(6));
    assertTrue(out.get(7).startsWith("Error: Unable to load MBeans"), out.get(7));
    assertEquals("CMD_EXIT_STATUS:-1", out.get(8));
  }

  @Test
  void sessionRunsOnTheAgentPathAndExitsWithTheFileReplyStatus() throws Exception {
    List<String> out = talk(null, "START_SESSION", "job.sh 4", "GetNewFilesStart:nosuch;;", "CLOSE_SESSION");
    assertEquals(List.of("SESSION_STARTED", "job 4", "CMD_EXIT_STATUS:4", "GetNewFilesStartRep:-2;FilePath does not exist.", "CMD_EXIT_STATUS:-2"), out);
  }

  @Test
  void toolMainsFollowTheFileSendTheTestRunAndAnswerTheNdHeader() throws Exception {
    Path h1 = newHome("tail"), f = Files.writeString(h1.resolve("f.log"), "first\n");
    procs.add(start(h1, "com.dorrerio.monitor.agent.ServerSendFile", "-f", f.toString(), "-i"));
    waitFor(() -> Files.readString(h1.resolve("out.txt")).contains("first\n"));
    Files.writeString(f, "second\n", StandardOpenOption.APPEND);
    waitFor(() -> Files.readString(h1.resolve("out.txt")).contains("first\nsecond\n"));
    Path h4 = newHome("cmd"); // the file named by a command's output
    procs.add(start(h4, "com.dorrerio.monitor.agent.ServerSendFile", "-c", "echo " + f, "-i"));
    waitFor(() -> Files.readString(h4.resolve("out.txt")).contains("first\nsecond\n"));
    Path h2 = newHome("client");
    procs.add(start(h2, "com.dorrerio.monitor.agent.TestClient", "-p", "" + port, "-P", "test.sh", "-T", "999"));
    waitFor(() -> Files.readString(h2.resolve("out.txt")).contains("Sending message - init_check_monitor:MON_TEST_RUN=999;"));
    Path h3 = newHome("collector"), got = h3.resolve("got.log");
    int cport = freePort();
    procs.add(start(h3, "com.dorrerio.monitor.agent.NDCollectorSimulator", "-port", "" + cport, "-file", got.toString()));
    waitFor(() -> Files.readString(h3.resolve("out.txt")).contains("A new file  Created"));
    Thread.sleep(500); // it listens next
    try (Socket s = connect(port, "nd_data_msg_req:NDCollectorIP=127.0.0.1;NDCollectorPort=" + cport + ";jvm_id=j1")) {
      assertEquals("nd_data_msg_rep:result=OK", in(s).readLine());
      s.getOutputStream().write("data line\n".getBytes());
      waitFor(() -> Files.readString(got).contains("data line"));
    }
  }

  @Test
  void checkMonitorWithMissingProgramSendsMajorEvent() throws Exception {
    List<String> out = talk(null, "init_check_monitor:MON_TEST_RUN=NA;MON_NAME=cm1;MON_PGM_NAME=nosuch.sh;MON_OPTION=2;MON_FREQUENCY=1000;MON_CHECK_COUNT=1");
    assertTrue(out.get(0).startsWith("Event:1.0:Major|Check monitor cm1 failed due to error in running check monitor command."), out.toString());
  }

  @Test
  void fileTailStopsWhenItsTestRunEnds() throws Exception {
    Path f = Files.writeString(home.resolve("y.log"), "a\n");
    try (Socket s = connect(port, "cm_get_file_req:MON_TEST_RUN=890;MON_FREQUENCY=200;MON_PGM_ARGS=-f " + f + " -r 500")) {
      BufferedReader r = in(s);
      assertEquals("cm_get_file_rep:y.log", r.readLine());
      Thread.sleep(500); // without -i the tail starts at the end of the file
      Files.writeString(f, "b\n", StandardOpenOption.APPEND);
      assertEquals("b", r.readLine());
      talk(null, "end_test_run:MON_TEST_RUN=890");
      assertNull(r.readLine());
    }
  }
}
