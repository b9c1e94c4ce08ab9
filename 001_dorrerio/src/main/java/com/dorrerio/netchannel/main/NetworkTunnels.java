/*
 * Manages a pipe-delimited tunnel configuration file in the conf work directory, along with an
 * interface list file and a space-separated settings file, and returns results as JSON objects.
 * Tunnel lines are read into vectors of trimmed strings and split on "|". Field 0 holds
 * comma-separated slot numbers, field 1 the enabled flag and field 2 the tunnel name. Add, update
 * and delete rewrite the file. For enabled records they first run an external command with -e, -c
 * or -d and gather its error lines in vecError. Slot numbers come from a static boolean table that
 * getNetworkTunnels rebuilds from the file before addNetworkTunnel allocates new ones. The slot
 * table, error vector, command output and reader streams are all static, so every caller and
 * instance shares them.
 */
package com.dorrerio.netchannel.main;

import com.dorrerio.netchannel.constants.NetChannelConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class NetworkTunnels implements NetChannelConstants
{
  /**
   * Passed as the first argument of every debug and error log call in this class.
   */
  static String className = "NetworkTunnels";
  /**
   * Both readers reassign these shared streams and close them after their read loop.
   */
  static FileInputStream  fis = null;
  static BufferedReader  br = null;
  private final static String NCTNL_DIR = "netchannel";
  private final static String NCTNL_INTERFACE = "nc_interfaces";  
  private final static String NCTNL_FILE = "nc";
  private final static String NCTNL_EXTN = ".conf";
  static String workPath = null;
  /**
   * Holds the output lines of the most recent runCmd call, as returned by
   * NetBean.getResultByCommand.
   */
  public static Vector vecCmdOutPutVal = null;
  /**
   * Shared error messages. runCmd and most failure paths clear it before adding. Callers read it
   * through getVecError, and the tunnel methods join it with "<br/>" into their responses.
   */
  public static Vector vecError = new Vector();
  /**
   * Compared with getStrtoPosn(arr, 16, arr.length), which is every field from index 16 onward,
   * each prefixed with "|". On a match, delete drops the record without running a command, and
   * update takes its first branch.
   */
  public static String strDefaultChar = "|0|-1|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|-1|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0";
  /**
   * Usable slots run from minSlot to maxSlot inclusive, which is 988 slots. The array has
   * maxSlot+1 entries so that an index equals its slot number; indexes below minSlot are never
   * used.
   */
  static int minSlot = 10;
  static int maxSlot = 997;
  static boolean slotArray[] = new boolean[maxSlot+1];

  public static void initSlot()
  {
    // A fresh array is all false, so every slot becomes free again.
    slotArray = new boolean[maxSlot+1];
  }
    
  /**
   * Marks each listed number as taken. The inner scan only matches indexes from minSlot to
   * maxSlot, so it acts as a range check: {10, 12, 5, 1000} marks only 10 and 12.
   */
  public static void setSlot(int[] arr)
  {
    int i;

    for (i = 0; i < arr.length; i++) {
      for(int j = minSlot; j < slotArray.length; j++) {
        if(arr[i] == j) {
          slotArray[j] = true;
          break;
        }
      }
    }
  }  
    
  /**
   * Mirror of setSlot: listed numbers in range become free, and out-of-range values are ignored.
   */
  public static void setSlotFree(int[] arr)
  {
    int i;

    for (i = 0; i < arr.length; i++) {
      for(int j = minSlot; j < slotArray.length; j++) {
        if(arr[i] == j) {
          slotArray[j] = false;
          break;
        }
      }
    }
  }  
    
  /**
   * Returns the lowest free slot at or above minSlot and marks it taken before returning. For
   * example, with 10 and 11 taken it returns 12. It returns -1 when all slots from 10 to 997 are
   * taken.
   */
  public static int getSlot()
  {
    int i;
    int slot = -1;

    for (i = minSlot; i < slotArray.length; i++) {
      if(slotArray[i] == false){
        slot = i;
        slotArray[i] = true;
        break;
      }
    }

    return slot;
  }
    
  /**
   * Only builds a File under the conf work path and does not touch the disk, so callers must still
   * check exists(). Returns null only if building the path throws.
   */
  private static File openTunnelFile(String filename) {
    try {
      File file = new File(NetBean.getWorkPath("conf"), filename);
      
      return file;
    } catch (Exception ex) {
      NetBean.errorLog(className, "openTunnelFile", "", "", "Exception - " + ex);
      return null;
    }
  }
    
  /**
   * Unlike readTunnelFile, this keeps "#" comment lines so that the rewriting methods can write
   * them back. Blank lines are dropped. An empty file records an error and returns an empty
   * vector; an I/O failure returns null.
   */
  private static Vector readWholeTunnelFile(String filename) {
    NetBean.debugLog(className, "readWholeTunnelFile", "", "", "Method called. Tunnel FIle Name = " + filename);

    String stTemp = "";
    Vector vecTemp = null;

    try {
      vecTemp = new Vector ();

      fis = new FileInputStream(filename);
      br = new BufferedReader (new InputStreamReader (fis));

      while ((stTemp = br.readLine()) != null) {
        stTemp = stTemp.trim();

        if (stTemp.length() == 0) {
          continue;
        }

        vecTemp.add(stTemp);
      }

      br.close();
      fis.close();

      if(vecTemp.size() >= 1)
      {
        return vecTemp;
      }
      else
      {
        vecError.clear();
        addErrorToVector("No Record exist in tunnel file.");
        NetBean.errorLog(className, "readWholeTunnelFile", "", "", "No record exist in the file.");
      }
    } catch (Exception ex) {
      NetBean.errorLog(className, "readWholeTunnelFile", "", "", "Exception - " + ex);
      ex.printStackTrace();
      return null;
    }
    // Reached only for an empty file, so callers see an empty vector rather than null.
    return vecTemp;
  }
    
  /**
   * Skips both comment and blank lines, so the result holds only tunnel records. On an empty file
   * it clears vecError without adding a message and returns the empty vector; it returns null on
   * an exception.
   */
  private static Vector readTunnelFile(String filename) {
    NetBean.debugLog(className, "readTunnelFile", "", "", "Method called. Tunnel FIle Name = " + filename);

    Vector vecTemp = null;
    String stTemp = "";
    
    try {
      vecTemp = new Vector ();

      fis = new FileInputStream(filename);
      br = new BufferedReader (new InputStreamReader (fis));

      while ((stTemp = br.readLine()) != null) {
        stTemp = stTemp.trim();
        
        if (stTemp.startsWith("#") || stTemp.length() == 0) {
          continue;
        }

        NetBean.debugLog(className, "readTunnelFile", "", "", "Adding line in vector. Line = " + stTemp);
        vecTemp.add(stTemp);
      }

      br.close();
      fis.close();

      if(vecTemp.size() >= 1)
      {
        return vecTemp;
      }
      else
      {
        vecError.clear();
        NetBean.errorLog(className, "readTunnelFile", "", "", "No Records exist in tunnel file.");
      }
    } catch (Exception ex) {
      NetBean.errorLog(className, "readTunnelFile", "", "", "Exception - " + ex);
      ex.printStackTrace();
      return null;
    }
    return vecTemp;
  }

  /**
   * StringTokenizer merges consecutive delimiters and drops empty tokens, so "a||b" yields two
   * elements and an empty field shifts every later index down by one. For example, "10,11|1|t1"
   * split on "|" gives {"10,11","1","t1"}. Returns null if tokenizing throws, for instance on a
   * null record.
   */
  public static String[] strToArrayData(String tempRecord, String strDelim)
  {
    NetBean.debugLog(className, "strToArrayData", "", "", "tempRecord =" + tempRecord);
    StringTokenizer stTemp = null;
    String tempArr[] = null;
    int i = 0;

    try
    {
      stTemp = new StringTokenizer(tempRecord,strDelim);
      System.out.println("++++++stTemp==========="+stTemp);
      tempArr = new String[stTemp.countTokens()];
      System.out.println("1111111111 temp arr "+Arrays.toString(tempArr));
      while(stTemp.hasMoreTokens())
      { 
        tempArr[i] = stTemp.nextToken();
        i++;
      }
      System.out.println("222222222222222 temp arr "+tempArr);
      return tempArr;
    }
    catch(Exception e){
      NetBean.errorLog(className, "strToArrayData", "", "", "Exception in change from string to array -" + e);
      return null;
    }
  }

  /**
   * Returns null when the file is missing (with the reason in vecError) or on any exception.
   * Returns an empty array when there are no data lines. Otherwise it returns one JSON object per
   * record and, as a side effect, rebuilds the slot table from the file.
   */
  public static JSONArray getNetworkTunnels() {
    Vector vecncTnl = null;
    JSONObject tempNCTunnelObj;
    JSONArray jarr = new JSONArray();

    try {
      // Full path used only in the missing-file message; openTunnelFile builds the same location.
      String ncTnl = NetBean.getWorkPath("conf") + "/" + NCTNL_FILE + NCTNL_EXTN;
      File file = openTunnelFile(NCTNL_FILE + NCTNL_EXTN);

      if (!file.exists()) {
        vecError.clear();
        addErrorToVector("Tunnel file does not exist. Tunnel filename is - " + ncTnl);
        return null;
      }

      System.out.println("=========Hi coming after NCT fie exists==============");
      vecncTnl = readTunnelFile(NetBean.getWorkPath("conf") + "/" + NCTNL_FILE + NCTNL_EXTN);

      if (vecncTnl == null || vecncTnl.size() < 1) {
        return jarr;
      }
      System.out.println("=========vecncTnl not null==============");
  
      for (int i=0; i < vecncTnl.size(); i++) {
        tempNCTunnelObj = new JSONObject();
        fillJSONObject(tempNCTunnelObj, (String)vecncTnl.get(i), "getNetworkTunnel");
        System.out.println("-------tempNCTunnelObj for null check---------"+tempNCTunnelObj);
        jarr.add(tempNCTunnelObj);
      }
      System.out.println("=========after for loop execution==============");
      // Clearing the table before re-marking frees the slots of records that are no longer in the
      // file.
      initSlot();

      if(jarr != null) {
        for(int i = 0; i < vecncTnl.size(); i++) {
          // split("\\|", 2)[0] is the text before the first pipe, for example "10,11", which marks
          // slots 10 and 11 as taken.
          setSlot(NetBean.strToArrayOfInt(vecncTnl.elementAt(i).toString().split("\\|", 2)[0], ","));
        }
      }
      System.out.println("jarr----"+jarr);
      return jarr;
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * Scans the records in file order and returns the split fields of the first one whose field 2
   * equals tunnelName. Returns null when nothing matches, when the file is empty or unreadable, or
   * on an exception.
   */
  public static String[] getNetworkTunnelInfo(String tunnelName) {
    NetBean.debugLog(className, "getNetworkTunnelInfo", "", "", "Method called");
    Vector vecncTnl = null;

    try {
      openTunnelFile(NCTNL_FILE + NCTNL_EXTN);
      String tempArr[] = null;

      vecncTnl = readTunnelFile(NetBean.getWorkPath("conf") + "/" +  NCTNL_FILE + NCTNL_EXTN);

      if (vecncTnl == null || vecncTnl.size() < 1) {
        return null;
      }

      Vector  vec = vecncTnl;

      for(int i=0; i < vecncTnl.size(); i++) {
        tempArr = strToArrayData(vecncTnl.elementAt(i).toString(),"|");
          
        if (tempArr[2].equals(tunnelName)) {
          return strToArrayData(vec.elementAt(i).toString(),"|");
        }
      }

      return null;
    } catch (Exception ex) {
      NetBean.errorLog(className, "getNetworkTunnelInfo", "", "", "Exception - " + ex);
    }

    return null;
  }

    /**
     * Record is a pipe-delimited tunnel line whose field 0 is replaced by two freshly allocated
     * slots. Creates the file with a header when it is missing. If field 1 is "1", it runs the -e
     * command first and returns an error without writing if that fails. Otherwise the line is
     * appended.
     */
    public static JSONObject addNetworkTunnel(String Record) {
        String slot="";
        NetBean.debugLog(className, "addNetworkTunnels", "", "", "Adding record to tunnel file.");
        String tempArr[] = null;
        JSONObject jresult = new JSONObject();
        File file;
        String ncTnl = NetBean.getWorkPath("conf") + "/" + NCTNL_FILE + NCTNL_EXTN;

        try {
            file = openTunnelFile(NCTNL_FILE + NCTNL_EXTN);

            if (!file.exists()) {
                file.createNewFile();

                if (!file.exists()) {
                    vecError.clear();
                    addErrorToVector("Tunnel file can not be created. Tunnel filename is - " + ncTnl);
                    NetBean.errorLog(className, "addNetworkTunnels", "", "", "Tunnel file can not be created. Tunnel filename is - " + ncTnl);
                    jresult.put("status", "error");
                    jresult.put("data", "There was some error in adding network tunnel.");

                 return jresult;
                }

                FileOutputStream fos = new FileOutputStream(file, true);
                PrintStream ps = new PrintStream(fos);
                // The header lists the field layout and is written only when the file is created.
                // readTunnelFile skips it because it starts with "#".
                ps.println("#slot1,slot2|WANEnabled|tunnelName|srcIP|srcNetBits|destIP|destNetBits|nwCharacter|0|0|0|0|0|0|0|0|BW1|BWUnit1|delayTime1|delayVarPct1|delayCorPct1|delayDistribution1|lossPct1|lossCorPct1|dupPct1|dupCorPct1|corruptPct1|corruptCorPct1|reorderPct1|reorderCorPct1|reorderGap1|0|0|0|0|0|0|0|0|0|BW2|BWUnit2|delayTime2|delayVarPct2|delayCorPct2|delayDistribution2|lossPct2|lossCorPct2|dupPct2|dupCorPct2|corruptPct2|corruptCorPct2|reorderPct2|reorderCorPct2|reorderGap2|0|0|0|0|0|0|0|0|0");
                ps.close();
                fos.close();
            }

            // getNetworkTunnels refreshes the slot table from the current file so that getSlot
            // will not hand out slots already in use.
            getNetworkTunnels();

            // A null result (file unreadable or an exception) resets the table so allocation
            // starts from slot 10.
            if(getNetworkTunnels() == null) {
                initSlot();
            }

            tempArr = strToArrayData(Record,"|");
            // Two getSlot calls return two distinct slots, the lowest free ones. On an empty table
            // this gives "10,11".
            slot = ""+getSlot()+","+getSlot();
            tempArr[0] = slot;

            if (tempArr[1].equals("1")) {
                // The record with its new slots is quoted by quoteArg and passed as one argument
                // after -e.
                boolean bolVal = runCmd("netchannel", " -e " + quoteArg(NetBean.strArrayToStr(tempArr, "|")));

                if (!bolVal) {
                  String errMsg = "Error in adding tunnel records.";

                  // When runCmd has collected the command's messages, they replace the generic
                  // text, one per "<br/>"-separated entry.
                  if(vecError.size() > 0) {
                    errMsg = "";

                    for(int i=0; i < vecError.size(); i++) {
                      errMsg += vecError.get(i).toString();
                      errMsg += "<br/>";
                    }
                  }

                  jresult.put("status", "error");
                  jresult.put("data", errMsg);

                  return jresult;
                }
            }

            // Reached for disabled records or after a successful -e; the file already exists here,
            // so this appends.
            FileOutputStream fos = new FileOutputStream(file, true);
            PrintStream ps = new PrintStream(fos);
            ps.println(NetBean.strArrayToStr(tempArr, "|"));
            ps.close();
            fos.close();
            jresult.put("status", "success");
            jresult.put("data", "Network tunnel added successfuly.");

            return jresult;
        } catch (Exception ex) {
           NetBean.errorLog(className, "addNetworkTunnels", "", "", "Exception in adding report to tunnel (" + ncTnl + ") - " + ex);
           jresult.put("status", "error");
           jresult.put("data", "There was some error in adding network tunnel.");
           return jresult;
        }
    }

    /**
     * Clears vecError, then runs the command. Empty output means success. Output whose last line
     * starts with "ERROR|" means failure, and every earlier line is copied into vecError. Any
     * other output also means success. For example, ["bad ip","ERROR|1"] leaves vecError as ["bad
     * ip"] and returns false.
     */
    public static boolean runCmd(String cmd, String strCmd)
    {
        vecError.clear();
        vecCmdOutPutVal = NetBean.getResultByCommand(cmd, strCmd, "netchannel");
        if (vecCmdOutPutVal.size() ==  0) {
           // From here vecError and vecCmdOutPutVal refer to the same empty vector.
           vecError = vecCmdOutPutVal;
           return true;
        }
        else if((vecCmdOutPutVal.elementAt(vecCmdOutPutVal.size() - 1).toString()).startsWith("ERROR|"))
        {
            for (int i = 0; i < vecCmdOutPutVal.size()-1; i++) {
                addErrorToVector(vecCmdOutPutVal.elementAt(i).toString());
            }

            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Concatenates arr[start] through arr[end-1], each preceded by "|". For example, {a,b,c} with
     * 1 and 3 gives "|b|c". Returns "" when start is not below end.
     */
    public static String getStrtoPosn(String[] arr, int start , int end){
        int i;
        String str = "";

        for (i = start; i < end; i++) {
          str += "|" + arr[i];
        }

        return str;
    }

    public static void addErrorToVector(String err){
        vecError.add(err);
    }

    /**
     * Wraps the value in double quotes and backslash-escapes ", \, $ and `, the characters that
     * keep a special meaning inside POSIX shell double quotes. For example, a"b becomes "a\"b".
     */
    private static String quoteArg(String value) {
        StringBuilder sb = new StringBuilder("\"");

        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\' || c == '$' || c == '`') {
                sb.append('\\');
            }
            sb.append(c);
        }

        return sb.append('"').toString();
    }

    /**
     * Returns the shared vector itself, so later operations change what the caller holds.
     */
    public static Vector getVecError()
    {
        return vecError;
    }

    /**
     * tunnelNames is a comma-separated list. The whole file, comments included, is read, the file
     * is deleted and recreated, then comments and non-matching records are written back. A matched
     * record that is disabled, or whose trailing fields equal strDefaultChar, is dropped without a
     * command. Any other matched record is stopped with -d and kept if the stop fails.
     */
    public JSONObject deleteNetworkTunnel(String tunnelNames) {
       NetBean.debugLog(className, "deleteNetworkTunnel", "", "", "tunnelName =" + tunnelNames);
       String tempArr[] = null;
       Vector vecData = null;
       boolean bolValue = true;
       String errMsg = "";
       JSONObject jresult = new JSONObject();
       File file;
       String ncTnl = NetBean.getWorkPath("conf") + "/" + NCTNL_FILE + NCTNL_EXTN;

       try {
           file = openTunnelFile(NCTNL_FILE + NCTNL_EXTN);

           if(file == null) {
               vecError.clear();
               errMsg = "Error while opening tunnel file.";
               addErrorToVector(errMsg);
               jresult.put("status", "error");
               jresult.put("data", errMsg);
               return jresult;
           }

           if (!file.exists()) {
               vecError.clear();
               errMsg = "Tunnel file does not exist. Tunnel filename is - " + ncTnl;
               addErrorToVector(errMsg);
               NetBean.errorLog(className, "deleteNetworkTunnel", "", "", errMsg);
               jresult.put("status", "error");
               jresult.put("data", errMsg);

               return jresult;
           }

           vecData = readWholeTunnelFile(ncTnl);

           if (vecData == null || vecData.size() < 1) {
               errMsg = "No Record exist in tunnel file.";
               NetBean.errorLog(className, "deleteNetworkTunnel", "", "", errMsg);
               jresult.put("status", "error");
               jresult.put("data", errMsg);

               return jresult;
           }

           // Deleting and recreating the file means the loop below writes the complete new
           // contents.
           File deleteFile = new File(ncTnl);

           if (!deleteFile.delete()) {
               vecError.clear();
               errMsg="Error in deleting Tunnel file (" + ncTnl + ")";
               addErrorToVector(errMsg);
               NetBean.errorLog(className, "deleteNetworkTunnel", "", "", errMsg);
               jresult.put("status", "error");
               jresult.put("data", errMsg);

               return jresult;
           }

           file.createNewFile();
           FileOutputStream fos = new FileOutputStream(file, true);
           PrintStream ps = new PrintStream(fos);
           new NetBean();
           String failedNwTtnl = "";
           // runCmd clears vecError on every call, so errors from each failed stop are kept here
           // instead.
           Vector stopErrors = new Vector();

           for (int i=0; i < vecData.size(); i++) {
               if (!vecData.elementAt(i).toString().startsWith("#")) {
                   tempArr = strToArrayData(vecData.elementAt(i).toString(),"|");
                   // A matched record is dropped from the file unless stopping it failed
                   boolean keepRecord = true;

                   // Names are compared exactly, without trimming, and the first name that matches
                   // ends the inner loop.
                   for (String tun : tunnelNames.split(",")) {
                       if (!tempArr[2].equals(tun)) {
                           continue;
                       }

                       // A record that is not enabled has no running tunnel to stop, so it is
                       // simply removed.
                       if (getStrtoPosn(tempArr, 16, tempArr.length).equals(strDefaultChar) || !tempArr[1].equals("1")) {
                           keepRecord = false;
                           break;
                       }

                       boolean stopped = runCmd("netchannel", "-d " + quoteArg(vecData.elementAt(i).toString()));

                       if (stopped) {
                           keepRecord = false;
                       } else {
                           bolValue = false;
                           stopErrors.addAll(vecError);

                           if(failedNwTtnl.equals("")) {
                               // Failed tunnel names are joined with commas for the fallback
                               // message.
                               failedNwTtnl += tempArr[2];
                           } else {
                               failedNwTtnl += "," + tempArr[2];
                           }
                       }

                       break;
                   }

                   if (keepRecord) {
                       ps.println(vecData.elementAt(i).toString());
                   }
               } else {
                   ps.println(vecData.elementAt(i).toString());
               }
           }

           ps.close();
           fos.close();

           // Puts the collected stop errors back in vecError so that getVecError reports every
           // failed stop. The reply lists them, or names the failed tunnels when no messages were
           // captured.
           if (!bolValue)
           {
               vecError.clear();
               vecError.addAll(stopErrors);
               String out = "Error in deleting tunnel records " + failedNwTtnl + ".";

               if(vecError.size() > 0)
               {
                   out = "";

                   for(int i=0; i < vecError.size(); i++)
                   {
                       out += vecError.get(i).toString();
                       out += "<br/>";
                   }
               }

               jresult.put("status", "error");
               jresult.put("data", out );
          
               return jresult;
           }

           String out = "Tunnel records deleted successfully.";
           jresult.put("status","success");
           jresult.put("data",out);

           return jresult;
       } catch (Exception ex) {
           errMsg = "Exception in deleting record from tunnel (" + ncTnl + ") - ";
           NetBean.errorLog(className, "deleteNetworkTunnel", "", "", "Exception in deleting record from tunnel (" + ncTnl + ") - " + ex);
           jresult.put("status", "error");
           jresult.put("data", errMsg);

           return jresult;
       }
     }

  /**
   * Replaces the record whose field 2 equals tunnelName with updRecord, choosing a command from
   * the old and new enabled flags. If the command fails, the old line stays. updRecord is written
   * verbatim, so it must already carry its slot field. bolValue holds the result of the last
   * command run.
   */
  public static JSONObject updNetworkTunnel(String tunnelName, String updRecord){
    NetBean.debugLog(className, "updNetworkTunnel", "", "", "tunnelName =" + tunnelName);

    Vector vecData = null;
    String tempArr[] = null;
    String arr[] = null;
    boolean bolValue = true;
    String currRecord = "";
    JSONObject jresult = new JSONObject();
    String errMsg = "";
    File file;
    String ncTnl = NetBean.getWorkPath("conf") + "/" + NCTNL_FILE + NCTNL_EXTN;

    try {
      file = openTunnelFile(NCTNL_FILE + NCTNL_EXTN);
      
      if(file == null)
      {
        vecError.clear();
        errMsg = "Error in opening tunnel file.";
        addErrorToVector(errMsg);
        jresult.put("status", "error");
        jresult.put("data", errMsg);
        
        return jresult;
      }

      if (!file.exists()) {    
        vecError.clear();
        errMsg = "Tunnel file does not exist. Tunnel filename is - " + ncTnl;
        addErrorToVector("Tunnel file does not exist. Tunnel filename is - " + ncTnl);
        NetBean.errorLog(className, "updNetworkTunnel", "", "", "Tunnel file does not exist. Tunnel filename is - " + ncTnl);
        jresult.put("status", "error");
        jresult.put("data", errMsg);
        
        return jresult;
      }

      vecData = readWholeTunnelFile(ncTnl);

      if(vecData == null || vecData.size() < 1) {
        errMsg = "Tunnel file is empty.No records found to update.";        
        jresult.put("status", "error");
        jresult.put("data", errMsg);

        return jresult;
      }

      Vector outLines = new Vector();
      // Fields of the new record; tempArr[1] is its enabled flag.
      tempArr = strToArrayData(updRecord.toString(),"|");      

      for (int i=0; i < vecData.size(); i++) {
        if (vecData.elementAt(i).toString().startsWith("#")) {
          outLines.add(vecData.elementAt(i).toString());
          continue;
        }
        currRecord = vecData.elementAt(i).toString();
        arr = strToArrayData(vecData.elementAt(i).toString(),"|");
        
        if (arr[2].equals(tunnelName)) {
          // An old record with default trailing fields only needs -e when the new one is enabled.
          if (getStrtoPosn(arr, 16, arr.length).equals(strDefaultChar)) {
            if(tempArr[1].equals("1")) {
              bolValue = (runCmd("netchannel"," -e " + quoteArg(updRecord))) ;

              if (bolValue) {
                bolValue = true;
                currRecord = updRecord;
              } else {                
                bolValue=false;
              }
            } else {
              currRecord = updRecord;
            }
          } else {
            if (arr[1].equals("0")) {    //if nw not running
              if(tempArr[1].equals("1")){    //if new record running
                bolValue = (runCmd("netchannel"," -e " + quoteArg(updRecord))) ;
                
                if (bolValue) {
                  bolValue = true;
                  currRecord = updRecord;
                } else {
                  bolValue=false;
                }
              } else {      //if new record not running
                currRecord = updRecord;
              }
            } else {

              if (tempArr[1].equals("1")) {    //if new record running
                // When the new text is identical to the running record, nothing is run and the
                // line is left unchanged.
                if (!currRecord.equals(updRecord)) {   //if record changed
                  bolValue=(runCmd("netchannel"," -c " + quoteArg(updRecord))) ;
                  
                  if (bolValue) {
                    bolValue = true;
                    currRecord = updRecord;
                  } else {
                    bolValue=false;
                  }
                }
              } else {
                // The stop command receives the old, running record rather than the new one.
                bolValue = (runCmd("netchannel"," -d " + quoteArg(currRecord))) ;
                
                if(bolValue) {
                  bolValue = true;
                  currRecord = updRecord;
                } else {
                  bolValue=false;
                }
              }
            }
          }
        }
        
        outLines.add(currRecord);
      }

      // The file is rewritten even when a command failed, with the old line kept in place of the
      // failed update.
      File deleteFile = new File(ncTnl);

      if (!deleteFile.delete()) {
        errMsg = "Error in Updating Tunnel file (" + ncTnl + ").";
        NetBean.errorLog(className, "updNetworkTunnel", "", "", errMsg);
        jresult.put("status", "error");
        jresult.put("data", errMsg);

        return jresult;
      }

      file.createNewFile();    
      FileOutputStream fos = new FileOutputStream(file, true);
      PrintStream ps = new PrintStream(fos);

      for (int i=0; i < outLines.size(); i++) {
        ps.println(outLines.elementAt(i).toString());
      }

      ps.close();
      fos.close();

      // vecError holds only the messages of the last failed runCmd, because each call clears it.
      if (!bolValue) {
        String out = "Error in updating tunnel records.";

        if (vecError.size() > 0){
          out = "";
          
          for(int i=0; i < vecError.size(); i++) {
            out += vecError.get(i).toString();
            out += "<br/>";
          }
        }
        
        jresult.put("status","error");
        jresult.put("data", out );
        return jresult;
      }

      String out = "Tunnels records updated successfully.";
      jresult.put("status", "success");
      jresult.put("data", out);
    } catch (Exception ex) {
      errMsg = "Exception in Updating record from tunnel (" + ncTnl + ") - ";
      NetBean.errorLog(className, "updNetworkTunnel", "", "", errMsg + ex);
      jresult.put("status", "error");
      jresult.put("data", errMsg);
    }

    return jresult;
  }

  /**
   * Fills display keys only when flagVariable is "getNetworkTunnel"; any other flag leaves jobj
   * untouched. Field 1 "0" maps to Disabled and anything else to Enabled; field 7 "0" maps to
   * Symmetric and anything else to Asymmetric. A record with fewer than eight fields throws inside
   * the try, which prints the stack trace and leaves jobj partly filled.
   */
  public static void fillJSONObject(JSONObject jobj, String variableValue, String flagVariable)
  {
    String[] tempArr = null;
    
    try
    {
      tempArr = strToArrayData(variableValue,"|");
      if(flagVariable.equals("getNetworkTunnel")) {
        jobj.put("wanEnabled", tempArr[1].equals("0") ? "Disabled" : "Enabled");
        jobj.put("tunName", tempArr[2]);
        jobj.put("srcIp", tempArr[3]);
        jobj.put("srcNetBits", tempArr[4]);
        jobj.put("destIp", tempArr[5]);
        jobj.put("destNetBits", tempArr[6]);
        jobj.put("netChar", tempArr[7].equals("0") ? "Symmetric" : "Asymmetric" );
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
 public JSONObject getTunnelInterfaces(){
    Vector vecTnl = null;
    String iF = "";
    File tunnelFile = openTunnelFile(NCTNL_INTERFACE+".conf");
    JSONObject jresult = new JSONObject();
      
    if(!tunnelFile.exists()){
      jresult.put("data", "Interface file does not exist.");
      jresult.put("status", "error");
      return jresult;
    } 
     iF = NetBean.getWorkPath("conf") + "/" + NCTNL_INTERFACE + NCTNL_EXTN;     
     vecTnl = readWholeTunnelFile(iF); 

     if (vecTnl != null && vecTnl.size() >= 1) {
        JSONObject tempJobj = null;
        JSONArray tempArrList = new JSONArray();
        int index = 0;
          
        for (int i=0; i < vecTnl.size(); i++) {
          NetBean.debugLog(className, "getTunnelInterfaces", "", "", (String)vecTnl.get(i));
          tempJobj = new JSONObject();
          String inf = (String)vecTnl.get(i);
          String str[] = inf.split("\\|"); 
          if(inf.startsWith("#") || str.length!=3){
            continue;
          }
            tempJobj.put("interfaceName", str[0]);
            tempJobj.put("interfaceIp", str[1]);
            tempJobj.put("intNetBits", str[2]);
            tempJobj.put("index", index);
            index++;  
            tempArrList.add(tempJobj);
        }   
          jresult.put("status", "success");
          jresult.put("data", tempArrList);
          return jresult;
      }
      String errMsg = "No Record exist in tunnel file.";
      NetBean.errorLog(className, "getTunnelInterfaces", "", "", errMsg);
      jresult.put("status", "error");
      jresult.put("data", errMsg);
      return jresult;
  }

  /**
   * Opening the FileOutputStream truncates or creates the file before anything is written. Two
   * header lines follow, then one "name|ip|netbits" line per element, with separators only between
   * entries so there is no trailing newline. It then runs the nch restart command, ignores its
   * output and always reports success.
   */
  public JSONObject setTunnelInterfaces(JSONArray jArrObj) throws IOException{
    File f = openTunnelFile(NCTNL_INTERFACE+".conf");
    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f)));

    if(!f.exists()) {
      f.createNewFile();
    }

    bw.write("#This file is used to store the interfaces selected by user.");
    bw.write(System.lineSeparator());
    bw.write("#Interface Name|Interface IP|NetBits");
    bw.write(System.lineSeparator());

    for(int i=0;i<jArrObj.size();i++) {
      JSONObject tempObj = (JSONObject)jArrObj.get(i);
      bw.write(tempObj.get("interfaceName")+"|"+tempObj.get("interfaceIp")+"|"+tempObj.get("intNetBits"));
      if(jArrObj.size()!=i+1)
      {
        bw.write(System.lineSeparator());
      }
    }

    bw.close();
    JSONObject jobj = new JSONObject();
    jobj.put("data", "Interfaces saved succesfully.");
    jobj.put("status", "success");   
    NetBean.getResultByCommand("nch", "restart", "nch_restart");
    return jobj;
  }

  /**
   * Reads the settings file as lines of "KEY value". Keys are matched by prefix, and a later line
   * for the same key overrides an earlier one. Missing values fall back to NC_LIMIT 1000, both log
   * sizes 10, and DEBUG_LEVEL 0. A file holding only comments returns success with every default.
   */
  public JSONObject getNetChannelSettings() {
    Vector vecTnl = null;
    String iF = "";
    File tunnelFile = openTunnelFile(NCTNL_DIR + NCTNL_EXTN);
    JSONObject jresult = new JSONObject();

     if (!tunnelFile.exists()) {
       jresult.put("data", "NetChannel Settings file does not exist.");
       jresult.put("status", "error");
       return jresult;
     }

     iF = NetBean.getWorkPath("conf") + "/" + NCTNL_DIR + NCTNL_EXTN;
     vecTnl = readWholeTunnelFile(iF);

     if (vecTnl != null && vecTnl.size() >= 1) {
       for (int i = 0; i < vecTnl.size(); i++) {
         String inf = vecTnl.get(i).toString();

         if (inf.startsWith("NC_LIMIT")) {
           // split(" ", 2) keeps everything after the first space, so "NC_LIMIT 500" gives "500".
           // Lines are already trimmed, so "NC_LIMIT " becomes a single element and takes the
           // default.
           String arr[] = inf.split(" ", 2);

           if (arr.length == 2 && (arr[1] != null) && (!arr[1].equals(""))) {
             jresult.put("NC_LIMIT", arr[1]);
           } else {
             jresult.put("NC_LIMIT", "1000");
           }
         } else if (inf.startsWith("MAX_DEBUG_LOG_FILE_SIZE")) {
           String arr[] = inf.split(" ", 2);

           if (arr.length == 2 && (arr[1] != null) && (!arr[1].equals(""))) {
             jresult.put("MAX_DEBUG_LOG_FILE_SIZE", arr[1]);
           } else {
             jresult.put("MAX_DEBUG_LOG_FILE_SIZE", "10");
           }
         } else if (inf.startsWith("MAX_ERROR_LOG_FILE_SIZE")) {
           String arr[] = inf.split(" ", 2);

           if (arr.length == 2 && (arr[1] != null) && (!arr[1].equals(""))) {
             jresult.put("MAX_ERROR_LOG_FILE_SIZE", arr[1]);
           } else {
             jresult.put("MAX_ERROR_LOG_FILE_SIZE", "10");
           }
         } else if (inf.startsWith("DEBUG_LEVEL")) {
           String arr[] = inf.split(" ", 2);

           if (arr.length == 2 && (arr[1] != null) && (!arr[1].equals(""))) {
             jresult.put("DEBUG_LEVEL", arr[1]);
           } else {
             jresult.put("DEBUG_LEVEL", "0");
           }
         }
       }

       // Keys absent from the file get the same defaults as keys with empty values.
       if (jresult.get("NC_LIMIT") == null) {
         jresult.put("NC_LIMIT", "1000");
       }

       if (jresult.get("MAX_DEBUG_LOG_FILE_SIZE") == null) {
         jresult.put("MAX_DEBUG_LOG_FILE_SIZE", "10");
       }

       if (jresult.get("MAX_ERROR_LOG_FILE_SIZE") == null) {
         jresult.put("MAX_ERROR_LOG_FILE_SIZE", "10");
       }

       if (jresult.get("DEBUG_LEVEL") == null) {
         jresult.put("DEBUG_LEVEL", "0");
       }

       jresult.put("status", "success");
       return jresult;
     }    

     String errMsg = "No Record exist in tunnel file.";
     NetBean.errorLog(className, "getNetChannelSettings", "", "", errMsg);
     jresult.put("status", "error");
     jresult.put("data", errMsg);

     return jresult;
  }    

  /**
   * Merges jSetObj into the settings file while preserving comments and line order. A line whose
   * first word matches a key is replaced by "key value", and keys not found are appended at the
   * end. When the file does not exist, explanatory header comments are written first. Values are
   * cast to String when they replace existing lines.
   */
  public JSONObject setNetChannelSettings(JSONObject jSetObj) throws IOException {
    File f = new File(NetBean.getWorkPath("conf") + "/" + NCTNL_DIR + NCTNL_EXTN);
    StringBuffer sfVal = new StringBuffer();

    if(!f.exists()) {
      sfVal.append("#This file is used to configure NetChannel Settings");
      sfVal.append(System.lineSeparator());
      sfVal.append("#NC_LIMIT is used to define maximum number of tunnels.1000 is default and 100000 is maximum that can be set.");
      sfVal.append(System.lineSeparator());
      sfVal.append("#MAX_DEBUG_LOG_FILE_SIZE is used to define the maximum file of debug file.10mb is default and 50mb is maximum.");
      sfVal.append(System.lineSeparator());
      sfVal.append("#MAX_ERROR_LOG_FILE_SIZE is used to define the maximum file of debug file.10mb is default and 50mb is maximum.");
      sfVal.append(System.lineSeparator());
      sfVal.append("#DEBUG_LEVEL is used to define debug level.It can be set between 0-4.");
      sfVal.append(System.lineSeparator());
      f.createNewFile();
    }

    InputStreamReader ir = new InputStreamReader(new FileInputStream(f));
    BufferedReader bfr = new BufferedReader(ir);
    String statement = "";

    while ((statement = bfr.readLine()) != null) {
      if (statement.startsWith("#")) {
        sfVal.append(statement);
        sfVal.append(System.lineSeparator());
      } else {
        // The key set is read again for each line because matched keys are removed as the loop
        // goes.
        Set s = jSetObj.keySet();
        Iterator itr = s.iterator();

        String[] lineArr = statement.split(" ", 2);
        boolean flag = false;

        while (itr.hasNext()) {
          String key = (String) itr.next();

          if (key.equals(lineArr[0])) {
            String val = (String)jSetObj.get(key);
            sfVal.append(key + " " + val);
            sfVal.append(System.lineSeparator());
            flag = true;
            // Removing the key leaves only keys absent from the file for the append step, and
            // means a key present on two lines is replaced only on the first.
            jSetObj.remove(key);

            break;
          }
        }

        if (!flag) {
          sfVal.append(statement);
          sfVal.append(System.lineSeparator());
        }
      }
    }

    if (jSetObj.size() > 0) {
      for (String key : (Set<String>)jSetObj.keySet()) {
        sfVal.append(key + " " + jSetObj.get(key));
        sfVal.append(System.lineSeparator());
      }
    }

    bfr.close();
    FileOutputStream fos = new FileOutputStream(f);
    PrintStream ps = new PrintStream(fos);
    // println adds one more line separator after the buffer, which already ends with one.
    ps.println(sfVal.toString());
    ps.close();
    fos.close();
    JSONObject jobj = new JSONObject();
    jobj.put("data", "NetChannel Settings saved successfully.");
    jobj.put("status", "success");

    return jobj;
  }

  //This method is used to get the interface name, ip and netbits.
  public JSONObject getInterfaces() {
    // Runs the interface listing command. If the first output line starts with "error" in any
    // case, all lines are joined into the error text. Otherwise each "name|ip|netbits" line fills
    // three parallel arrays of label/value objects, and the ip and netBits entries carry the
    // interface name so the entries can be linked.
    Vector output = NetBean.getResultByCommand("nsi_get_interfaces", "", "interfaces");
    JSONObject jObj = new JSONObject();

    if (((String) output.get(0)).toLowerCase().startsWith("error")) {
      String errMsg = "";

      for (int j = 0; j < output.size(); j++) {
        errMsg += (String) output.get(j) + System.lineSeparator();
      }

      jObj.put("data", errMsg);
      jObj.put("status", "error");

      return jObj;
    }

    JSONArray interfaceArr = new JSONArray();
    JSONArray ipArr = new JSONArray();
    JSONArray netBitsArr = new JSONArray();

    for (int i = 0; i < output.size(); i++) {
      JSONObject interfaceObj = new JSONObject();
      JSONObject ipObj = new JSONObject();
      JSONObject netBitsObj = new JSONObject();
      String arr[] = ((String) output.get(i)).split("\\|");
      interfaceObj.put("label", arr[0]);
      interfaceObj.put("value", arr[0]);
      ipObj.put("label", arr[1]);
      ipObj.put("value", arr[1]);
      ipObj.put("interfaceName", arr[0]);
      netBitsObj.put("label", arr[2]);
      netBitsObj.put("value", arr[2]);
      netBitsObj.put("interfaceName", arr[0]);
      interfaceArr.add(interfaceObj);
      ipArr.add(ipObj);
      netBitsArr.add(netBitsObj);
    }

    jObj.put("interface", interfaceArr);
    jObj.put("ip", ipArr);
    jObj.put("netBits", netBitsArr);

    return jObj;
  }
}
