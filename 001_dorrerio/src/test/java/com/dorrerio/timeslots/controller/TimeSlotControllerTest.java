package com.dorrerio.timeslots.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.productui.commons.services.AppTestBase;

import java.nio.file.Files;

import javax.ws.rs.client.Entity;

import org.junit.jupiter.api.Test;

class TimeSlotControllerTest extends AppTestBase {
  private String save(String name, String type, String scenario, String start, String end) {
    String body = "{\"timeSlotName\":\"" + name + "\",\"hostName\":\"localhost\",\"controllerName\":\"work\",\"schedularType\":\"" + type
        + "\",\"scenarioName\":\"" + scenario + "\",\"testType\":\"Load\",\"startTime\":\"" + start + "\",\"endTime\":\"" + end + "\",\"userName\":\"admin\"}";
    return target("timeSlotController/save").request().post(Entity.json(body), String.class);
  }

  @Test
  void slotsAreBookedWithoutOverlapOnAController() {
    assertEquals("[\"work\"]", target("timeSlotController/controllerList").queryParam("hostName", "localhost").request().get(String.class));
    assertEquals("success", save("t1", "Manual", "", "03/01/2026 10:00", "03/01/2026 11:00"));
    assertTrue(save("t1b", "Manual", "", "03/01/2026 10:30", "03/01/2026 11:30").startsWith("Given time duration is already booked"));
    assertTrue(save("t1e", "Manual", "", "03/01/2026 09:30", "03/01/2026 11:30").startsWith("Given time duration is already booked")); // encloses t1
    assertTrue(save("t1c", "Manual", "", "03/01/2026 12:00", "03/01/2026 11:00").contains("Start Time Should be less than End Time"));
    assertTrue(target("timeSlotController/getHostTimeSlot").queryParam("hostName", "localhost").request().get(String.class)
        .contains("\"timeSlotName\":\"t1\""));
  }

  @Test
  void automaticSlotSchedulesItsScenario() throws Exception {
    assertTrue(target("timeSlotController/getScenarioList").queryParam("hostName", "localhost").queryParam("controllerName", "work")
        .request().get(String.class).contains("default/default/sample.conf"));
    assertEquals("success", save("auto", "Automatic", "default/default/sample", "04/02/2026 22:15", "04/02/2026 23:00"));
    String tasks = Files.readString(WORK.resolve("webapps/sys/scheduler/tasks.json"));
    assertTrue(tasks.contains("\"cron\":\"0 15 22 02 04 *\"") && tasks.contains("\"name\":\"Scenario Schedule_auto\""), tasks);
    assertTrue(Files.readString(WORK.resolve("webapps/sys/scheduler/reports.json")).contains("\"scenName\":\"sample\""));
  }
}
