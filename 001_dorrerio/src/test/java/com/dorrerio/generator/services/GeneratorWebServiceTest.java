package com.dorrerio.generator.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.productui.commons.services.AppTestBase;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.ws.rs.client.Entity;

import org.junit.jupiter.api.Test;

class GeneratorWebServiceTest extends AppTestBase {
  private static final String B = "GeneratorWebService/";

  private String get(String path, int testRun) {
    return target(B + path).queryParam("testRunNum", testRun).queryParam("genName", "g1").request().get(String.class);
  }

  @Test
  void generatorsAreAddedEditedListedAndDeleted() throws Exception {
    String g = "{\"genName\":\"g1\",\"genIp\":\"10.0.0.6\",\"cmonPort\":\"7891\",\"location\":\"Local\",\"generatorPath\":\"work2\",\"controllerIp\":\"localhost\",\"description\":\"%s\"}";
    assertEquals("success", target(B + "addGenData").request().post(Entity.json(String.format(g, "")), String.class));
    Path dat = WORK.resolve("etc/.netcloud/generators.dat");
    assertTrue(Files.readString(dat).contains("g1|10.0.0.6|7891|Local|/home/dorrerio/work2|Internal|127.0.0.1|"));
    String list = target(B + "getGenData").request().get(String.class);
    assertTrue(list.contains("\"genName\":\"g1\"") && list.contains("\"generatorPath\":\"work2\"") && list.contains("\"description\":\"\""), list);

    String edit = String.format(g, "blade 2").replace("10.0.0.6", "10.0.0.7").replace("}", ",\"prevGenName\":\"g1\",\"prevGenIp\":\"10.0.0.6\"}");
    target(B + "editGenData").request().post(Entity.json(edit), String.class);
    assertTrue(target(B + "getGenData").request().get(String.class).contains("\"genIp\":\"10.0.0.7\""));
    assertTrue(target(B + "getDropDownData").request().get(String.class).contains("Local"));

    target(B + "deleteGenData").request().post(Entity.json("[{\"genName\":\"g1\",\"genIp\":\"10.0.0.7\"}]"), String.class);
    assertEquals("[]", target(B + "getGenData").request().get(String.class));
  }

  @Test
  void generatorsOfANetCloudTestAreWatchedAndStopped() throws Exception {
    Path nc = Files.createDirectories(WORK.resolve("logs/TR21/NetCloud"));
    Files.writeString(nc.resolve("NetCloud.data"), "TR 21|g1|127.0.0.1|7891|/home/dorrerio/work2|4|10|Pune\nTR 21|g2|127.0.0.2|7891|/home/dorrerio/work3|5|10|Pune\n");
    assertTrue(get("getNetCloudOnlineInfo", 21).contains("\"status\":\"Running\""));
    assertTrue(get("getstopGenInfo", 21).contains("Generator g1 stopped"));
    String online = get("getNetCloudOnlineInfo", 21);
    assertTrue(online.matches(".*\"genName\":\"g1\".*\"status\":\"Stopped\".*\"genName\":\"g2\".*\"status\":\"Running\".*"), online);
    assertTrue(get("getstopAllGenInfo", 21).contains("stopped sucessfully"));
    String old = get("testOldNetcloudAPI", 21);
    assertTrue(old.contains("\"generatorPath\":\"work3\"") && !old.contains("Running"), old);
    Path data = nc.resolve("NetCloud.data");
    String good = Files.readString(data);
    try {
      Files.writeString(data, good + "TR21|g3|127.0.0.3|7891|/home/dorrerio/work4|6|10|Pune\n"); // a line without the blank in "TR 21"
      String running = get("getGeneratorRunningInfo", 21);
      assertTrue(running.contains("\"genName\":\"g1\"") && running.contains("\"genName\":\"g2\""), running);
    } finally {
      Files.writeString(data, good);
    }
  }

  /** The generators' agents are asked through AdminServer (port 7891): a started 002 agent there, or one started here. */
  @Test
  void runningStateOfEachGeneratorComesFromItsAgent() throws Exception {
    Process agent = null;
    try (Socket s = new Socket("127.0.0.1", 7891)) {
    } catch (IOException free) {
      Path home = Files.createTempDirectory("cmonhome");
      Files.writeString(Files.createDirectories(home.resolve("sys")).resolve("cmon.env"), "CONTROLLER=127.0.0.1:1\n");
      String cp = "";
      for (Class<?> c : new Class<?>[] {com.dorrerio.monitor.agent.CavMonAgent.class, gnu.getopt.Getopt.class, org.json.simple.JSONObject.class, net.iharder.Base64.class, com.jcraft.jsch.JSch.class})
        cp += Paths.get(c.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator;
      agent = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-DCAV_MON_HOME=" + home, "-cp", cp,
          "com.dorrerio.monitor.agent.CavMonAgent", "-p", "7891", "-i", "127.0.0.1", "-m", "10").redirectErrorStream(true).redirectOutput(home.resolve("out.txt").toFile()).start();
    }
    try {
      for (String g : new String[] {"gen1", "gen2"})
        Files.copy(Paths.get("../stubs/bin/nsu_show_netstorm"), Files.createDirectories(WORK.resolve(g + "/bin")).resolve("nsu_show_netstorm"));
      Files.writeString(Files.createDirectories(WORK.resolve("gen1/logs/TR22")).resolve("NetStorm.pid"), "" + ProcessHandle.current().pid());
      Files.writeString(Files.createDirectories(WORK.resolve("logs/TR22/NetCloud")).resolve("NetCloud.data"),
          "TR 22|g1|127.0.0.1|7891|" + WORK.resolve("gen1") + "|4|10|Pune\nTR 22|g2|127.0.0.1|7891|" + WORK.resolve("gen2") + "|5|10|Pune\n");
      String running = "";
      for (int i = 0; i < 100 && (running.isEmpty() || running.contains("\"status\":\"\"")); i++, Thread.sleep(100)) // until both agents answered
        running = get("getGeneratorRunningInfo", 22);
      assertTrue(running.matches(".*\"genName\":\"g1\".*\"status\":\"Running\".*\"genName\":\"g2\".*\"status\":\"Not Running\".*"), running);
      assertTrue(get("getNetCloudOfflineInfo", 22).contains("\"status\":\"Running\""));
      Files.writeString(WORK.resolve("logs/TR22/NetStorm.pid"), "" + ProcessHandle.current().pid()); // this controller runs TR22
      assertEquals("Active", get("getGeneratorTestStatus", 22));
    } finally {
      Files.deleteIfExists(WORK.resolve("logs/TR22/NetStorm.pid"));
      if (agent != null)
        agent.destroyForcibly();
    }
  }
}
