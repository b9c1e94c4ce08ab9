/*
 * Runs external administration commands that list, add, auto-fill and delete IP address ranges and
 * read or set IP and gateway settings, and turns their output into JSON objects with "status" and
 * "data" keys. Most public methods build an argument string, run one or more commands through
 * CmdExec, and parse the pipe-separated output lines into JSON rows. Methods that take string
 * input check it against SAFE_ARG first and return a fixed error object before any command runs.
 * Several methods also call executeCheckCmd, which writes display flags into the same result
 * object they return. getInterfaceList instead reads interface names from a configuration file
 * chosen by the work directory name.
 */
package com.dorrerio.ipMgmt.utils;

import com.dorrerio.ipMgmt.constants.IpMgmtConstant;
import com.dorrerio.ipMgmt.dto.IpMgmtDTO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

/**
 * Keeps no state between calls; every method makes its own CmdExec, output vector and result
 * object.
 */
public class IpMgmtUtils implements IpMgmtConstant {
  /**
   * Passed as the class argument to Log.debugLogAlways in errorInCmdExec.
   */
  private final String className = "IpMgmtUtils";
  /**
   * Accepts only letters, digits and the characters . _ : / , - across the whole value, so a value
   * cannot contain spaces, quotes or pipes that would add arguments or extra fields to a command
   * line.
   */
  private static final Pattern SAFE_ARG = Pattern.compile("[A-Za-z0-9._:/,-]*");

  /**
   * A null value is accepted here, so only non-null strings are actually tested against the
   * pattern.
   */
  private boolean isSafeArg(String value)
  {
    return value == null || SAFE_ARG.matcher(value).matches();
  }

  /**
   * Has the same status/data shape as a command failure, so callers can handle rejected input and
   * failed commands alike.
   */
  private JSONObject invalidArgResult()
  {
    JSONObject jsonObj = new JSONObject();
    jsonObj.put("status", "error");
    jsonObj.put("data", "Invalid input value");
    return jsonObj;
  }

  /**
   * Runs the three flag commands before the listing command; a failed flag command writes an error
   * status that the listing command's own status then replaces.
   */
  public JSONObject getIpData(String isMonitor)
  { 
    JSONObject jsonObj = new JSONObject(); 
    CmdExec nsExecCmd = new CmdExec();
    
    executeCheckCmd("nsi_is_display_gateway_column", "isGateway", jsonObj); 
    executeCheckCmd("nsi_is_ip_interface_displayed", "isInterface", jsonObj);
    executeCheckCmd("nsi_is_gateway_config_button", "isGatewayButton", jsonObj);
    
    String cmdName = "nsu_show_address";
    Vector<String> vcCommandOutput = new Vector<String>();
    int iExitValue = 0;
    String nsAdminInput = "";
		String inputFile = null;
		// "1" selects the server listing (" -s -r"); any other value gives the client listing ("
		// -r").
		if(isMonitor.equals("1"))
      nsAdminInput+=" -s -r";
		else
      nsAdminInput+=" -r";
		boolean getResult = nsExecCmd.getResultByCommand(vcCommandOutput, cmdName, nsAdminInput, iExitValue, "appuser", inputFile);
     
    if(getResult)
    { 
      JSONArray dataArray = new JSONArray();
      // Starts at index 1, so the first output line never becomes a row.
      for(int i=1;i<vcCommandOutput.size(); i++)
      { 
        String lineData = vcCommandOutput.get(i);
        // Field 0 and field 8 of each line are not read; fields 1 to 7 and field 9 map to the row
        // keys.
        String[] arrDetails = rptUtilsBean.split(lineData, "|");
        
        JSONObject dataObj = new JSONObject();
        if(arrDetails[1].contains(":")) {
          dataObj.put("ipVer", "IPV6");
        } 
        else {
          dataObj.put("ipVer", "IPV4");
        }
        dataObj.put("netId", arrDetails[1]);
        dataObj.put("netBits", arrDetails[2]);
        dataObj.put("startIp", arrDetails[3]);
        dataObj.put("endIp", arrDetails[4]);
        dataObj.put("numIp", arrDetails[5]);
        dataObj.put("vlan", arrDetails[6]);
        dataObj.put("gateway", arrDetails[7]);
        dataObj.put("interFace", arrDetails[9]);
        dataArray.add(dataObj); 
      }
      jsonObj.put("data", dataArray);
      jsonObj.put("status", "success"); 
    }
    else{
      jsonObj.put("status", "error"); 
      String message = "";
      // With getResult false, errorInCmdExec returns the output text, or null when there is no
      // output vector, which leaves data empty.
      if((message = errorInCmdExec(getResult, vcCommandOutput, "getIpData"))!=null) {
        jsonObj.put("data", message);
      }else {
        jsonObj.put("data", ""); 
      }
    }
    return jsonObj;
  }
 
  /**
   * Runs a command that takes no arguments and stores its first output line under keyName in the
   * caller's object. On failure it writes status and data into that shared object instead, and
   * logs under the method name "getIpData" whichever method called it.
   */
  public void executeCheckCmd(String cmdName, String keyName, JSONObject jsonObj)
  {
    CmdExec nsExecCmd = new CmdExec();
    Vector<String> vcCommandOutput = new Vector<String>();
    int iExitValue = 0;
    String nsAdminInput = "";
		String inputFile = null;
		boolean getResult = nsExecCmd.getResultByCommand(vcCommandOutput, cmdName, nsAdminInput, iExitValue, "appuser", inputFile);
    if(getResult)
    {  
      jsonObj.put(keyName, vcCommandOutput.get(0));
    }
    else{
      jsonObj.put("status", "error"); 
      String message = "";
      if((message = errorInCmdExec(getResult, vcCommandOutput, "getIpData")) != null) {
        jsonObj.put("data", message);
      }else {
        jsonObj.put("data", ""); 
      }
    }
  }
  
  public JSONObject addIpData(IpMgmtDTO reqObject)
  {
    String netId = reqObject.getNetId();
    int netBits = reqObject.getNetBits();
    String startIp = reqObject.getStartIp();
    String endIp = reqObject.getEndIp();
    int numIp = reqObject.getNumIp();
    String vlan = reqObject.getVlan();
    String gateway = reqObject.getGateway();
    String interFace = reqObject.getInterFace();
    int isMonitor = reqObject.getIsServerOrClient();
    
    CmdExec nsExecCmd = new CmdExec();
    String cmdName = "nsu_assign_ip";
    String nsAdminInput = "";
		String inputFile = null;
    // The two int fields need no check because they can only print as digits and a sign.
    if(!isSafeArg(netId) || !isSafeArg(startIp) || !isSafeArg(endIp) || !isSafeArg(vlan) || !isSafeArg(gateway) || !isSafeArg(interFace))
      return invalidArgResult();
		// 0 means client and adds no flag; any other value means server and adds "-s".
		if(isMonitor==0)//client
      nsAdminInput = " \""+netId+"/"+netBits+"|"+startIp+"|"+endIp+"|"+numIp+"|"+vlan+"|"+gateway+"|"+interFace+"\"";
		else//server
      nsAdminInput = "-s \""+netId+"/"+netBits+"|"+startIp+"|"+endIp+"|"+numIp+"|"+vlan+"|"+gateway+"|"+interFace+"\"";
		
    Vector<String> vcCommandOutput = new Vector<String>();
    
    JSONObject jsonObj = new JSONObject();
    
    int iExitValue = 0;
		boolean getResult = nsExecCmd.getResultByCommand(vcCommandOutput, cmdName, nsAdminInput, iExitValue, "appuser", inputFile);
   
    if(getResult)
    {
      // The call can succeed while the command rejects the input; a first line that starts with
      // "ERROR" marks that case. All lines are then joined with no separator to form the message.
      if(!vcCommandOutput.get(0).toString().startsWith("ERROR")){
        jsonObj.put("data", "");
        jsonObj.put("status", "success");
      }else { 
        jsonObj.put("status", "error");
        String message = "";
        for(int i=0; i<vcCommandOutput.size(); i++) {
          message += vcCommandOutput.get(i);
        }
        jsonObj.put("data", message);
      }  
    }
    else{
      jsonObj.put("status", "error"); 
      String message = "";
      if((message = errorInCmdExec(getResult, vcCommandOutput, "addIpData"))!=null) {
        jsonObj.put("data", message);
      }else {
        jsonObj.put("data", "");
      }
    }
    // Refreshes the gateway button flag after both success and failure; if this check fails, its
    // error status replaces a success written above.
    executeCheckCmd("nsi_is_gateway_config_button", "isGatewayButton", jsonObj);
    return jsonObj;
  }
  
  public JSONObject autoFillIpData(IpMgmtDTO reqObject)
  {
    String netId = reqObject.getNetId();
    int netBits = reqObject.getNetBits();
    String startIp = reqObject.getStartIp();
    String endIp = reqObject.getEndIp();
    int numIp = reqObject.getNumIp();
    String vlan = reqObject.getVlan();
    String gateway = reqObject.getGateway();
    String interFace = reqObject.getInterFace();
    int isMonitor = reqObject.getIsServerOrClient();
    String ipVer = reqObject.getIpVer();
    
    
    CmdExec nsExecCmd = new CmdExec();
    String cmdName = "nsu_ip_auto_fill";
    String nsAdminInput = "";
		String inputFile = null;
    
    if(!isSafeArg(netId) || !isSafeArg(startIp) || !isSafeArg(endIp) || !isSafeArg(vlan) || !isSafeArg(gateway) || !isSafeArg(interFace) || !isSafeArg(ipVer))
      return invalidArgResult();

    // Empty or -1 fields are passed as "-" placeholders
    if(netId.equals(""))
      nsAdminInput += " -";
		else
      nsAdminInput += " "+netId;
      
    // -1 marks an int field as not given, just as an empty string does for text fields.
    if(netBits==-1) 
      nsAdminInput += " -";
		else
      nsAdminInput += " "+String.valueOf(netBits);
      
    if(startIp.equals(""))
      nsAdminInput += "  -";
		else
      nsAdminInput += " "+startIp;
    
    if(endIp.equals(""))
      nsAdminInput += "  -";
		else
      nsAdminInput += " "+endIp;
      
    if(numIp==-1) 
      nsAdminInput += "  -";
		else
      nsAdminInput += " "+String.valueOf(numIp);
      
    if(vlan.equals(""))
      nsAdminInput += "  -";
		else
      nsAdminInput += " "+vlan;
      
    if(gateway.equals(""))
      nsAdminInput += "  -";
		else
      nsAdminInput += " "+gateway;
      
    if(interFace.equals(""))
      nsAdminInput += "  -";
		else
      nsAdminInput += " "+interFace;
      
    // Both branches append the version text unchanged, so it is always the last argument.
    if(ipVer.equals("IPV4"))
      nsAdminInput += " "+ipVer;
    else
      nsAdminInput += " "+ipVer;
      
       
    Vector<String> vcCommandOutput = new Vector<String>();
    JSONObject jsonObj = new JSONObject();
    int iExitValue = 0;
    boolean getResult = nsExecCmd.getResultByCommand(vcCommandOutput, cmdName, nsAdminInput, iExitValue, "appuser", inputFile);
    if(getResult)
    { 
      JSONArray dataArray = new JSONArray();
      // Unlike getIpData, the columns start at index 0. The ipVer value put by the colon test is
      // then replaced by field 8.
      for(int i=1;i<vcCommandOutput.size(); i++)
      { 
        String lineData = vcCommandOutput.get(i);
        String[] arrDetails = rptUtilsBean.split(lineData, "|");
        
        JSONObject dataObj = new JSONObject();
        if(arrDetails[1].contains(":"))
          dataObj.put("ipVer", "IPV6");
        else
          dataObj.put("ipVer", "IPV4");
        dataObj.put("netId", arrDetails[0]);
        dataObj.put("netBits", arrDetails[1]);
        dataObj.put("startIp", arrDetails[2]);
        dataObj.put("endIp", arrDetails[3]);
        dataObj.put("numIp", arrDetails[4]);
        dataObj.put("vlan", arrDetails[5]);
        dataObj.put("gateway", arrDetails[6]);
        dataObj.put("interFace", arrDetails[7]);
        dataObj.put("ipVer", arrDetails[8]);
        dataArray.add(dataObj);
      }
      System.out.println("data+++++"+dataArray);
      jsonObj.put("data", dataArray);
      jsonObj.put("status", "success");
       
    }
    else{ 
      System.out.println("data----error");
      jsonObj.put("status", "error");
      String message = "";
      if((message = errorInCmdExec(getResult, vcCommandOutput, "autoFillIpData")) != null) {
        System.out.println("data===="+message);
        jsonObj.put("data", message);
      }else{
        jsonObj.put("data", "");
      }
    }
    return jsonObj;
  }
  
  public JSONObject deleteIpData(JSONObject reqObject)
  {
    // The request carries "startIp" as a JSON array of strings, plus "isServerOrClient" and "all"
    // as strings; none may be missing, because each is used without a null check.
    JSONArray arrData = (JSONArray) reqObject.get("startIp");
    String isMonitor = (String) reqObject.get("isServerOrClient");
    String isAllDelete = (String) reqObject.get("all");
    
    CmdExec nsExecCmd = new CmdExec();
    String cmdName = "nsu_del_ip";
    String nsAdminInput = "";
		String inputFile = null;
    
    JSONObject jsonObj = new JSONObject();
    Vector<String> vcCommandOutput = new Vector<String>(); 
    int iExitValue = 0;
    
    // "1" deletes every range in one command with "-a"; otherwise one command runs for each start
    // IP.
    if(isAllDelete.equals("1"))
    {
      // Here "0" means client and any other value means server.
      if(isMonitor.equals("0"))
        nsAdminInput = " -a";
      else
        nsAdminInput = " -s"+" -a";
      boolean getResult = nsExecCmd.getResultByCommand(vcCommandOutput, cmdName, nsAdminInput, iExitValue, "appuser", inputFile);
      if(!getResult)
      {
        jsonObj.put("status", "error"); 
        String message = "";
        if((message = errorInCmdExec(getResult, vcCommandOutput, "deleteIpData")) != null) {
          jsonObj.put("data", message);
        }else {
          jsonObj.put("data", ""); 
        }
        return jsonObj;
      }else{
        jsonObj.put("data", "");
        jsonObj.put("status", "success");
      }
    }
    else
    {
      // Stops at the first failed command and returns that error; deletions already done stay
      // done. With an empty array no command runs and no status is put here.
      for(int i=0; i<arrData.size(); i++)
      { 
        String reqObj = (String) arrData.get(i);
        // The check happens inside the loop, so an invalid entry after valid ones returns an error
        // after the earlier deletions have already run.
        if(!isSafeArg(reqObj))
          return invalidArgResult();
        if(isMonitor.equals("0"))
          nsAdminInput = " "+reqObj;
        else
          nsAdminInput = " -s "+reqObj;
        boolean getResult = nsExecCmd.getResultByCommand(vcCommandOutput, cmdName, nsAdminInput, iExitValue, "appuser", inputFile);
        if(!getResult)
        { 
          jsonObj.put("status", "error"); 
          String message = "";
          if((message = errorInCmdExec(getResult, vcCommandOutput, "deleteIpData")) != null) {
            jsonObj.put("data", message);
          }else {
            jsonObj.put("data", ""); 
          }
          return jsonObj;
        }else{
          jsonObj.put("data", "");
          jsonObj.put("status", "success");
        }
      } 
    }
    executeCheckCmd("nsi_is_gateway_config_button", "isGatewayButton", jsonObj);
    return jsonObj;
  }
  
  /**
   * Runs one query for each property name and collects the first output line of each, in the same
   * order as the input array.
   */
  public JSONObject getIpProperties(String[] arrData)
  {
    CmdExec nsExecCmd = new CmdExec();
    String cmdName = "nsi_get_ip_properties";
    String nsAdminInput = "";
		String inputFile = null;
    
    JSONObject jsonObj = new JSONObject();
    JSONArray datArray = new JSONArray();
    Vector<String> vcCommandOutput;
    int iExitValue = 0;
    
    for(int i=0; i<arrData.length; i++)
    { 
      if(!isSafeArg(arrData[i]))
        return invalidArgResult();
      nsAdminInput = " "+arrData[i];
      // Each query gets a new vector, so get(0) reads that query's output.
      vcCommandOutput = new Vector<String>();
      boolean getResult = nsExecCmd.getResultByCommand(vcCommandOutput, cmdName, nsAdminInput, iExitValue, "appuser", inputFile);
      if(getResult)
      {
        datArray.add(vcCommandOutput.get(0));
      }
      else{
        jsonObj.put("status", "error"); 
        String message = "";
        if((message = errorInCmdExec(getResult, vcCommandOutput, "getIpProperties")) != null) {
          jsonObj.put("data", message);
        }else {
          jsonObj.put("data", ""); 
        }
        return jsonObj;
      }
    }
    // Runs before data and status are put, so the success values replace any error that the flag
    // command wrote.
    executeCheckCmd("nsi_is_gateway_config_button", "isGatewayButton", jsonObj);
    jsonObj.put("data", datArray);
    jsonObj.put("status", "success");
    return jsonObj;
  }
  
  public JSONObject setIpProperties(JSONObject reqObject)
  {
    // Only these three keys are sent, one command each. For example, DUT_LAYER with value 2 gives
    // " DUT_LAYER 2".
    String[] arrData = {"DUT_LAYER", "USE_FIRST_IP_AS_GATEWAY", "RESERVED_NETID"};
    CmdExec nsExecCmd = new CmdExec();
    String cmdName = "nsi_set_ip_properties";
    String nsAdminInput = "";
		String inputFile = null;
    
    JSONObject jsonObj = new JSONObject();
    Vector<String> vcCommandOutput;
    int iExitValue = 0;
    
    for(int i=0; i<arrData.length; i++)
    { 
      // String.valueOf turns a missing key into the text "null", which passes SAFE_ARG and is sent
      // as the value.
      String propValue = String.valueOf(reqObject.get(arrData[i]));
      if(!isSafeArg(propValue))
        return invalidArgResult();
      nsAdminInput = " "+arrData[i]+" "+propValue;
      vcCommandOutput = new Vector<String>();
      // Stops at the first failure; properties set before it keep their new values.
      boolean getResult = nsExecCmd.getResultByCommand(vcCommandOutput, cmdName, nsAdminInput, iExitValue, "appuser", inputFile);
      if(!getResult)
      {
        jsonObj.put("status", "error"); 
        String message = "";
        if((message = errorInCmdExec(getResult, vcCommandOutput, "setIpProperties")) != null) {
          jsonObj.put("data", message);
        }else {
          jsonObj.put("data", ""); 
        }
        return jsonObj;
      }else{
        jsonObj.put("data", "");
        jsonObj.put("status", "success");
      }
    }
    return jsonObj;
  }
  
  public JSONObject checkIpConnectivity()
  {
    CmdExec nsExecCmd = new CmdExec();
    String cmdName = "nsi_test_ip";
    String nsAdminInput = "";
		String inputFile = null;
    
    Vector<String> vcCommandOutput = new Vector<String>();
    JSONObject jsonObj = new JSONObject();
    int iExitValue = 0;
    boolean getResult = nsExecCmd.getResultByCommand(vcCommandOutput, cmdName, nsAdminInput, iExitValue, "appuser", inputFile);
    if(getResult)
    { 
      JSONArray dataArray = new JSONArray();
      // Output lines from the second one onward each hold four pipe-separated fields: client start
      // IP, client gateway, server start IP, server gateway.
      for(int i=1;i<vcCommandOutput.size(); i++)
      { 
        String lineData = vcCommandOutput.get(i);
        String[] arrDetails = rptUtilsBean.split(lineData, "|");
        
        JSONObject dataObj = new JSONObject();
        dataObj.put("clientStartIp", arrDetails[0]);
        dataObj.put("clientGateway", arrDetails[1]);
        dataObj.put("serverStartIp", arrDetails[2]);
        dataObj.put("serverGateway", arrDetails[3]);
        dataArray.add(dataObj);
      }
      jsonObj.put("data", dataArray);
      jsonObj.put("status", "success");
    }
    else{ 
      jsonObj.put("status", "error");
      String message = "";
      if((message = errorInCmdExec(getResult, vcCommandOutput, "checkIpConnectivity")) != null) {
        jsonObj.put("data", message);
      }else{
        jsonObj.put("data", "");
      }
    }
    return jsonObj;
  } 
  
  public JSONObject getGatewayConfig()
  {
    CmdExec nsExecCmd = new CmdExec();
    String cmdName = "nsi_show_gateway_config";
    String nsAdminInput = "";
		String inputFile = null;
    
    Vector<String> vcCommandOutput = new Vector<String>();
    JSONObject jsonObj = new JSONObject();
    JSONArray dataArray = new JSONArray();  
    int iExitValue = 0;
    // The result is reported as success even when the command fails; in that case data is an empty
    // array.
    boolean getResult = nsExecCmd.getResultByCommand(vcCommandOutput, cmdName, nsAdminInput, iExitValue, "appuser", inputFile);
    if(getResult)
    { 
      for(int i=1;i<vcCommandOutput.size(); i++)
      { 
        JSONObject dataObj = new JSONObject();
        String lineData = vcCommandOutput.get(i);
        // Line format: type|interface|gatewayIp
        String[] arrDetails = lineData.split("\\|");
        if(arrDetails[0].equals("C")){//client
          dataObj.put("clientInterface", arrDetails[1]);
          dataObj.put("clientGatewayIp", arrDetails[2]);
          dataObj.put("serverGatewayIp", "-");
          dataObj.put("serverInterface", "-");
        }else{//server
          dataObj.put("clientInterface", "-");
          dataObj.put("clientGatewayIp", "-");
          dataObj.put("serverGatewayIp", arrDetails[2]);
          dataObj.put("serverInterface", arrDetails[1]);
        }
        dataArray.add(dataObj);
      }
    } 
    jsonObj.put("status", "success");
    jsonObj.put("data", dataArray);
    return jsonObj;
  }
  
  /**
   * Returns null on success, and also when there is no output vector, in which case it logs only a
   * fixed text. Otherwise it logs and returns the vector's toString form, such as "[line one, line
   * two]".
   */
  public String errorInCmdExec(boolean getResult, Vector vcCommandOutput, String meName){
    if(getResult && vcCommandOutput != null)
      return null;
    else if (vcCommandOutput == null)
    {
      Log.debugLogAlways(className, meName, "", "", "Error in excuting ");
      return null;
    }else
    {
      Log.debugLogAlways(className, meName, "", "", vcCommandOutput.toString());
      return vcCommandOutput.toString();
    }
  }
  public JSONArray getInterfaceList(String type)
  {
    JSONArray iflArray = new JSONArray();
    
    // The element at index 2 of the work path, split on '/', picks the configuration file: "work"
    // keeps cav.conf, and another name such as "work2" gives cav_work2.conf.
    String workPath = Config.getWorkPath();
    String str[] = rptUtilsBean.split(workPath, "/");
    String workName = str[2]; 
    String cavConfPath = "/home/appuser/etc/cav.conf";
    if (!workName.equals("work")) {
      cavConfPath = cavConfPath.replace("cav.conf", "cav_" + workName + ".conf");
    }
    
    File f = new File(cavConfPath);
    // A missing file gives an empty list rather than an error.
    if(!f.exists())
      return iflArray;
    BufferedReader br;
    try {
      br = new BufferedReader(new FileReader(f));
      String line="";
      String typeS = "";
      // "0" reads the client key NSLoadIF; any other value reads the server key SRLoadIF.
      if(type.equals("0"))//client
        typeS = "NSLoadIF";
      else
        typeS = "SRLoadIF";
        
      while((line = br.readLine())!=null)
      {
        if(line.startsWith(typeS))
        {
          // Expects the key, one space, then pipe-separated names: for example, "NSLoadIF
          // eth0|eth1" gives two entries, each with the same label and value.
          String[] arr = line.split(" ")[1].split("\\|");
          for(int i=0; i<arr.length; i++){
            JSONObject jsn = new JSONObject();
            jsn.put("label", arr[i]);
            jsn.put("value", arr[i]);
            iflArray.add(jsn);
          }
          // Only the first line with the key is used.
          break;
        } 
      }
    }catch(Exception e) {
      // A read error is printed and the list gathered so far is returned.
      e.printStackTrace();  
    }
    return iflArray;
  }
}
