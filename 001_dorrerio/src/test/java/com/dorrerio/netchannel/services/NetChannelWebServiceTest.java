package com.dorrerio.netchannel.services;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.productui.commons.services.AppTestBase;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import javax.ws.rs.client.Entity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pac1.Bean.UserAdmin;

class NetChannelWebServiceTest extends AppTestBase {
  private static final String B = "NetChannelWebService/";

  /** The host keeps netchannel in $NS_WDIR/netchannel/bin and nsi_get_interfaces in $NS_WDIR/bin. */
  @BeforeAll
  static void installHostTools() throws Exception {
    for (String[] t : new String[][] {{"netchannel", "netchannel/bin"}, {"nsi_get_interfaces", "bin"}})
      Files.copy(Paths.get("../stubs/bin", t[0]), Files.createDirectories(WORK.resolve(t[1])).resolve(t[0]));
  }

  private String post(String path, String body) {
    return target(B + path).request().post(Entity.text(body), String.class);
  }

  private static String record(String name, String dst) {
    return "0|1|" + name + "|10.0.0.1|24|" + dst + "|24|0" + "|0".repeat(56);
  }

  @Test
  void tunnelsAreAddedStartedChangedAndDeleted() throws Exception {
    assertTrue(post("addNetworkTunnel", record("t1", "10.0.1.1")).contains("\"success\""));
    String twice = post("addNetworkTunnel", record("t1", "10.0.1.1"));
    assertTrue(twice.contains("\"error\"") && twice.contains("already running"), twice);
    assertTrue(post("addNetworkTunnel", record("t2", "10.0.1")).contains("not an IPv4 address"));
    String list = target(B + "getNetworkTunnels").request().get(String.class);
    assertTrue(list.contains("\"tunName\":\"t1\"") && list.contains("\"wanEnabled\":\"Enabled\"") && !list.contains("t2"), list);
    assertTrue(post("getNetworkTunnelInfo", "t1").startsWith("[\"10,11\",\"1\",\"t1\""));

    String upd = "{\"tunName\":\"t1\",\"data\":\"" + record("t1", "10.0.9.9").replaceFirst("0", "10,11") + "\"}";
    assertTrue(post("updNetworkTunnel", upd).contains("\"success\""));
    Path running = WORK.resolve("netchannel/conf/running_tunnels");
    assertTrue(Files.readString(running).contains("10.0.9.9"));
    assertTrue(post("deleteNetworkTunnel", "t1").contains("\"success\""));
    assertFalse(Files.readString(running).contains("t1") || Files.readString(WORK.resolve("netchannel/conf/nc.conf")).contains("|t1|"));
  }

  /** The tunnels are put in place as files (adding them would take slots that an emptied nc.conf never gives back). */
  @Test
  void aTunnelThatCannotBeChangedOrStoppedIsReportedAndKept() throws Exception {
    Path conf = WORK.resolve("netchannel/conf/nc.conf"), running = conf.resolveSibling("running_tunnels");
    Files.createDirectories(conf.getParent());
    String[] before = {Files.exists(conf) ? Files.readString(conf) : null, Files.exists(running) ? Files.readString(running) : null};
    String t3 = record("t3", "10.0.3.1").replaceFirst("0", "20,21"), t4 = record("t4", "10.0.4.1").replaceFirst("0", "22,23");
    try {
      Files.writeString(conf, t3 + "\n" + t4 + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
      Files.writeString(running, "t4|" + t4 + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND); // t3 was stopped outside the app
      String upd = post("updNetworkTunnel", "{\"tunName\":\"t4\",\"data\":\"0\"}");
      assertTrue(upd.contains("\"error\"") && Files.readString(conf).contains("|t3|") && Files.readString(conf).contains("|t4|"), upd);
      String del = post("deleteNetworkTunnel", "t3,t4");
      assertTrue(del.contains("\"error\"") && del.contains("t3 is not running"), del);
      assertTrue(Files.readString(conf).contains("|t3|") && !Files.readString(conf).contains("|t4|") && !Files.readString(running).contains("t4|"));
    } finally {
      for (int i = 0; i < 2; i++) {
        Path f = i == 0 ? conf : running;
        if (before[i] == null)
          Files.deleteIfExists(f);
        else
          Files.writeString(f, before[i]);
      }
    }
  }

  @Test
  void interfacesAndSettingsAreChosenAndKept() {
    assertTrue(target(B + "getInterfaces").request().get(String.class).contains("\"interface\":[{"));
    assertTrue(post("saveTunnelInterfaces", "[{\"interfaceName\":\"eth9\",\"interfaceIp\":\"10.1.1.1\",\"intNetBits\":\"16\"}]").contains("\"success\""));
    assertTrue(target(B + "getTunnelInterfaces").request().get(String.class).contains("\"interfaceName\":\"eth9\",\"interfaceIp\":\"10.1.1.1\""));
    assertTrue(post("saveNetChannelSettings", "{\"NC_LIMIT\":\"500\",\"DEBUG_LEVEL\":\"2\"}").contains("\"success\""));
    post("saveNetChannelSettings", "{\"NC_LIMIT\":\"700\"}");
    String settings = target(B + "getNetChannelSettings").request().get(String.class);
    assertTrue(settings.contains("\"NC_LIMIT\":\"700\"") && settings.contains("\"DEBUG_LEVEL\":\"2\"") && settings.contains("\"MAX_DEBUG_LOG_FILE_SIZE\":\"10\""), settings);
  }

  @Test
  void onlyAKnownUserWithItsPasswordMayAddAUser() {
    UserAdmin.writeFile("ncadmin", "secret", "add");
    assertTrue(post("addUser", "{\"username\":\"ncadmin\",\"password\":\"secret\"}").contains("User added successfully"));
    assertTrue(post("addUser", "{\"username\":\"ncadmin\",\"password\":\"wrong\"}").contains("not allowed"));
    assertTrue(post("addUser", "{\"username\":\"eve\",\"password\":\"x\"}").contains("not allowed"));
  }
}
