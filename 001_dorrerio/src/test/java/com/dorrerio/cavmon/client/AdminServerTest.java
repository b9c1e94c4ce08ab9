package com.dorrerio.cavmon.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

import org.junit.jupiter.api.*;

/** AdminServer against a started CavMon agent (002_monitor) on loopback. */
class AdminServerTest {
  static Process agent;
  static Path home;
  static int port, jmxPort;

  @BeforeAll
  static void startAgent() throws Exception {
    home = Files.createTempDirectory("cmonhome");
    port = freePort();
    jmxPort = freePort();
    Files.writeString(Files.createDirectories(home.resolve("sys")).resolve("cmon.env"), "CONTROLLER=127.0.0.1:" + freePort() + "\n");
    String cp = "";
    for (Class<?> c : new Class<?>[] {com.dorrerio.monitor.agent.CavMonAgent.class, gnu.getopt.Getopt.class, org.json.simple.JSONObject.class, net.iharder.Base64.class, com.jcraft.jsch.JSch.class})
      cp += Paths.get(c.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator;
    agent = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-DCAV_MON_HOME=" + home, "-DPATH=" + System.getenv("PATH"),
        "-Djava.rmi.server.hostname=127.0.0.1", "-Dcom.sun.management.jmxremote.host=127.0.0.1", "-Dcom.sun.management.jmxremote.port=" + jmxPort,
        "-Dcom.sun.management.jmxremote.authenticate=false", "-Dcom.sun.management.jmxremote.ssl=false",
        "-cp", cp, "com.dorrerio.monitor.agent.CavMonAgent", "-p", "" + port, "-i", "127.0.0.1").redirectErrorStream(true).redirectOutput(home.resolve("out.txt").toFile()).start();
    for (int i = 0; i < 100 && !client(new StringBuffer()).runCommand("true", System.out); i++) Thread.sleep(100);
  }

  @AfterAll
  static void stopAgent() {
    agent.destroyForcibly();
  }

  static int freePort() throws IOException {
    try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { return s.getLocalPort(); }
  }

  static AdminServer client(StringBuffer err) {
    AdminServer a = new AdminServer(-1, null, null, "127.0.0.1", null, AdminServer.DEFAULT_BOUND_MODE, null, port, err, true);
    a.setTimeout(15000);
    return a;
  }

  static String run(boolean[] status, java.util.function.Predicate<PrintStream> op) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    status[0] = op.test(new PrintStream(bos, true));
    return bos.toString();
  }

  @Test
  void runCommandStreamsOutputAndFailsWithoutAgent() {
    boolean[] ok = {false};
    assertEquals("hi " + home + "\n", run(ok, ps -> client(new StringBuffer()).runCommand("echo hi $(pwd)", ps)));
    assertTrue(ok[0]);
    StringBuffer err = new StringBuffer();
    assertFalse(new AdminServer(-1, null, null, "127.0.0.1", null, AdminServer.IN_BOUND_MODE, null, 1, err, true).runCommand("true", System.out));
    assertTrue(err.toString().startsWith("Error in the session with 127.0.0.1:1"), err.toString());
  }

  @Test
  void uploadedMonitorRunsThroughWinRunMonitors() throws Exception {
    Path script = Files.writeString(Files.createTempFile("cm_demo_monitor", ""), "#!/bin/sh\necho \"rows for $*\"\n");
    Path named = Files.move(script, script.resolveSibling("cm_demo_monitor"), StandardCopyOption.REPLACE_EXISTING);
    AdminServer a = client(new StringBuffer());
    assertTrue(a.uploadFile(named.toString(), "bin"));
    assertTrue(a.runCommand("chmod 755 bin/cm_demo_monitor", System.out));
    boolean[] ok = {false};
    assertEquals("rows for -q x\n", run(ok, ps -> a.winRunMonitors("demo: -q x\n", ps)));
    assertTrue(ok[0]);
    StringBuffer err = new StringBuffer();
    assertFalse(client(err).uploadFile(named.toString(), "/proc/nosuchdir"));
    assertTrue(err.toString().startsWith("Error: Upload failed"), err.toString());
  }

  @Test
  void loadMBeanDumpsTheJmxTreeOrReportsTheError() throws Exception {
    Path dump = home.resolve("mbeans.json");
    assertTrue(client(new StringBuffer()).loadMBean(" -h 127.0.0.1 -p " + jmxPort + " ", dump.toString()));
    Map<?, ?> tree = (Map<?, ?>)new org.json.simple.parser.JSONParser().parse(Files.readString(dump));
    assertTrue(((Map<?, ?>)((Map<?, ?>)tree.get("java.lang")).get("childMbeanMap")).containsKey("type=Runtime"));
    StringBuffer err = new StringBuffer();
    assertFalse(client(err).loadMBean("-h 127.0.0.1 -p 1", home.resolve("none.json").toString()));
    assertTrue(err.toString().startsWith("Error: Unable to load MBeans"), err.toString());
    assertFalse(Files.exists(home.resolve("none.json")));
  }
}
