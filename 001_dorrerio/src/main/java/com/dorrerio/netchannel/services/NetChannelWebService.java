/*
 * Exposes tunnel, tunnel-interface, channel-settings and user-adding operations as JSON web
 * endpoints under /NetChannelWebService. Each tunnel, interface and settings endpoint builds a new
 * NetworkTunnels per request and hands it the request body, so this class keeps no state between
 * calls. Some endpoints pass the body through as raw text. Only updNetworkTunnel, addUser,
 * setTunnelInterfaces and setNetChannelSettings parse it here with json-simple. Parse failures are
 * not caught and reach the web container.
 */
package com.dorrerio.netchannel.services;

import com.dorrerio.netchannel.constants.NetChannelConstants;
import com.dorrerio.netchannel.main.NetworkTunnels;

import java.io.IOException;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import pac1.Bean.UserAdmin;

@Path("/NetChannelWebService")
public class NetChannelWebService implements NetChannelConstants {

    /**
     * Returns the tunnel list NetworkTunnels builds, sent unchanged as the JSON array response.
     */
    @GET
    @Path("/getNetworkTunnels")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONArray getNetworkTunnels() {
        NetworkTunnels obj = new NetworkTunnels();
        return obj.getNetworkTunnels();
    }

    @POST
    @Path("/addNetworkTunnel")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject addNetworkTunnel(String data) {
        NetworkTunnels obj = new NetworkTunnels();
        return obj.addNetworkTunnel(data);
    }

    @POST
    @Path("/deleteNetworkTunnel")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject deleteNetworkTunnel(String data) {
        NetworkTunnels obj = new NetworkTunnels();
        return obj.deleteNetworkTunnel(data);
    }

    /**
     * The raw request body is the single lookup argument, and the String array returned by
     * NetworkTunnels is what the client receives.
     */
    @POST
    @Path("/getNetworkTunnelInfo")
    @Produces(MediaType.APPLICATION_JSON)
    public String[] getNetworkTunnelInfo(String str) {
        NetworkTunnels obj = new NetworkTunnels();
        return obj.getNetworkTunnelInfo(str);
    }

    /**
     * Expects a body such as {"tunName":"t1","data":"..."}. Both values are cast to String, so a
     * missing key arrives as null and a non-string value fails the cast.
     */
    @POST
    @Path("/updNetworkTunnel")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject updNetworkTunnel(String data) throws ParseException {
        NetworkTunnels obj = new NetworkTunnels();

        JSONParser jsonParser = new JSONParser();
        JSONObject res = (JSONObject) jsonParser.parse(data);
        return obj.updNetworkTunnel((String) res.get("tunName"), (String) res.get("data"));
    }

    /**
     * Reads username and password from a JSON body and answers with status and data keys. The
     * status is success when both UserAdmin calls return true. One error message is returned when
     * writing fails, and another, naming the user, when validation rejects the credentials.
     */
    @POST
    @Path("/addUser")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject addUser(String data) throws ParseException {
        JSONParser jsonParser = new JSONParser();
        JSONObject res = (JSONObject) jsonParser.parse(data);
        String userName = (String) res.get("username");
        String password = (String) res.get("password");
        JSONObject output = new JSONObject();

        if (UserAdmin.validate(userName, password)) //means this user is allowed to add a user
        {
            if (UserAdmin.writeFile(userName, password, "add")) {
                output.put("status", "success");
                output.put("data", "User added successfully.");
            } else {
                output.put("status", "error");
                output.put("data", "Failed to add user.");
            }
        } else {
            output.put("status", "error");
            output.put("data", userName + " is not allowed to add a new user.");
        }
        return output;
    }

    // ******************Tunnel Interfaces Api**********************/
    @GET
    @Path("/getTunnelInterfaces")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject getTunnelInterfaces() {
        NetworkTunnels obj = new NetworkTunnels();
        return obj.getTunnelInterfaces();
    }

    /**
     * The body must be a JSON array; a JSON object here fails the cast before NetworkTunnels is
     * created.
     */
    @POST
    @Path("/saveTunnelInterfaces")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject setTunnelInterfaces(String data) throws IOException, ParseException {
        JSONParser jsonParser = new JSONParser();
        JSONArray jsonArray = (JSONArray) jsonParser.parse(data);
        NetworkTunnels obj = new NetworkTunnels();
        return obj.setTunnelInterfaces(jsonArray);
    }

// ******************NetChannel Settings Api**********************/
    @GET
    @Path("/getNetChannelSettings")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject getNetChannelSettings() {
        NetworkTunnels obj = new NetworkTunnels();
        return obj.getNetChannelSettings();
    }

    /**
     * The body must be a JSON object; it is handed to NetworkTunnels whole, with no check of its
     * keys here.
     */
    @POST
    @Path("/saveNetChannelSettings")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject setNetChannelSettings(String data) throws IOException, ParseException {
        JSONParser jsonParser = new JSONParser();
        JSONObject jsonobj = (JSONObject) jsonParser.parse(data);
        NetworkTunnels obj = new NetworkTunnels();
        return obj.setNetChannelSettings(jsonobj);
    }

    @GET
    @Path("/getInterfaces")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject getInterfaces() {
        NetworkTunnels obj = new NetworkTunnels();
        return obj.getInterfaces();
    }

}
