package com.dorrerio.performanceDashBoard.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.ws.rs.client.Entity;

import org.junit.jupiter.api.Test;

import com.dorrerio.productui.commons.services.AppTestBase;

class PerformanceDashBoardServiceTest extends AppTestBase {
  private static final Path PD = WORK.resolve("webapps/sys/.pdfiles");

  private String post(String path, String json) {
    return target("PerformanceDashBoardService/" + path).request().post(Entity.json(json), String.class);
  }

  private String get(String path) {
    return target("PerformanceDashBoardService/" + path).request().get(String.class);
  }

  @Test
  void reportListHasOnlyRecentReports() throws Exception {
    Files.createDirectories(PD);
    String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    Files.createFile(PD.resolve("report_" + today + ".pdf"));
    Files.createFile(PD.resolve("report_20000101.pdf"));
    String list = get("getReportList");
    assertTrue(list.contains("report_" + today) && !list.contains("report_2000"), list);
  }

  @Test
  void controllersAreAddedUpdatedAndDeleted() {
    post("addContrtollerInfo", "{\"controller\":\"10.0.0.5,DC1,work\"}");
    post("addContrtollerInfo", "{\"controller\":\"10.0.0.6,DC2,w2\"}");
    post("updateControllerDetails", "{\"old\":\"10.0.0.6,DC2,w2\",\"new\":\"10.0.0.7,DC2,w2\"}");
    post("deleteControllers", "{\"details\":\"10.0.0.5\"}");
    assertEquals("[{\"controller\":\"w2\",\"ip\":\"10.0.0.7\",\"dc\":\"DC2\"}]", get("getControllerDetails"));
  }

  @Test
  void dashboardTableIsExportedToExcel() {
    String row = "[{\\\"ip\\\":\\\"127.0.0.1\\\",\\\"controller\\\":\\\"work\\\",\\\"testrun\\\":\\\"1\\\",\\\"testname\\\":\\\"t\\\",\\\"scenario\\\":\\\"s\\\",\\\"scenarioDesc\\\":\\\"d\\\",\\\"starttime\\\":\\\"x\\\",\\\"runtime\\\":\\\"y\\\",\\\"startby\\\":\\\"admin\\\",\\\"Notes\\\":\\\"n\\\",\\\"MachineDetails\\\":\\\"m\\\"}]";
    String path = post("genExcelReport", "{\"report\":\"" + row + "\"}").replaceAll(".*\"path\":\"([^\"]+)\".*", "$1");
    assertTrue(Files.exists(WORK.resolve("webapps/common/" + path)), path);
  }

  @Test
  void environmentChannelsAndReleaseInfo() throws Exception {
    Path fav = Files.createDirectories(WORK.resolve("webapps/sys/favs")).resolve("f.json");
    Files.writeString(fav, "{}");
    post("addEnvrionmentChannel", "{\"envpath\":\"" + fav.getParent() + "\",\"environment\":\"E1\",\"channels\":\"C1,C2\",\"favorite\":\"f.json\"}");
    assertTrue(Files.exists(WORK.resolve("webapps/.favorites/system/PD/f.json")));
    assertTrue(get("getEnvChannelList").contains("[\"E1\",\"C1\",\"C2\",\"f.json\"]"));
    post("updateChannelInfoInCSV", "{\"environment\":\"E1\",\"channels\":\"C2\",\"mode\":1,\"field1\":\"RC5\",\"field2\":\"P\",\"field3\":\"d\",\"field4\":\"-\",\"field5\":\"-\"}");
    assertEquals("{\"field1\":\"RC5\",\"field3\":\"d\",\"field2\":\"P\"}", post("getChannelInfoFromCSV", "{\"environment\":\"E1\",\"channels\":\"C2\",\"mode\":1}"));
  }

  @Test
  void controllersOfAnApplianceAreDiscoveredThroughItsAgent() {
    String res = post("getControllerAndPort", "{\"ip\":\"127.0.0.1\"}");
    assertTrue(res.contains("\"controller\":[\"work\"]") && res.contains("\"port\":[\"80\"]"), res);
    assertTrue(post("getControllerAndPort", "{\"ip\":\"not-an-ip\"}").contains("error"));
  }

  @Test
  void inventoryRowsAreAddedAndDeleted() throws Exception {
    post("addInventoryDetail", "{\"ctlTableData\":\"[{\\\"ip\\\":\\\"127.0.0.1\\\",\\\"ipmi\\\":\\\"i\\\",\\\"env\\\":\\\"E1\\\",\\\"dc\\\":\\\"DC1\\\",\\\"proj\\\":\\\"P\\\",\\\"purp\\\":\\\"perf\\\",\\\"con\\\":\\\"work\\\",\\\"port\\\":\\\"80\\\",\\\"bcon\\\":\\\"NA\\\"},{\\\"ip\\\":\\\"127.0.0.2\\\",\\\"ipmi\\\":\\\"i\\\",\\\"env\\\":\\\"E1\\\",\\\"dc\\\":\\\"DC1\\\",\\\"proj\\\":\\\"P\\\",\\\"purp\\\":\\\"perf\\\",\\\"con\\\":\\\"w2\\\",\\\"port\\\":\\\"80\\\",\\\"bcon\\\":\\\"NA\\\"}]\"}");
    assertTrue(get("getInventoryDetails").contains("\"con\":\"work\""));
    assertEquals("{\"result\":true}", post("deleteInventoryDetail", "{\"con\":\"work|w2\",\"ip\":\"127.0.0.1|127.0.0.2\"}"));
    assertEquals("[]", get("getInventoryDetails"));
    // a line written with one project and port for two controllers is kept when a row is added
    Files.writeString(PD.resolve("inventory.csv"), "1,127.0.0.3,i,P,E1,perf|perf,80,c1|c2,NA,NA,DC1,NA,NA,NA,NA,NA|NA\n", StandardOpenOption.APPEND);
    post("addInventoryDetail", "{\"ctlTableData\":\"[{\\\"ip\\\":\\\"127.0.0.4\\\",\\\"ipmi\\\":\\\"i\\\",\\\"env\\\":\\\"E1\\\",\\\"dc\\\":\\\"DC1\\\",\\\"proj\\\":\\\"P\\\",\\\"purp\\\":\\\"perf\\\",\\\"con\\\":\\\"w4\\\",\\\"port\\\":\\\"80\\\",\\\"bcon\\\":\\\"NA\\\"}]\"}");
    String rows = get("getInventoryDetails");
    assertTrue(rows.contains("\"con\":\"c2\"") && rows.contains("\"con\":\"w4\""), rows);
    post("deleteInventoryDetail", "{\"con\":\"c1|c2|w4\",\"ip\":\"127.0.0.3|127.0.0.3|127.0.0.4\"}");
    assertEquals("[]", get("getInventoryDetails"));
  }

  @Test
  void environmentsWithoutFavouritesAreListedAndSeveralDeleted() throws Exception {
    Path dir = Files.createDirectories(WORK.resolve("webapps/sys/favs"));
    post("addEnvrionmentChannel", "{\"envpath\":\"" + dir + "\",\"environment\":\"E3\",\"channels\":\"C1\",\"favorite\":\"-\"}");
    post("addEnvrionmentChannel", "{\"envpath\":\"" + dir + "\",\"environment\":\"E4\",\"channels\":\"C2\",\"favorite\":\"-\"}");
    assertTrue(get("getenvironmaentList").contains("\"E4\""));
    String before = Files.readString(PD.resolve("environment.csv"));
    post("deleteEnvChannels", "{\"environment\":\"E9\",\"channels\":\"C1\"}"); // no such environment: the file stays
    assertEquals(before, Files.readString(PD.resolve("environment.csv")));
    post("deleteEnvChannels", "{\"environment\":\"E3,E4\",\"channels\":\"C1|C2\"}");
    String list = get("getEnvChannelList");
    assertTrue(!list.contains("E3") && !list.contains("E4"), list);
  }

  @Test
  void channelsAddedToAnEnvironmentKeepTheirInfoWhenOthersAreDeleted() throws Exception {
    Path dir = Files.createDirectories(WORK.resolve("webapps/sys/favs"));
    post("addEnvrionmentChannel", "{\"envpath\":\"" + dir + "\",\"environment\":\"E5\",\"channels\":\"C1\",\"favorite\":\"-\"}");
    post("addEnvrionmentChannel", "{\"envpath\":\"" + dir + "\",\"environment\":\"E5\",\"channels\":\"C2,C3,C4\",\"favorite\":\"-\"}");
    post("updateChannelInfoInCSV", "{\"environment\":\"E5\",\"channels\":\"C4\",\"mode\":1,\"field1\":\"RC4\",\"field2\":\"P4\",\"field3\":\"d4\",\"field4\":\"-\",\"field5\":\"-\"}");
    post("deleteEnvChannels", "{\"environment\":\"E5\",\"channels\":\"C1,C2\"}");
    assertEquals("{\"field1\":\"RC4\",\"field3\":\"d4\",\"field2\":\"P4\"}", post("getChannelInfoFromCSV", "{\"environment\":\"E5\",\"channels\":\"C4\",\"mode\":1}"));
    post("deleteEnvChannels", "{\"environment\":\"E5\",\"channels\":\"C3,C4\"}");
    assertTrue(!get("getEnvChannelList").contains("E5")); // whole environment removed again
  }
}
