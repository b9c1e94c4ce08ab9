/*
 * Writes and reads GDF text files under MonConstants.GDF_FILE_PATH for log monitors.
 * writeAndUpdateGDFFile first settles a group id, counting existing log-monitor GDF files when
 * none is given. It then turns LogParserGDFDTO entries into Graph lines through one of two
 * formatters that share the counter field, adds header and Group lines, and overwrites the file
 * through writeToFile. getListOfGraphByGDFName goes the other way, turning GDFBean graph rows back
 * into DTOs. getGDFName adds the log-parser prefix for showFlag 3.
 */
package com.dorrerio.monitor.main;

import com.dorrerio.monitor.constants.MonConstants;
import com.dorrerio.monitor.dto.LogParserGDFDTO;
import com.dorrerio.monitor.dto.ServerConfDTO;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pac1.Bean.GDFBean;
import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

public class GdfUtility {
  private  String className = "CustomMonUtility";
  /**
   * Running graph id shared by both formatters: reset to 0 per write, raised per Graph line, then
   * read back as the Group line's graph count and #LAST_MAX_ASSIGNED_GRAPH_ID.
   */
  int counter = 0;

  /**
   * This method is use to get id for new log monitor
   * when new log monitor is added
   * @return
   */
  public int getGroupIdForLogMonitors() {
    // Ids are 20000 plus one per file whose name starts with cm_log_parser_ or cm_file_; e.g.
    // three such files give 20003.
    int gId = 20000;
    int id = 0;
    String gdfPath = MonConstants.GDF_FILE_PATH;
    File dir = new File(gdfPath);
    File[] directoryListing = dir.listFiles();
    for (int i = 0; i < directoryListing.length; i++) {
      String fileName = directoryListing[i].getName();
      if (fileName.startsWith("cm_log_parser_") || fileName.startsWith("cm_file_")) {
        id++;
      }
    }
    return gId + id;
  }

  /**
   * This method is use to write GDF File
   * when new log monitor is added
   * @param graphList
   * @param identifier
   * @param instance
   * @param groupId
   * @param description
   * @return
   */
  public boolean writeAndUpdateGDFFile(List<LogParserGDFDTO> graphList, String identifier, String instance, int groupId, String description) {
    try {
      StringBuilder data = new StringBuilder();
      String gdfFileName = identifier + instance;

      // -1 means no group id was supplied, so one is derived from the file count.
      if (groupId == -1) {
        groupId = getGroupIdForLogMonitors();;
      }
      StringBuilder formatData = new StringBuilder();
      // Must be reset before formatting, because the formatters continue from the current value
      // and the result is read afterwards.
      counter = 0;

      // Get all graphs' details
      if (identifier.equalsIgnoreCase("cm_file_")) {
        formatData = getDataForLogDataGDF(graphList);
      } else {
        formatData = getDataForLogParserGDF(graphList);
      }
      String group = "Group|" + instance + "|" + groupId + "|vector|" + counter + "|0|" + description + "|Tier>Server>Instance|" + instance;
      String lastAssignGrpId = "#LAST_MAX_ASSIGNED_GRAPH_ID = " + counter;
      // Setting date
      data.append("#LAST_MODIFIED_DATE " + rptUtilsBean.getCurDateTime() + "\n");
      data.append(lastAssignGrpId + "\n");
      data.append("Info|3.1|1|-|-|-1|-1|-" + "\n");
      data.append(group + "\n");
      data.append(formatData + "\n");
      // Update file
      return writeToFile(data, MonConstants.GDF_FILE_PATH + "/" + gdfFileName + ".gdf");
    } catch (Exception ex) {
      Log.errorLog(className, "writeAndUpdateGDFFile", "", "", "Exception in writing gdf file = " + ex);
      return false;
    }
  }

  private StringBuilder getDataForLogDataGDF(List<LogParserGDFDTO> graphList) {

    StringBuilder gdfData = new StringBuilder();
    for (int i = 0; i < graphList.size(); i++) {
      LogParserGDFDTO dataObj = graphList.get(i);
      String graphName = dataObj.getGraphName();
      // Graph ids run 1..n in list order.
      counter++;
      gdfData.append("Graph|" + graphName + "|" + counter + "|scalar|" + dataObj.getDataType() + "|-|-|0|A|-1|-1|NA|NA|" + graphName);
      gdfData.append("\n");
    }
    return gdfData;
  }

  private StringBuilder getDataForLogParserGDF(List<LogParserGDFDTO> graphList) {
    StringBuilder gdfData = new StringBuilder();
    for (int i = 0; i < graphList.size(); i++) {
      LogParserGDFDTO dataObj = graphList.get(i);
      String graphName = dataObj.getGraphName().trim();
      counter++;
      String timeUnit = "per second", unit = "Sec";
      // A unit of PerMin or Min, in any case, selects minute labels; any other non-null unit keeps
      // per-second labels.
      if (dataObj.getUnit() != null && (dataObj.getUnit().equalsIgnoreCase("PerMin") || dataObj.getUnit().equalsIgnoreCase("Min"))) {
        timeUnit = "per minute";
        unit = "Min";
      }
      // An entry with a unit emits a rate graph named name/Min or name/Sec with id counter, then a
      // cumulative Total graph with id counter+1.
      if (dataObj.getUnit() != null) {
        gdfData.append("Graph|" + graphName + "/" + unit + "|" + counter + "|scalar|rate|-|-|0|A|-1|-1|NA|NA|Number of " + graphName + " " + timeUnit);
        gdfData.append("\n");
        counter++;
        gdfData.append("Graph|Total  " + graphName + "|" + counter + "|scalar|cumulative|-|-|0|A|-1|-1|NA|NA|Total number of  " + graphName + "  since start of the monitoring");
        gdfData.append("\n");
      } else {
        // An entry without a unit emits nothing and undoes the earlier increment, so ids stay
        // gapless; e.g. A(unit), B(null), C(unit) give A ids 1,2 and C ids 3,4.
        counter--;
      }
    }
    return gdfData;
  }

  /**
   * This method is used to write data in GDF file
   * @param data
   * @param filePath
   * @return
   */
  private boolean writeToFile(StringBuilder data, String filePath) {
    FileWriter fw = null;
    BufferedWriter writer = null;
    try {
      File file = new File(filePath);
      // Deleting and recreating makes the write replace earlier content instead of appending.
      if (file.isFile() && file.exists()) {
        file.delete();
      }

      file.createNewFile();

      fw = new FileWriter(file.getAbsolutePath());
      writer = new BufferedWriter(fw);
      writer.write(data.toString());
      return true;
    } catch (IOException ex) {
      Log.errorLog(className, "writeToFile", "", "", "Exception in writing file = " + ex);
      return false;
    } finally {
      // true is returned from the try block, but the buffered text only reaches the file when
      // these flush and close calls run.
      try {
        writer.flush();
        fw.flush();
        writer.close();
        fw.close();
      } catch (Exception ex) {
        Log.errorLog(className, "writeToFile", "", "", "Exception = " + ex);
      }
    }
  }

  /**
   * This method is used to return the list of graph names by GDF name
   * @param gdfName
   * @param gdfFileData
   * @param serverConfDTO
   * @return
   */
  public List<LogParserGDFDTO> getListOfGraphByGDFName(String gdfName, String[] gdfFileData, ServerConfDTO serverConfDTO) {
    try {
      Boolean increament = false;

      // Check for file type
      if (gdfName.startsWith("cm_log_parser_")) {
        increament = true;
      }
      List<LogParserGDFDTO> graphList = new ArrayList<>();
      GDFBean gdfBean = new GDFBean(false);
      // Strips the extension, e.g. cm_log_parser_X.gdf becomes cm_log_parser_X; a name without a
      // dot throws here and ends in the null result.
      String gdfFileName = gdfName.substring(0, gdfName.lastIndexOf("."));
      String[][] graphData = gdfBean.getGDFGraphDetails(gdfFileName);
      if (graphData != null) {
        String[] arrGrphID = new String[graphData.length - 1];
        String[] arrGDFFile = new String[graphData.length - 1];
        String[] arrGrpName = new String[graphData.length - 1];

        // Set metric name
        if (serverConfDTO != null) {
          // Row 0 is handled apart from the graph rows, which start at index 1. Its column 5
          // becomes the metric and its column 1, parsed as an int, becomes the group id.
          serverConfDTO.setMetric(graphData[0][5]);
          serverConfDTO.setGroupId(Integer.parseInt(graphData[0][1]));
        }
        int j = 0;
        for (int i = 1; i < graphData.length; i++) {
          if (!increament || i % 2 != 0) {
            LogParserGDFDTO dtoObj = new LogParserGDFDTO();
            String grpName = graphData[i][0];
            
            // Check if graph name contains '/Min' '/Sec'
            if(grpName.contains("/")){
              String[] tempUnit = grpName.split("\\/");
              dtoObj.setGraphName(tempUnit[0]);
              if(tempUnit.length > 1){
                if(tempUnit[1].equals("Min")){
                  dtoObj.setUnit("PerMin");
                }else{
                  dtoObj.setUnit("PerSec");
                }
              }
            }else{
              dtoObj.setGraphName(grpName);
            }
            dtoObj.setId(Integer.parseInt(graphData[i][1]));
            j++;
            graphList.add(dtoObj);
          }
        }
      }
      return graphList;
    } catch (Exception ex) {
      Log.errorLog(className, "getListOfGraphByGDFName", "", "", "Exception in getting graph list = " + ex);
      // Any failure yields null, unlike the empty list returned when GDFBean has no graph details.
      return null;
    }
  }
  
  /**
   * This method will return name of gdf/graph
   * @param metricName
   * @param showFlag
   * @return
   */
  public String getGDFName(String metricName, int showFlag){
    // Only showFlag 3 prepends the cm_log_parser_ prefix that parser GDF files carry; other flags
    // return the name unchanged.
    if(showFlag == 3){
      metricName = "cm_log_parser_" + metricName;
    }
    return metricName;
  }
}
