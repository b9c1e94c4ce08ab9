package pac1.Bean;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

/**
 * Calls the REST API of the SaaS controller (base URL in the SaaS setting SAAS_URL) and maps its JSON reply.
 */
public class SAASUtil
{
  /** Sends the request (method "Get"/"Post"..., headers, JSON body or null) and returns the reply as an object of the given class. */
  public static Object saasCall(String path, String method, HashMap headers, Object body, Class<?> type) throws Exception
  {
    HttpURLConnection con = (HttpURLConnection) new URL(SAASConfig.getValue("SAAS_URL") + path).openConnection();
    con.setRequestMethod(method.toUpperCase());
    con.setRequestProperty("Accept", "application/json");
    for(Object e : headers.entrySet())
      con.setRequestProperty(String.valueOf(((Map.Entry) e).getKey()), String.valueOf(((Map.Entry) e).getValue()));
    if(body != null)
    {
      con.setDoOutput(true);
      con.setRequestProperty("Content-Type", "application/json");
      try(OutputStream out = con.getOutputStream())
      {
        out.write((body instanceof String ? (String) body : new Gson().toJson(body)).getBytes(StandardCharsets.UTF_8));
      }
    }
    try(InputStreamReader in = new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8))
    {
      return new Gson().fromJson(in, type);
    }
  }
}
