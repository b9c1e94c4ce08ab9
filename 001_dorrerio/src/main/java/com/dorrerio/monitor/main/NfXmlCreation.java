/*
 * Builds a monitor definition as XML from the metric list of a CustMonInfo, URL-encodes the
 * serialized text and writes it to an "nf" subfolder under the custom monitor config path.
 * createXml builds a DOM with a Monitor root holding one vectors element, whose metrics child gets
 * one metricPath per MetricInfo, each carrying avg, min, max and sampleCount attributes with
 * running indexes. Before writing, it deletes the file named by getoN if present, and both file
 * paths are checked with isInsideDir against the folder. It returns true once the encoded text is
 * written, and false on any caught exception or an out-of-folder target.
 */
package com.dorrerio.monitor.main;

import com.dorrerio.monitor.constants.MonConstants;
import com.dorrerio.monitor.dto.CustMonInfo;
import com.dorrerio.monitor.dto.MetricInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

/**
 * This class will create xml file which is stored in shared folder.
 * 
 */
public class NfXmlCreation
{
	/**
	 * cmObj must not be null because it is used before the try block, so a null throws instead of
	 * returning false; a null getGdfInfo inside the try is caught and yields false.
	 */
	public static boolean createXml(CustMonInfo cmObj) 
	{
		String className = "NfXmlCreation";
		String methodName = "createXml";
		Log.debugLogAlways(className, methodName, "", "", "Method Called. CustMonInfo - " + cmObj.toString());
		FileWriter fw = null;
		Source source = null;
		
		try 
		{
			// An empty list still produces a file whose metrics element has no metricPath
			// children.
			ArrayList<MetricInfo> listMetricInfo = cmObj.getGdfInfo().getMetricInfo();
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.newDocument();

			// <Monitor>
			Element rootElement = doc.createElement("Monitor");
			doc.appendChild(rootElement);
			
			// <vectors>
			Element vector = doc.createElement("vectors");
			
			// <type>
			Element type = doc.createElement("type");
			type.setTextContent("Dynamic");
			vector.appendChild(type);
			
			// <path>
			Element path = doc.createElement("path");
			path.setAttribute("isPartOfHierarchy", "true");
			path.setAttribute("vectorRelation", "");
			path.setAttribute("useAs", "value");
			path.setTextContent("$[*].visualizationData[*].vectorName");
			vector.appendChild(path);
			
			// <metrics>
			Element metrics = doc.createElement("metrics");
			
			// to assign indexes of attributes
			int i = 1;
			
			// The counter i is not reset per metric, so indexes run on across metrics: with two
			// metrics the first gets 1 to 4 and the second 5 to 8, meaning metric j's avg index is
			// 4j+1.
			for (int j = 0; j < listMetricInfo.size(); j++)
			{
				// <metricPath>
				Element metricPath = doc.createElement("metricPath");
				// The getdC value is placed between single quotes in a JSON path filter that
				// selects entries by metricName.
				metricPath.setAttribute("mPath", "$[*].visualizationData[*].[?(@.metricName=='" + listMetricInfo.get(j).getdC() + "')]..");
				
				// <attribute avg>	
				Element attributeAvg = doc.createElement("attribute");
				
				// <name>
				Element avgName = doc.createElement("name");
				avgName.setTextContent("avg"); 
				
				// <index>
				Element uniqueIndex = doc.createElement("index");
				uniqueIndex.setTextContent(String.valueOf(i++)); 
				
				// combine name and index to avg 
				attributeAvg.appendChild(avgName);
				attributeAvg.appendChild(uniqueIndex);
				metricPath.appendChild(attributeAvg);

				// <attribute min>	
				Element attributeMin = doc.createElement("attribute");
				
				// <name>
				Element minName = doc.createElement("name");
				minName.setTextContent("min"); 

				// <index>
				uniqueIndex = doc.createElement("index");
				uniqueIndex.setTextContent(String.valueOf(i++)); 

				// combine name and index to min
				attributeMin.appendChild(minName);
				attributeMin.appendChild(uniqueIndex);
				metricPath.appendChild(attributeMin);
				
				// <attribute max>	
				Element attributeMax = doc.createElement("attribute");
				
				// <name>
				Element maxName = doc.createElement("name");
				maxName.setTextContent("max"); 

				// <index>
				uniqueIndex = doc.createElement("index");
				uniqueIndex.setTextContent(String.valueOf(i++)); 

				// combine name and index to max
				attributeMax.appendChild(maxName);
				attributeMax.appendChild(uniqueIndex);
				metricPath.appendChild(attributeMax);
				
				// <attribute sampleCount>	
				Element attributeSampleCount = doc.createElement("attribute");
				
				// <name>
				Element sampleCountName= doc.createElement("name");
				sampleCountName.setTextContent("sampleCount"); 

				// <index>
				uniqueIndex = doc.createElement("index");
				uniqueIndex.setTextContent(String.valueOf(i++)); 

				// combine name and index to attribute sampleCount
				attributeSampleCount.appendChild(sampleCountName);
				attributeSampleCount.appendChild(uniqueIndex);
				metricPath.appendChild(attributeSampleCount);
				
				// combine all metricPaths
				metrics.appendChild(metricPath);
			}
			
			// combine all metrics
			vector.appendChild(metrics);
			
			// combine <vectors>
			rootElement.appendChild(vector);

			source = new DOMSource(doc);

			String sharednfPath = MonConstants.CUSTOM_MON_CONFIG_PATH + "nf/";
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			// A default Transformer copies the DOM to the StringWriter with no output properties
			// set.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.transform(source, result);
			File dirPath = new File(sharednfPath);
			// Creates the folder tree when missing so the FileWriter below can open its file.
			if (!rptUtilsBean.isDirPathExist(sharednfPath))
				dirPath.mkdirs();
			
			File f1;
			
			// if old Xml file exists then we will delete old Xml file.
			if (cmObj.getoN() != null && !cmObj.getoN().equals("")) 
			{
				// Spaces in the name become underscores, so "My Mon" maps to "My_Mon.xml.enc".
				String oldXmlFilePath = sharednfPath + cmObj.getoN().replace(" ", "_") + ".xml.enc";
				File oldXmlFile = new File(oldXmlFilePath);
				// An old path that resolves outside the folder is only logged and the method
				// carries on to write the new file.
				if (!isInsideDir(dirPath, oldXmlFile))
					Log.debugLogAlways(className, methodName, "", "", "File is not inside " + sharednfPath + " - " + oldXmlFilePath);
				else if (oldXmlFile.exists())
				{	
					Log.debugLogAlways(className, methodName, "", "", "Going to delete file - " + oldXmlFilePath);
					oldXmlFile.delete();
				}	
				else
					Log.debugLogAlways(className, methodName, "", "", "File doesnot exits - " + oldXmlFilePath);
			}	
			
			// If getoN and getMonN are equal, the old file deleted above is simply recreated here.
			String xmlFilePath = sharednfPath + cmObj.getMonN().replace(" ", "_") + ".xml.enc";
			File dataFile = new File(xmlFilePath);
			f1 = new File(xmlFilePath);
			// Unlike the old-file case, a target outside the folder stops the method before
			// anything is written.
			if (!isInsideDir(dirPath, f1))
			{
				Log.debugLogAlways(className, methodName, "", "", "File is not inside " + sharednfPath + " - " + xmlFilePath);
				return false;
			}
			fw = new FileWriter(f1);
			
			// the XML is written URL-encoded
			Log.debugLogAlways(className, methodName, "", "", "Method Called. XML Data = " + writer.getBuffer().toString());
			// The single-argument URLEncoder.encode uses the platform default charset and turns
			// spaces into plus signs.
			fw.write(URLEncoder.encode(writer.getBuffer().toString()));
			return true;
		} 
		catch (Exception ex) 
		{
			Log.stackTraceLog(className, methodName, "", "", "Exception - ", ex);
			return false;
		}
		finally
		{
			// Runs on every exit, including both returns, so the writer is closed; a failing close
			// is only logged and does not change the returned value.
			try 
			{
				if(fw != null)
					fw.close();
				
				fw = null;
			} 
			catch (IOException e) 
			{
				Log.stackTraceLog(className, "createGdf", "", "", "Exception in closing file writer - ", e);
			}
		}
	}

	/**
	 * Canonical paths resolve ".." segments and symbolic links before comparing; appending the
	 * separator keeps a sibling such as "nf2" from matching the "nf" prefix, and the folder itself
	 * does not count as inside. An IOException here reaches createXml's catch and yields false.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException
	{
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}
}
