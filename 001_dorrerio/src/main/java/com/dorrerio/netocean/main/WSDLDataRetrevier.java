/*
 * Builds and can send a SOAP request for one named WSDL operation through the SoapUI library, and
 * returns JSON whose "Request" key holds the request XML and whose "Response" key holds the reply
 * text. Each SoapUI-based method first writes the proxy host, port and enable flag into SoapUI's
 * process-wide settings and saves them, so calls share and overwrite one proxy setup. Each method
 * then imports the WSDL into a fresh project before it touches an operation. postRequest follows a
 * separate path: it posts the WSDL address to a configured HTTP endpoint and parses the JSON
 * reply.
 */
package com.dorrerio.netocean.main;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.WsdlSubmit;
import com.eviware.soapui.impl.wsdl.WsdlSubmitContext;
import com.eviware.soapui.settings.ProxySettings;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.NetOceanExtLogger;

public class WSDLDataRetrevier {
    /**
     * Package-private and only read when log messages are built; unless code in the same package
     * sets it, logs read "by " with no name after it.
     */
    String user = "";
    private static final String className = "WSDLDataRetrevier";

    /**
     * Imports the WSDL and takes the operation from the first imported interface only. It fills a
     * new request with SoapUI's generated template and submits it. Any exception from import,
     * lookup or submit is logged and becomes a null return, so the declared throws is never
     * reached from the body.
     */
    public JSONObject RequestResponse(String wsdlUrl, String OpeName, String ProxyHost, String ProxyPort, boolean isProxy) throws Exception {
        try {

            long startTime = System.currentTimeMillis();
            JSONObject request_response = new JSONObject();
            // The proxy settings are written and applied before the import below, because the WSDL
            // download and the submit both go through SoapUI and read these static settings.
            SoapUI.getSettings().setString(ProxySettings.HOST, ProxyHost);
            SoapUI.getSettings().setString(ProxySettings.PORT, ProxyPort);
            SoapUI.getSettings().setBoolean(ProxySettings.ENABLE_PROXY, isProxy);
            SoapUI.saveSettings();
            SoapUI.updateProxyFromSettings();

            WsdlInterface[] wsdls = WsdlInterfaceFactory.importWsdl(new WsdlProject(), wsdlUrl, true);
            // importWsdl can return several interfaces; this overload always uses index 0, while
            // the other two methods let the caller choose one.
            WsdlOperation operation = wsdls[0].getOperationByName(OpeName);
            WsdlRequest request = operation.addNewRequest("myRequest");
            // The true argument asks SoapUI to include optional elements in the generated
            // template.
            String requestContent = operation.createRequest(true);
            request.setRequestContent(requestContent);
            request_response.put("Request", requestContent);
            // The false argument makes the submit synchronous, so the response can be read on the
            // very next line.
            WsdlSubmit<WsdlRequest> submit = request.submit(new WsdlSubmitContext(request), false);
            request_response.put("Response", submit.getResponse().getContentAsString());

            long endTime = System.currentTimeMillis();

            NetOceanExtLogger.log(20000, className, "RequestResponse", "Request-Response method executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return request_response;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, className, "RequestResponse", "Error while executing Request-Response method by " + user + ". Reason: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Same flow as the first overload, but it sends caller-supplied request XML instead of a
     * generated template and takes the interface at position index of the import result. It also
     * adds a "serviceTimeTitle" text. An index outside the array throws, and the error is logged
     * and returned as null.
     */
    public JSONObject RequestResponse(String wsdlUrl, String OpeName, String ProxyHost, String ProxyPort, boolean isProxy, String requestData, boolean isModified, int index) throws Exception {
        try {

            long startTime = System.currentTimeMillis();
            JSONObject request_response = new JSONObject();

            SoapUI.getSettings().setString(ProxySettings.HOST, ProxyHost);
            SoapUI.getSettings().setString(ProxySettings.PORT, ProxyPort);
            SoapUI.getSettings().setBoolean(ProxySettings.ENABLE_PROXY, isProxy);
            SoapUI.saveSettings();
            SoapUI.updateProxyFromSettings();

            WsdlProject createdProject = new WsdlProject();
            WsdlInterface[] wsdls = WsdlInterfaceFactory.importWsdl(createdProject, wsdlUrl, true);
            WsdlOperation operation = wsdls[index].getOperationByName(OpeName);
            // The request is named with the index as a suffix; for example, index 2 gives
            // "myRequest_2".
            WsdlRequest request = operation.addNewRequest("myRequest" + "_" + index);
            request.setRequestContent(requestData);

            // "Request" echoes the caller's XML unchanged, not a template.
            request_response.put("Request", requestData);
            System.out.println("Request =>>>>>>> " + requestData);

            WsdlSubmit<WsdlRequest> submit = request.submit(new WsdlSubmitContext(request), false);
            request_response.put("Response", submit.getResponse().getContentAsString());

            long endTime = System.currentTimeMillis();
            long totalTime = endTime-startTime;
            // The elapsed time covers the settings, the WSDL import and the submit. Traced: 250 ms
            // gives "Total time taken by service : 250 ms"; 0 gives "Total time taken by service :
            // < 1 ms"; a negative value, possible if the system clock moves back, gives "Error in
            // testing service".
            String totalTimeTile =""; 
             if (totalTime > 0) {
                 totalTimeTile  = "Total time taken by service : "+totalTime+" ms";
             } else if (totalTime == 0) {
                 totalTimeTile =  "Total time taken by service : "+"< 1 ms";
             }else if(totalTime < 0) {
                 totalTimeTile =  "Error in testing service";
             }
            
            
          request_response.put("serviceTimeTitle", totalTimeTile);
            
            NetOceanExtLogger.log(20000, className, "RequestResponse", "Request-Response method executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return request_response;
        } catch (Exception e) {
            e.printStackTrace();
            NetOceanExtLogger.log(40000, className, "RequestResponse", "Error while executing Request-Response method by " + user + ". Reason: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Prepares the same generated template as the first overload, for the interface at position
     * index, but never submits it. "Response" is set to an empty string so callers always see both
     * keys. The log lines reuse the "RequestResponse" method name.
     */
    public JSONObject getWsdlRequestResponse(String wsdlUrl, String OpeName, String ProxyHost, String ProxyPort, boolean isProxy, int index) throws Exception {
        try {

            long startTime = System.currentTimeMillis();
            JSONObject request_response = new JSONObject();
            SoapUI.getSettings().setString(ProxySettings.HOST, ProxyHost);
            SoapUI.getSettings().setString(ProxySettings.PORT, ProxyPort);
            SoapUI.getSettings().setBoolean(ProxySettings.ENABLE_PROXY, isProxy);
            SoapUI.saveSettings();
            SoapUI.updateProxyFromSettings();

            WsdlInterface[] wsdls = WsdlInterfaceFactory.importWsdl(new WsdlProject(), wsdlUrl, true);
            WsdlOperation operation = wsdls[index].getOperationByName(OpeName);
            WsdlRequest request = operation.addNewRequest("myRequest");
            String requestContent = operation.createRequest(true);
            request.setRequestContent(requestContent);

            request_response.put("Request", requestContent);
            request_response.put("Response","");

            long endTime = System.currentTimeMillis();

            NetOceanExtLogger.log(20000, className, "RequestResponse", "Request-Response method executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return request_response;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, className, "RequestResponse", "Error while executing Request-Response method by " + user + ". Reason: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Sends the WSDL address and option as JSON to the getWSDLResReq path under the configured
     * product UI base address, and returns the parsed reply. A non-200 status, a connection error,
     * an unparsable body or a reply that is not a JSON object all return the initial empty
     * JSONObject, never null. Exceptions are printed, not thrown.
     */
    public JSONObject postRequest(String url, String wsdl_url, String option) throws IOException {
        JSONObject dataOutputJSON = new JSONObject();
        try {
            String url1 = pac1.Bean.Config.getIntValue("netocean.productUIUrl", "http://127.0.0.1:8080") + "/ProductUI/productSummary/NetOceanWebService/getWSDLResReq";
            // The body is built by string concatenation. JSONObject.escape escapes quotes,
            // backslashes and control characters in the two caller values so they cannot break the
            // JSON. Host and proxy port are sent empty, and useProxy is sent as the string
            // "false".
            String data = "{\r\n"
                    + "    \"url\": \"" + JSONObject.escape(wsdl_url) + "\",\r\n"
                    + "    \"host\": \"\",\r\n"
                    + "    \"proxy_port\": \"\",\r\n"
                    + "    \"useProxy\": \"false\",\r\n"
                    + "    \"option\": \"" + JSONObject.escape(option) + "\"\r\n"
                    + "}";
            URL obj;
            obj = new URL(url1);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json");
            // The server may ignore the gzip request, so the stream is wrapped in GZIPInputStream
            // only when the reply's Content-Encoding is exactly "gzip".
            con.setRequestProperty("Accept-Encoding", "gzip");
            String jsonInputString = data;
            try (OutputStream os = con.getOutputStream()) {
                os.write(jsonInputString.getBytes());
                os.flush();
            }
            StringBuffer dataOutput = new StringBuffer();;
            if (con.getResponseCode() == 200){
                 Reader reader; 

        if ("gzip".equals(con.getContentEncoding())) { 
            reader = new InputStreamReader(new GZIPInputStream(con.getInputStream())); 
        } else { 
            reader = new InputStreamReader(con.getInputStream()); 
        }
    // Reads one char at a time until read returns -1 at end of stream. The InputStreamReader uses
    // the platform default charset, as getBytes does for the request body.
    while (true) { 
        int ch = reader.read(); 
        if (ch==-1) { 
            break; 
        } 
        dataOutput.append((char)ch); 
    } 
    System.out.println("dataOutput == "+dataOutput.toString());
                JSONParser parser = new JSONParser();
                    // A reply that parses to anything other than a JSON object throws
                    // ClassCastException here; the catch below handles it and the empty object is
                    // returned.
                    dataOutputJSON = (JSONObject) parser.parse(dataOutput.toString());
             
            } else{
                // On a non-200 status the body is never read, so dataOutput stays empty and the
                // empty JSONObject is returned.
                System.out.println("Error occured with the line ...");
               }
            System.out.println("dataOutput == "+dataOutput.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
         return dataOutputJSON;
    }

    /**
     * Sample run against a fixed WSDL address with the proxy disabled. The returned JSON is
     * discarded, and failures appear only in the log.
     */
    public static void main(String[] args) {
        try {
            WSDLDataRetrevier wsdlObj = new WSDLDataRetrevier();
            
            wsdlObj.RequestResponse("http://www.webservicex.com/globalweather.asmx?wsdl", "GetCitiesByCountry", null, "0", false);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
