package com.dorrerio.configdb.crudFactory;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;
import java.util.Objects;

import org.bson.types.ObjectId;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;

/**
 * Collections of the config DB. No MongoDB server is used: each collection is a JSON array of
 * documents in $NS_WDIR/configdb/<collection>.json, each document with an "_id": {"$oid": ...} as
 * MongoDB gives it. insert/update return {"status": true|false, "msg": ...}; find returns the
 * documents whose fields equal those of the filter (JSON text or a Map; null for all).
 */
public class CrudRepository {

  public synchronized JSONObject insert(String collection, String json, Object options) {
    try {
      JSONArray docs = read(collection);
      JSONObject doc = (JSONObject) new JSONParser().parse(json);
      JSONObject id = new JSONObject();
      id.put("$oid", new ObjectId().toHexString());
      doc.put("_id", id);
      docs.add(doc);
      write(collection, docs);
      return status(true, "Document inserted.", id);
    } catch (Exception e) {
      return status(false, "Error in inserting into " + collection + ": " + e, null);
    }
  }

  public synchronized JSONObject update(String collection, String id, String json, Object options) {
    try {
      JSONArray docs = read(collection);
      for (Object o : docs) {
        JSONObject doc = (JSONObject) o;
        Object docId = doc.get("_id");
        if (docId instanceof Map && id.equals(((Map) docId).get("$oid"))) {
          JSONObject fields = (JSONObject) new JSONParser().parse(json);
          doc.clear();
          doc.putAll(fields);
          doc.put("_id", docId);
          write(collection, docs);
          return status(true, "Document updated.", docId);
        }
      }
      return status(false, "No document with _id " + id + " in " + collection, null);
    } catch (Exception e) {
      return status(false, "Error in updating " + collection + ": " + e, null);
    }
  }

  public synchronized JSONArray find(String collection, Object filter) {
    JSONArray found = new JSONArray();
    try {
      Map query = filter instanceof String ? (Map) new JSONParser().parse((String) filter) : (Map) filter;
      for (Object o : read(collection)) {
        Map doc = (Map) o;
        if (query == null || query.entrySet().stream().allMatch(e -> Objects.equals(doc.get(((Map.Entry) e).getKey()), ((Map.Entry) e).getValue())))
          found.add(doc);
      }
    } catch (Exception e) {
      System.err.println("CrudRepository: error in reading " + collection + " - " + e);
    }
    return found;
  }

  private static File file(String collection) {
    return new File(Config.getWorkPath() + "/configdb", collection + ".json");
  }

  private static JSONArray read(String collection) throws Exception {
    File file = file(collection);
    if (!file.exists())
      return new JSONArray();
    try (Reader in = new FileReader(file)) {
      return (JSONArray) new JSONParser().parse(in);
    }
  }

  private static void write(String collection, JSONArray docs) throws Exception {
    File file = file(collection);
    file.getParentFile().mkdirs();
    try (Writer out = new FileWriter(file)) {
      docs.writeJSONString(out);
    }
  }

  private static JSONObject status(boolean ok, String msg, Object id) {
    JSONObject res = new JSONObject();
    res.put("status", ok);
    res.put("msg", msg);
    if (id != null)
      res.put("_id", id);
    return res;
  }
}
