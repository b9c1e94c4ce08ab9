/*
 * Collects static helpers for acting on duplicate services and for checking and decrypting request
 * tokens, plus one instance method that lists the projects and subprojects a user may see. The two
 * duplicate-service methods walk a JSON array of services. For each duplicate they resolve the
 * owning project and subproject through CorrelationService, then delete it, back it up and remove
 * it, or rename and disable it through NetOceanRequestHandler. validateToken and getDecrptedToken
 * work on the same token string independently: the first returns a JSON verdict, the second
 * returns the token user. Every method except main catches its exceptions and logs or prints them
 * instead of throwing.
 */
package com.dorrerio.netocean.main;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.AsymmetricEncryption;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.CorrelationService;
import pac1.Bean.Log;
import pac1.Bean.ModuleDebugLevel;
import pac1.Bean.NetOceanExtLogger;
import pac1.Bean.acl.main.RestAPITokenValidation;

public class CommonUtil {

    public static String className = "CommonUtil";
    /**
     * validateToken rejects a request carrying exactly this value before any decryption is
     * attempted.
     */
    public static String DUMMY_TOKEN = "DUMMY_TOKEN_PLACEHOLDER";
    public final static int ENCRYPTION_KEY_NOT_PRESENT = 7001;
    public final static int ERROR_IN_TOKEN_GENERATION = 7002;
    public final static int TOKEN_IS_INVALID = 7003;
    public final static int TOKEN_EXPIRATION = 7004;
    public final static int TOKEN_NOT_PRESENT = 7005;
    public final static int TOKEN_PASSWORD_INVALID = 7006;
    public final static int TOKEN_USERNAME_INVALID = 7007;

    public static void main(String[] args) {
        System.out.println("inside main method .. ");
    }

    /**
     * Accepts a name whose first character is a letter, digit or underscore and whose later
     * characters may also be dots or hyphens; null, empty, or anything with a slash or space
     * fails. For example svc-1.v2 passes, while ../svc fails on its first character. The backup
     * branches leave a name out of the removal command when it fails this check, or when the
     * project or subproject fails it.
     */
    static boolean isSafeServiceName(String name) {
        return name != null && name.matches("[A-Za-z0-9_][A-Za-z0-9_.-]*");
    }

    /**
     * For each service whose object has a hasDuplicate key, with any value, this applies one
     * action to the duplicate that already exists. delete removes it, backup archives it and
     * removes its directory, and disable renames it with a timestamp suffix and disables it.
     * Nothing happens when the hasDuplicate argument is false or action is null or unknown.
     * project and subProject are overwritten with the owner found for each URL, so later items
     * start from those values.
     */
    public static void operationPerformedOnDuplicateServices(JSONArray services, boolean hasDuplicate, String action, String project, String subProject)//this method can be used by all Api for operations on duplicate services
    {
        try {
            CorrelationService correlation = new CorrelationService();
            NetOceanRequestHandler nrh = new NetOceanRequestHandler();
            String serviceNames = "";
            String serviceUrls = "";

             String pending = "";
            // Filled by isHOSTAndURLAlreadyExist with the owner of a matching URL. The buffers are
            // created once, so every service in the loop reuses the same two.
            StringBuffer projectName = new StringBuffer();
            StringBuffer subprojectName = new StringBuffer();
            
            for (int i = 0; i < services.size(); i++) {
                JSONObject newService = (JSONObject) services.get(i);

                if (hasDuplicate) {
                    boolean isDuplicate = false;
                    // Only the key's presence counts here, so a stored value of false still marks
                    // the service as a duplicate.
                    if (newService.get("hasDuplicate") != null)
                        isDuplicate = true;

                    String newUrl = newService.get("url") + "";
                    if (isDuplicate) {
                        String serviceName = newService.get("duplicateServiceName") + "";
                       
                        String url = newUrl;

                        correlation.isHOSTAndURLAlreadyExist("default", newUrl, "yes", project, subProject, null, projectName, subprojectName);
                        project = projectName.toString();
                        subProject = subprojectName.toString();
                        // Assigned rather than appended, so each item handles only its own
                        // duplicate. A name svcA gives svcA%%, and the split below yields just
                        // [svcA] because split drops the trailing empty piece.
                        serviceNames = serviceName + "%%";
                        serviceUrls = url + "@@@";

                        if (action != null && action.equals("delete"))//delete the service
                        {
                            String serviceNamesArr[] = serviceNames.split("%%");
                            String servicesNetOceanFormat = "";
                            for (int j = 0; j < serviceNamesArr.length; j++)

                            {
                                if (!serviceNamesArr[j].equals("") && serviceNamesArr[j] != null) {
                                    // Builds entries such as P1/S1/svcA| for deleteNOService, one
                                    // per non-empty name.
                                    servicesNetOceanFormat += project + "/" + subProject + "/" + serviceNamesArr[j] + "|";
                                }
                            }
                            nrh.deleteNOService("default", servicesNetOceanFormat, "appuser", "", project, subProject);
                        } else if (action != null && action.equals("backup"))
                        //backUp the Duplicate Services and then delete that duplicate service
                        {
                            String serviceNamesArr[] = serviceNames.split("%%");

                            String serviceTar = "";
                            String serviceNameList = "";

                            for (int j = 0; j < serviceNamesArr.length; j++) {
                                serviceNameList += serviceNamesArr[j] + ",";
                                serviceTar += project + "/" + subProject + "/services/" + serviceNamesArr[j] + ",";
                            }

                            // The archive is made first, from paths such as P1/S1/services/svcA,
                            // with the matching name list svcA, and only then is the service
                            // directory removed.
                            nrh.createServiceTar(serviceTar, serviceNameList);

                            String serviceDir = correlation.getServiceDirPath(project, subProject);
                            String serviceNamesArr1[] = serviceNames.split("%%");
                            String servicesZip = "";
                            for (int j = 0; j < serviceNamesArr1.length; j++) {
                                if (!isSafeServiceName(serviceNamesArr1[j]) || !isSafeServiceName(project) || !isSafeServiceName(subProject))
                                    continue;
                                servicesZip += serviceDir + serviceNamesArr1[j] + " ";
                            }
                            // Directories are joined with trailing spaces after -rf; if every name
                            // is skipped, rm is still run with only -rf.
                            String cmdArg = "-rf " + servicesZip;
                            CmdExec c = new CmdExec();
                            c.getResultByCommand("rm", cmdArg, 1, "root", "root");//remove the backed up service directories

                        } else if (action != null && action.equals("disable")) {
                            String serviceNamesArr[] = serviceNames.split("%%");
                            // Fourteen digits in ddMMyyyyHHmmss order are appended to each name,
                            // both in the rename map and in the %%-joined disable list.
                            String timeStamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("ddMMyyyyHHmmss"));
                            HashMap<String, String> serviceNameMap = new HashMap<String, String>();
                            String servicesNetOceanFormat = "";
                            for (int j = 0; j < serviceNamesArr.length; j++) {
                                serviceNameMap.put(serviceNamesArr[j], serviceNamesArr[j] + timeStamp);
                                servicesNetOceanFormat += project + "/" + subProject + "/" + serviceNamesArr[j] + timeStamp + "%%";

                            }
                            // The rename comes first, since the disable list already carries the
                            // suffixed names; the URL list is joined with @@@.
                            nrh.renameService("appuser", serviceNameMap, project, subProject);
                            nrh.disableNetoceanServices(servicesNetOceanFormat, serviceUrls, "appuser", "", project, subProject);

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like the method above, with three differences. It reads each service's URL from
     * serviceUrl. It treats an item as a duplicate only when its hasDuplicate value parses as
     * true. It wildcards a path parameter in the URL before the lookup, and it uses fresh project
     * buffers for each item. As above, project and subProject are replaced by each lookup's
     * result.
     */
    public static void operationPerformedOnDuplicateServicesSwagger(JSONArray services, boolean hasDuplicate, String action, String project, String subProject)//this method can be used by all Api for operations on duplicate services
    {
        try {
            CorrelationService correlation = new CorrelationService();
            NetOceanRequestHandler nrh = new NetOceanRequestHandler();
            String serviceNames = "";
            String serviceUrls = "";

            int scriptcount = 0;
            for (int i = 0; i < services.size(); i++) {
                JSONObject newService = (JSONObject) services.get(i);

                if (hasDuplicate) {

                    boolean isDuplicate = false;
                    if (newService.get("hasDuplicate") != null)
                        isDuplicate = Boolean.parseBoolean(newService.get("hasDuplicate") + "");

                    String newUrl = newService.get("serviceUrl") + "";
                    // replace the first path parameter with a wildcard
                    if (newUrl.contains("{") && newUrl.contains("}")) {
                        newUrl = newUrl.replace(newUrl.substring(newUrl.indexOf("{"), newUrl.indexOf("}") + 1), "*");
                    }
                    String serviceName = newService.get("duplicateServiceName") + "";
                    StringBuffer allProjectName = new StringBuffer();
                    StringBuffer allSubProjectName = new StringBuffer();
                    if (isDuplicate) {
                        correlation.isHOSTAndURLAlreadyExist("default", newUrl, "yes", project, subProject, null, allProjectName, allSubProjectName);
                        project = allProjectName.toString();
                        subProject = allSubProjectName.toString();
                        String url = newUrl;
                        serviceNames = serviceName + "%%";
                        serviceUrls = url + "@@@";

                        if (action != null && action.equals("delete"))//delete the service
                        {
                            String serviceNamesArr[] = serviceNames.split("%%");
                            String servicesNetOceanFormat = "";
                            for (int j = 0; j < serviceNamesArr.length; j++)

                            {
                                if (!serviceNamesArr[j].equals("") && serviceNamesArr[j] != null) {
                                    servicesNetOceanFormat += project + "/" + subProject + "/" + serviceNamesArr[j] + "|";
                                }
                            }
                            nrh.deleteNOService("default", servicesNetOceanFormat, "appuser", "", project, subProject);
                        } else if (action != null && action.equals("backup"))
                        //backUp the Duplicate Services and then delete that duplicate service
                        {
                            String serviceNamesArr[] = serviceNames.split("%%");

                            String serviceTar = "";
                            String serviceName1 = "";

                            for (int j = 0; j < serviceNamesArr.length; j++) {
                                serviceName1 += serviceNamesArr[j] + ",";
                                // The tar paths read the buffers directly, which hold the same
                                // text just assigned to project and subProject.
                                serviceTar += allProjectName.toString() + "/" + allSubProjectName.toString() + "/services/" + serviceNamesArr[j] + ",";
                            }

                            nrh.createServiceTar(serviceTar, serviceName1);

                            String serviceDir = correlation.getServiceDirPath(project, subProject);
                            String serviceNamesArr1[] = serviceNames.split("%%");
                            String servicesZip = "";
                            for (int j = 0; j < serviceNamesArr1.length; j++) {
                                if (!isSafeServiceName(serviceNamesArr1[j]) || !isSafeServiceName(project) || !isSafeServiceName(subProject))
                                    continue;
                                servicesZip += serviceDir + serviceNamesArr1[j] + " ";
                            }
                            String cmdArg = "-rf " + servicesZip;
                            CmdExec c = new CmdExec();
                            c.getResultByCommand("rm", cmdArg, 1, "root", "root");//remove the backed up service directories

                        } else if (action != null && action.equals("disable")) {
                            String serviceNamesArr[] = serviceNames.split("%%");
                            String timeStamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("ddMMyyyyHHmmss"));
                            HashMap<String, String> serviceNameMap = new HashMap<String, String>();
                            String servicesNetOceanFormat = "";
                            for (int j = 0; j < serviceNamesArr.length; j++) {
                                serviceNameMap.put(serviceNamesArr[j], serviceNamesArr[j] + timeStamp);
                                servicesNetOceanFormat += project + "/" + subProject + "/" + serviceNamesArr[j] + timeStamp + "%%";

                            }
                            nrh.renameService("appuser", serviceNameMap, project, subProject);
                            nrh.disableNetoceanServices(servicesNetOceanFormat, serviceUrls, "appuser", "", project, subProject);

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a JSON object with OUTPUT, MSG and isValidate. OUTPUT is FAIL for a null token, for
     * the placeholder token and for any nonzero code from decryptgeneratedToken. It is SUCCESS for
     * code 0 and ERROR when an exception is thrown. isValidate is false only in that ERROR case.
     */
    public static JSONObject validateToken(String token) {
        JSONObject output = new JSONObject();
        try {

            // Only whether a token is present is printed, never its text.
            System.out.println("validate token -- " + (token == null ? "null" : "<redacted>"));
            if (token == null) {
                System.out.println("Token === Inside");
                NetOceanExtLogger.log(40000, className, "validateToken", "Token is null ", null);

                output.put("OUTPUT", "FAIL");
                output.put("MSG", "Request is Invalid,Please Provide valid token.");
                output.put("isValidate", true);
                return output;
            }
            if (token.equals(DUMMY_TOKEN)) {
                System.out.println("validating dummy token");
                NetOceanExtLogger.log(20000, className, "validateToken", "Request coming with Dummy Token, So request is rejected.", null);
                output.put("OUTPUT", "FAIL");
                output.put("MSG", "Request is Invalid,Please Provide valid token.");
                output.put("isValidate", true);
                return output;
            }

            NetOceanExtLogger.log(20000, className, "validateToken", "Start Validating the Token", null);
            int responseType = RestAPITokenValidation.decryptgeneratedToken(token);

            // Any nonzero code means failure, and the response carries the same generic message
            // whatever the code is.
            if (responseType != 0) {
                System.out.println("validating dummy token");
                RestAPITokenValidation.getErrorMessageForToken(responseType);
                output.put("OUTPUT", "FAIL");
                output.put("MSG", "Given Token is Invalid,Please provide valid token to authenticate the request.");
                output.put("isValidate", true);
                return output;
            }
            System.out.println("Token Validated successfully");
            output.put("OUTPUT", "SUCCESS");
            output.put("MSG", "Token Validated Successfully.");
            output.put("isValidate", true);
            return output;

        } catch (Exception e) {
            e.printStackTrace();
            NetOceanExtLogger.log(40000, className, "validateToken", "Error in validating the token = " + e.getMessage());
            output.put("OUTPUT", "ERROR");
            output.put("MSG", "Error in validating the request, Please try again.");
            output.put("isValidate", false);
            return output;
        }
    }

    /**
     * Runs nsu_show_projects, skips its first output line, and splits each later line on |, taking
     * the third and fourth fields as project and subproject. A pair is kept only when
     * checkProjectSubProjectPermission, checked against the user's filtered list, returns a number
     * above 4. Kept pairs are grouped into one set per project, so repeated lines add nothing. For
     * example, lines a|b|P1|S1 and a|b|P1|S2 with permission 6 give {P1=[S1, S2]}.
     */
    public HashMap<String, HashSet<String>> getProjSubProjList(HashMap<String, HashMap<String, Integer>> projSubProjList, String loginedInUserName) {
        HashMap<String, HashSet<String>> projListwithSubProj = new HashMap<>();
        try {
            NetOceanCommonUtil common = new NetOceanCommonUtil();

            CmdExec c = new CmdExec();
            Vector<String> projectDetail = c.getResultByCommand("nsu_show_projects", " -w admin/system", 0, "appuser", "appuser");
 
            ArrayList<HashMap<String, String>> isExistProjectList = common.getFilteredProjSubjList(projSubProjList, loginedInUserName);
            // A null or empty command result leaves the map empty.
            if(projectDetail != null && projectDetail.size() > 0) {
            for (int i = 1; i < projectDetail.size(); i++) { 
             String[] lineArr = projectDetail.get(i).toString().split("\\|");
            // A non-numeric permission or a line with fewer than four fields throws, which ends
            // the loop and returns the pairs gathered so far.
            String permission = common.checkProjectSubProjectPermission(lineArr[2],lineArr[3],isExistProjectList);
            NetOceanExtLogger.log(20000, className, "getProjSubProjList", "Permission = " + permission);
            if (Integer.parseInt(permission)>4 ){   // only permission levels above 4 are listed
            if (projListwithSubProj.containsKey(lineArr[2])) {
                HashSet<String> subProjList = projListwithSubProj.get(lineArr[2]);
                subProjList.add(lineArr[3]);
                projListwithSubProj.put(lineArr[2], subProjList);
            } else {
                HashSet<String> subProjList = new HashSet<>();
                subProjList.add(lineArr[3]);
                projListwithSubProj.put(lineArr[2], subProjList);
            }
        }

            }}
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return projListwithSubProj;
    }

    /**
     * Returns the user from getCavTokenUser only when three things hold: the .EncryptionKeyPair
     * folder and its .privateKey file exist under the work path, and decrypting the token with
     * that key gives non-null text. A null token, a missing key file, a null decryption or any
     * exception all return null, since decrptedTokenStatus is never assigned.
     */
    public static String getDecrptedToken(String token) {

        String decryptedToken = null;
        int decrptedTokenStatusCode = 0;
        String decrptedTokenStatus = null;

        try {
            Log.debugLogAlways(className, " getDecrptedToken ", " -- ", "", "getting a decrypted token --->>>");
            if (token == null) {
                if (ModuleDebugLevel.webDashboardLogs > 1) {
                    Log.debugLogAlways(className, "decryptgeneratedToken", "", "", " token is : " + token);
                }
                return decrptedTokenStatus;
            } else {
                String keyPariFolderPath = Config.getWorkPath() + "/webapps/sys/config/.EncryptionKeyPair";
                File f1 = new File(keyPariFolderPath);
                File f2 = new File(keyPariFolderPath + "/" + ".privateKey");

                if (f1.exists() && f2.exists()) {
                    AsymmetricEncryption obj = new AsymmetricEncryption();

                    // decrypt the token with the stored private key
                    String decryptedTokenSt = obj.decryptText(token, obj.getPrivate(keyPariFolderPath + "/" + ".privateKey"));

                    // The decrypted text only gates the lookup and only its length is logged; the
                    // user is read from the original token.
                    if (decryptedTokenSt != null) {
                        if (ModuleDebugLevel.webDashboardLogs > 1) {
                            Log.debugLogAlways(className, "decryptgeneratedToken", "", "", " decryptedToken received, length : " + decryptedTokenSt.length());
                        }

                        decryptedToken = RestAPITokenValidation.getCavTokenUser(token, false);

                    }
                } else {
                    return decrptedTokenStatus;
                }
            }
        } catch (Exception ex) {
            Log.stackTraceLog(className, "getDecrptedToken", "", "", "Exception = ", ex);
            return decrptedTokenStatus;
        }

        return decryptedToken;
    }

}
