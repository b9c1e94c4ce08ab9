package com.dorrerio.netocean.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.productui.commons.services.AppTestBase;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.ws.rs.client.Entity;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** NetOcean's UI back end, through the /productSummary application; documents are served on loopback. */
class NetOceanWebServiceTest extends AppTestBase {
  static final String WSDL = "<definitions targetNamespace='urn:calc' xmlns:tns='urn:calc' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
      + " xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns='http://schemas.xmlsoap.org/wsdl/'><types><xsd:schema targetNamespace='urn:calc'>"
      + "<xsd:element name='Add'><xsd:complexType><xsd:sequence><xsd:element name='a' type='xsd:int'/></xsd:sequence></xsd:complexType></xsd:element>"
      + "</xsd:schema></types><message name='In'><part name='p' element='tns:Add'/></message><portType name='P'><operation name='Add'><input message='tns:In'/>"
      + "</operation></portType><binding name='B' type='tns:P'><soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/><operation name='Add'>"
      + "<soap:operation soapAction='Add'/><input><soap:body use='literal'/></input></operation></binding><service name='CalcService'><port name='CalcSoap' binding='tns:B'>"
      + "<soap:address location='http://127.0.0.1:1/calc'/></port></service></definitions>";
  static final String SWAGGER = "{\"swagger\":\"2.0\",\"info\":{\"title\":\"Pets\",\"version\":\"1\"},\"host\":\"127.0.0.1:1\",\"basePath\":\"/v1\",\"schemes\":[\"http\"],"
      + "\"paths\":{\"/pets/{id}\":{\"get\":{\"operationId\":\"getPet\",\"parameters\":[{\"name\":\"id\",\"in\":\"path\",\"required\":true,\"type\":\"integer\"}],"
      + "\"responses\":{\"200\":{\"description\":\"ok\"}}}}}}";
  static final HttpServer DOCS = serve();

  static HttpServer serve() {
    try {
      HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/", ex -> {
        byte[] doc = (ex.getRequestURI().getPath().endsWith(".wsdl") ? WSDL : SWAGGER).getBytes();
        ex.sendResponseHeaders(200, doc.length);
        ex.getResponseBody().write(doc);
        ex.close();
      });
      server.start();
      return server;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @AfterAll
  static void stopDocs() {
    DOCS.stop(0);
  }

  String post(String path, String body) {
    return client().target(getBaseUri() + "NetOceanWebService/" + path).request().post(Entity.text(body), String.class);
  }

  String doc(String name) {
    return "{\"url\":\"http://127.0.0.1:" + DOCS.getAddress().getPort() + "/" + name + "\",\"useProxy\":\"false\"";
  }

  @Test
  void importsWsdlOperationsWithSampleRequests() {
    String json = post("getWSDLResReq", doc("calc.wsdl") + ",\"option\":\"\"}");
    assertTrue(json.contains("\"TemplateName\":\"CalcSoap_Add\"") && json.contains("<ns1:Add xmlns:ns1='urn:calc'>"), json);
    assertEquals("{\"data\":[{\"data\":[{\"operation\":\"Add\",\"url\":\"http:\\/\\/127.0.0.1:1\\/calc\"}],\"port\":\"CalcSoap\"}]}",
        post("getWSDLResReq", doc("calc.wsdl") + ",\"option\":\"services\"}"));
  }

  @Test
  void importsSwaggerOperations() {
    String json = post("getSwaggerParserInfo", doc("pets.json") + "}");
    assertTrue(json.contains("\"version\":\"2.0\"") && json.contains("\"serviceUrl\":\"/v1/pets/{id}\"") && json.contains("\"pathParam\":{\"id\":\"integer\"}"), json);
  }

  @Test
  void recordsTcpTrafficThroughTheRecorder() throws Exception {
    try (ServerSocket echo = new ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress()); ServerSocket free = new ServerSocket(0)) {
      new Thread(() -> {
        try (Socket c = echo.accept(); InputStream in = c.getInputStream(); OutputStream out = c.getOutputStream()) {
          byte[] buf = new byte[100];
          for (int n; (n = in.read(buf)) > 0;) out.write(("ECHO " + new String(buf, 0, n)).getBytes());
        } catch (Exception e) { }
      }).start();
      int port = free.getLocalPort();
      free.close();
      String conf = "{\"applicationName\":\"app1\",\"endPointIp\":\"127.0.0.1\",\"endPointPort\":\"" + echo.getLocalPort() + "\",\"protocol\":\"tcp\",\"recordingPort\":\"" + port + "\","
          + "\"clientCertificate\":\"NA\",\"endpointCertificate\":\"NA\",\"decodeTypeReq\":\"text\",\"decodeTypeRes\":\"text\",\"endPolicyReq\":\"1\",\"policyVal1Req\":\"NA\","
          + "\"policyVal2Req\":\"NA\",\"endPolicyRes\":\"1\",\"policyVal1Res\":\"NA\",\"policyVal2Res\":\"NA\",\"reqIdleTimeout\":\"5\",\"reqTimeout\":\"5\",\"aliveTimeoutReq\":\"5\","
          + "\"resIdleTimeout\":\"5\",\"resTimeout\":\"5\",\"aliveTimeoutRes\":\"5\",\"endianReq\":\"NA\",\"endianRes\":\"NA\"}";
      assertTrue(post("startTcpRecording", "{\"configuration\":[" + conf + "],\"recorderTimeout\":60}").contains("SUCCESS"));
      try (Socket c = new Socket("127.0.0.1", port)) {
        c.getOutputStream().write("PING".getBytes());
        assertEquals("ECHO PING", new String(c.getInputStream().readNBytes(9)));
      }
      Thread.sleep(300);
      String stop = client().target(getBaseUri() + "NetOceanWebService/stopTcpRecording").request().get(String.class);
      assertTrue(stop.contains("\"totalTemplateCount\":1") && stop.contains("\"recordingNames\":[\"app1\"]"), stop);
      String dir = stop.replaceAll(".*\"capturedDir\":\"([^\"]*)\".*", "$1").replace("\\/", "/");
      assertEquals("ECHO PING", new String(Files.readAllBytes(Path.of(dir, "app1/response/response_1"))));
    }
  }

  @Test
  void savesConditionalResponseTemplate() throws Exception {
    Path svc = WORK.resolve("workspace/admin/system/dorrerio/default/default/services/c1");
    Files.createDirectories(svc);
    Files.write(svc.resolve("service_rtc.conf"), "URL /c\nRESPONSE_TEMPLATE t1 Simulate NA 0 active X\nRESPONSE_TEMPLATE t2 Simulate NA 0 active X\n".getBytes());
    String res = client().target(getBaseUri() + "NetOceanWebService/addTemplateCondition?project=default&subProject=default").request()
        .post(Entity.text("{\"service\":\"c1\",\"isRtc\":\"true\",\"deleteKey\":\"RESPONSE_TEMPLATE t2\",\"data\":\"RESPONSE_TEMPLATE t2 Simulate NA 0 active IF:a==1\"}"), String.class);
    assertEquals("{\"msg\":\"Template Condition Saved successfully\"}", res);
    assertEquals("RESPONSE_TEMPLATE t2 Simulate NA 0 active IF:a==1", Files.readAllLines(svc.resolve("service_rtc.temp")).get(2));
  }

  @Test
  void deletesTheServiceThatAnImportDuplicates() throws Exception {
    Path dir = WORK.resolve("workspace/admin/system/dorrerio/default/default");
    Files.createDirectories(dir.resolve("services/d1"));
    Files.write(dir.resolve("services/d1/service.conf"), "URL /dup\n".getBytes());
    assertEquals("{\"Status\":\"SUCCESS\"}", post("operationOnDuplicateServices", "{\"services\":[{\"url\":\"/dup\",\"hasDuplicate\":true,"
        + "\"duplicateServiceName\":\"d1\"}],\"hasDuplicate\":true,\"action\":\"delete\",\"project\":\"x\",\"subProject\":\"y\"}"));
    assertTrue(Files.exists(dir.resolve(".recyclebin/d1/service.conf")) && !Files.exists(dir.resolve("services/d1")));
  }
}
