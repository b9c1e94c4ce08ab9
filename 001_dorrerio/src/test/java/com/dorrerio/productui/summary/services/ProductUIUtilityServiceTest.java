package com.dorrerio.productui.summary.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.productui.commons.services.AppTestBase;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.ws.rs.client.Entity;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;

class ProductUIUtilityServiceTest extends AppTestBase {
  private static final String U = "ProductUIUtilityService/";

  @Test
  void dataFilesAreListedWithTheirVersionAndRead() throws Exception {
    Path data = Files.createDirectories(WORK.resolve("data_files"));
    Files.writeString(data.resolve("users.csv"), "id,name\n1,a\n");
    new ProcessBuilder("sh", "-c", "cvs -Q -d " + WORK + "/cvsroot init && mkdir -p " + WORK + "/cvsroot/data_files && cvs -Q -d " + WORK + "/cvsroot co data_files")
        .directory(WORK.toFile()).start().waitFor();
    target(U + "commitFile").queryParam("fileName", "users.csv").queryParam("userName", "admin").queryParam("comment", "c").request().get(String.class);
    assertEquals("true", target(U + "checkDirectory").request().get(String.class));
    assertEquals("id,name\n1,a\n", target(U + "getFileText").queryParam("fileName", "users.csv").request().get(String.class));
    String list = target(U + "getFileDetailsWithVersion").request().get(String.class);
    assertTrue(list.contains("\"fileName\":\"users.csv\"") && list.contains("\"version\":\"1.1\"") && list.contains("\"fileSize\":12"), list);
  }

  @Test
  void pvsSheetIsFilledFromTheTemplate() throws Exception {
    String body = "[{\"inputdata\":[{\"Scenario\":\"s1\"}]},{\"treeTableJson\":[{\"data\":{\"name\":\"flow1\",\"pvs\":12.5},\"children\":[]}]}]";
    String reply = target(U + "getExcel").request().post(Entity.json(body), String.class);
    String path = reply.replaceAll(".*\"filePath\":\"([^\"]+)\".*", "$1");
    try (Workbook wb = WorkbookFactory.create(new File(path))) {
      assertEquals("s1", wb.getSheetAt(0).getRow(1).getCell(1).getStringCellValue());
      assertEquals("flow1", wb.getSheetAt(0).getRow(3).getCell(0).getStringCellValue());
      assertEquals(12.5, wb.getSheetAt(0).getRow(3).getCell(2).getNumericCellValue());
    }
  }

  @Test
  void quickTestOfAScriptStartsATestRun() throws Exception {
    Files.createDirectories(WORK.resolve("workspace/admin/system/dorrerio/default/default/scripts/hello"));
    String body = "{\"userName\":\"admin\",\"projectName\":\"default\",\"subProjectName\":\"default\",\"scriptName\":\"hello\",\"numUser\":\"3\",\"keyword\":{}}";
    String reply = target(U + "createTestScenario").request().post(Entity.json(body), String.class);
    assertTrue(reply.contains("\"status\":\"success\""), reply);
    String tr = reply.replaceAll(".*testRun=(\\d+).*", "$1");
    String scen = Files.readString(WORK.resolve("logs/TR" + tr + "/scenario.conf"));
    assertTrue(scen.contains("G_VUSER_TRACE ALL 2") && scen.contains("SGRP TestGroup NA NA Internet 0 default/default/hello 3\n"), scen);
    assertEquals("true", target(U + "isNsTrRunning").request().post(Entity.text(tr), String.class));
    Files.delete(WORK.resolve("workspace/admin/system/dorrerio/default/default/scenarios/hello_test.conf")); // other tests count the scenarios
    new ProcessBuilder("kill", Files.readString(WORK.resolve("logs/TR" + tr + "/NetStorm.pid")).trim()).start().waitFor();
    reply = target(U + "createTestScenario").request().post(Entity.json(body.replace("hello", "nosuch")), String.class);
    assertTrue(reply.contains("\"status\":\"fail\"") && reply.contains("does not exist"), reply);
  }
  @Test
  void scriptIsMadeFromARecordedJsonSession() throws Exception {
    String har = "{\"log\":{\"entries\":[{\"pageref\":\"home\",\"startedDateTime\":\"2026-12-10T10:00:00Z\",\"request\":{\"method\":\"GET\",\"url\":\"http://127.0.0.1/shop\"}}]},\"tags\":[\"smoke\"]}";
    Path users = WORK.resolve("webapps/sys/users.csv");
    String before = Files.exists(users) ? Files.readString(users) : "";
    Files.writeString(users, "admin|-|admin\nviewer|-|normal\n" + before); // the role's permissions of roles.json decide
    String reply = target(U + "getAssignProjNSubProject").queryParam("userName", "admin").queryParam("scriptName", "rbu1").queryParam("flowName", "flow1")
        .request().post(Entity.text(har), String.class);
    String viewer = target(U + "getAssignProjNSubProject").queryParam("userName", "viewer").queryParam("scriptName", "rbu2").queryParam("flowName", "flow1")
        .request().post(Entity.text(har), String.class);
    Files.writeString(users, before);
    assertTrue(reply.contains("\"status\":\"success\""), reply);
    assertTrue(viewer.contains("\"status\":\"Fail\"") && !Files.exists(WORK.resolve("workspace/viewer")), viewer);
    Path script = WORK.resolve("workspace/admin/system/dorrerio/default/default/scripts/rbu1");
    String flow = Files.readString(script.resolve("flow1.c"));
    assertTrue(flow.contains("browserurl=http://127.0.0.1/shop") && !flow.substring(0, flow.indexOf("browserurl")).contains("return"), flow);
    assertTrue(Files.readString(script.resolve("runlogic/runlogic.c")).contains("flow1();"));
  }
}
