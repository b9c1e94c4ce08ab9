/*
 * Builds a BuildInfoDTO that holds the latest build, its date and patch, plus a short history of
 * earlier builds. updateDTO reads the version file from its last line backward. The newest line
 * gives the latest build, date and patch. Up to three older lines fill parallel release, build and
 * date lists. If nothing is read from the file, it parses the version command's output instead.
 * init creates the DTO and runs updateDTO once, and isUpdate returning false suggests callers need
 * not refresh it. patchDetails is static, so every instance shares the value set by the last
 * successful parse.
 */
package com.dorrerio.productui.summary.main;

import com.dorrerio.productui.commons.main.ProductLogger;
import com.dorrerio.productui.summary.dto.BuildInfoDTO;
import com.dorrerio.productui.summary.main.interfaces.ProductSummaryPageDataHandlerInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.commons.io.input.ReversedLinesFileReader;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;

public class BuildInfo implements ProductSummaryPageDataHandlerInterface{

	private static final String className = "BuildInfo";
	
	Byte debuglevel = 0;
	
	BuildInfoDTO buildDTO = null;
	
	/**
	 * Stays null until an updateDTO call parses a newest version line; the same value is seen by
	 * all instances.
	 */
	public static String patchDetails = null;
	
	public BuildInfo(Byte debuglevel) {
		super();
		this.debuglevel = debuglevel;
	}
	@Override
	public void init() {
		try {
			if(debuglevel > 0){
			ProductLogger.log(ProductLogger.INFO, className, "init ", "Intaization object to service  thrad object.");
			}
		
			buildDTO = new BuildInfoDTO();
			updateDTO();
		} catch (Exception e) {
			ProductLogger.log(ProductLogger.ERROR, className, "init ", "Error in intailization-"+e);
		}
		
	}
	
	public static String getPatchDetails() {
		return patchDetails;
	}
	
	public static void setPatchDetails(String patchDetails) {
		BuildInfo.patchDetails = patchDetails;
	}
	@Override
	public void updateDTO() {
		
		
		try {
			if(buildDTO == null){
				buildDTO =  new BuildInfoDTO();
			}
		
			if(debuglevel > 0){
	        	ProductLogger.log(ProductLogger.INFO, className, "getBuildInfo", "getBuildInfo method called.");
	        }
			
			
			ArrayList dateTimeL = new ArrayList();
	        ArrayList buildL = new ArrayList();
	        ArrayList relL = new ArrayList();
			File readFile = new File(Config.getWorkPath()+"/.rel/version.dat");
			ReversedLinesFileReader fr = null;
			
			buildDTO.setName("Build details");
			
			String[] buildInfoA = null;
			
			BuildInfoDTO.BuildDetailsDTO buildDetailsDTO = buildDTO.new BuildDetailsDTO();
			
			// Counts the version lines handled; if it is still 0 after the file step, the command
			// fallback below runs.
			int isFileContainData= 0;
			
			if(readFile.exists()){
				// Read from the end: the newest entry is the latest build, the next three form the history
				fr = new ReversedLinesFileReader(readFile);
				
				String line = "";
				
				while( (line = fr.readLine()) != null){
				
				if(isFileContainData == 0){
					
					
					// Fields are split on "|": field 0 is the build in parentheses, field 1 the
					// patch name and field 2 the date.
					buildInfoA = line.split("\\|");
				
					String build = buildInfoA[0].replace("(", "").replace(")", "");
					buildDTO.setLatestBuild(build);
					buildDTO.lattestBuildDate((String) buildInfoA[2]);
					
					String patch = (String) buildInfoA[1];
					// Keeps the text between "release_" and the last ".Ubuntu", so
					// "pkg_release_4.1.2.Ubuntu" gives "4.1.2". If ".Ubuntu" is absent, substring
					// throws, and the outer catch logs it before setDTO runs.
					patch = patch.substring(patch.indexOf("release_") + "release_".length(), patch.lastIndexOf(".Ubuntu"));
					
					setPatchDetails(patch);
					
				}else if(isFileContainData < 4){
					buildInfoA = line.split("\\|");
					String dateTime = "";
					
					String build = buildInfoA[0];
					build = build.replace(")", "");
					
					dateTime = (String) buildInfoA[2];
					
					// Only the first marker found is stripped, either "AM" or "PM", leaving the
					// rest of the date text as is.
					if(buildInfoA[2].contains("AM")){
						dateTime = ((String) buildInfoA[2]).replace("AM", "");
					}else if(buildInfoA[2].contains("PM")){
						dateTime = ((String) buildInfoA[2]).replace("PM", "");
					}
					
					dateTimeL.add("\"" + dateTime + "\"");
					
					// "(4.1 build#12)" becomes "4.1 build#12", which splits into release "4.1 "
					// and build "12". Both are stored wrapped in literal double quotes.
					String bl[] = build.replace("(", "").split("build#");
					
					relL.add("\"" + bl[0] + "\"");
					buildL.add("\"" + bl[1] + "\"");
		
				}
				else if(isFileContainData >= 4){
					break;
				}
					isFileContainData++;
				}
					fr.close();
				}
			
			// No version file data: fall back to the version command output
			if(isFileContainData == 0){
				String output = "";
				String buildVersion = "";
				String cmdName = "nsu_get_version";
				CmdExec cmdExec = new CmdExec();			
				// Lines starting with "GUI" give the build version from the text after the first
				// colon, with parentheses and "Version" removed. Lines starting with
				// "INSTALLATION" give the build date from the trimmed text after the first colon.
				Vector vectOutput = cmdExec.getResultByCommand(cmdName,"", 1, "netstorm", "netstorm");
				
				if(vectOutput != null && vectOutput.size() > 0){
					for(int cnt = 0; cnt < vectOutput.size(); cnt++){
						String substr = "";
						
						output = vectOutput.get(cnt).toString();
						
						if(output != null){
							if(output.startsWith("GUI")){
								substr = output.replace("(", "").replace(")", "");
								buildVersion = substr.split(":")[1].replace("Version", "");
								
								buildDTO.setLatestBuild(buildVersion);
								
							}else if(output.startsWith("INSTALLATION")){
								substr = "NA";
								
								int strt = 0;
								
								strt = output.indexOf(":");
								
								if(strt > -1){
									substr = (String) output.subSequence(strt + 1, output.length()).toString().trim();
								
									buildDTO.lattestBuildDate(substr);
								}
							}
						}
					}
				}
				
			}
        	
			// When the fallback path ran, these lists are empty, so the history is empty but still
			// set.
			buildDetailsDTO.setDateTime(dateTimeL);
			buildDetailsDTO.setBuild(buildL);
			buildDetailsDTO.setRelease(relL);
	        
	        
			buildDTO.setAllBuildDetails(buildDetailsDTO);
			setDTO(buildDTO);
			
		} catch (Exception e) {
			ProductLogger.log(ProductLogger.ERROR, className, "getBuildInfo", "Getting error.");
		}
		
		
	}
	@Override
	public String getClassName() {
		return className;
	}
	@Override
	public BuildInfoDTO getDTO() {
		return buildDTO;
	}
	
	public void setDTO(BuildInfoDTO dto){
		buildDTO = dto; 
	}
	
	/**
	 * Returning false marks this data as static between refreshes, unlike CPUUtilization, which
	 * returns true.
	 */
	@Override
	public boolean isUpdate() {
		return false;
	}

}
