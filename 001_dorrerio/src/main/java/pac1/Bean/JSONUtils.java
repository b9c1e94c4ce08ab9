package pac1.Bean;

import com.google.gson.Gson;

/** JSON text of a value (a String becomes a JSON string, a map a JSON object). */
public class JSONUtils
{
  public static String convertTOJSONString(Object obj)
  {
    return new Gson().toJson(obj);
  }
}
