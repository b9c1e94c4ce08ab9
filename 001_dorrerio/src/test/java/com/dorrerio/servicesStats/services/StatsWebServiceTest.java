package com.dorrerio.servicesStats.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.productui.commons.services.AppTestBase;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.ws.rs.client.Entity;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;

class StatsWebServiceTest extends AppTestBase {
  private String get(String path) {
    return target("StatsWebService/" + path).request().get(String.class);
  }

  private String call(String method, String path, String query) {
    javax.ws.rs.client.WebTarget t = target("StatsWebService/" + path);
    for (String kv : query.split("&"))
      t = t.queryParam(kv.split("=", 2)[0], kv.split("=", 2)[1]);
    return method.equals("GET") ? t.request().get(String.class) : t.request().post(Entity.text(""), String.class);
  }

  private static void tr(int n, String usage) throws Exception {
    Files.createDirectories(WORK.resolve("logs/TR" + n + "/csv"));
    Files.writeString(WORK.resolve("logs/TR" + n + "/usage_report.dat"), usage + "\n");
  }

  @Test
  void servicesStartShowLogAndStopAndTheConsoleRunsOnlyItsCommands() throws Exception {
    Files.writeString(WORK.resolve("sys/services.conf"), "ticker|0|for i in $(seq 60); do echo tick; sleep 1; done|logs/ticker.log|sys/services.conf\ncommand|echo hi\n");
    assertTrue(call("POST", "StartService", "cs=u&logLocation=ticker").contains("\"status\":\"SUCCESS\""));
    String again = call("POST", "StartService", "cs=u&logLocation=ticker");
    assertTrue(again.contains("already running") && again.contains("\"errorCode\":\"505\""), again);
    String board = call("GET", "getOverallInfo", "userName=u&lastId=1");
    assertTrue(board.contains("\"name\":\"ticker\"") && board.contains("\"status\":\"Running\"") && board.contains("\"header\":\"fd\""), board);
    assertTrue(call("GET", "ShowProcessInfo", "cs=u&logLocation=ticker").contains("echo tick"));
    assertTrue(call("GET", "CmonLogs", "testServer=u&command=ticker&mode=0").contains("tick"));
    assertTrue(call("POST", "StopService", "cs=u&logLocation=ticker").contains("ticker stopped"));
    assertTrue(call("GET", "getOverallInfo", "userName=u&lastId=1").contains("\"status\":\"Stopped\""));
    String log = call("GET", "CmonLogs", "testServer=u&command=ticker&mode=0");
    assertTrue(log.matches(".*\"output\":\"(tick\\\\n)+\".*"), log); // the log's lines as they are

    assertTrue(call("GET", "CommandList", "user=u").contains("\"commandList\":[\"echo hi\"]"));
    assertTrue(call("POST", "ExecuteApplianceCommand", "user=u&command=echo hi").contains("\"output\":\"hi\\n\""));
    assertTrue(call("POST", "ExecuteApplianceCommand", "user=u&command=rm -r logs").contains("\"status\":\"ERROR\""));
  }

  @Test
  void generatorStatusOfANetCloudTest() throws Exception {
    Path nc = Files.createDirectories(WORK.resolve("logs/TR31/NetCloud"));
    Files.writeString(nc.resolve("NetCloud.data"), "TR 31|g1|127.0.0.1|7891|/home/dorrerio/work2|4|10|Pune\n");
    Files.writeString(nc.resolve("g1.log"), "g1 initialised\n");
    String status = call("GET", "generatorData", "userName=u&testId=31");
    assertTrue(status.contains("\"name\":\"g1\"") && status.contains("\"location\":\"Pune\"") && status.contains("\"status\":\"Running\""), status);
    assertTrue(call("GET", "GetGeneratorLogs", "fileName=u&testId=31&generatorList=g1").contains("g1 initialised"));
  }

  @Test
  void retentionPolicyIsSavedAndUpdatedInOneDocument() throws Exception {
    String conf = "{\"enableRetentionPolicy\":\"1\",\"cleanupDetailsName\":\"csv|raw_data\",\"cleanupDetailsTime\":\"%s|20d\"}";
    Entity<String> first = Entity.json(String.format(conf, "90d")), second = Entity.json(String.format(conf, "30d"));
    assertTrue(target("StatsWebService/configureRetentionPolicy").request().post(first, String.class).contains("saved successfully"));
    assertTrue(get("getRetentionPolicyConfig").contains("\"csv\":\"90d\""));
    target("StatsWebService/configureRetentionPolicy").request().post(second, String.class);
    String policy = get("getRetentionPolicyConfig");
    assertTrue(policy.contains("\"csv\":\"30d\"") && policy.contains("\"raw_data\":\"20d\"") && policy.contains("\"db\":\"6m\""), policy);
    assertEquals(1, Files.readString(WORK.resolve("configdb/cav_ret_mgr_conf.json")).split("\\$oid").length - 1);
  }

  @Test
  void usageReportTotalsTheTestRunsOfTheRange() throws Exception {
    tr(41, "41|11/01/2026 10:00:00|3600|100|80|360|300|50|40|p/s/a|admin|-|3000");
    tr(42, "42|11/05/2026 10:00:00|7200|200|150|720|600|70|60|p/s/b|bob|-|1,200");
    String all = call("GET", "getUsageReportDataJson", "startDate=11/01/2026&endDate=11/30/2026");
    assertTrue(all.contains("\"testRunCount\":2") && all.contains("\"maxOfMaxVUser\":200") && all.contains("\"sumOfPageViews\":4200.0")
        && all.contains("\"sumOfDuration\":\"3h \""), all);
    assertTrue(call("GET", "getUsageReportDataJson", "startDate=11/02/2026&endDate=11/30/2026").contains("\"testRunCount\":1"));
    String xls = call("GET", "downloadUsageReportData", "startDate=11/01/2026&endDate=11/30/2026&format=1&productType=netstorm").replaceAll(".*common/([^\"]+).*", "$1");
    java.util.List<String> lines = new java.util.ArrayList<>();
    try (HSSFWorkbook wb = new HSSFWorkbook(Files.newInputStream(WORK.resolve("webapps/common/" + xls)))) {
      wb.getSheetAt(0).forEach(row -> lines.add(row.getCell(0).getStringCellValue()));
    }
    assertTrue(lines.contains("Total Test Runs : 2") && lines.contains("Sum (Total Page Views): 4,200"), lines.toString());
    assertTrue(lines.stream().anyMatch(l -> l.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d")), lines.toString()); // the report's date
  }

  @Test
  void recycleBinListsRestoresAndRemovesTestRuns() throws Exception {
    tr(51, "51|11/01/2026 10:00:00|60|1|1|1|1|1|1|p/s/c|carl|-|10");
    Files.createDirectories(WORK.resolve("logs/.recycle_bin"));
    Files.move(WORK.resolve("logs/TR51"), WORK.resolve("logs/.recycle_bin/TR51"));
    Files.writeString(WORK.resolve("logs/.recycle_bin/TR51.removed"), "11/02/2026 09:00:00|1\n");
    String bin = get("getRecycleBinData");
    assertTrue(bin.contains("\"testRun\":\"51\"") && bin.contains("\"owner\":\"carl\"") && bin.contains("\"scenarioName\":\"p/s/c\""), bin);
    assertTrue(call("POST", "restoreTestRun", "testRunId=51").contains("restored successfully"));
    assertTrue(Files.isDirectory(WORK.resolve("logs/TR51")) && !get("getRecycleBinData").contains("\"51\""));
    assertTrue(call("POST", "removeTestRun", "testRuns=51&removeId=1").contains("\"Success\""));
    assertFalse(Files.exists(WORK.resolve("logs/TR51")));
    assertTrue(call("POST", "removeTestRun", "testRuns=51&removeId=1").contains("\"Error\""));
  }

  @Test
  void testRunPartsAreSizedWithTheirRemovalDateAndDeleted() throws Exception {
    tr(61, "61|11/01/2026 10:00:00|60|1|1|1|1|1|1|p/s/c|carl|-|10");
    Files.writeString(WORK.resolve("logs/TR61/csv/a.csv"), "12345");
    String size = call("GET", "getTestRunSize", "testRun=61&testRunIns=T");
    assertTrue(size.contains("\"csvName\":\"csv\"") && size.contains("\"csvSize\":\"5\"") && size.contains("\"rawFileName\":\"-\""), size);
    // csv is kept 60 days by default, 30 days once the retention test has set its policy
    assertTrue(size.contains("\"csvRemoveDate\":\"12/31/2026\"") || size.contains("\"csvRemoveDate\":\"12/01/2026\""), size);
    assertTrue(call("POST", "manualComponentDeletion", "componentType=csv&testRun=61&region=&retenId=").contains("Deleted Successfully"));
    assertFalse(Files.exists(WORK.resolve("logs/TR61/csv")));
    assertTrue(call("POST", "manualComponentDeletion", "componentType=csv&testRun=61&region=&retenId=").contains("\"Error\""));
  }
}
