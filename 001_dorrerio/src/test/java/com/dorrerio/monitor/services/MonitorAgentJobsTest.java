package com.dorrerio.monitor.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.productui.commons.services.AppTestBase;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The jobs that run on a target server through a started CavMon agent (002_monitor) on 127.0.0.1:7891, or over SSH. */
class MonitorAgentJobsTest extends AppTestBase {
  static Process agent;
  static Path home;
  static final int JMX_PORT = 17917;

  @BeforeAll
  static void startAgent() throws Exception {
    assertTrue(!listening(7891), "the agent port 7891 (where the web app finds the agent) is taken");
    home = Files.createTempDirectory("cmonhome");
    Files.writeString(Files.createDirectories(home.resolve("sys")).resolve("cmon.env"), "CONTROLLER=127.0.0.1:1\n");
    Files.copy(Paths.get("../stubs/cmon/bin/cm_db_monitor"), Files.createDirectories(home.resolve("bin")).resolve("cm_db_monitor"));
    Files.createDirectories(home.resolve("db"));
    String cp = "";
    for (Class<?> c : new Class<?>[] {com.dorrerio.monitor.agent.CavMonAgent.class, gnu.getopt.Getopt.class, org.json.simple.JSONObject.class, net.iharder.Base64.class, com.jcraft.jsch.JSch.class})
      cp += Paths.get(c.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator;
    agent = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-DCAV_MON_HOME=" + home, "-DPATH=" + System.getenv("PATH"),
        "-Djava.rmi.server.hostname=127.0.0.1", "-Dcom.sun.management.jmxremote.port=" + JMX_PORT, "-Dcom.sun.management.jmxremote.rmi.port=" + JMX_PORT,
        "-Dcom.sun.management.jmxremote.authenticate=false", "-Dcom.sun.management.jmxremote.ssl=false",
        "-cp", cp, "com.dorrerio.monitor.agent.CavMonAgent", "-p", "7891", "-i", "127.0.0.1").redirectErrorStream(true).redirectOutput(home.resolve("out.txt").toFile()).start();
    for (int i = 0; i < 100 && !listening(7891); i++) Thread.sleep(100);
  }

  @AfterAll
  static void stopAgent() {
    agent.destroyForcibly();
  }

  static boolean listening(int port) {
    try (Socket s = new Socket("127.0.0.1", port)) { return true; } catch (Exception e) { return false; }
  }

  private String post(String pathAndQuery, String body) {
    String[] parts = pathAndQuery.split("[?&]");
    WebTarget target = target("MonitorWebService/" + parts[0]);
    for (int i = 1; i < parts.length; i++) {
      target = target.queryParam(parts[i].split("=")[0], parts[i].split("=")[1]);
    }
    return target.request().post(Entity.json(body), String.class);
  }

  @Test
  void commandAndScriptRunOnTheTargetServer() {
    String cmd = target("MonitorWebService/runCmdOnServer").queryParam("ip", "127.0.0.1").queryParam("cmdScript", "echo $((2+3)) $(pwd)")
        .queryParam("os", "Linux").queryParam("inputType", "cmd").request().get(String.class);
    assertEquals("{\"result\":\"5 " + home + "\\n\",\"status\":\"true\"}", cmd);
    String script = target("MonitorWebService/runCmdOnServer").queryParam("ip", "127.0.0.1").queryParam("cmdScript", "echo one\necho two")
        .queryParam("os", "Linux").queryParam("inputType", "script").request().get(String.class);
    assertEquals("{\"result\":\"one\\ntwo\\n\",\"status\":\"true\"}", script);
  }

  @Test
  void dbQueryRunsOnTheAgent() throws Exception {
    new ProcessBuilder("python3", "-c", "import sqlite3; c=sqlite3.connect('" + home.resolve("db/shop.db") + "'); c.execute('create table t(id int, name text)');"
          + "c.execute(\"insert into t values (1,'a b')\"); c.commit()").start().waitFor();
    String q = "{\"host\":\"127.0.0.1\",\"port\":\"5432\",\"uN\":\"u\",\"pwd\":\"p\",\"dbName\":\"shop\",\"query\":\"select id, name from t\"}";
    assertEquals("{\"result\":\"id%SEP%name%SEP%\\n1%SEP%a b%SEP%\\n\",\"status\":true}", post("runDbQuery?ip=127.0.0.1&topoName=T&tierId=1&serverId=1", q));
    assertTrue(post("runDbQuery?ip=127.0.0.1", q.replace("shop", "none")).contains("\"status\":false"));
  }

  @Test
  void mbeansOfAJvmAreBrowsedThroughTheAgent() {
    String mbeans = post("getMbeans?ip=127.0.0.1", "{\"host\":\"127.0.0.1\",\"port\":\"" + JMX_PORT + "\",\"tier\":\"t\",\"server\":\"s\",\"instance\":\"i\"}");
    assertTrue(mbeans.contains("\"status\":true") && mbeans.contains("\"java.lang\""), mbeans);
    String children = target("MonitorWebService/getMbeanChildNodes").queryParam("domainName", "java.lang").queryParam("Key", "tsi").request().get(String.class);
    assertTrue(children.contains("java.lang:type=Runtime"), children);
  }

  @Test
  void mbeansOfAnInstanceComeThroughTheNdc() throws Exception {
    int port;
    try (java.net.ServerSocket s = new java.net.ServerSocket(0)) { port = s.getLocalPort(); }
    Files.writeString(WORK.resolve("webapps/sys/config.ini"), "\nNDC_PORT = " + port + "\n", java.nio.file.StandardOpenOption.APPEND);
    pac1.Bean.Config.loadConfigFile();
    Process ndc = new ProcessBuilder("python3", "../stubs/ndc/ndc_standin.py", "" + port).start();
    try {
      ndc.getOutputStream().write(("jmx i9 " + JMX_PORT + "\n").getBytes());
      ndc.getOutputStream().close();
      for (int i = 0; i < 50 && !listening(port); i++) Thread.sleep(100);
      String mbeans = post("getMbeansFromNDC", "{\"tierName\":\"t9\",\"serverName\":\"s9\",\"instanceName\":\"i9\"}");
      assertTrue(mbeans.contains("\"status\":true") && mbeans.contains("\"java.lang\""), mbeans);
    } finally {
      ndc.destroy();
    }
  }

  /** Needs sshd on 127.0.0.1:2222 taking the key /tmp/cav_ssh/id_rsa (passphrase "cavpass") for root (see the README). */
  @Test
  void commandRunsOverSsh() {
    Assumptions.assumeTrue(listening(2222) && new File("/tmp/cav_ssh/id_rsa").exists());
    String out = post("runCmdScript", "{\"remoteConDto\":{\"host\":\"127.0.0.1\",\"port\":2222,\"user\":\"root\",\"pwd\":\"\",\"pubKey\":\"\",\"prvKey\":\"/tmp/cav_ssh/id_rsa\","
        + "\"passphrase\":\"cavpass\",\"pHost\":\"\",\"pPort\":0,\"pUser\":\"\",\"proxyPwd\":\"\"},\"cmdScript\":\"echo ssh $((6*7))\"}");
    assertEquals("{\"result\":\"ssh 42\\n\",\"status\":\"true\"}", out);
  }
}
