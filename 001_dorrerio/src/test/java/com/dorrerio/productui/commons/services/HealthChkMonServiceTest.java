package com.dorrerio.productui.commons.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.ws.rs.client.Entity;

import org.junit.jupiter.api.Test;

class HealthChkMonServiceTest extends AppTestBase {
  @Test
  void savedGlobalOptionsAreReadBack() {
    String body = "{\"healthChkMonGlobalOpt\":{\"timeOut\":42,\"ping\":{\"pingPkt\":4},\"threadPool\":{\"count\":8}},"
        + "\"healthChkMonStandOpt\":[{\"healthCheckType\":\"http\",\"interval\":5}]}";
    assertEquals("Data Saved Successfully.", target("healthChkMon/saveServerInfo").request().post(Entity.json(body), String.class));
    String read = target("healthChkMon/getServerInfo").request().get(String.class);
    assertTrue(read.contains("\"timeOut\":42") && read.contains("\"pingPkt\":4") && read.contains("\"interval\":5"), read);
  }
}
