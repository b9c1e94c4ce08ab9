package com.dorrerio.monitor.agent;

import static com.dorrerio.monitor.agent.AgentJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.junit.jupiter.api.*;

/** Push mode, auto-upgrade and alerts with the loopback stand-ins of stubs/ (ND controller, alert API). */
class PushModeTest {
  static Path home;
  static List<Process> procs = new ArrayList<>();
  static List<String> ndcOut = Collections.synchronizedList(new ArrayList<>());
  static Writer ndc;

  @BeforeAll
  static void startControllerAndAgent() throws Exception {
    home = newHome("push");
    for (String f : new String[] {"nsu_cmon_auto_upgrade", "nsi_get_disk_space"})
      Files.copy(Paths.get("cmon_home/bin", f), home.resolve("bin").resolve(f));
    int ndcPort = freePort();
    // blanks around '=' are allowed: the agent must still reach the controller and report Tier=T1
    Files.writeString(home.resolve("sys/cmon.env"), "CONTROLLER = 127.0.0.1:" + ndcPort + "\nTIER = T1\nSERVER=s1\nNDC_GET_CONFIG_INTERVAL=1\nNDC_ACK_TIMEOUT=1\nNDC_DATA_SAMPLE_INTERVAL=1\n");
    Process p = standIn(ndcOut, "../stubs/ndc/ndc_standin.py", "" + ndcPort, "cmon_home/bin/nsu_cmon_auto_upgrade");
    ndc = new OutputStreamWriter(p.getOutputStream());
    procs.add(start(home, "com.dorrerio.monitor.agent.CavMonAgent", "-p", "" + freePort(), "-i", "127.0.0.1", "-o", "0"));
    waitFor(() -> ndcOut.contains("ctrl< cmon_get_config_msg_req"));
  }

  @AfterAll
  static void stop() {
    procs.forEach(Process::destroyForcibly);
  }

  static Process standIn(List<String> out, String... cmd) throws IOException {
    List<String> c = new ArrayList<>(List.of("python3"));
    c.addAll(List.of(cmd));
    Process p = new ProcessBuilder(c).redirectErrorStream(true).start();
    procs.add(p);
    Thread t = new Thread(() -> new BufferedReader(new InputStreamReader(p.getInputStream())).lines().forEach(out::add));
    t.setDaemon(true);
    t.start();
    return p;
  }

  static void command(String line) throws IOException {
    ndc.write(line + "\n");
    ndc.flush();
  }

  static boolean seen(String regex) {
    synchronized (ndcOut) { return ndcOut.stream().anyMatch(l -> l.matches(regex)); }
  }

  @Test
  void testRunMonitorDataAndCommandSessionReachTheController() throws Exception {
    command("start 4321 1000");
    command("monitor 4321 cm_init_monitor:MON_TEST_RUN=4321;MON_PGM_NAME=test.sh;MON_OPTION=1;MON_FREQUENCY=1000;MON_ID=m1;MON_PGM_ARGS=x");
    waitFor(() -> seen("data< cmon_post_data_req:TR=4321;TS=\\d+;Data=m1:push \\d+ args=x") && seen("data< m1:line2 MON_TEST_RUN=4321"));
    assertTrue(seen("data< cmon_data_msg_req:Tier=T1;Server=s1;Instance=CMON;") && Files.exists(home.resolve("logs/running_tests/4321")));
    command("run echo 1+1 in $(pwd)");
    waitFor(() -> seen("cmd< CMD_EXIT_STATUS:0"));
    assertTrue(seen("cmd< cmon_post_data_req:type=6;id=1;body=SESSION_STARTED;") && seen("cmd< 1\\+1 in " + home), ndcOut.toString());
    command("end 4321");
    waitFor(() -> !Files.exists(home.resolve("logs/running_tests/4321")));
  }

  @Test
  void newerControllerVersionDownloadsAndInstallsTheBuild() throws Exception {
    command("version 9.9.0#2");
    waitFor(() -> Files.readString(home.resolve("etc/version")).equals("VERSION 9.9.0\nBUILD 2\n"));
    assertTrue(Files.exists(home.resolve("upgrade/cmon_9.9.0_2.tar.gz")));
    waitFor(() -> Files.readString(home.resolve("sys/upgrade.history")).contains("|nsu_cmon_auto_upgrade|9.9.0#2|0|Success|"));
    assertTrue(Files.readAllLines(home.resolve("sys/upgrade.history")).get(1).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\|cmon_9.9.0_2.tar.gz\\|.*"));
  }

  @Test
  void alertGoesToTheConfiguredAlertApi() throws Exception {
    int port = freePort();
    List<String> alerts = Collections.synchronizedList(new ArrayList<>());
    standIn(alerts, "../stubs/alert/alert_standin.py", "" + port);
    waitFor(() -> !alerts.isEmpty());
    Path h = newHome("alert");
    Files.writeString(h.resolve("sys/alert_config.json"), Files.readString(Paths.get("cmon_home/sys/alert_config.json")).replace("7895", "" + port)
        .replace("\"ALL\"", "\"Web Team\"").replace("\"cmon\"", "\"web rule&x #1%\""));
    System.setProperty("CAV_MON_HOME", h.toString());
    CavMonAlertUtility.readAlertConfigurationJson();
    assertTrue(CavMonAlertUtility.sendAlertMessage("11165", "disk full", "Cav2222", "DELETE", "cmgetMON1"));
    waitFor(() -> alerts.size() > 1); // the stand-in's line is read from its output meanwhile
    assertEquals("alert testRun=11165 severity=major message=[cmon] disk full policyName=Web Team ruleName=web rule&x #1%", alerts.get(1));
    assertFalse(CavMonAlertUtility.sendAlertMessage("11165", "x", "Cav2222", "DELETE", "noSuchMonitor"));
  }
}
