/*
 * Exposes HTTP endpoints under /v4 for creating, editing, enabling, disabling, deleting and
 * listing virtualised services, and for controlling the server that hosts them; each endpoint
 * returns a JSON string. Each endpoint first passes the token query parameter to
 * CommonUtil.validateToken and returns that result's MSG text when OUTPUT is FAIL. The
 * service-level endpoints then decrypt the token, store the user in the shared
 * CorrelationService.tokenUser value and hand the raw request body to a handler, returning its
 * string unchanged. A finally block overwrites tokenUser before those methods return, so one
 * request's user does not stay set after its method exits. Exceptions never leave a method: a
 * catch logs them and returns a fixed error object instead.
 */
package com.dorrerio.netocean.services;

import com.dorrerio.netocean.main.AutomationServiceHandler;
import com.dorrerio.netocean.main.CommonUtil;
import com.dorrerio.netocean.main.NetOceanCommonUtil;
import com.dorrerio.netocean.main.NetOceanRequestHandler;
import com.dorrerio.productui.summary.annotation.Compress;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.CorrelationService;
import pac1.Bean.NetOceanExtLogger;

/**
 * Relative root for every endpoint below, so each method path is appended to it. For example,
 * createService is served at /v4/createService under the application's base path.
 */
@Path("/v4")
public class VirtualisedService
{
    /**
     * Used as the class argument of every log call here, so log lines from all endpoints share one
     * source name.
     */
    private static final String className = "VirtualisedService";
    @Context
    private UriInfo info;

    /**
     * Creates a service from the JSON body by handing it to
     * NetOceanRequestHandler.createServiceforautomation and returning that string as is. The
     * decrypted user is not passed as an argument here. It is only present in the shared tokenUser
     * value during the call.
     */
    @POST
    @Compress
    @Path("/createService")
    @Produces(MediaType.APPLICATION_JSON)
    public String createservice(String queryData, @QueryParam("token") String token)
    {
        String tname = "createservice"; 
        String res = "";
        
        try
        {
            // Logged before validation, so every call is recorded even when the token is rejected.
            NetOceanExtLogger.log(20000, className, tname, "createservice API Called");
            
            CommonUtil cu = new CommonUtil();
            // The validation result carries OUTPUT and MSG keys. On FAIL, the MSG text becomes the
            // whole response body, so a rejected caller gets that message rather than a JSON
            // status object.
            JSONObject jobj = cu.validateToken(token);
            
            // A null result skips this branch; the MSG lookup on the next line then throws, and
            // the catch returns the generic error body. A result without an OUTPUT key throws here
            // and ends the same way.
            if(jobj!= null && jobj.get("OUTPUT").equals("FAIL"))
            {
                return jobj.get("MSG").toString();
            }
            
            // Reached only after the FAIL check, so this line marks requests that passed
            // validation.
            NetOceanExtLogger.log(20000, className, "createservice", "Token is Passed, Message = " + jobj.get("MSG").toString());
            
            // Decryption happens only after validation succeeds, so a rejected token is never
            // decrypted.
            String tokenDecr = cu.getDecrptedToken(token);
            // Set before the handler call so the user is in place for the whole call. The finally
            // block overwrites it on every exit, including the early FAIL return and the catch.
            CorrelationService.tokenUser.set(tokenDecr);
            System.out.println("Login Toekn User = "+tokenDecr);
            
            NetOceanRequestHandler nrh = new NetOceanRequestHandler();
            // The handler's string is returned without parsing or wrapping, so its format is
            // whatever the handler produces.
            res = nrh.createServiceforautomation(queryData);
            
            return res;
        } 
        catch (Exception e)
        {
            // Only the log receives the exception text; the caller gets the fixed message built
            // below.
            NetOceanExtLogger.log(40000, className, tname, "Error while calling API createservice"+e);
            JSONObject jobjRes = new JSONObject();
            jobjRes.put("Status", "ERROR");
            jobjRes.put("Message", "Error in creating the services, Please check error logs and try again.");
            
            return jobjRes.toString();
        }
        finally
        {
            //Resetting the tokenUser in Finally block
            CorrelationService.tokenUser.set("");
        }
    }
    
    /**
     * Git-based creation. It runs the same token steps as createservice, but
     * AutomationServiceHandler.createMultipleServiceForAutomation receives the decrypted user
     * explicitly as a second argument beside the body.
     */
    @POST
    @Compress
    @Path("/createServiceUsingGIT")
    @Produces(MediaType.APPLICATION_JSON)
    public String createservices(String queryData, @QueryParam("token") String token)
    {
        String tname = "createservices"; 
        String res = "";
        
        try
        {
            NetOceanExtLogger.log(20000, className, tname, "createservices API Called");
            
            CommonUtil cu = new CommonUtil();
            JSONObject jobj = cu.validateToken(token);
            
            if(jobj!= null && jobj.get("OUTPUT").equals("FAIL"))
            {
                return jobj.get("MSG").toString();
            }
            
            NetOceanExtLogger.log(20000, className, "createservice", "Token is Passed, Message = " + jobj.get("MSG").toString());
            
            String tokenDecr = cu.getDecrptedToken(token);
            CorrelationService.tokenUser.set(tokenDecr);
            System.out.println("Login Toekn User = "+tokenDecr);
            
            AutomationServiceHandler ash = new AutomationServiceHandler();
            // The user reaches the handler both as this argument and through tokenUser. Changing
            // how one is supplied leaves the other in place.
            res = ash.createMultipleServiceForAutomation(queryData, tokenDecr);
            
            return res;
        } 
        catch (Exception e)
        {
            // The stack trace goes to standard error in addition to the log line written next.
            e.printStackTrace();
            NetOceanExtLogger.log(40000, className, tname, "Error while calling API createservices"+e);
            JSONObject jobjRes = new JSONObject();
            jobjRes.put("Status", "ERROR");
            jobjRes.put("Message", "Error in creating the services, Please check error logs and try again.");
            
            return jobjRes.toString();
        }
        finally
        {
            //Resetting the tokenUser in Finally block
            CorrelationService.tokenUser.set("");
        }
    }
    
    /**
     * Edits a service by passing the raw body to the static
     * AutomationServiceHandler.updateServiceDetails. The token handling and error shape match the
     * create endpoints.
     */
    @POST
    @Compress
    @Path("/editService")
    @Produces(MediaType.APPLICATION_JSON)
    public String editservice(String queryData, @QueryParam("token") String token)
    {
        String tname = "editservice"; 
        String res = "";
        
        try
        {
            NetOceanExtLogger.log(20000, className, tname, "editservice API Called");
            
            CommonUtil cu = new CommonUtil();
            JSONObject jobj = cu.validateToken(token);
            
            if(jobj!= null && jobj.get("OUTPUT").equals("FAIL"))
            {
                return jobj.get("MSG").toString();
            }
            
            // Successful validations here are logged under the createservice method tag, as in
            // several endpoints below.
            NetOceanExtLogger.log(20000, className, "createservice", "Token is Passed, Message = " + jobj.get("MSG").toString());
            
            String tokenDecr = cu.getDecrptedToken(token);
            CorrelationService.tokenUser.set(tokenDecr);
            System.out.println("Login Toekn User = "+tokenDecr);
            
            AutomationServiceHandler ash = new AutomationServiceHandler();
            res = AutomationServiceHandler.updateServiceDetails(queryData);
            
            return res;
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            NetOceanExtLogger.log(40000, className, tname, "Error while calling API editservice"+e);
            JSONObject jobjRes = new JSONObject();
            jobjRes.put("Status", "ERROR");
            jobjRes.put("Message", "Error in edit the service details, Please check error logs and try again.");
            
            return jobjRes.toString();
        }
        finally
        {
            //Resetting the tokenUser in Finally block
            CorrelationService.tokenUser.set("");
        }
    }
    
    /**
     * Enables a service through the static AutomationServiceHandler.enableService. The console
     * prints trace which branch of the token check was taken.
     */
    @POST
    @Compress
    @Path("/enableService")
    @Produces(MediaType.APPLICATION_JSON)
    public String enableservice(String queryData, @QueryParam("token") String token)
    {
        String tname = "enableservice"; 
        String res = "";
        
        try
        {
            NetOceanExtLogger.log(20000, className, tname, "enableservice API Called");
            System.out.println("Enable Services -- Inside");
            CommonUtil cu = new CommonUtil();
            JSONObject jobj = cu.validateToken(token);
            
            if(jobj!= null && jobj.get("OUTPUT").equals("FAIL"))
            {
                System.out.println("validating Token -- Inside");
                return jobj.get("MSG").toString();
            }
            System.out.println("validating Token -- Else");
            // A null validation result reaches this line and throws on the MSG lookup. The catch
            // then answers with the enable error body.
            NetOceanExtLogger.log(20000, className, "createservice", "Token is Passed, Message = " + jobj.get("MSG").toString());
            
            String tokenDecr = cu.getDecrptedToken(token);
            CorrelationService.tokenUser.set(tokenDecr);
            System.out.println("Login Toekn User = "+tokenDecr);
            
            AutomationServiceHandler ash = new AutomationServiceHandler();
            res = AutomationServiceHandler.enableService(queryData);
            
            return res;
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            NetOceanExtLogger.log(40000, className, tname, "Error while calling API enableservice"+e);
            JSONObject jobjRes = new JSONObject();
            jobjRes.put("Status", "ERROR");
            jobjRes.put("Message", "Error in enable the service, Please check error logs and try again.");
            
            return jobjRes.toString();
        }
        finally
        {
            //Resetting the tokenUser in Finally block
            CorrelationService.tokenUser.set("");
        }
    }
    
    /**
     * Makes the same AutomationServiceHandler.enableService call with the same body as
     * enableservice, so the two paths differ only in their failure message. Their log lines share
     * the enableservice tag.
     */
    @POST
    @Compress
    @Path("/startService")
    @Produces(MediaType.APPLICATION_JSON)
    public String startService(String queryData, @QueryParam("token") String token)
    {
        String tname = "enableservice"; 
        String res = "";
        
        try
        {
            NetOceanExtLogger.log(20000, className, tname, "enableservice API Called");
            System.out.println("Enable Services -- Inside");
            CommonUtil cu = new CommonUtil();
            JSONObject jobj = cu.validateToken(token);
            
            if(jobj!= null && jobj.get("OUTPUT").equals("FAIL"))
            {
                System.out.println("validating Token -- Inside");
                return jobj.get("MSG").toString();
            }
            
            NetOceanExtLogger.log(20000, className, "createservice", "Token is Passed, Message = " + jobj.get("MSG").toString());
            System.out.println("Login Toekn User = "+res);
            // As elsewhere, the user is decrypted and stored only after the token has passed the
            // FAIL check above.
            String tokenDecr = cu.getDecrptedToken(token);
            CorrelationService.tokenUser.set(tokenDecr);
            AutomationServiceHandler ash = new AutomationServiceHandler();
            res = AutomationServiceHandler.enableService(queryData);
            
            return res;
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            NetOceanExtLogger.log(40000, className, tname, "Error while calling API enableservice"+e);
            JSONObject jobjRes = new JSONObject();
            jobjRes.put("Status", "ERROR");
            jobjRes.put("Message", "Error in starting the services, Please check error logs and try again.");
            
            return jobjRes.toString();
        }
        finally
        {
            //Resetting the tokenUser in Finally block
            CorrelationService.tokenUser.set("");
        }
    }
    
    /**
     * Disables a service through the static AutomationServiceHandler.disableService. A
     * CorrelationService is also constructed with the decrypted user, after tokenUser is set and
     * before the handler runs.
     */
    @POST
    @Compress
    @Path("/disableService")
    @Produces(MediaType.APPLICATION_JSON)
    public String disableservice(String queryData, @QueryParam("token") String token)
    {
        String tname = "disableservice"; 
        String res = "";
        
        try
        {
            NetOceanExtLogger.log(20000, className, tname, "disableservice API Called");
            
            CommonUtil cu = new CommonUtil();
            JSONObject jobj = cu.validateToken(token);
            
            if(jobj!= null && jobj.get("OUTPUT").equals("FAIL"))
            {
                return jobj.get("MSG").toString();
            }
            
            NetOceanExtLogger.log(20000, className, "createservice", "Token is Passed, Message = " + jobj.get("MSG").toString());
            
            String tokenDecr = cu.getDecrptedToken(token);
            System.out.println("Login Toekn User = "+tokenDecr);
            CorrelationService.tokenUser.set(tokenDecr);
            // Constructed after tokenUser is set, so the shared user value is already in place
            // while this constructor runs.
            CorrelationService cs = new CorrelationService(tokenDecr);
            
            AutomationServiceHandler ash = new AutomationServiceHandler();
            res = AutomationServiceHandler.disableService(queryData);
            
            return res;
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            NetOceanExtLogger.log(40000, className, tname, "Error while calling API disableservice"+e);
            JSONObject jobjRes = new JSONObject();
            jobjRes.put("Status", "ERROR");
            jobjRes.put("Message", "Error in disable the services, Please check error logs and try again.");
            
            return jobjRes.toString();
        }
        finally
        {
            //Resetting the tokenUser in Finally block
            CorrelationService.tokenUser.set("");
        }
    }
    
    /**
     * Makes the same disableService call as disableservice but skips the CorrelationService
     * construction. Its log lines use the disableservice tag.
     */
    @POST
    @Compress
    @Path("/stopService")
    @Produces(MediaType.APPLICATION_JSON)
    public String stopService(String queryData, @QueryParam("token") String token)
    {
        String tname = "disableservice"; 
        String res = "";
        
        try
        {
            NetOceanExtLogger.log(20000, className, tname, "disableservice API Called");
            
            CommonUtil cu = new CommonUtil();
            JSONObject jobj = cu.validateToken(token);
            
            if(jobj!= null && jobj.get("OUTPUT").equals("FAIL"))
            {
                return jobj.get("MSG").toString();
            }
            
            NetOceanExtLogger.log(20000, className, "createservice", "Token is Passed, Message = " + jobj.get("MSG").toString());
            
            String tokenDecr = cu.getDecrptedToken(token);
            System.out.println("Login Toekn User = "+tokenDecr);
            CorrelationService.tokenUser.set(tokenDecr);
            AutomationServiceHandler ash = new AutomationServiceHandler();
            res = AutomationServiceHandler.disableService(queryData);
            
            return res;
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            NetOceanExtLogger.log(40000, className, tname, "Error while calling API disableservice"+e);
            JSONObject jobjRes = new JSONObject();
            jobjRes.put("Status", "ERROR");
            jobjRes.put("Message", "Error in stopping the service, Please check error logs and try again.");
            
            return jobjRes.toString();
        }
        finally
        {
            //Resetting the tokenUser in Finally block
            CorrelationService.tokenUser.set("");
        }
    }
    
    /**
     * Deletes a service by passing the body to the static AutomationServiceHandler.deleteservice,
     * with the usual token and tokenUser handling.
     */
    @POST
    @Compress
    @Path("/deleteService")
    @Produces(MediaType.APPLICATION_JSON)
    public String deleteservice(String queryData, @QueryParam("token") String token)
    {
        String tname = "deleteservice"; 
        String res = "";
        
        try
        {
            NetOceanExtLogger.log(20000, className, tname, "deleteservice API Called");
            
            CommonUtil cu = new CommonUtil();
            JSONObject jobj = cu.validateToken(token);
            
            if(jobj!= null && jobj.get("OUTPUT").equals("FAIL"))
            {
                return jobj.get("MSG").toString();
            }
            
            NetOceanExtLogger.log(20000, className, "createservice", "Token is Passed, Message = " + jobj.get("MSG").toString());
            
            String tokenDecr = cu.getDecrptedToken(token);
            System.out.println("Login Toekn User = "+tokenDecr);
            CorrelationService.tokenUser.set(tokenDecr);
            
            AutomationServiceHandler ash = new AutomationServiceHandler();
            res = AutomationServiceHandler.deleteservice(queryData);
            
            return res;
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            // This catch logs the same text and level as the entry log. In the log, a failure
            // differs from a normal call only by the stack trace printed just above.
            NetOceanExtLogger.log(20000, className, tname, "deleteservice API Called");
            JSONObject jobjRes = new JSONObject();
            jobjRes.put("Status", "ERROR");
            jobjRes.put("Message", "Error in deleting the services, Please check error logs and try again.");
            
            return jobjRes.toString();
        }
        finally
        {
            //Resetting the tokenUser in Finally block
            CorrelationService.tokenUser.set("");
        }
    }
    
    /**
     * Lists the services available to the token's user. The service lookup runs with the decrypted
     * user and null for its two further arguments; the request body is not read.
     */
    @GET
    @Compress
    @Path("/getServiceList")
    @Produces(MediaType.APPLICATION_JSON)
    public String getservicelist(String queryData, @QueryParam("token") String token)
    {
        String tname = "getservicelist"; 
        String res = "";
        
        try
        {
            NetOceanExtLogger.log(20000, className, tname, "getservicelist API Called");
            
            CommonUtil cu = new CommonUtil();
            JSONObject jobj = cu.validateToken(token);
            
            if(jobj!= null && jobj.get("OUTPUT").equals("FAIL"))
            {
                return jobj.get("MSG").toString();
            }
            
            NetOceanExtLogger.log(20000, className, tname, "Token is Passed, Message = " + jobj.get("MSG").toString());
            
            String tokenDecr = cu.getDecrptedToken(token);
            // This method stores tokenUser without printing the user, unlike the modifying
            // endpoints.
            CorrelationService.tokenUser.set(tokenDecr);
            
            NetOceanCommonUtil noc = new NetOceanCommonUtil();
            // The lookup result is copied into a JSONArray so that toString yields JSON array
            // text. For example, a result holding two service entries comes back as a two-element
            // array. A null result makes addAll throw, which leads to the catch.
            JSONArray jArray = new JSONArray();
            jArray.addAll(noc.getNOServicesFromProjSubProj(tokenDecr, null, null));
            
            res = jArray.toString();
            
            return res;
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            NetOceanExtLogger.log(20000, className, tname, "getservicelist API Called");
            JSONObject jobjRes = new JSONObject();
            jobjRes.put("Status", "ERROR");
            jobjRes.put("Message", "Error in getting service list, Please check error logs and try again.");
            
            return jobjRes.toString();
        }
        finally
        {
            //Resetting the tokenUser in Finally block
            CorrelationService.tokenUser.set("");
        }
    }
    
    /**
     * Starts the virtualization server through CorrelationService.startHPD. The token is validated
     * but not decrypted, tokenUser is never set, and there is no finally block.
     */
    @GET
    @Compress
    @Path("/startServiceVirtualizationServer")
    @Produces(MediaType.APPLICATION_JSON)
    public String startServicevirtualizationServer(String queryData, @QueryParam("token") String token)
    {
        String tname = "getservicelist"; 
        
        try
        {
            NetOceanExtLogger.log(20000, className, tname, "getservicelist API Called");
            
            CommonUtil cu = new CommonUtil();
            JSONObject jobj = cu.validateToken(token);
            
            if(jobj!= null && jobj.get("OUTPUT").equals("FAIL"))
            {
                return jobj.get("MSG").toString();
            }
            
            NetOceanExtLogger.log(20000, className, "startServicevirtualizationServer", "Token is Passed, Message = " + jobj.get("MSG").toString());
            
            CorrelationService cs = new CorrelationService();
            // Only the boolean is used. True produces a reply telling the caller the server is
            // starting and to wait, so the reply does not state that the server is already up.
            boolean status = cs.startHPD();
            
            JSONObject jObjRes = new JSONObject();
            
            if(status)
            {
                // The success and failure branches use the lower-case status key, while this
                // method's catch uses Status. Clients reading the result see either spelling
                // depending on the path.
                jObjRes.put("status", "SUCCESS");
                jObjRes.put("Message", "Service Virtualization Server is starting, Please wait as it may take some time.");
            }
            else
            {
                jObjRes.put("status", "ERROR");
                jObjRes.put("Message", "Error in starting the Service Virtualization Server, Please check error logs and try again.");
            }
            return jObjRes.toString();
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            NetOceanExtLogger.log(20000, className, "startServicevirtualizationServer", "getservicelist API Called");
            JSONObject jobjRes = new JSONObject();
            jobjRes.put("Status", "ERROR");
            jobjRes.put("Message", "Error in starting the Service Virtualization Server, Please check error logs and try again.");
            
            return jobjRes.toString();
        }
    }
    
    /**
     * Stops the server through CorrelationService.stopHPD, following the same token and reply
     * pattern as the start endpoint.
     */
    @GET
    @Compress
    @Path("/stopServiceVirtualizationServer")
    @Produces(MediaType.APPLICATION_JSON)
    public String stopServicevirtualizationServer(String queryData, @QueryParam("token") String token)
    {
        String tname = "stopServicevirtualizationServer"; 
        // Declared outside the try so the catch can fill the same object. Because put replaces an
        // existing key, the error reply holds just status and Message.
        JSONObject jObjRes = new JSONObject();
        try
        {
            NetOceanExtLogger.log(20000, className, tname, "getservicelist API Called");
            
            CommonUtil cu = new CommonUtil();
            JSONObject jobj = cu.validateToken(token);
            
            if(jobj!= null && jobj.get("OUTPUT").equals("FAIL"))
            {
                return jobj.get("MSG").toString();
            }
            
            NetOceanExtLogger.log(20000, className, tname, "Token is Passed, Message = " + jobj.get("MSG").toString());
   
            CorrelationService cs = new CorrelationService();
            // The boolean picks between the stopping reply and the error reply. No user is
            // decrypted or stored for this call.
            boolean status = cs.stopHPD();
            
            if(status)
            {
                jObjRes.put("status", "SUCCESS");
                jObjRes.put("Message", "Service Virtualization Server is stopping, Please wait as it may take some time.");
            }
            else
            {
                jObjRes.put("status", "ERROR");
                jObjRes.put("Message", "Error in stopping the Service Virtualization Server, Please check error logs and try again.");
            }
            return jObjRes.toString();
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            NetOceanExtLogger.log(20000, className, tname, "getservicelist API Called");
            jObjRes.put("status", "ERROR");
            jObjRes.put("Message", "Error in stopping the Service Virtualization Server, Please check error logs and try again.");
            return jObjRes.toString();
        }
    }
    
    /**
     * Restarts the server through CorrelationService.restartHPD, following the same structure as
     * the stop endpoint, with a shared reply object and lower-case status in every path.
     */
    @GET
    @Compress
    @Path("/restartServiceVirtualizationServer")
    @Produces(MediaType.APPLICATION_JSON)
    public String restartServicevirtualizationServer(String queryData, @QueryParam("token") String token)
    {
        String tname = "restartServicevirtualizationServer"; 
        JSONObject jObjRes = new JSONObject();
        try
        {
            NetOceanExtLogger.log(20000, className, tname, "getservicelist API Called");
            
            CommonUtil cu = new CommonUtil();
            JSONObject jobj = cu.validateToken(token);
            
            if(jobj!= null && jobj.get("OUTPUT").equals("FAIL"))
            {
                return jobj.get("MSG").toString();
            }
            
            NetOceanExtLogger.log(20000, className, tname, "Token is Passed, Message = " + jobj.get("MSG").toString());
   
            CorrelationService cs = new CorrelationService();
            // True yields a reply telling the caller the server is restarting and to wait; false
            // yields the restart error text.
            boolean status = cs.restartHPD();
            
            if(status)
            {
                jObjRes.put("status", "SUCCESS");
                jObjRes.put("Message", "Service Virtualization Server is restarting, Please wait as it may take some time.");
            }
            else
            {
                jObjRes.put("status", "ERROR");
                jObjRes.put("Message", "Error in restarting the Service Virtualization Server, Please check error logs and try again.");
            }
            return jObjRes.toString();
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            // The catch logs under the stopServicevirtualizationServer tag, so restart failures
            // appear in the log under that name.
            NetOceanExtLogger.log(20000, className, "stopServicevirtualizationServer", "getservicelist API Called");
            jObjRes.put("status", "ERROR");
            jObjRes.put("Message", "Error in restarting the Service Virtualization Server, Please check error logs and try again.");
            return jObjRes.toString();
        }
    }
    
    /**
     * Activates one service. It builds a command request from the serviceName in the JSON body and
     * sends it through NetOceanRequestHandler.applyRTCV2, returning the resulting array as JSON
     * text.
     */
    @POST
    @Compress
    @Path("/activateService")
    @Produces(MediaType.APPLICATION_JSON)
    public String activateService(String queryData, @QueryParam("token") String token)
    {
        String tname = "activateService"; 
        
        try
        {
            NetOceanExtLogger.log(20000, className, tname, "activateService API Called");
            System.out.println("activateService Services -- Inside");
            CommonUtil cu = new CommonUtil();
            JSONObject jobj = cu.validateToken(token);
            
            if(jobj!= null && jobj.get("OUTPUT").equals("FAIL"))
            {
                System.out.println("validating Token -- Inside");
                return jobj.get("MSG").toString();
            }
            
            // Starts as null and is assigned only from the applyRTCV2 result below.
            JSONArray jsonarry = null;
            
            NetOceanExtLogger.log(20000, className, "activateService", "Token is Passed, Message = " + jobj.get("MSG").toString());
            
            String tokenDecr = cu.getDecrptedToken(token);
            System.out.println("Login Toekn User = "+tokenDecr);
            CorrelationService.tokenUser.set(tokenDecr);
            
            NetOceanRequestHandler nrh = new NetOceanRequestHandler(); 
            JSONParser parser = new JSONParser();
            // The body must parse to a JSON object. Malformed text raises a parse exception and an
            // array body fails the cast; both end in the catch.
            JSONObject jobject = (JSONObject)parser.parse(queryData);
           
            // Appending the empty string turns a missing key into the text null instead of a null
            // reference, so the checks below always operate on a string.
            String serviceName = jobject.get("serviceName")+"";
            System.out.println("serviceName for activate service = "+serviceName);
            
            // The name is placed between double quotes in cmdArgs, so a quote or backslash could
            // end or change that quoted argument, and a line break could split the command. Such
            // names are rejected before any request is built.
            if(serviceName.indexOf('"') >= 0 || serviceName.indexOf('\\') >= 0 || serviceName.indexOf('\n') >= 0 || serviceName.indexOf('\r') >= 0)
            {
                JSONObject rejobj = new JSONObject();
                rejobj.put("Status", "ERROR");
                rejobj.put("Message", "Error in activate services, Invalid service name");
                return rejobj.toString();
            }
          
            
            JSONObject jobjReq = new JSONObject();
            // For example, serviceName Orders API gives cmdArgs -m 1 -s "Orders API". The -m 1
            // part is the same for every activation.
            jobjReq.put("cmdArgs", "-m 1 -s "+"\""+serviceName+"\"");
            // All request values are stored as strings, including the two false flags and level 1,
            // and service repeats the unquoted name.
            jobjReq.put("isSocketService", "false");
            jobjReq.put("isTemp", "false");
            jobjReq.put("level", "1");
            jobjReq.put("service", serviceName);
            
            System.out.println("Request payload for activate services - "+jobjReq);
            
            // The request is sent as serialized JSON text rather than as the object.
            jsonarry = nrh.applyRTCV2(jobjReq.toString());
            
            // An empty result is reported as the server not running, and any non-empty result is
            // returned unchanged. A null result throws on size and goes to the catch.
            if(jsonarry.size() == 0 )
            {
                JSONObject rejobj = new JSONObject();
                rejobj.put("Status", "ERROR");
                rejobj.put("Message", "Error in activate services, Service virtualization server is not running");
                return rejobj.toString();
            }
            
            return jsonarry.toString();
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            // Activation failures are logged under the enableservice tag and message, not
            // activateService.
            NetOceanExtLogger.log(40000, className, "enableservice", "Error while calling API enableservice"+e);
            JSONObject jobjRes = new JSONObject();
            jobjRes.put("Status", "ERROR");
            jobjRes.put("Message", "Error in activate services, Please check the error logs and try again");
            return jobjRes.toString();
        }
        finally
        {
            //Resetting the tokenUser in Finally block
            CorrelationService.tokenUser.set("");
        }
    }

    /**
     * Only writes a log line. Concatenating the array gives Java's default array text of type and
     * hash code, not the argument values.
     */
    public static void main(String[] args)
    {
        NetOceanExtLogger.log(20000, className, "main", "Data line = "+args);
    }

}
