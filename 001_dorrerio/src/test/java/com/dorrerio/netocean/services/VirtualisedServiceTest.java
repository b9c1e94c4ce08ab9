package com.dorrerio.netocean.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.productui.commons.services.AppTestBase;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

import javax.ws.rs.client.Entity;
import javax.ws.rs.core.Application;

import org.glassfish.jersey.server.ResourceConfig;
import org.junit.jupiter.api.Test;

import pac1.Bean.AsymmetricEncryption;
import pac1.Bean.GenerateEncryptionKeys;
import pac1.Bean.UserAdmin;

/** The token based automation API, through the /cavservices/virtualize application. */
public class VirtualisedServiceTest extends AppTestBase {
  static final File KEYS = WORK.resolve("webapps/sys/config/.EncryptionKeyPair").toFile();

  @Override
  protected Application configure() {
    return ResourceConfig.forApplication(new ApplicationConfig());
  }

  /** A token as the product makes it: "user_password_expiry" encrypted with the product's public key. */
  static String token(long expiry) throws Exception {
    return token("admin_secret_", expiry);
  }

  public static String token(String userAndPassword, long expiry) throws Exception {
    UserAdmin.writeFile("admin", "secret", "add");
    if (!new File(KEYS, ".privateKey").exists()) {
      GenerateEncryptionKeys keys = new GenerateEncryptionKeys("RSA", 1024);
      keys.createKeys();
      keys.writeToFile(new File(KEYS, ".publicKey"), keys.getPublicKeyInBase64());
      keys.writeToFile(new File(KEYS, ".privateKey"), keys.getPrivateKeyInBase64());
    }
    AsymmetricEncryption enc = new AsymmetricEncryption();
    return URLEncoder.encode(enc.encryptText(userAndPassword + expiry, enc.getPublic(KEYS + "/.publicKey")), "UTF-8");
  }

  String call(String op, String token, String body) {
    return client().target(getBaseUri() + "v4/" + op + "?token=" + token).request()
        .method(body == null ? "GET" : "POST", body == null ? null : Entity.text(body), String.class);
  }

  @Test
  void managesVirtualServicesWithAValidTokenOnly() throws Exception {
    String svc = "{\"serviceName\":\"svc1\",\"url\":\"/api/hello\",\"templates\":[{\"name\":\"t1\",\"request\":\"GET\",\"response\":\"hi\"}]}";
    assertTrue(call("createService", token(System.currentTimeMillis() - 1000), svc).startsWith("Given Token is Invalid"));
    assertTrue(call("createService", "x" + token(System.currentTimeMillis() + 60000), svc).startsWith("Given Token is Invalid"));
    assertTrue(call("createService", token("admin_wrong_", System.currentTimeMillis() + 60000), svc).startsWith("Given Token is Invalid"));
    assertTrue(call("createService", token("nobody_secret_", System.currentTimeMillis() + 60000), svc).startsWith("Given Token is Invalid"));
    UserAdmin.writeFile("carol", "c_pw9", "add");
    String t = token("carol_c_pw9_", System.currentTimeMillis() + 600000);
    assertEquals("{\"Status\":\"SUCCESS\",\"Message\":\"Service svc1 is created\"}", call("createService", t, svc));
    String list = call("getServiceList", t, null);
    assertTrue(list.contains("\"services\":\"svc1\"") && list.contains("\"url\":\"\\/api\\/hello\"") && list.contains("\"lastUpdatedBy\":\"carol\""), list);
    assertTrue(call("disableService", t, "{\"serviceName\":\"svc1\"}").contains("SUCCESS"));
    assertTrue(call("getServiceList", t, null).contains("\"isEnable\":false"));
    assertTrue(call("deleteService", t, "{\"serviceName\":\"svc1\"}").contains("SUCCESS"));
    assertEquals("[]", call("getServiceList", t, null));
    assertEquals("{\"Status\":\"SUCCESS\",\"Message\":\"Service svc1 is created\"}", call("createService", t, svc));
    assertTrue(call("deleteService", t, "{\"serviceName\":\"svc1\"}").contains("SUCCESS"));
    assertEquals("[]", call("getServiceList", t, null));
  }

  @Test
  void acceptsATokenOfAUserNamedWithAnUnderscore() throws Exception {
    String t = token("qa_lead_q_pw_", System.currentTimeMillis() + 600000);
    UserAdmin.writeFile("qa_lead", "q_pw", "add");
    try {
      assertEquals("{\"Status\":\"SUCCESS\",\"Message\":\"Service svc3 is created\"}", call("createService", t, "{\"serviceName\":\"svc3\",\"url\":\"/qa\"}"));
      String list = call("getServiceList", t, null);
      assertTrue(list.contains("\"services\":\"svc3\"") && list.contains("\"lastUpdatedBy\":\"qa_lead\""), list);
    } finally {
      call("deleteService", t, "{\"serviceName\":\"svc3\"}");
      UserAdmin.writeFile("qa_lead", "", "delete");
    }
  }

  @Test
  void appliesEditsOnlyThroughTheRunningServer() throws Exception {
    String t = token(System.currentTimeMillis() + 600000);
    call("createService", t, "{\"serviceName\":\"svc2\",\"url\":\"/a\"}");
    assertTrue(call("editService", t, "{\"serviceName\":\"svc2\",\"url\":\"/b\"}").contains("SUCCESS"));
    assertTrue(call("activateService", t, "{\"serviceName\":\"svc2\"}").contains("server is not running"));
    try {
      assertTrue(call("startServiceVirtualizationServer", t, null).contains("SUCCESS"));
      assertTrue(call("restartServiceVirtualizationServer", t, null).contains("SUCCESS"));
      assertEquals("[{\"service\":\"svc2\",\"status\":\"Activated\"}]", call("activateService", t, "{\"serviceName\":\"svc2\"}"));
      assertTrue(Files.readAllLines(WORK.resolve("workspace/admin/system/dorrerio/default/default/services/svc2/service_rtc.conf")).contains("URL /b"));
    } finally {
      assertTrue(call("stopServiceVirtualizationServer", t, null).contains("SUCCESS"));
    }
    assertTrue(call("stopServiceVirtualizationServer", t, null).contains("ERROR"));
  }
}
