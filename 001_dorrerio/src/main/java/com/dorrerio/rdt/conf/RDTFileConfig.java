package com.dorrerio.rdt.conf;

import java.io.FileReader;

import com.google.gson.Gson;

import pac1.Bean.Config;
import pac1.Bean.Log;

/** Reads the RDT configuration, $NS_WDIR/webapps/sys/rdt_config.json (JSON of RDTConf). */
public class RDTFileConfig
{
  private static RDTConf conf;

  /** The configuration, read again when reload is set or it was not read yet (defaults when the file is missing). */
  public static synchronized RDTConf loadConfigFile(boolean reload)
  {
    if(conf == null || reload)
    {
      try(FileReader in = new FileReader(Config.pathToSys() + "rdt_config.json"))
      {
        conf = new Gson().fromJson(in, RDTConf.class);
      }
      catch(Exception e)
      {
        Log.errorLog("RDTFileConfig", "loadConfigFile", "", "", "Error in reading rdt_config.json - " + e);
        conf = new RDTConf();
      }
    }
    return conf;
  }
}
