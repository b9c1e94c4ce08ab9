package com.dorrerio.recorder.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.productui.commons.services.AppTestBase;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.stream.Stream;

import javax.ws.rs.client.Entity;

import org.junit.jupiter.api.Test;

class RecorderServiceTest extends AppTestBase {
  static final String CCTX = "{\"userName\":\"dorrerio\",\"productKey\":\"k\"}";
  static final Path TR = WORK.resolve("webapps/logs/TR7"), LOGS = WORK.resolve("logs/TR7"), SCRIPT = WORK.resolve("workspace/admin/system/dorrerio/default/default/scripts/s1");

  static void write(Path file, String text) throws IOException {
    Files.createDirectories(file.getParent());
    Files.write(file, text.getBytes());
  }

  String get(String path) {
    return client().target(getBaseUri() + "recorderService/" + path).request().header("cctx", CCTX).get(String.class);
  }

  String post(String path, String body) {
    return target("recorderService/" + path).request().post(Entity.text(body), String.class);
  }

  static {
    try {
      String log = "Total Test Case = 2;s1=2\n12/10/26 10:00:05|0|s1|a|b|c|d|e|1|f|1|g|h|1|i|ok;Status=Success\n"
          + "12/10/26 10:00:06|0|s1|a|b|c|d|e|1|f|2|g|h|2|i|Page Login failed;Status=Fail\n*\n";
      write(TR.resolve("ready_reports/script_execution.log"), log);
      write(LOGS.resolve("20261210100000/execution_log/script_execution.log"), log);
      long lastWrite = LocalDateTime.of(2026, 12, 10, 10, 0, 6).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
      try (Stream<Path> partition = Files.walk(LOGS.resolve("20261210100000"))) { // the partition ends with its last line, not at the test's own write
        partition.forEach(f -> f.toFile().setLastModified(lastWrite));
      }
      write(TR.resolve("debug_trace.log"), "10:00:01|u1|Home|1|GET /\n10:00:02|u1|Login|2|POST /login\n");
      write(TR.resolve("scripts/s1/flow.c"), "int flow()\n{\n  ns_web_url (\"Home\", \"URL=http://h/\");\n}\n");
      write(SCRIPT.resolve("dump/flow/url_info.list"), "Home|Main|0|http://h/|page_1.txt|text/html|0|NA|h|/|/|200|0.05|512|512|GET" + "|NA".repeat(9) + "\n");
      write(SCRIPT.resolve("flow.c"), "int flow()\n{\n  ns_web_url (\"Home\", \"URL=http://h/?t=XYZ789\");\n}\n");
      write(SCRIPT.resolve("dump/flow/page_1.txt"), "--Request\nGET / HTTP/1.1\n\n--Response\nHTTP/1.1 200 OK\nSet-Cookie: token=XYZ789\n");
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  @Test
  void followsTheTraceOnlyWhenTheScenarioTracesUsers() throws IOException {
    String off = get("generateData?testRun=7&offset=0&lastIndex=0&isReqCurrPartition=false");
    assertTrue(off.contains("\"status\":false"), off);
    write(TR.resolve("sorted_scenario.conf"), "G_TRACING ALL 1 1\n");
    String json = get("generateData?testRun=7&offset=0&lastIndex=0&isReqCurrPartition=false&isForFlowNPage=true&scriptName=s1");
    assertTrue(json.contains("[\"10:00:02\",\"u1\",\"Login\",\"2\",\"POST /login\"]") && json.contains("\"PgnameNId\":[\"Home:1\",\"Login:2\"]")
        && json.contains("\"lastIndexValue\":2") && json.contains("\"flowNameFromPages\":{\"flow\":[\"Home\"]}"), json);
  }

  @Test
  void countsScriptExecutions() {
    assertEquals("{\"totalTestCases\":\"2\",\"totalFailed\":\"1\",\"totalExecuted\":\"2\",\"totalPassed\":\"1\",\"status\":\"Completed\"}", get("getScriptExecutionStatus?testRun=7"));
    String json = get("getScriptExecutionLogDetails?testRun=7&fileOfset=0&lastNHour=24&isTestOnLine=false");
    assertTrue(json.contains("\"totalPassed\":1") && json.contains("\"errorMsg\":\"Page Login failed;Status=Fail\""), json);
  }

  @Test
  void readsAndSearchesRecordedDumps() {
    String pages = get("getAllPageDetail?workspaceProfilePath=admin/system&scriptPath=default/default/scripts/s1/flow.c");
    assertTrue(pages.contains("\"Home\":[{") && pages.contains("\"statusCode\":\"200\""), pages);
    String found = get("getSearchDataInDump?searchStr=XYZ789&pageName=Home&scriptName=default/default/scripts/s1/flow.c&flowName=flow&profilePath=admin/system");
    assertTrue(found.contains("\"dumpFileContents\":{\"page_1.txt\":[\"Set-Cookie: token=XYZ789\"]}") && found.contains("\"status\":true") && found.contains("\"pagesId\":[1]"), found);
  }

  @Test
  void startsOneRemoteBrowserRecorderPerUser() {
    assertTrue(get("startrecording?profile=p1&url=http://h/&scriptName=s9").contains("\"displayId\":\":100\""));
    assertTrue(get("startrecording?profile=p1&url=http://h/&scriptName=s9").contains("\"type\":\"prompt\""));
    assertTrue(Files.exists(WORK.resolve(".recordProfile/p1.prof")));
    assertTrue(get("stopRecording").contains("\"status\":\"true\""));
    assertTrue(get("stopRecording").contains("already stopped"));
  }

  @Test
  void createsScriptFromPageDescription() throws IOException {
    String res = post("createScriptFromJson", "{\"userDetails\":{\"userName\":\"dorrerio\",\"productkey\":\"k\"},\"projectDetails\":{\"projectName\":\"default\",\"subProjectName\":\"default\","
        + "\"scriptName\":\"js1\",\"profile\":\"system\",\"workspace\":\"admin\",\"scriptType\":\"C\"},\"pageDetails\":[{\"pageName\":\"Home\",\"Url\":\"http://h/i.html\",\"method\":\"GET\"}]}");
    assertTrue(res.contains("Success"), res);
    assertTrue(new String(Files.readAllBytes(SCRIPT.resolveSibling("js1/flow.c"))).contains("\"URL=http://h/i.html\""));
    assertTrue(Files.readString(SCRIPT.resolveSibling("js1/dump/flow/url_info.list")).startsWith("Home|Main|0|http://h/i.html|"));
    assertTrue(Files.readString(SCRIPT.resolveSibling("js1/dump/flow/headers/page_1.txt")).contains("Host: h"));
    assertTrue(get("getAllPageDetail?workspaceProfilePath=admin/system&scriptPath=default/default/scripts/js1/flow.c").contains("\"Home\":[{"));
    // a POST page with a JSON body, and a page that names no method: a C string the compiler takes, a GET, and the bare host in url_info.list
    post("createScriptFromJson", "{\"userDetails\":{\"userName\":\"dorrerio\",\"productkey\":\"k\"},\"projectDetails\":{\"projectName\":\"default\",\"subProjectName\":\"default\","
        + "\"scriptName\":\"js2\",\"profile\":\"system\",\"workspace\":\"admin\",\"scriptType\":\"C\"},\"pageDetails\":[{\"pageName\":\"Send\",\"Url\":\"http://h/api/send\","
        + "\"method\":\"POST\",\"postData\":\"{\\\"k\\\":\\\"v\\\"}\"},{\"pageName\":\"Next\",\"Url\":\"http://h/n\"}]}");
    assertTrue(Files.readString(SCRIPT.resolveSibling("js2/flow.c")).contains("\"{\\\"k\\\":\\\"v\\\"}\""));
    String urls = Files.readString(SCRIPT.resolveSibling("js2/dump/flow/url_info.list"));
    assertTrue(urls.startsWith("Send|Main|0|http://h/api/send|NA|NA|0|NA|h|") && urls.contains("\nNext|Main|0|http://h/n|NA|NA|0|NA|h|NA|./../|200|0|0|0|GET|"), urls);
    // a page that names only the transaction it starts, and one that names only the one it ends: each is started and ended once
    post("createScriptFromJson", "{\"userDetails\":{\"userName\":\"dorrerio\",\"productkey\":\"k\"},\"projectDetails\":{\"projectName\":\"default\",\"subProjectName\":\"default\","
        + "\"scriptName\":\"js3\",\"profile\":\"system\",\"workspace\":\"admin\",\"scriptType\":\"C\"},\"pageDetails\":[{\"pageName\":\"Home\",\"Url\":\"http://h/i\","
        + "\"startTransactionName\":\"Login\"},{\"pageName\":\"Cart\",\"Url\":\"http://h/c\",\"endTransactionName\":\"Buy\"}]}");
    assertEquals("[ns_start_transaction(\"Login\");, ns_end_transaction(\"Login\", NS_AUTO_STATUS);, ns_start_transaction(\"Buy\");, ns_end_transaction(\"Buy\", NS_AUTO_STATUS);]",
        Files.readString(SCRIPT.resolveSibling("js3/flow.c")).lines().map(String::trim).filter(l -> l.contains("_transaction(")).toList().toString());
    // a byte size of NA in url_info.list leaves that page's and the next pages' URLs listed
    Path list = SCRIPT.resolveSibling("js3/dump/flow/url_info.list");
    Files.writeString(list, Files.readString(list).replaceFirst("\\|0\\|0\\|0\\|GET\\|", "|0|0|NA|GET|"));
    String pages = get("getAllPageDetail?workspaceProfilePath=admin/system&scriptPath=default/default/scripts/js3/flow.c");
    assertTrue(pages.contains("\"Home\":[{") && pages.contains("\"Cart\":[{"), pages);
  }

  @Test
  void createsJmeterScenarioOnce() throws IOException {
    Files.createDirectories(WORK.resolve("jmeter"));
    String body = "{\"testName\":\"t1\",\"projectSubprojName\":\"jmeter\",\"isReplace\":false,\"data\":[\"THREADS=5\"]}";
    assertEquals("{\"status\":\"success\"}", post("createJmeterScenario", body));
    assertTrue(post("createJmeterScenario", body).contains("scenario already exist"));
    assertEquals("THREADS=5", new String(Files.readAllBytes(WORK.resolve("jmeter/t1.jmx.conf"))));
  }

  @Test
  void findsHotAndHungMethodsAndBuildsFlameChart() throws IOException {
    Files.createDirectories(LOGS.resolve("1/rbu_logs/performance_trace"));
    assertEquals("true", post("fillSlowMethodsInInfoMap", "{\"testRun\":\"7\",\"partitionNum\":\"1\",\"harFileName\":\"P_1.json\",\"data\":{"
        + "\"threadInfoMap\":{\"t1\":{\"threadID\":1}},\"funInfoMap\":{\"1\":{\"functionList\":[\"a\",\"b\",\"a\"],\"durationList\":[60,20.0,50.0]}},"
        + "\"callUIDMap\":{\"u1\":{\"callUID\":\"u1\",\"name\":\"a\",\"value\":110.0,\"children\":[{\"callUID\":\"u2\"}]},\"u2\":{\"callUID\":\"u2\",\"name\":\"b\",\"value\":20.0,\"children\":[{\"callUID\":\"u1\"}]}}}}"));
    Path dir = LOGS.resolve("1/rbu_logs/performance_trace/devTool");
    String md = new String(Files.readAllBytes(dir.resolve("md_1"))), fc = new String(Files.readAllBytes(dir.resolve("fc_1")));
    assertTrue(md.contains("\"hotMethod\":[{\"cpuTotalTime\":110.0,\"count\":2,\"methodName\":\"a\"}]") && !md.contains("\"methodName\":\"b\""), md);
    assertTrue(fc.contains("\"name\":\"root\",\"value\":130.0") && fc.contains("{\"callUID\":\"u1\",\"children\":[{\"callUID\":\"u2\",\"children\":[],"), fc);
  }

  @Test
  void xmlDataAnswersAsWritten() {
    assertEquals("{\"Result\":\"sucess\"}", post("xmlData", "<a/>"));
    assertFalse(get("checkFilePath?fileName=none.js&productType=netstorm").contains("true"));
  }
}
