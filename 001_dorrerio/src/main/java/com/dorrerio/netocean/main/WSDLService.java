/*
 * Parses a WSDL with the predic8 WSDL parser, through a proxy when asked, and turns its services,
 * ports and binding operations into JSON for a UI. wsdlServiceGenerator returns a flat list with
 * one row per port, listing its operations and endpoint address. wsdlServiceGeneratorOperations
 * walks the same structure once to build two things: a label/children tree of services, ports and
 * operations, and a parallel flat list of per-operation details. Those details carry a generated
 * request template and duplicate flags matched against already registered services.
 * disableSslVerification changes JVM-wide HTTPS defaults and shares no state with the other
 * methods.
 */
package com.dorrerio.netocean.main;

import com.predic8.wsdl.AbstractSOAPBinding;
import com.predic8.wsdl.Binding;
import com.predic8.wsdl.BindingOperation;
import com.predic8.wsdl.Definitions;
import com.predic8.wsdl.Port;
import com.predic8.wsdl.Service;
import com.predic8.wsdl.WSDLParser;
import com.predic8.wstool.creator.RequestTemplateCreator;
import com.predic8.wstool.creator.SOARequestCreator;
import com.predic8.xml.util.BasicAuthenticationResolver;

import groovy.xml.MarkupBuilder;

import java.io.StringWriter;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.CorrelationService;
import pac1.Bean.Log;
import pac1.Bean.NetOceanExtLogger;

public class WSDLService {
    private static final String className = "WSDLService";
    /**
     * Package-private and only read when log messages are built; unless code in the same package
     * sets it, logs read "by " with no name.
     */
    String user = "";

    /**
     * Returns one JSON row for each port of every service. "port" holds the port name, and "data"
     * holds an array of {operation, url} rows, where url is the port's address location and is the
     * same for every operation of that port. A parse failure returns an empty array; a later
     * failure is logged and the rows built so far are returned.
     */
    public JSONArray wsdlServiceGenerator(String wsdlUrl, String ProxyHost, String ProxyPort, boolean isProxy) throws Exception {
        JSONArray servicesList = new JSONArray();
        try {
            long startTime = System.currentTimeMillis();

            BasicAuthenticationResolver resolver = new BasicAuthenticationResolver();
            WSDLParser parser = new WSDLParser();
            // The proxy host and port reach the resolver only when isProxy is true; otherwise they
            // are ignored.
            if (isProxy) {
                resolver.setProxyHost(ProxyHost);
                resolver.setProxyPort(ProxyPort);
            }

            // If resolve fails, the error is only printed and the resolver is never attached, so
            // the parse below runs without this resolver or its proxy.
            try {
                resolver.resolve(wsdlUrl);
                parser.setResourceResolver(resolver);
            } catch (Exception e) {

                e.printStackTrace();
            }
            Definitions definitions = null;
            try {
                definitions = parser.parse(wsdlUrl);
            } catch (Exception e) {
                e.printStackTrace();
                return new JSONArray();
            }
            // Walk order follows the parsed definitions: services, then their ports, then the
            // operations of each port's binding.
            for (Service service : definitions.getServices()) {
                for (Port port : service.getPorts()) {
                    JSONObject servicesRow = new JSONObject();
                    servicesRow.put("port", port.getName());
                    JSONArray data = new JSONArray();
                    for (BindingOperation operation : port.getBinding().getOperations()) {
                        JSONObject operationRow = new JSONObject();
                        operationRow.put("operation", operation.getName());
                        operationRow.put("url", port.getAddress().getLocation());

                        data.add(operationRow);
                        // This put sits inside the loop, so a port whose binding has no operations
                        // gets no "data" key at all; for other ports the same array is simply put
                        // again on each pass.
                        servicesRow.put("data", data);
                    }

                    servicesList.add(servicesRow);
                }
            }

            long endTime = System.currentTimeMillis();

            NetOceanExtLogger.log(20000, className , "wsdlServiceGenerator", "Data is fetched successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, className, "wsdlServiceGenerator", "Error while fetching data by " + user + ". Reason: " + e.getMessage(), e);
        }
        return servicesList;
    }

    /**
     * The registered-services list is loaded before the try, so a failure there propagates to the
     * caller. A parse failure returns an empty object. Any failure during the walk is logged and
     * returns an object with neither key, because "ReqResDetails" and "data" are only put after
     * the walk finishes.
     */
    public JSONObject wsdlServiceGeneratorOperations(String wsdlUrl, String ProxyHost, String ProxyPort, boolean isProxy) throws Exception {
        NetOceanCommonUtil commonUtilObj = new NetOceanCommonUtil();
        ArrayList<JSONObject> array = commonUtilObj.getNOServicesFromProjSubProj("dorrerio", null, null);
        JSONArray servicesList = new JSONArray();
        JSONObject result = new JSONObject();
        new CorrelationService();
        // Numbers operations across all services and ports in walk order, starting at 0, so each
        // details row gets a distinct "count".
        int count = 0;
        try {
            long startTime = System.currentTimeMillis();

            BasicAuthenticationResolver resolver = new BasicAuthenticationResolver();
            WSDLParser parser = new WSDLParser();
            if (isProxy) {
                resolver.setProxyHost(ProxyHost);
                resolver.setProxyPort(ProxyPort);
            }

            try {
                resolver.resolve(wsdlUrl);
                parser.setResourceResolver(resolver);
            } catch (Exception e) {
                System.out.println("Exception in the resolve the url " + e.getMessage());
                e.printStackTrace();
            }
            Definitions definitions = null;
            try {
                definitions = parser.parse(wsdlUrl);
            } catch (Exception e) {
                System.out.println("Error in parsing the wsdl request");
                e.printStackTrace();
                return new JSONObject();
            }
            JSONArray operationArr;
            operationArr = new JSONArray();
            JSONArray dataObj = new JSONArray();
            // Keeps only bindings whose inner binding is a SOAP binding, in document order. The
            // "index" stored below is the position of a port's binding in this list, or -1 when
            // that binding is not in it.
            List<Binding> soapBindings = definitions.getBindings().stream().filter(b -> b.getBinding() instanceof AbstractSOAPBinding).collect(Collectors.toList());
            for (Service service : definitions.getServices()) {
                JSONArray portArr = new JSONArray();
                JSONObject serviceRow = new JSONObject();

                for (Port port : service.getPorts()) {
                    JSONObject portRow = new JSONObject();
                    JSONArray operationsArray = new JSONArray();
                    operationArr = new JSONArray();
                    for (BindingOperation operation : port.getBinding().getOperations()) {
                        JSONObject operationRow = new JSONObject();

                        operationRow.put("label", operation.getName());
                        operationRow.put("icon", "pi pi-file");
                        operationRow.put("data", "Expenses Document");

                        operationsArray.add(operationRow);
                        JSONObject requestData = new JSONObject();
                         requestData.put("request", "");
                        requestData.put("requestFile", "");
                        requestData.put("response", "");
                        requestData.put("responseFile", "");
                        requestData.put("tempUrl", port.getAddress().getLocation());
                        requestData.put("url", port.getAddress().getLocation().substring(port.getAddress().getLocation().lastIndexOf("/"), port.getAddress().getLocation().length()));
                        requestData.put("capturedDir", "");
                        requestData.put("ServiceName", service.getName());
                        requestData.put("TemplateName", port.getName() + "_" + operation.getName());
                        requestData.put("count", count++);
                        requestData.put("index", soapBindings.indexOf(port.getBinding()));
                        // Compares that path tail with each registered service's "url"; the + ""
                        // turns a missing url into the text "null". Each match overwrites the same
                        // four keys, so the last matching entry wins. "hasDuplicate" is absent,
                        // not false, when nothing matches.
                        for (int i = 0; i < array.size(); i++) {

                            JSONObject NOService = array.get(i);

                            if (port.getAddress().getLocation().substring(port.getAddress().getLocation().lastIndexOf("/"), port.getAddress().getLocation().length()).equals(NOService.get("url") + "")) {
                                NetOceanExtLogger.log(20000, className, "getServiceNameByURL", "URL = /" + port.getAddress().getLocation() + ", service url = " + NOService.get("url") + "");
                                requestData.put("project", NOService.get("project") + "");
                                requestData.put("subProject", NOService.get("subProject") + "");
                                requestData.put("duplicateServiceName", NOService.get("services"));
                                requestData.put("hasDuplicate", true);
                            }

                        }
                        JSONObject requestData_duplicate = new JSONObject();

                        String requestStr = "";
                        String responseStr = "";
                        // Writes request XML generated from the WSDL for this port, operation and
                        // binding into the StringWriter. On failure the error is printed and the
                        // row keeps an empty request, so one bad operation does not stop the walk.
                        try {

                            String bindingName = port.getBinding().getName();

                            StringWriter stringWriter = new StringWriter();
                            SOARequestCreator creator = new SOARequestCreator(definitions, new RequestTemplateCreator(), new MarkupBuilder(stringWriter));
                            creator.createRequest(port.getName(), operation.getName(), bindingName);
                            System.out.println("writer = " + stringWriter);

                            requestStr = stringWriter.toString();
                            responseStr = "";

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        requestData.put("RequestData", requestStr);
                        // The response is always an empty string here; no request is sent by this
                        // method.
                        requestData.put("ResponseData", responseStr);
                        dataObj.add(requestData);
                    }

                    // Port node for the tree. Its children are the operation leaves collected
                    // above, in binding order; only "label" and "children" vary between nodes.
                    portRow.put("label", port.getName());
                    portRow.put("data", "Documents Folder");
                    portRow.put("expandedIcon", "pi pi-folder-open");
                    portRow.put("collapsedIcon", "pi pi-folder");
                    portRow.put("children", operationsArray);
                    portArr.add(portRow);
                }
                // Service node whose children are its port nodes. The details rows in dataObj stay
                // flat and are linked to tree positions only through "ServiceName" and
                // "TemplateName".
                serviceRow.put("label", service.getName());
                serviceRow.put("data", "Documents Folder");
                serviceRow.put("expandedIcon", "pi pi-folder-open");
                serviceRow.put("collapsedIcon", "pi pi-folder");
                serviceRow.put("children", portArr);
                servicesList.add(serviceRow);
            }
            result.put("ReqResDetails", dataObj);
            result.put("data", servicesList);

            long endTime = System.currentTimeMillis();

            NetOceanExtLogger.log(20000, className, "wsdlServiceGenerator", "Data is fetched successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, className, "wsdlServiceGenerator", "Error while fetching data by " + user + ". Reason: " + e.getMessage(), e);
        }
        return result;
    }

    /**
     * Replaces the default SSL socket factory and hostname verifier for each HttpsURLConnection
     * created afterwards in the JVM, so it has to run before those connections are opened.
     * Failures to get or initialise the SSL context are logged and leave the existing defaults in
     * place.
     */
    public static void disableSslVerification() {
        try {
            // Create a trust manager that does not validate certificate chains
            TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
                    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                        return null;
                    }

                    public void checkClientTrusted(javax.security.cert.X509Certificate[] certs, String authType) {
                    }

                    public void checkServerTrusted(javax.security.cert.X509Certificate[] certs, String authType) {
                    }

                    @Override
                    public void checkClientTrusted(java.security.cert.X509Certificate[] xcs, String string) throws CertificateException {
                    }

                    @Override
                    public void checkServerTrusted(java.security.cert.X509Certificate[] xcs, String string) throws CertificateException {
                    }
                }
            };

            // Install the all-trusting trust manager
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

            // Create all-trusting host name verifier
            HostnameVerifier allHostsValid = new HostnameVerifier() {
                    public boolean verify(String hostname, SSLSession sslSession) {
                        return true;
                    }
                };

            // Install the all-trusting host verifier
            HttpsURLConnection.setDefaultHostnameVerifier(allHostsValid);
        } catch (NoSuchAlgorithmException e) {
            Log.stackTraceLog(className, "disableSslVerification", "", "", "Error :", e);
        } catch (KeyManagementException e) {
            Log.stackTraceLog(className, "disableSslVerification", "", "", "Error:", e);
        }
    }

    /**
     * Sample call whose proxy values are ignored because isProxy is false; the returned rows are
     * discarded.
     */
    public static void main(String[] args) throws Exception {
        WSDLService wsdlObj = new WSDLService();
        wsdlObj.wsdlServiceGenerator("http://www.webservicex.com/globalweather.asmx?wsdl", "10.4.7.1", "8000", false);
    }

}
