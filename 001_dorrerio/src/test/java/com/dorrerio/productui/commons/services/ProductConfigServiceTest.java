package com.dorrerio.productui.commons.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import javax.ws.rs.client.Entity;
import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;

class ProductConfigServiceTest extends AppTestBase {
  private static final String MENU = "productConfig/getProductMenuJson";

  @Test
  void productMenuIsTheProductsMenuFileGzippedOnRequest() throws Exception {
    assertTrue(target(MENU).queryParam("productName", "netstorm").request().get(String.class).contains("\"Time Slots\""));
    assertTrue(target(MENU).queryParam("productName", "netstorm").queryParam("mixProductName", "NS_NO").request().get(String.class).contains("\"Services\""));
    assertEquals("[]", target(MENU).queryParam("productName", "unknown").request().get(String.class));

    Response gz = target(MENU).queryParam("productName", "netocean").request().header("Accept-Encoding", "gzip").get();
    assertEquals("gzip", gz.getHeaderString("Content-Encoding"));
    try (InputStream in = new GZIPInputStream(gz.readEntity(InputStream.class))) {
      assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"Recycle Bin\""));
    }
  }

  @Test
  void multiDcServersOverwriteDcInfo() throws Exception {
    String body = "[{\"dc\":\"DC2\",\"ip\":\"127.0.0.1\",\"master\":true,\"remote\":false,\"productType\":\"NS\",\"protocol\":\"http\",\"testRun\":7,\"port\":8080}]";
    String reply = target("productConfig/updateDcInfoJson").queryParam("productKey", "pk").request().post(Entity.json(body), String.class);
    assertTrue(reply.contains("\"success\""), reply);
    String file = Files.readString(WORK.resolve("webapps/sys/dcinfo.json"));
    assertTrue(file.contains("\"dc\":\"DC2\"") && file.contains("\"isMaster\":true") && file.contains("\"testRun\":7"), file);
  }
}
