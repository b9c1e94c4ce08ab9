package com.dorrerio.ipMgmt.services;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.productui.commons.services.AppTestBase;

import javax.ws.rs.client.Entity;

import org.junit.jupiter.api.Test;

class IpMgmtWebServiceTest extends AppTestBase {
  private static final String B = "IpMgmtWebServices/";

  private String add(String start, String end) {
    String body = "{\"isServerOrClient\":0,\"netId\":\"10.0.0.0\",\"netBits\":24,\"startIp\":\"" + start + "\",\"endIp\":\"" + end
        + "\",\"numIp\":-1,\"vlan\":\"0\",\"gateway\":\"10.0.0.1\",\"interFace\":\"eth0\"}";
    return target(B + "addIpData").request().post(Entity.json(body), String.class);
  }

  @Test
  void poolsAreAssignedListedAndDeleted() {
    assertTrue(add("10.0.0.10", "10.0.0.20").contains("\"status\":\"success\""));
    String overlap = add("10.0.0.15", "10.0.0.30");
    assertTrue(overlap.contains("\"status\":\"error\"") && overlap.contains("overlaps"), overlap);

    String list = target(B + "getIpData").queryParam("serverOrClient", "0").request().get(String.class);
    assertTrue(list.contains("\"startIp\":\"10.0.0.10\"") && list.contains("\"numIp\":\"11\"") && list.contains("\"interFace\":\"eth0\"")
        && list.contains("\"isGatewayButton\":\"1\""), list);

    String del = target(B + "deleteIpData").queryParam("data", "{data}").resolveTemplate("data", "{\"startIp\":[\"10.0.0.10\"],\"isServerOrClient\":\"0\",\"all\":\"0\"}")
        .request().get(String.class);
    assertTrue(del.contains("\"status\":\"success\""), del);
    assertTrue(!target(B + "getIpData").queryParam("serverOrClient", "0").request().get(String.class).contains("10.0.0.10"));
  }
}
