/*
 * Stores the health-check monitor settings as JSON in workPath/sys/HealthChkMonitor.json and reads
 * them back, building the path anew on each call.
 */
package com.dorrerio.productui.commons.utils;

import com.dorrerio.productui.commons.dto.HealthChkMonDTO;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import pac1.Bean.Config;

public class HealthChkMonInfo 
{
  public void saveHealthChkMonInfo(HealthChkMonDTO healthChkMonDTO)
  {
    try
    {
      // Gson turns a null argument into the text null, which then becomes the file's whole
      // content.
      String healthChkJsonFormat = new GsonBuilder().create().toJson(healthChkMonDTO);
      String healthChkFilePath = Config.getWorkPath() + "/sys/HealthChkMonitor.json";
      File healthChkFile = new File(healthChkFilePath); 
      FileWriter healthChkWriter = new FileWriter(healthChkFilePath);
      healthChkWriter.write(healthChkJsonFormat);
      healthChkWriter.close();
    
    }catch(Exception e)
    {
      // Failures are only printed, so the caller cannot learn that nothing was saved.
      System.out.println(e);
    }
  }
  
    public HealthChkMonDTO getHealthChkMonInfo()
    {
      try
      {
      Gson gson = new Gson();
      String healthChkFilePath = Config.getWorkPath() + "/sys/HealthChkMonitor.json";
      File healthChkFile = new File(healthChkFilePath);
      // A missing file, or a directory at that path, yields this empty DTO rather than null. Null
      // is returned only when reading or parsing throws.
      HealthChkMonDTO healthChkMonDTO = new HealthChkMonDTO();
      if(healthChkFile.exists() && !healthChkFile.isDirectory())
      {
        healthChkMonDTO = (HealthChkMonDTO) gson.fromJson(new FileReader(healthChkFilePath), HealthChkMonDTO.class);
      }
      return healthChkMonDTO;
      }catch(Exception e)
      {
        System.out.println(e);
        return null;
      }
      
    }
}
