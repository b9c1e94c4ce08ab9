package com.dorrerio.netocean.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.netocean.main.OPAI3_0;
import com.dorrerio.netocean.main.Swagger;
import com.dorrerio.productui.commons.services.AppTestBase;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import javax.ws.rs.client.Entity;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import pac1.Bean.Config;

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
  /** No schemes; /pets has GET (no operationId, a plain query parameter) and POST. */
  static final String SWAGGER2 = SWAGGER.replace(",\"schemes\":[\"http\"]", "").replace("\"paths\":{", "\"paths\":{\"/pets\":{\"get\":{\"parameters\":[{\"name\":\"limit\","
      + "\"in\":\"query\",\"type\":\"integer\"}],\"responses\":{\"200\":{\"description\":\"ok\"}}},\"post\":{\"operationId\":\"addPet\",\"responses\":{\"200\":{\"description\":\"ok\"}}}},");
  static final String WSDL2 = WSDL.replace("xmlns:soap=", "xmlns:soap12='http://schemas.xmlsoap.org/wsdl/soap12/' xmlns:soap=").replace("</binding>", "</binding>"
      + "<binding name='B12' type='tns:P'><soap12:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/><operation name='Add'><soap12:operation soapAction='Add'/>"
      + "<input><soap12:body use='literal'/></input></operation></binding>").replace("</port>", "</port><port name='CalcSoap12' binding='tns:B12'><soap12:address location='http://127.0.0.1:1/calc'/></port>");
  static final String WSDL3 = WSDL2.replaceAll("(<port name='CalcSoap' .*?</port>)(<port .*?</port>)", "$2$1$1").replaceFirst("(.*)name='CalcSoap' ", "$1name='CalcSoap2' ");
  static final String OAS3 = "{\"openapi\":\"3.0.0\",\"info\":{\"title\":\"Pets\",\"version\":\"1\"},\"servers\":[{\"url\":\"http://127.0.0.1:1/v3\"}],"
      + "\"paths\":{\"/pets\":{\"get\":{\"operationId\":\"listPets\",\"responses\":{\"200\":{\"description\":\"ok\"}}}}}}";
  static final HttpServer DOCS = serve();

  static HttpServer serve() {
    try {
      HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/", ex -> {
        String p = ex.getRequestURI().getPath(), port = "127.0.0.1:" + ex.getLocalAddress().getPort();
        byte[] doc = (p.equals("/calc") ? "<ok>" + ex.getRequestHeaders().getFirst("Content-Type") + "</ok>" : p.endsWith("2.wsdl") ? WSDL2.replace("127.0.0.1:1", port)
            : p.endsWith("3.wsdl") ? WSDL3.replace("127.0.0.1:1", port) : p.endsWith(".wsdl") ? WSDL : p.equals("/config") ? "{\"token\":\"t1\"}" : p.equals("/apis") ? "{\"apis\":[{\"path\":\"/v1/petstore\"}]}" : p.endsWith("3.json") ? OAS3 : p.endsWith("store.json") ? SWAGGER2 : SWAGGER).getBytes();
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
  void replaysEachTemplateThroughItsOwnBinding() throws Exception {
    String json = post("getWSDLResReq", doc("calc2.wsdl") + ",\"option\":\"\"}");
    assertTrue(json.contains("\"TemplateName\":\"CalcSoap12_Add\"") && json.contains("\"index\":1"), json);
    String req = "{\"url\":\"http://127.0.0.1:" + DOCS.getAddress().getPort() + "/calc2.wsdl\",\"operation\":\"Add\",\"useProxy\":\"false\",\"requestData\":\"<e/>\",\"isModified\":\"true\",\"index\":\"";
    assertTrue(post("getWSDLRequestResponse", req + "0\"}").contains("\"Response\":\"<ok>text\\/xml"));
    assertTrue(post("getWSDLRequestResponse", req + "1\"}").contains("\"Response\":\"<ok>application\\/soap+xml"));
    JSONArray tpl = (JSONArray) ((JSONObject) new JSONParser().parse(post("getWSDLResReq", doc("calc3.wsdl") + ",\"option\":\"\"}"))).get("ReqResDetails");
    assertEquals("[CalcSoap12_Add=1, CalcSoap_Add=0, CalcSoap2_Add=0]", tpl.stream().map(o -> ((JSONObject) o).get("TemplateName") + "=" + ((JSONObject) o).get("index")).toList().toString());
  }

  @Test
  void importsSwaggerOperations() throws Exception {
    String json = post("getSwaggerParserInfo", doc("pets.json") + "}");
    assertTrue(json.contains("\"version\":\"2.0\"") && json.contains("\"serviceUrl\":\"/v1/pets/{id}\"") && json.contains("\"pathParam\":{\"id\":\"integer\"}"), json);
    String store = post("getSwaggerParserInfo", doc("store.json") + "}");
    assertTrue(store.contains("\"templateName\":\"_pets_GET\"") && store.contains("\"templateName\":\"addPet\"") && store.contains("\"queryParam\":{\"limit\":\"integer\"}"), store);
    JSONArray ops = (JSONArray) new JSONParser().parse(post("getSwaggerService", doc("store.json") + "}"));
    assertEquals("[/pets GET, /pets POST, /pets/{id} GET]", ops.stream().map(o -> ((JSONObject) o).get("name") + " " + ((JSONObject) o).get("protocol")).sorted().toList().toString());
    assertTrue(post("getOpenAPIServiceNames", doc("pets3.json") + "}").contains("\"serviceUrl\":\"http://127.0.0.1:1/v3/pets\""));
    assertEquals("true false false", post("isOpenAPIVersion3", doc("pets3.json") + "}") + " " + post("isOpenAPIVersion3", doc("pets.json") + "}") + " " + post("isOpenAPIVersion3", "{\"url\":\"" + WORK + "/none.json\"}"));
    // a custom request whose header and body hold a quote reaches the service, for both parsers
    String custom = "{\"methodName\":\"POST\",\"curlUrl\":\"http://127.0.0.1:" + DOCS.getAddress().getPort() + "/calc\",\"headerParam\":{\"X-Who\":\"O'Brien\"},\"bodyParam\":{\"name\":\"O'Brien\"}}";
    assertEquals("{\"result\":\"<ok>application\\/json<\\/ok>\"} {\"result\":\"<ok>application\\/json<\\/ok>\"}", Swagger.customResponse(custom) + " " + OPAI3_0.customResponse(custom));
  }

  @Test
  void projectNamesTakeATokenFromTheConfiguredService() throws Exception {
    String config = "http://127.0.0.1:" + DOCS.getAddress().getPort() + "/config";
    Files.writeString(WORK.resolve("webapps/sys/config.ini"), "\nnetocean.swaggerConfigUrl = " + config + "\nnetocean.openAPIConfigUrl = " + config + "\n", StandardOpenOption.APPEND);
    Config.loadConfigFile();
    assertEquals("[{\"label\":\"Select Project\",\"value\":\"Select Project\"},{\"label\":\"\\/petstore\",\"value\":\"\\/petstore\"}]", post("getSwaggerProjectName", doc("apis") + "}"));
    assertTrue(post("getOpenAPIProjectName", doc("apis") + "}").contains("{\"label\":\"\\/petstore\",\"value\":\"\\/petstore\"}"));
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
      JSONObject app = (JSONObject) ((JSONObject) ((JSONObject) new JSONParser().parse(stop)).get("serviceData")).get("app1");
      app.put("port", "9101");
      app.put("sPort", "");
      app.put("isPortDuplicate", false);
      String made = client().target(getBaseUri() + "NetOceanWebService/createTcpServicesFromRecording?project=default&subProject=default").request()
          .post(Entity.text("{\"activateAction\":\"no\",\"duplicatePortChoice\":\"\",\"serviceData\":{\"app1\":" + app + "}}"), String.class);
      assertTrue(made.contains("\"status\":true"), made);
      assertEquals("ECHO PING", Files.readString(WORK.resolve("workspace/admin/system/dorrerio/default/default/services/app1/templates/Template_1/response.txt")).trim());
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
    client().target(getBaseUri() + "NetOceanWebService/addTemplateCondition?project=default&subProject=default").request()
        .post(Entity.text("{\"service\":\"c1\",\"isRtc\":\"true\",\"deleteKey\":\"\",\"data\":\"RESPONSE_TEMPLATE t3 Simulate NA 0 active IF:b==2\"}"), String.class);
    assertEquals("RESPONSE_TEMPLATE t3 Simulate NA 0 active IF:b==2", Files.readAllLines(svc.resolve("service_rtc.temp")).get(3));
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
