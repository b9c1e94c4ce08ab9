/*
 * Saves a response-template condition from a JSON request into a service's configuration file and
 * returns a JSON status message. The request's string fields are unquoted and unescaped, and the
 * service's lines are scanned for RESPONSE_TEMPLATE entries. The new line replaces the entry that
 * starts with deleteKey, or is appended when none does. The lines are then written back, the
 * runtime conf file is copied to the temp path, and the service log is updated for the user.
 */
package com.dorrerio.netocean.main;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Vector;

import pac1.Bean.CmdExec;
import pac1.Bean.CorrelationService;
import pac1.Bean.NetOceanExtLogger;
import pac1.Bean.rptUtilsBean;

public class NetOceanConditionalLogic {

    /**
     * Tag passed as the class argument to every log call.
     */
    private final static String className = "NetOceanRequestHandler";

    /**
     * Expects jsonInput to hold the string fields service, isRtc, deleteKey and data. Either way
     * it returns an object with a single msg property.
     */
    public String addTemplateCondition(String jsonInput, String loginedInUserName, String dataLogicalFunctions, String project, String subProject) {
        JsonObject jsonOutput = new JsonObject();
        try {
            NetOceanExtLogger.log(20000, className, "addTemplateInfo", "method start for addTemplateInfo by user" + loginedInUserName);
            long startTime = System.currentTimeMillis();
            CorrelationService correlationService = new CorrelationService();
            NetOceanRequestHandler nrh = new NetOceanRequestHandler();
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = (JsonObject) parser.parse(jsonInput);
            // toString of a JSON string keeps its quotes, so the substring drops the first and
            // last characters, e.g. "\"svc\"" becomes svc.
            String serviceNameStr = jsonObject.get("service").toString();
            String serviceName = serviceNameStr.substring(1, serviceNameStr.length() - 1);
            if (!CommonUtil.isSafeServiceName(serviceName) || !CommonUtil.isSafeServiceName(project) || !CommonUtil.isSafeServiceName(subProject))
                throw new IllegalArgumentException("Invalid service, project or subproject name: " + serviceName + ", " + project + ", " + subProject);
            String serviceConfFilePath = correlationService.getServiceConfFilePath("default", serviceName,project,subProject);
            String dataLogicalFunctionsTemp = jsonObject.get("isRtc").toString();
            String isRTC = dataLogicalFunctionsTemp.substring(1, dataLogicalFunctionsTemp.length() - 1).replaceAll("\\\\", "");

            String deleteKeytemp = jsonObject.get("deleteKey").toString();
            String dataLogicalFunc = jsonObject.get("data").toString();
            // After unquoting, the first two replacements turn \" into " and \\ into \. The last
            // two then turn each backslash pair into four backslashes and each \" into \\\".
            String data = dataLogicalFunc.substring(1, dataLogicalFunc.length() - 1).replaceAll("(\\\\)\"", "\"").replaceAll("(\\\\)\\\\", "$1").replaceAll("\\\\\\\\", "\\\\\\\\\\\\\\\\").replaceAll("\\\\\"", "\\\\\\\\\\\\\"");
            String dataArr[] = rptUtilsBean.split(data, " ");
            Vector<String> serviceLines = correlationService.readFile(serviceConfFilePath, false);
            // A copy is taken so that index i in allLines matches line i in serviceLines while
            // entries are replaced in place.
            Vector<String> allLines = new Vector<String>(serviceLines);

            String deleteKey = deleteKeytemp.substring(1, deleteKeytemp.length() - 1);
            boolean conditionFound = false;
            for (int i = 0; i < serviceLines.size(); i++) {
                String data1 = (String) serviceLines.get(i);
                data1 = data1.trim();
                String dataLineArr[] = rptUtilsBean.split(data1, " ");
                deleteKey = deleteKey.trim();
                if (data1.startsWith("RESPONSE_TEMPLATE")) {
                    // The trailing space stops a key from matching a longer key that begins with
                    // it.
                    if (data1.startsWith(deleteKey + " ")) { //condition start with deletekey then this condition need to edit
                        allLines.set(i, data);
                        conditionFound = true;
                    } else { //NA condtion need to delete by changing status to in active
                        // When both the existing entry and the new data end with the token NA, the
                        // existing entry is deactivated by rewriting " active " to " inactive ".
                        if (dataLineArr[dataLineArr.length - 1].equalsIgnoreCase("NA") && dataArr[dataArr.length - 1].equalsIgnoreCase("NA")) {
                            allLines.set(i, data1.replaceAll(" active ",
                                    " inactive "));

                        }

                    }

                }
            }
            // With no entry matching deleteKey, the condition is treated as new and added at the
            // end.
            if (!conditionFound) {
                allLines.add(data);
            }
            correlationService.writeToFile(serviceConfFilePath, allLines, "", "", project, subProject);

            CmdExec c = new CmdExec();
            // The runtime conf file is copied over the temp file path with cp, run as appuser.
            c.getResultByCommand("cp", correlationService.getServicertcConfFilePath("default", serviceName,project,subProject) + " " + correlationService.getServiceTempFilePath("default", serviceName,project,subProject), 1, "appuser", "appuser");
            nrh.updateServiceLog(serviceName, loginedInUserName,project,subProject);
           
            jsonOutput.addProperty("msg", "Template Condition Saved successfully");

        } catch (Exception ex) {
            ex.printStackTrace();
            NetOceanExtLogger.log(40000, className, "addTemplateCondition", "Error while addTemplateCondition by " + loginedInUserName + ". Reason: " + ex.getMessage(), ex);
            jsonOutput.addProperty("msg", "Error in adding Template");
        }
        return jsonOutput.toString();

    }

}
