/*
 * Lists the files in the work path's data_files folder with size, modified date and committed
 * version, commits one file there through rptUtilsBean, and reads two configuration values.
 * getListOgFilesWithVersion calls getVersionOfFile for each listed file. commitFile leaves its
 * last split pieces in the static arrays, which all instances share.
 */
package com.dorrerio.productui.summary.utils;

import com.dorrerio.productui.summary.dto.FileDTO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Vector;

import pac1.Bean.Config;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.Log;
import pac1.Bean.SAASConfig;
import pac1.Bean.rptUtilsBean;

public class UtilsFileList {

	/**
	 * Set by each successful commitFile call to the pieces it split, and shared by every instance.
	 */
	public static String arrFilename[],arrVersion[];

	public ArrayList<FileDTO> getListOgFilesWithVersion() {
		ArrayList<FileDTO> fileList = new ArrayList<>();

		FileDTO objFileDTO;

		try {
			String dataPath = Config.getWorkPath() + "/data_files";
			// listFiles gives null when the folder does not exist, which throws in the loop and
			// leaves the returned list empty.
			File[] listOfFiles = new File(dataPath).listFiles();

			for (int i = 0; i < listOfFiles.length; i++) {
				File file = listOfFiles[i];

				// Skips folders, names starting with a dot and names without any dot.
				if (!file.isDirectory() && !file.getName().startsWith(".") && file.getName().contains(".")) {
					objFileDTO = new FileDTO();

					objFileDTO.setFileSize(file.length());
					objFileDTO.setFileName(file.getName());
					objFileDTO.setLastModifyDate(ExecutionDateTime.convertDateTimeStampToFormattedString(file.lastModified(), "dd:MM:yyyy HH:mm:ss", null) + "");
					objFileDTO.setVersion(getVersionOfFile(dataPath, file.getName()));

					fileList.add(objFileDTO);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fileList;
	}

	/**
	 * Get the version of latest file from .version_*
	 */
	private String getVersionOfFile(String dataPath, String fileName) {
		// Returned unchanged when the version file is missing or reading fails.
		String fileVersion = "Not commited";

		try {
			String newFileName = "";
			
			// The version folder is keyed by the name before the first dot, so users.csv and
			// users.old.csv both map to .version_users.
			int index = fileName.indexOf(".");
			
			if(index == -1)
				newFileName = fileName;
			else
				newFileName =  fileName.substring(0, index);

			String versionFile = dataPath + "/.version_" + newFileName + "/.currentversion.dat";

			File file = new File(versionFile);
			if (!file.exists()) {
				return fileVersion;
			}

			try (BufferedReader reader = new BufferedReader(new FileReader(versionFile))) {
				String line = "";

				// Only the last line counts, cut at its first hyphen: a last line of 3-abc gives
				// 3.
				while ((line = reader.readLine()) != null) {
					fileVersion = line.split("-")[0];
				}
			}
		} catch (Exception e) {
		}

		return fileVersion;
	}
	/**
	 * Commits the given data file through rptUtilsBean.cvsCommit and returns the new version info.
	 */
	public String commitFile(String dataFileName, String comment, String commitedBy) {
		String result = "";
		String filename = "";
		String[] fileParts, versionParts;
		
		try {
			File dataDir = new File(Config.getWorkPath() + "/data_files");
			File dataFile = new File(dataDir, dataFileName);
			// Refuses names whose resolved path is not inside data_files, such as ../x.
			if (!dataFile.getCanonicalPath().startsWith(dataDir.getCanonicalPath() + File.separator)) {
				return "Not able to commit file";
			}

			ArrayList arr = rptUtilsBean.cvsCommit(Config.getWorkPath() + "/data_files/" + dataFileName, comment, commitedBy);

			if(arr != null) {
				// On error the second element is a message whose first and last characters are
				// dropped before special characters are replaced.
				if(arr.get(0).toString().equals("Error")) {
					return rptUtilsBean.replaceSpecialCharacter(arr.get(1).toString().substring(1, arr.get(1).toString().length() - 1));
				}
				Vector v = (Vector) arr.get(1);

				// Lines are joined with newlines; filename ends up as the last line after the
				// first, or empty when there is only one line.
				for (int i = 0; i < v.size(); i++) {
					if (i == 0)
						result += v.get(i).toString();
					else {
						result += "\n" + v.get(i).toString();
						filename = v.get(i).toString();
					}
				}
				
				// For lines a.csv x and rev:5, fileParts[0] is a.csv and versionParts is rev and
				// 5, so the method returns "rev":"5","filename":"a.csv".
				arrFilename = fileParts = result.split(" ");
				arrVersion = versionParts = filename.split(":");
			} else {
				return "Not able to commit file";
			}
		} catch (Exception e) {
			return "Not able to commit file";
		}

		return "\"" + versionParts[0] + "\":\"" + versionParts[1] + "\",\"filename\":\"" + fileParts[0] + "\"";
	}
	
	  /**
     * This method will return the SAML authentication URL when SSO is enabled
     */
    public String  checkAndGetSAMLconfiguration() {
        String methodName = "checkAndGetSAMLconfiguration";
        String loginPageNeeded = null;
        
        try {
            // The URL is read only when the enabled flag is the string 1; otherwise the result
            // stays null.
            if(Config.getIntValue("netstorm.execution.sso.isEnabled", "0").equals("1"))
            	loginPageNeeded = Config.getIntValue("netstorm.execution.sso.url");
            else
                Log.debugLogAlways("UtilsFileList", methodName, "", "", "SSO is not isEnabled.");
        } catch(Exception e) {
            Log.stackTraceLog("UtilsFileList", methodName, "", "", "Exception :-", e);
            return null;
        }
        return loginPageNeeded;
    }
    
  
    public String checkSaasEnableEnv(){
        String saasMode=null;
        try{
            Object attributeBean = null;   
              // Null when the lookup throws.
              saasMode = SAASConfig.getValue("SAAS_MODE");
         }catch(Exception ex){
        	 System.out.println("in exception  mode check");
             
        }
        return saasMode;
            
    }
}
