package com.dorrerio.scenario.utils;

import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;

/**
 * The tag file is a JSON object mapping each tag name to an array of "project|subproject|script"
 * strings.
 */
public class ScenarioCommonUtils {
	
	public Vector getTaggedScriptList(Vector pVec, String[] lTags)
	{
		Vector lvec = new Vector();
		try
		{
			if(pVec == null || pVec.size() <= 1) // should not be less or equal to 1 because the pVector also contains header if we have scripts
				return pVec;
			
			JSONObject lJobj = readTagFileAndCreateJsonObject();
			// Without a readable tag file no script can match, so an empty vector is returned
			// rather than the input.
			if(lJobj == null)
			{
				return lvec;
			}
			
			// Starts at 0, so the header row is tested too and is kept only if some tag lists it.
			for(int i = 0; i < pVec.size(); ++i)
			{
				String lScriptInfo = (String)pVec.get(i);
				
				if(isScriptTagged(lScriptInfo, lJobj, lTags)) // if script is tagged then adding it to vector
					lvec.add(lScriptInfo);
			} 
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return lvec;
	}
	
	private boolean isScriptTagged(String lScriptInfo, JSONObject lJobj, String[] lTags)
	{
		try
		{
		  	// getting script data into array
			// that data we will use to search in the tag file
			String lScriptData[] = lScriptInfo.split("\\|");
			String lProject  = lScriptData[0];
			String lsubProject = lScriptData[1];
			String lScriptName = lScriptData[2];
			
			for(int i = 0; i < lTags.length; i++)
			{
				// A script matches when any requested tag lists its exact
				// "project|subproject|script". Unknown tags are ignored. A row with fewer than
				// three fields throws and counts as untagged.
				if(lJobj.get(lTags[i]) != null)
				{
					JSONArray lJArr = (JSONArray)lJobj.get(lTags[i]); // getting array of scripts associated with tag
					if(lJArr != null && lJArr.size() > 0)
					{
						if(lJArr.indexOf(lProject + "|" + lsubProject + "|" + lScriptName) != -1)
							return true;
					}		    
				}	
			}
			
			return false;
		}
		catch(Exception ex)
		{
		  ex.printStackTrace();
		}
		return false;
	}
	
	public JSONObject readTagFileAndCreateJsonObject()
	{
		JSONObject lJobj = null;
	  	try
	  	{
		  	// reading from tag file and storing data from tag file in object
			String lTagFileName = Config.getWorkPath() + "/scripts/.tag";
			// Null is returned when the file is absent or parsing fails. Callers treat null as "no
			// tags".
			if(!new File(lTagFileName).exists())
				return lJobj;
			
			JSONParser lJsonParser = new JSONParser();
			lJobj = (JSONObject)lJsonParser.parse(new FileReader(new File(lTagFileName)));
	  	}
	  	catch(Exception ex)
	  	{
	  		ex.printStackTrace();
	  	}
	  	return lJobj;
	}

	public Vector getTaggedScriptList(Vector pVec)
	{
		Vector lvec = new Vector();
		try
		{
			Long lStartTime = System.currentTimeMillis();
			if(pVec == null || pVec.size() <= 1) // should not be less or equal to 1 because the pVector also contains header if we have scripts
				return pVec;
			
			// reading from tag file and storing data from tag file in object
			JSONObject lJobj = readTagFileAndCreateJsonObject();
			
			// Each data row becomes one output row ending in a Tag column. The old header is
			// dropped, and a header with Tag is inserted at position 0 afterwards.
			for(int i = 1; i < pVec.size(); i++) // skipping the first element of vector because it is a header
			{
				String lScriptInfo = (String)pVec.get(i);
				addTagData(lScriptInfo, lJobj, lvec);
			}
			
			// add header
			lvec.add(0, "Project|Subproject|Script|Owner|Group|Permission|Modification Date|Tag");
			
			System.out.println(lvec);
			
			Long lEndTime = System.currentTimeMillis();
			Long lTimeTaken = lEndTime - lStartTime;
			System.out.println(lTimeTaken);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return lvec;
	}
	
	/**
	 * This method will add tag data in the script info vector.
	 * If script is present in tag file then we will add tag name in its last
	 * If not present then we will add "-" at last
	 * @param pScriptInfo
	 * @param pJobj
	 * @param pvec
	 */
	public void addTagData(String pScriptInfo, JSONObject pJobj, Vector pvec)
	{
		try
		{
		  	// getting script data into array
			// that data we will use to search in the tag file
			String lScriptData[] = pScriptInfo.split("\\|");
			String lProject  = lScriptData[0];
			String lsubProject = lScriptData[1];
			String lScriptName = lScriptData[2];
			String lCurrScriptTag = lProject + "|" + lsubProject + "|" + lScriptName;
			
			// if object is null it means file is null or not availabel
			// in that case we will add - at last and we will not proceed further
			if(pJobj == null)
			{
				pvec.add(pScriptInfo.concat("|-"));
				return;
			}
			
			Iterator it = pJobj.keySet().iterator(); // .keySet() will get you all keys in the JSON Object --tag names
			
			while(it.hasNext())
			{
			  String lTagName = it.next().toString();
			  
			  JSONArray lJArr = (JSONArray)pJobj.get(lTagName); // getting array of scripts associated with tag
			  if(lJArr != null && lJArr.size() > 0)
			  {
				// For example, a row R listed under "smoke" and "nightly" ends up as
				// "R|smoke#nightly" (or "R|nightly#smoke"). Tag order follows key iteration, which
				// JSONObject, a HashMap, does not fix.
				if(lJArr.indexOf(lCurrScriptTag) != -1)
				{
					// first tag is appended with |, further tags with #
					if(pvec.indexOf(pScriptInfo) == -1)
					{
						pScriptInfo = pScriptInfo.concat("|" + lTagName);
						pvec.add(pScriptInfo);
					}
					else
					{
						int lIndex = pvec.indexOf(pScriptInfo);
						pScriptInfo = pScriptInfo.concat("#" + lTagName);
						// The row is removed and re-added, so it ends up last in pvec.
						pvec.removeElementAt(lIndex);
						pvec.add(pScriptInfo);
					}
				}
			  }
			} 
			
			// checking the length of script, if script length is 7 then it means we didn't find script in any of the tags
			// in that case we will add "-" at last 
			
			if(pScriptInfo.split("\\|").length == 7 && pvec.indexOf(pScriptInfo) == -1)
				pvec.add(pScriptInfo.concat("|-"));
		}
		catch(Exception ex)
		{
		  ex.printStackTrace();
		}
	}
	
	public static void main(String[] args) 
	{
		Vector lvec = new Vector();
		lvec.add("Project|Subproject|Script|Owner|Group|Permission|Modification Date");
		lvec.add("default|default|DEMO|root|root|R--|01/23/2018 04:36:45");
		lvec.add("default|default|demo_abcd|dorrerio|dorrerio|R--|01/23/2018 06:28:28");

		lvec.add("default|default|fgh_g1|dorrerio|dorrerio|R--|01/23/2018 09:14:56");
		lvec.add("default|default|helpcheck_g1|dorrerio|dorrerio|R--|01/23/2018 07:25:51");
		lvec.add("default|default|help_g1|dorrerio|dorrerio|R--|01/23/2018 08:35:12");
		lvec.add("default|default|hpd_tours_org|netstorm|netstorm|RWD|01/09/2018 01:15:55");
		lvec.add("default|default|ns_sp|netstorm|netstorm|RWD|12/29/2017 05:49:01");
		ScenarioCommonUtils lobj = new ScenarioCommonUtils();
		lobj.getTaggedScriptList(lvec);
        

	}
}
