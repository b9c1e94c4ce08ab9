/*
 * Reads and writes the pipe-delimited GDF files and the custom monitor configuration behind one
 * monitor. readCustomConfig drives the read path: it loads a GDF, whose name gets a fixed prefix,
 * into a GdfInfo holding a MetricInfo list, then fills a CustMonInfo from the monitor's JSON file,
 * and finally sets per-metric values from a URL-encoded XML file that is matched to the metrics by
 * position. createGdf goes the other way and renders a GdfInfo back into GDF text, while genGrpId
 * hands out group ids kept in a counter file. The GDF and monitor config files are opened through
 * fileInFolder, which refuses names that resolve outside their base folder. Failures are mostly
 * logged and turned into a null or -1 result rather than thrown.
 */
package com.dorrerio.monitor.main;

import com.dorrerio.monitor.constants.MonConstants;
import com.dorrerio.monitor.dto.AdvSettings;
import com.dorrerio.monitor.dto.CustMonInfo;
import com.dorrerio.monitor.dto.GdfInfo;
import com.dorrerio.monitor.dto.MetricInfo;
import com.dorrerio.monitor.dto.NFGlobalSettingDTO;
import com.dorrerio.monitor.dto.XmlModel;
import com.dorrerio.monitor.dto.XmlModel.Vectors.Metrics.MetricPath;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

public class CustomGDFUtility {

  /**
   * Used only in log lines by the instance methods; the static methods declare their own local
   * className.
   */
  String className = CustomGDFUtility.class.getSimpleName();

  /**
   * Resolves name against folder and throws IOException unless the canonical result lies under the
   * folder's canonical directory, so a name like "../x" under "/a/gdf/" resolves to "/a/x" and is
   * rejected. folder is concatenated without a separator, so it must already end with one.
   */
  private static File fileInFolder(String folder, String name) throws IOException {
    File dir = new File(folder + ".").getAbsoluteFile().getParentFile().getCanonicalFile();
    File target = new File(folder + name).getCanonicalFile();
    if (!target.toPath().startsWith(dir.toPath())) {
      throw new IOException("Path is outside folder " + dir + ": " + name);
    }
    return target;
  }

  public static GdfInfo readGdf(String gdfFileName) {
    String className = CustomGDFUtility.class.getSimpleName();
    String methodName = "readGDFFile";
    GdfInfo gdfInfo = null;
    MetricInfo metricInfo = null;
    String line = "";
    RandomAccessFile r = null;
    try { 
      // Only logged; the file actually opened comes from fileInFolder below, which builds the same
      // path but checks it.
      String gdfFilePath = MonConstants.GDF_FILE_PATH + gdfFileName + ".gdf";
      Log.debugLogAlways(className, methodName, "", "", "GDF File - " + gdfFilePath);
      File gdfFile = fileInFolder(MonConstants.GDF_FILE_PATH, gdfFileName + ".gdf");

      r = new RandomAccessFile(gdfFile, "r");

      line = "";
      String[] graphArray = null;
      List<String[]> listGraph = new ArrayList<String[]>();
      Log.debugLogAlways(className, methodName, "", "", "Size of list containing gdf details - " + listGraph.size());
      // Reading the GDF to an Array List, where each element in the list is a string[] representing one line of the GDF
      while ((line = r.readLine()) != null) {  
        // Only Group and Graph lines are kept, so comments, the Info line and blank lines are
        // skipped; each kept line is split on "|" into its fields.
        if (line.startsWith("Group") || line.startsWith("Graph")) {
          graphArray = rptUtilsBean.strToArrayData(line, "|");
          listGraph.add(graphArray);
        }
      }
      // Using the list of lines of the GDF, create gdfInfo and metricInfo array list
      String test = "";
      String metric = "";
      for (int i = 0; i < listGraph.size(); i++) {
        graphArray = listGraph.get(i);
        Log.debugLog(className, methodName, "", "", "Graph Array Size - " + graphArray.length);
        // The first kept line is taken as the group record and every later one as a metric, so a
        // GDF whose first kept line is a Graph line is parsed with the wrong field layout.
        if (i == 0) {
          gdfInfo = new GdfInfo();
          gdfInfo.setGrpN(graphArray[1]);
          // Integer.parseInt throws on a non-numeric field, and the catch below then makes the
          // whole read return null.
          gdfInfo.setgI(Integer.parseInt(graphArray[2]));
          gdfInfo.setgT(graphArray[3]);
          gdfInfo.setnM(Integer.parseInt(graphArray[4]));
          gdfInfo.setnV(Integer.parseInt(graphArray[5]));
          gdfInfo.setmV(graphArray[6]);
          gdfInfo.setmD(graphArray[7]);
          gdfInfo.setgD(graphArray[8]);
          Log.debugLogAlways(className, methodName, "", "", "Group Details - " + gdfInfo.toString());
        } else {
          metricInfo = new MetricInfo();
          int start =0;
          int end = 0;
          String unit = "";
          // Splits a unit out of the graph name, e.g. "CPU Usage (%)" becomes unit "%" and name
          // "CPU Usage " with its trailing space kept.
          if(graphArray[1].contains("("))
          {
            start = graphArray[1].indexOf("(");
            end = graphArray[1].indexOf(")");
            unit = graphArray[1].substring(start+1, end);
            graphArray[1] = graphArray[1].substring(0, start);
          }
          metricInfo.setGraphNm(graphArray[1]);
          metricInfo.setgId(Integer.parseInt(graphArray[2]));
          metricInfo.setgT(graphArray[3]);
          metricInfo.setdT(graphArray[4]);
          metricInfo.setgI(Integer.parseInt(graphArray[5]));
          metricInfo.setfL(graphArray[6]);
          metricInfo.setnV(graphArray[7]);
          metricInfo.setgS(graphArray[8]);
          metricInfo.setpI(graphArray[9]);
          metricInfo.setpDI(graphArray[10]);
          metricInfo.setF2(graphArray[11]);
          // Replaces the text from the first "G" up to the first comma with "Metric", e.g. "G12,x"
          // becomes "Metric,x". replaceAll treats that text as a regular expression, and a field
          // with a "G" but no comma makes substring throw, so the method returns null.
          if(graphArray[12].contains("G"))
          {
            start = graphArray[12].indexOf("G");
            end = graphArray[12].indexOf(",");
            metric = graphArray[12].substring(start,end);
            test = graphArray[12].replaceAll(metric, "Metric");
            graphArray[12] = test;
            
          }
          metricInfo.setF3(graphArray[12]);
          metricInfo.setgD(graphArray[13]);
          // Stays empty when the graph name carried no parenthesised unit.
          metricInfo.setUnit(unit);
          // gdfInfo is set by the i == 0 pass, so every later line is attached to the group
          // created there.
          if (metricInfo != null && gdfInfo != null) {
            Log.debugLogAlways(className, methodName, "", "", "Graph Details - " + metricInfo.toString());
            gdfInfo.setMetricInfoInList(metricInfo);
          }
        }
      }
    } catch (Exception e) {
      Log.stackTraceLog(className, methodName, "", "", "Error in creating gdf - ", e);
      // Any parse or I/O error discards the partly built GdfInfo so callers see either a complete
      // result or null.
      return null;
    } finally {
      // Runs on both the normal and the error path so the file handle is released even when
      // parsing fails.
      try {
        if (r != null) {
          r.close();
          r = null;
        }
      } catch (IOException e) {
        Log.stackTraceLog(className, methodName, "", "", "Error in closing RAF Object - ", e);
      }
    }
    return gdfInfo;
  }

  /**
   * Fills custMonInfo in place from the JSON file at CUSTOM_MON_CONFIG_PATH/<type
   * lower-cased>/<monNameJson>.json, then parses its "options" string into AdvSettings and
   * NFGlobalSettingDTO. Returns the same object, or null when reading or parsing fails.
   */
  public CustMonInfo readNfMonJson(CustMonInfo custMonInfo, String monNameJson, String type) {
    String methodName = "readNfMonJson";
    String jsonPath = "";
    AdvSettings advSettings = new AdvSettings();
    NFGlobalSettingDTO nfGlobalSettingDto = new NFGlobalSettingDTO();
    String protocol = "";
    String app = "";
    String host = "";
    String port = "";
    String[] tempArr = null;
    JSONObject nfMonConfig = null;
    try {

      Log.debugLogAlways(className, methodName, "", "", "CustMonInfo data - " + custMonInfo.toString()
          + " ,Mon json name - " + monNameJson + " ,type - " + type);
      jsonPath = MonConstants.CUSTOM_MON_CONFIG_PATH + type.toLowerCase() + "/" + monNameJson + ".json";
      Log.debugLogAlways(className, methodName, "", "", "Mon Json File Path - " + jsonPath);
      // creating an object to parse json objects
      JSONParser parser = new JSONParser();
      nfMonConfig = (JSONObject) parser.parse(new FileReader(
          fileInFolder(MonConstants.CUSTOM_MON_CONFIG_PATH, type.toLowerCase() + "/" + monNameJson + ".json")));

      Log.debugLogAlways(className, methodName, "", "", "Mon Json - " + nfMonConfig);
      
      // Defaults the monitor name to the JSON file name; a "custom-mon-name" key below overrides
      // it.
      custMonInfo.setMonN(monNameJson);
      // Each key is copied only when present, so values already set on custMonInfo survive when
      // the JSON omits a key.
      if (nfMonConfig.get("metaData") != null) {
        custMonInfo.setMdata(nfMonConfig.get("metaData").toString());
      }
      if (nfMonConfig.get("actual-metaData") != null) {
        custMonInfo.setaM(nfMonConfig.get("actual-metaData").toString());
      }
      if (nfMonConfig.get("instance") != null) {
        custMonInfo.setIns(nfMonConfig.get("instance").toString());
      }
      if (nfMonConfig.get("program-name") != null) {
        custMonInfo.setpN(nfMonConfig.get("program-name").toString());
      }
      if (nfMonConfig.get("custom-mon-name") != null) {
        custMonInfo.setMonN(nfMonConfig.get("custom-mon-name").toString());
      }      
      if (nfMonConfig.get("old-options") != null) {
        custMonInfo.setOpt(nfMonConfig.get("old-options").toString());
      }
      if (nfMonConfig.get("options") != null) {
        custMonInfo.setNewOpt(nfMonConfig.get("options").toString());
      }
           
      if (nfMonConfig.get("run-option") != null) {
        custMonInfo.setrO(nfMonConfig.get("run-option").toString());
      }
      if (nfMonConfig.get("gdf-name") != null) {
        custMonInfo.setgN(nfMonConfig.get("gdf-name").toString());
      }
      if (nfMonConfig.get("enabled") != null) {
        custMonInfo.setEnbl(nfMonConfig.get("enabled").toString());
      }
      if (nfMonConfig.get("use-agent") != null) {
        custMonInfo.setuA(nfMonConfig.get("use-agent").toString());
      }
      if (nfMonConfig.get("cfg") != null) {
        custMonInfo.setCfp(nfMonConfig.get("cfg").toString());
      }
      if (nfMonConfig.get("mhp") != null) {
        custMonInfo.setDvm(nfMonConfig.get("mhp").toString());
      }
      if (nfMonConfig.get("app-name") != null) {
        custMonInfo.setaN(nfMonConfig.get("app-name").toString());
      } 
      if (nfMonConfig.get("java-home") != null) {
        custMonInfo.setjH(nfMonConfig.get("java-home").toString());
      }
      if (nfMonConfig.get("java-classpath") != null) {
        custMonInfo.setjC(nfMonConfig.get("java-classpath").toString());
      }
      if (nfMonConfig.get("type") != null) {
        custMonInfo.setaT(nfMonConfig.get("type").toString());
      }
      // Both "type" and "agent-type" feed setaT, and "agent-type" is applied last, so it wins when
      // both keys exist.
      if (nfMonConfig.get("agent-type") != null) {
        custMonInfo.setaT(nfMonConfig.get("agent-type").toString());
      }


      // Tokens are split on single spaces, so two consecutive spaces produce an empty token, which
      // matches no flag and is skipped.
      String options[] = custMonInfo.getNewOpt().split(" ");

      // Flags take the following token as their value and advance i past it; a flag in last
      // position makes options[i + 1] throw, which sends control to the catch and returns null.
      for (int i = 0; i < options.length; i++) {
        // This check stands outside the else-if chain, so after i is advanced the chain below
        // tests the next token in the same pass.
        if (options[i].equals("--delayTime")) {
          advSettings.setDelay(Integer.parseInt(options[i + 1]));
          i = i + 1;
        }
        if (options[i].equals("--interval")) {
          advSettings.setInterval((Long.parseLong(options[i + 1])));
          i = i + 1;
        } else if (options[i].equals("--url")) {
          String[] url = options[i+1].split(":");
        //getting protocol
         protocol =  url[0];
         host =  url[1].replace("/", "");
         tempArr = url[2].split("/");
         port = tempArr[0];
         app = tempArr[1];
         nfGlobalSettingDto.setProtocol(protocol);
         nfGlobalSettingDto.setHost(host);
         nfGlobalSettingDto.setPort(Integer.parseInt(port));
         nfGlobalSettingDto.setBaseUrl("/" + app);
          i++;   
        } else if (options[i].equals("--vecPersistCount")) {
          advSettings.setDelVecCount(Integer.parseInt(options[i + 1]));
          i = i + 1;
        } else if (options[i].equals("--readTimeout")) {
          nfGlobalSettingDto.setUrlTimeout(Integer.parseInt(options[i + 1]));
          i = i + 1;          
        } else if (options[i].equals("--user")) {
          nfGlobalSettingDto.setUser(options[i + 1]);
          i = i + 1;
        } else if (options[i].equals("--pwd")) {
          nfGlobalSettingDto.setPwd(options[i + 1]);
          i = i + 1;
        } else if (options[i].equals("--proxyUrl")) {
          // Expects host:port, e.g. "p1:3128" gives proxy host "p1" and proxy port 3128.
          String[] proxyUrl = options[i + 1].split(":");
          nfGlobalSettingDto.setpHost(proxyUrl[0]);
          nfGlobalSettingDto.setpPort(Integer.parseInt(proxyUrl[1]));
          i = i + 1;
        } else if (options[i].equals("--proxyUser")) {
          nfGlobalSettingDto.setpUser(options[i + 1]);
          i = i + 1;
        } else if (options[i].equals("--proxyPwd")) {
          nfGlobalSettingDto.setpPwd(options[i + 1]);
          i = i + 1;
        } else if (options[i].equals("--reqBody")) {
          // The request body arrives URL-encoded so that it travels as one space-free token; it is
          // decoded and then parsed as JSON with env, indexPattern and query keys.
          String encodedRequestBody = URLDecoder.decode(options[i + 1]);
          JSONParser requestJSONParser = new JSONParser();
          JSONObject requestParsedJSON = (JSONObject) requestJSONParser.parse(encodedRequestBody);
          nfGlobalSettingDto.setEnv(requestParsedJSON.get("env").toString());
          nfGlobalSettingDto.setIdx(requestParsedJSON.get("indexPattern").toString());
          // tier, environment, query
          String queryString = requestParsedJSON.get("query").toString();
          // The query is expected to start with "tier:<name> AND ". For "tier:T1 AND status:ok"
          // the tier is "T1", query becomes " AND status:ok", and dropping four characters leaves
          // " status:ok" with a leading space. A query without a space makes substring throw.
          int startIndex = queryString.indexOf(' ');
          int len = ("tier:").length();
          String tierName = queryString.substring(len, startIndex);
          nfGlobalSettingDto.setTier(tierName);
          len = queryString.length();
          String query = queryString.substring(startIndex, len);
          len = ("AND ").length();
          nfGlobalSettingDto.setQuery(query.substring(len, query.length()));
          i = i + 1;
        }
      }
      Log.debugLogAlways(className, methodName, "", "", "Advance Setting - " + advSettings.toString());
      // The settings objects are attached even when no option matched, so callers always get
      // non-null AdvSettings and NFGlobalSettingDTO on success.
      custMonInfo.setAdv(advSettings);
      Log.debugLogAlways(className, methodName, "", "", "nfGlobalSettingDto Setting - " + nfGlobalSettingDto.toString());
      custMonInfo.setNf(nfGlobalSettingDto);      
      
      Log.debugLogAlways(className, methodName, "", "", "CustMonJson Data after parsing mon json - " + custMonInfo.toString());

    } catch (Exception e) {
      Log.stackTraceLog(className, methodName, "", "", "Error in reading data from monitor json", e);
      return null;
    }
    return custMonInfo;
  }

  /**
   * Runs the three reads in order: the GDF named "cm_cav_nf_" + gdfFileName, then the monitor
   * JSON, then the encoded XML. Each later step works on the CustMonInfo returned by the one
   * before.
   */
  public CustMonInfo readCustomConfig(String gdfFileName, String monNameJson, String type) {
    String methodName = "readCustomConfig";
    CustMonInfo custMonInfo = null;
    GdfInfo gdfInfo = null;
    String gdfName = "";
    try {
      Log.debugLogAlways(className, methodName, "", "", "gdfFileName - " + gdfFileName + " ,monName - " + monNameJson + " ,type - " + type);
      gdfName = "cm_cav_nf_" + gdfFileName;
      Log.debugLogAlways(className, methodName, "", "", "gdfFileName - " + gdfName);

      gdfInfo = CustomGDFUtility.readGdf(gdfName);
      if (gdfInfo != null) {
        custMonInfo = new CustMonInfo();
        custMonInfo.setoN(gdfInfo.getGrpN());
        // Drops the first "Tier>" from the metadata string, e.g. "Tier>Server" becomes "Server".
        gdfInfo.setmD(gdfInfo.getmD().replaceFirst("Tier>", ""));
        custMonInfo.setGdfInfo(gdfInfo);
        custMonInfo = readNfMonJson(custMonInfo, monNameJson, type);
        custMonInfo = readXml(custMonInfo,monNameJson,type);
      }
      // When the GDF read or readNfMonJson yields null, custMonInfo is null here, so this toString
      // throws and the catch returns null; readXml itself hands back whatever object it was given.
      Log.debugLogAlways(className, methodName, "", "", "Complete custMonInfo - " + custMonInfo.toString());
      return custMonInfo;
    } catch (Exception e) {
      Log.stackTraceLog(className, methodName, "", "", "Error in reading either mon json or gdf file - ", e);
      return null;
    }

  }

/**
 * Reads CUSTOM_MON_CONFIG_PATH/<type>/<monNameJson>.xml.enc, URL-decodes it, unmarshals it into
 * XmlModel and writes each metric path's metric name into the MetricInfo at the same index. On any
 * error it logs and returns custMonInfo, which keeps any entries already updated.
 */
private CustMonInfo readXml(CustMonInfo custMonInfo,String monNameJson,String type) {
  String methodName = "readXml";
  JAXBContext jaxbContext = null;
  String xmlPath = "";

  RandomAccessFile r = null;
  String line = "";
  String xml = "";
  
  try { 
    xmlPath = MonConstants.CUSTOM_MON_CONFIG_PATH + type.toLowerCase() + "/" + monNameJson + ".xml.enc";
    Log.debugLogAlways(className, methodName, "", "", "XML File - " + xmlPath);
    File xmlFile = fileInFolder(MonConstants.CUSTOM_MON_CONFIG_PATH, type.toLowerCase() + "/" + monNameJson + ".xml.enc");
    
    r = new RandomAccessFile(xmlFile, "r");
    
    line = "";
    
    // reading xml file
    while ((line = r.readLine()) != null) {  
        // Lines are joined without their line breaks before decoding, so the XML must not depend
        // on newlines inside text values.
        xml += line;
    }
    Log.debugLogAlways(className, methodName, "", "", "Data read from file - " + xml);
    
   String xmlData = URLDecoder.decode(xml);
    Log.debugLogAlways(className, methodName, "", "", "Data after decoding - " + xmlData);
    
    // creating xml string reader to read the string 
    StringReader xmlRead = new StringReader(xmlData);
    
    // unmarshalling xml data into XmlModel, with DTDs and external entities disabled
    jaxbContext = JAXBContext.newInstance(XmlModel.class);
    Unmarshaller um = jaxbContext.createUnmarshaller();
    XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
    xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
    xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
    XmlModel model = (XmlModel) um.unmarshal(xmlInputFactory.createXMLStreamReader(xmlRead)); 
    // Copies the list so the index-based loop below does not alter the model's own list.
    ArrayList<MetricPath> metricPathLst = new ArrayList<MetricPath>(model.getVectors().getMetrics().getMetricPath());
    if(metricPathLst != null && metricPathLst.size() > 0)
    {    
      Log.debugLogAlways(className, methodName, "", "", "metricPathLst - " + metricPathLst);
      GdfInfo gdfInfo = custMonInfo.getGdfInfo();
      ArrayList<MetricInfo> metricInfoLst = gdfInfo.getMetricInfo();
      
      for(int i = 0; i < metricPathLst.size();i++)
      {
        if(metricPathLst.get(i).getmPath() != null)
        {
          // Paths and metrics are paired by position only, so the XML paths must be in GDF graph
          // order; more paths than metrics make get(i) throw into the catch.
          MetricInfo metricInfo = metricInfoLst.get(i);
          
          String mpath = metricPathLst.get(i).getmPath();
          // Skips a fixed prefix by its length without checking that mpath starts with it, then
          // cuts at the last quote, e.g. "...metricName=='cpu')]" yields "cpu".
          int startIndex = ("$[*].visualizationData[*].[?(@.metricName=='").length();
          int endIndex = mpath.lastIndexOf("'");
          metricInfo.setdC(mpath.substring(startIndex, endIndex));
          // Removing and re-adding at i puts the same object back at the same position, so the
          // list order is unchanged.
          metricInfoLst.remove(i);
          metricInfoLst.add(i,metricInfo);
          Log.debugLogAlways(className, methodName, "", "", "Metric Info - " + metricInfo.toString());
        }
      }
      
      gdfInfo.setMetricInfo(metricInfoLst);
      custMonInfo.setGdfInfo(gdfInfo);
      
    }
    else
    {
      Log.debugLogAlways(className, methodName, "", "", "No mpath is json is present");
    }
    }    
    catch (Exception e) {
      Log.errorLog(className, methodName, "", "", "Exception - " + e.getMessage());
      return custMonInfo;
    }
    
    return custMonInfo;
    }

/**
 * Issues the next custom group id from the .custGrpId.gdf counter file and returns it, or -1 on
 * any error. Starting from 30000 when the file is missing or empty, it rewrites every line as its
 * value plus one and returns the last new value, e.g. "30000\n30001\n" becomes "30001\n30002\n"
 * and 30002 is returned.
 */
public static int genGrpId() {
    String className = "CustomGDFUtulity";
    String methodName = "genGrpId";
    int grpId = 30000;
    String gdfName = "";
    FileWriter fw = null;
    StringBuilder grpIdAll = new StringBuilder();
    try {
      Log.debugLogAlways(className, methodName, "", "", "Method Called.");
      String gdfPath = MonConstants.GDF_FILE_PATH;
      gdfName = gdfPath + File.separator + ".custGrpId.gdf";
      Log.debugLogAlways(className, methodName, "", "", "gdfPath = " + gdfPath);
      int flag = 0;
      BufferedReader br = null;
      String line = "";
      File file = null;
      try {
        file = new File(gdfName);
        if (file.exists())// If file to write details already exists
        {
          br = new BufferedReader(new FileReader(gdfName));
          line = "";
          
          // Each line must be an integer; a blank or non-numeric line makes parseInt throw and the
          // method returns -1 without rewriting the file.
          while ((line = br.readLine()) != null) // If grpId have write last grpId of file will be assign here
          {
            flag = 1;
            grpId = Integer.parseInt(line) + 1;
            grpIdAll = grpIdAll.append(grpId).append("\n");
          }
          // An empty existing file gets the initial 30000 just as a missing file does.
          if (flag == 0) {
            grpIdAll = grpIdAll.append(grpId).append("\n");
          }
        } else// If file to write details not already exists
        {
          grpIdAll = grpIdAll.append(grpId).append("\n");
        }
      } catch (Exception e) {
        Log.stackTraceLog(className, methodName, "", "", "Exception in generating group id - ", e);
        return -1;
      } finally {
        if (br != null) {
          br.close();
          br = null;
        }
      }
      // Opening the writer truncates the file, so the new contents fully replace what was read
      // above.
      fw = new FileWriter(file);

      fw.write(grpIdAll.toString());

      Log.debugLogAlways(className, methodName, "", "", "Group ID - " + grpId);
    } catch (Exception e) {
      Log.stackTraceLog(className, methodName, "", "", "Error in generating group id - ", e);
      return -1;
    } finally {
      try {
        if (fw != null) {
          fw.close();
          fw = null;
        }
      } catch (IOException e) {
        // A return in finally replaces any earlier return value, so a close failure yields -1 even
        // after a successful write.
        Log.stackTraceLog(className, "createGdf", "", "", "Exception in closing file writer - ", e);
        return -1;
      }
    }
    return grpId;
  }

  /**
   * Renders gdfInfo as GDF text and writes it to GDF_FILE_PATH/<projectName><group name>.gdf,
   * renumbering the graph ids and normalising the metadata fields on gdfInfo in place. Errors are
   * appended to errorMsg and gdfInfo is still returned; a failure to close the writer returns null
   * instead.
   */
  public static GdfInfo createGdf(GdfInfo gdfInfo, String userName, StringBuilder errorMsg, String rptNo,
      String projectName) {
    File file = null;
    FileWriter fw = null;
    String className = "CustomGDFUtility";
    String methodName = "createGdf";
    StringBuilder str = new StringBuilder();
    String gdfPath = "";
    String saperator = "|";
    ArrayList<MetricInfo> metricInfo = gdfInfo.getMetricInfo();
    try {
      Log.debugLogAlways(className, methodName, "", "", "Method Called." + " gdfInfo - " + gdfInfo.toString());

      if (rptNo != null && rptNo.length() >= 0) {
        gdfPath = MonConstants.GDF_FILE_PATH + projectName + ".gdf";
        // This path lacks the group name and the file is replaced before use; the written path is
        // built further below.
        file = new File(gdfPath);
      }
      
      SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS");
      java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
      gdfInfo.setmV(gdfInfo.getmV().trim());
      // Normalises the vector label so it ends in exactly one " Metrics", e.g. "Cpu Metric" and
      // "Cpu" both become "Cpu Metrics".
      int spaceBoard = gdfInfo.getmV().lastIndexOf(" ");
      if (spaceBoard > 1) {
        String substring1 = gdfInfo.getmV().substring(0, spaceBoard);
        String subStr2 = gdfInfo.getmV().substring(spaceBoard).trim();
        if (subStr2.equalsIgnoreCase("Metrics") || subStr2.equalsIgnoreCase("Metric")) {
          gdfInfo.setmV(substring1.trim());
        }
      }
      gdfInfo.setmV(gdfInfo.getmV().trim() + " Metrics");
      str.append("#LAST_MODIFIED_DATE " + sdf.format(date) + "\n");
      str.append("#LAST_MODIFIED_BY " + userName + "\n");
      // A blank group description is written as "NA" so the pipe-separated field is never empty.
      if (gdfInfo.getgD().trim().equals("")) {
        gdfInfo.setgD("NA");
      }
      str.append(
          "# Graph|graphName|rptId|graphType|dataType|graphDataIndex|formula|numVectors|graphState|PDF_ID|Percentile_Data_Idx|future2|future3|GRAPH_DESCRIPTION\n\n");
      str.append("Info|3.1|1|-|-|-1|-1|-\n");
      // Group Data Added First Time......
      str.append("Group" + saperator + gdfInfo.getGrpN() + saperator + gdfInfo.getgI() + saperator + gdfInfo.getgT()
          + saperator + gdfInfo.getMetricInfo().size() + saperator + gdfInfo.getnV() + saperator + gdfInfo.getmV()
          + saperator + gdfInfo.getmD() + saperator + gdfInfo.getgD() + "\n");
      Log.debugLogAlways(className, methodName, "", "", "Group Data - " + str.toString());

      for (int i = 0; i < metricInfo.size(); i++) {
        // Graph ids are reassigned 1..n in list order, overwriting the ids read from any earlier
        // GDF, and the MetricInfo objects keep the new ids.
        metricInfo.get(i).setgId(i + 1);
        str.append(metricInfo.get(i).createGraphData());
      }

      // Runs of whitespace in the group name become underscores, e.g. project "p1" and group "My
      // Group" give "p1My_Group.gdf".
      gdfPath = MonConstants.GDF_FILE_PATH
          + projectName
          + gdfInfo.getGrpN().trim().replaceAll("\\s+", "_") + ".gdf";
      Log.debugLogAlways(className, methodName, "", "", "Going to create gdf in - " + gdfPath);
      file = fileInFolder(MonConstants.GDF_FILE_PATH,
          projectName + gdfInfo.getGrpN().trim().replaceAll("\\s+", "_") + ".gdf");
      fw = new FileWriter(file);
      fw.write(str.toString());
      
      gdfInfo.setMetricInfo(metricInfo);
      
      Log.debugLogAlways(className, methodName, "", "", "gdfInfo object - " + gdfInfo.toString());
      
    } catch (Exception e) {
      errorMsg.append("ERROR - " + e);
      Log.stackTraceLog(className, methodName, "", "", "Error in creating GDF File - ", e);
      gdfInfo.setMetricInfo(metricInfo);
      return gdfInfo;
    } finally {
      try {
        if (fw != null) {
          fw.close();
          fw = null;
        }
      } catch (IOException e) {
        Log.stackTraceLog(className, "createGdf", "", "", "Exception in closing file writer - ", e);
        // A return in finally overrides the normal return, so a failed close reports null even
        // though the file may already have been written.
        return null;
      }
    }
    return gdfInfo;
  }
}
