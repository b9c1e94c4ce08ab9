/*
 * Turns a sample XML request and response into a response template. parseXMLRequest walks the
 * request below a given tag and records, for each non-blank text value, the element path it sits
 * at (valueToPathMatch) and how often each path repeats (PathCountMap). parseXMLResponse then
 * walks the response and replaces values also found in the request with {param} or {param_n}
 * placeholders. When asked, it replaces recognised dates with {DateTime_...} placeholders, then
 * writes the edited document to responseFilePath. Namespace prefixes are stripped from paths using
 * the prefixes declared per element name, and the request must be parsed first.
 */
package com.dorrerio.netocean.main;

import com.cobber.fta.dates.DateTimeParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds the state of one request/response pairing. Most methods read and write the instance passed
 * as xmlParserWIthValues rather than this, so callers normally pass the same object they call on.
 */
public class XMLParserWIthValues {
	

    /**
     * Keyed by a request text value exactly as it appears, untrimmed. Each list holds one XMLTag
     * per request leaf carrying that value, in document order. A list longer than one means the
     * value is ambiguous, and getPathHavingMaxTagMatch must choose.
     */
    public HashMap<String, LinkedList<XMLTag>> valueToPathMatch = new HashMap<String, LinkedList<XMLTag>>();
    /**
     * Counts repeats of each prefix-stripped request path. The first leaf at a path stores 0 and
     * each later one adds 1, so three Id leaves under the same parents leave 2. A value above 0
     * makes the response placeholder carry an ordinal.
     */
    public HashMap<String, Integer> PathCountMap = new HashMap<String, Integer>();

    /**
     * Collects param|path pairs for each substituted response value; as a set, a parameter used at
     * several places is kept once.
     */
    public HashSet<String> resultTag = new HashSet<String>();
    /**
     * Collects DateTime_suffix|format entries, one per distinct date placeholder written into the
     * response.
     */
    public HashSet<String> dateTimeparam = new HashSet<String>();

    /**
     * Set to the first operation name found under a BODY element; both writers only set it while
     * it is still empty.
     */
    public String getBodyOperation = "";
    /**
     * Receives the stripped absolute path of every request leaf during parseXMLRequest, duplicates
     * included; getCalculatePathIndex empties it.
     */
    public ArrayList<String> reqPathList = new ArrayList<String>();

    public String sampleRequest  ="";
    public String sampleResponse = "";
    public String responseFilePath = "";
    /**
     * Tag where getCalculatePathIndex starts its request walk. The three-argument constructor
     * leaves it empty, so getElementsByTagName finds nothing and every computed index falls back
     * to 1.
     */
    public String reqTag = "";
    public String rspTag = "";

    
    public HashMap<String, Integer> getPathCountMap() {
		return PathCountMap;
	}

	public void setPathCountMap(HashMap<String, Integer> pathCountMap) {
		PathCountMap = pathCountMap;
	}

	/**
	 * @return the reqTag
	 */
	public String getReqTag() {
		return reqTag;
	}

	/**
	 * @param reqTag the reqTag to set
	 */
	public void setReqTag(String reqTag) {
		this.reqTag = reqTag;
	}

	/**
	 * @return the rspTag
	 */
	public String getRspTag() {
		return rspTag;
	}

	/**
	 * @param rspTag the rspTag to set
	 */
	public void setRspTag(String rspTag) {
		this.rspTag = rspTag;
	}

	

	public HashMap<String, Integer> getPathIndexMap = new HashMap<String, Integer>();
    /**
     * Translates format strings reported by DateTimeParser into %-token patterns. A detected
     * format that is not one of these six keys makes getDateRegex return null, so the value is
     * treated as ordinary text.
     */
    static HashMap<String, String> dateRegex = new HashMap<String, String>();
    
    static {
    	
        dateRegex.put("MM/dd/yyyy","%m/%d/%Y");
        dateRegex.put("yyyy/MM/dd","%Y/%m/%d");
        dateRegex.put("dd/MM/yyyy","%d/%m/%Y");
        dateRegex.put("MM-dd-yyyy","%m-%d-%Y");
        dateRegex.put("yyyy-MM-dd","%Y-%m-%d");
        dateRegex.put("MM-dd-yyyy HH:mm:ss.SSS","%m-%d-%y/%H:%M:%S.%MS");
    }
    /**
     * Maps a %-token pattern to the suffix of its DateTime_ parameter name. The slash and dash
     * year-first patterns both map to Y_m_d, so they share a placeholder and differ only in the
     * format half of the dateTimeparam entry.
     */
    static HashMap<String, String> dateTimeParamList = new HashMap<String, String>();
    
    static {
    	dateTimeParamList.put("%m/%d/%Y","m_d_Y");
    	dateTimeParamList.put("%Y/%m/%d","Y_m_d");
    	dateTimeParamList.put("%d/%m/%Y","d_m_y");
    	dateTimeParamList.put("%m-%d-%Y","M_D_Y");    		
    	dateTimeParamList.put("%Y-%m-%d","Y_m_d"); 
    	dateTimeParamList.put("yyyy-MM-dd","YYYY_MM_dd");
    	dateTimeParamList.put("%m-%d-%y/%H:%M:%S.%MS","m_d_y_h_m_s_ms");
    }
    
     
    public HashMap<String, Integer> getGetPathIndexMap() {
		return getPathIndexMap;
	}

	public void setGetPathIndexMap(HashMap<String, Integer> getPathIndexMap) {
		this.getPathIndexMap = getPathIndexMap;
	}

	/**
	 * Element names from the response tag down to the current node during iterateNodeListForResp.
	 * Static, so all instances share it; parseXMLResponse clears it before each walk.
	 */
	static Stack<String> respPath = new Stack<String>();
	public static Stack<String> getRespPath() {
		return respPath;
	}

	public static void setRespPath(Stack<String> respPath) {
		XMLParserWIthValues.respPath = respPath;
	}

	public static Stack<String> getReqPath() {
		return ReqPath;
	}

	public static void setReqPath(Stack<String> reqPath) {
		ReqPath = reqPath;
	}

	/**
	 * Element-name stack for iterateNodeListForReq; static and cleared by parseXMLRequest before
	 * each walk.
	 */
	static Stack<String> path = new Stack<String>();
	/**
	 * Stack for iterateRequestForPathMatch; never cleared here. It stays balanced because each
	 * push is followed by a pop, and the nested call catches its own exceptions.
	 */
	static Stack<String> ReqPath = new Stack<String>();
   
 /**
  * Name of the file opened for writing by parseXMLResponse, relative to the working directory.
  */
 public static final String FORMAT_XSLT ="data.xml";
    
    
    XMLParserWIthValues(){ 
    	
	}
    /**
     * Only this constructor sets reqTag, which the repeated-path indexing in getCalculatePathIndex
     * needs.
     */
    XMLParserWIthValues(String sampleRequest_,String sampleResponse_,String responseFilePath_,String reqTag,String rspTag){ 
    	this.sampleRequest = sampleRequest_;
    	this.sampleResponse = sampleResponse_;
    	this.responseFilePath  = responseFilePath_;
    	this.reqTag = reqTag;
    	this.rspTag = rspTag;

	}
    XMLParserWIthValues(String sampleRequest_,String sampleResponse_,String responseFilePath_){ 
    	this.sampleRequest = sampleRequest_;
    	this.sampleResponse = sampleResponse_;
    	this.responseFilePath  = responseFilePath_;
	}
    
	public HashMap<String, LinkedList<XMLTag>> getValueToPathMatch() {
		return valueToPathMatch;
	}

	public void setValueToPathMatch(HashMap<String, LinkedList<XMLTag>> valueToPathMatch) {
		this.valueToPathMatch = valueToPathMatch;
	}

	public HashSet<String> getResultTag() {
		return resultTag;
	}

	public void setResultTag(HashSet<String> resultTag) {
		this.resultTag = resultTag;
	}

	public HashSet<String> getDateTimeparam() {
		return dateTimeparam;
	}

	public void setDateTimeparam(HashSet<String> dateTimeparam) {
		this.dateTimeparam = dateTimeparam;
	}

	public String getGetBodyOperation() {
		return getBodyOperation;
	}

	public void setGetBodyOperation(String getBodyOperation) {
		this.getBodyOperation = getBodyOperation;
	}

	public ArrayList<String> getReqPathList() {
		return reqPathList;
	}

	public void setReqPathList(ArrayList<String> reqPathList) {
		this.reqPathList = reqPathList;
	}

	public String getSampleRequest() {
		return sampleRequest;
	}

	public void setSampleRequest(String sampleRequest) {
		this.sampleRequest = sampleRequest;
	}

	public String getSampleResponse() {
		return sampleResponse;
	}

	public void setSampleResponse(String sampleResponse) {
		this.sampleResponse = sampleResponse;
	}

	public String getResponseFilePath() {
		return responseFilePath;
	}

	public void setResponseFilePath(String responseFilePath) {
		this.responseFilePath = responseFilePath;
	}

	public static HashMap<String, String> getDateRegex() {
		return dateRegex;
	}

	public static void setDateRegex(HashMap<String, String> dateRegex) {
		XMLParserWIthValues.dateRegex = dateRegex;
	}

	public static HashMap<String, String> getDateTimeParamList() {
		return dateTimeParamList;
	}

	public static void setDateTimeParamList(HashMap<String, String> dateTimeParamList) {
		XMLParserWIthValues.dateTimeParamList = dateTimeParamList;
	}

	public static Stack<String> getPath() {
		return path;
	}

	public static void setPath(Stack<String> path) {
		XMLParserWIthValues.path = path;
	}

	

	public static String getFormatXslt() {
		return FORMAT_XSLT;
	}

	
	public static void main(String[] args) {
	}
	
    /**
     * Joins the file's lines with newlines and trims the result, so whitespace at both ends
     * disappears. An empty path, a missing file or any read error gives an empty string.
     */
    public static String readFileData(String filePath){
    	try{
    		if(filePath.equals("")) {
    			return "";
    		}
            File pathCheck = new File(filePath);
            if(!pathCheck.exists()){
            	return "";
            }
            BufferedReader br = new BufferedReader(new FileReader(pathCheck));
            String st="";
        	String data="";
        	while(((st = br.readLine()) != null)){
        		data=data+"\n"+st;
            }    	
        	return data.trim();
    	}catch(Exception e){
    		e.printStackTrace();
    		return "";
    	}    
    }
    
    /**
     * The factory is left non-namespace-aware, so node names keep their prefixes (for example
     * ns:Id), as the path code expects. On a parse error the trace is printed and null is
     * returned; callers then fail inside their own catch blocks.
     */
    public  Document loadXMLString(String xml) throws Exception {
    	 Document doc=null;
    	 try{
    		 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    		 // No external entities or external DTDs are resolved while parsing samples
    		 dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		 dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		 dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    		 DocumentBuilder db = dbf.newDocumentBuilder();
    	     doc= db.parse(new InputSource(new StringReader(xml)));
             
    	 }catch(Exception e){
    		 e.printStackTrace();
    	 }
    	 return doc;
    }
    

    
    /**
     * The sampleRequest argument carries the response XML here. Nothing happens if responsePath
     * does not exist or the XML is null or empty. Placeholders come only from valueToPathMatch and
     * PathCountMap on the passed instance, so parseXMLRequest must already have filled them.
     */
    public void parseXMLResponse(String sampleRequest,String bodyTag,XMLParserWIthValues xmlParserWIthValues , String responsePath, boolean replaceDates) throws Exception {
        
    	try{
            File pathCheck = new File(responsePath);
            if(!pathCheck.exists() || (sampleRequest == null || sampleRequest.equals(""))){
            	return;
            }
    		
			Document doc = xmlParserWIthValues.loadXMLString(sampleRequest);
			
			NodeList node = xmlParserWIthValues.getNodeListFromTag(doc, bodyTag);
			 // List for tracking parent child tags
			respPath.clear();
			Map<String, HashMap<String, Boolean>>  attributeMap = getAttributeMap(doc);
			
			xmlParserWIthValues.iterateNodeListForResp(node, doc,xmlParserWIthValues,attributeMap, replaceDates);

			// Opening the stream creates or truncates data.xml in the working directory; writeXml
			// sends the transformed document to this instance's responseFilePath.
			try (OutputStream os = new FileOutputStream(FORMAT_XSLT)) {
			    writeXml(doc, os);
			}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }


	/**
	 * Uses an identity Transformer with default output settings to write the document to the file
	 * named by responseFilePath; errors are printed and swallowed.
	 */
	private void writeXml(Document doc, OutputStream output) throws TransformerException, UnsupportedEncodingException {
		try {
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(new File(responseFilePath));
			transformer.transform(source, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Depth-first walk: elements with children are pushed onto respPath around the recursive call,
     * and each non-blank text leaf is treated either as a date or as a candidate for value
     * substitution. Placeholders are written into the DOM with setNodeValue, so the caller's
     * document is edited in place. An exception ends the loop at this level only; the parent level
     * pops and carries on.
     */
    public void iterateNodeListForResp(NodeList nodeList, Document doc, XMLParserWIthValues xmlParserWIthValues, Map<String, HashMap<String, Boolean>>  attributeMap, boolean replaceDates) {
    	try { 
    		
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node n = nodeList.item(i);
				if (n.hasChildNodes()) {
					respPath.push(n.getNodeName());
					iterateNodeListForResp(n.getChildNodes(), doc, xmlParserWIthValues,attributeMap, replaceDates);
					respPath.pop();
				} else {
					if (n.getNodeValue() != null && !(n.getNodeValue().trim().equals(""))) {
						if (!(n.getNodeValue().trim().equals("\n"))) {
							Random r = new Random();
							
							// Date detection uses the trimmed text. For a value reported as
							// yyyy-MM-dd, the pattern is %Y-%m-%d. With replaceDates, the text
							// becomes {DateTime_Y_m_d} and dateTimeparam gains
							// DateTime_Y_m_d|%Y-%m-%d. Without it, the date is only printed and is
							// never considered for value substitution.
							String dataFormat = getDateRegex(n.getNodeValue().trim());

							if (dataFormat != null) {
								System.out.println("Format = " + dataFormat + ", Value = " + n.getNodeValue().trim());
								if (replaceDates) {
									String param = "DateTime_" + dateTimeParamList.get(dataFormat);

									xmlParserWIthValues.getDateTimeparam().add(param + "|" + dataFormat);

									n.setNodeValue("{"+param+"}");
								}
							} else {
								
								// Builds _a_b_c from respPath, bottom to top, since Stack iterates
								// from its first pushed element. Each name loses only the prefixes
								// recorded for that same element name, so a name whose prefix was
								// declared on an ancestor keeps it.
								String pathName = "";
								for (Iterator<String> iter = respPath.iterator(); iter.hasNext();) {
									String s = iter.next();

									Map<String, Boolean> attrMap = attributeMap.get(s);

									if (attrMap != null) {
										Set<String> keys = attrMap.keySet();

										for (String key : keys) {
											if (s.contains(key)) {
												s = s.replace(key + ":", "");

											}

										}
									}

									pathName = pathName + "_" + s;

								}

								// Looks for a key equal to the untrimmed text, so whitespace that
								// differs from the request value prevents substitution.
								Iterator<Entry<String, LinkedList<XMLTag>>> itr = xmlParserWIthValues.valueToPathMatch.entrySet().iterator();
								while (itr.hasNext()) {
									Entry<String, LinkedList<XMLTag>> value = itr.next();
									if (value.getKey().equals(n.getNodeValue())) {

										if (xmlParserWIthValues.getValueToPathMatch().get(n.getNodeValue()) != null
												&& xmlParserWIthValues.getValueToPathMatch().get(n.getNodeValue()).size() == 1) {
											
											XMLTag xmlTag = xmlParserWIthValues.getValueToPathMatch().get(n.getNodeValue()).get(0);
											String param = xmlTag.getXmlParamName();
											// The stored parameter name loses its last character;
											// a name such as Order_Id_ becomes Order_Id.
											param = param.substring(0, param.length() - 1);
											
											// When the request path repeated (count above 0), the
											// placeholder gets the value's 1-based position among
											// leaves at that path, e.g. {Order_Id_2} for the
											// second; otherwise it is plain {Order_Id}.
											if (xmlParserWIthValues.PathCountMap.get(xmlTag.getXmlParmaPath())> 0) {
												int index = getCalculatePathIndex(xmlTag.getXmlParmaPath(),xmlParserWIthValues,n.getNodeValue());
												n.setNodeValue("{" + param + "_" + index + "}");
												xmlParserWIthValues.getResultTag().add(param + "|" + xmlTag.getXmlParmaPath());

											} else {

												xmlParserWIthValues.getResultTag().add(param + "|" + xmlTag.getXmlParmaPath());
												n.setNodeValue("{" + param + "}");

											}
										} else if (xmlParserWIthValues.getValueToPathMatch().get(n.getNodeValue()) != null
												&& xmlParserWIthValues.getValueToPathMatch().get(n.getNodeValue()).size() > 1) {

											// For a value seen at several request paths, the tag
											// whose parameter name shares the most _-separated
											// tokens with this response path is chosen.
											int maxTagIndex = xmlParserWIthValues.getPathHavingMaxTagMatch(xmlParserWIthValues.getValueToPathMatch().get(n.getNodeValue()), pathName);
											
											XMLTag xmlTag = xmlParserWIthValues.getValueToPathMatch().get(n.getNodeValue()).get(maxTagIndex);
											String param = xmlTag.getXmlParamName();
											param = param.substring(0, param.length() - 1);
                                             
											if (xmlParserWIthValues.PathCountMap.get(xmlTag.getXmlParmaPath())> 0) {
												int index = getCalculatePathIndex(xmlTag.getXmlParmaPath(),xmlParserWIthValues,n.getNodeValue());
												n.setNodeValue("{" + param + "_" + index + "}");
												xmlParserWIthValues.getResultTag().add(param + "|" + xmlTag.getXmlParmaPath());

											} else {

												xmlParserWIthValues.getResultTag().add(param + "|" + xmlTag.getXmlParmaPath());
												n.setNodeValue("{" + param + "}");

											}
										}
									}
								}
							}
						} else {
							continue;
						}
					} else {
						continue;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
    }

    
    /**
     * Re-parses sampleRequest from reqTag and walks it with iterateRequestForPathMatch, which
     * numbers leaves at targetPath 1, 2, 3 in document order. For request leaves A then B at the
     * same path, target B gives 2. A value not found, or any failure, gives 1.
     */
    public int getCalculatePathIndex(String targetPath,XMLParserWIthValues xmlParserWIthValues,String targetValue) {
    	int index = 1;
    	try {
			HashMap<String, Integer> valueIndexMap = new HashMap<String, Integer>();
			String request = xmlParserWIthValues.sampleRequest;

		    
			Document doc = loadXMLString(request);
			NodeList node = xmlParserWIthValues.getNodeListFromTag(doc, xmlParserWIthValues.reqTag);
			// List for tracking parent child tags
			reqPathList.clear();
			Map<String, HashMap<String, Boolean>>  attributeMap = getAttributeMap(doc);
			
			HashMap<String, Integer> pathCountMap = new HashMap<String, Integer>();
			// Seeded with 0 so the first matching leaf counts as 1; the walk only updates this one
			// key.
			pathCountMap.put(targetPath, 0);
			xmlParserWIthValues.iterateRequestForPathMatch(node, doc, "", "",attributeMap, xmlParserWIthValues.reqTag,xmlParserWIthValues, valueIndexMap,targetPath,pathCountMap);
		   
			if(valueIndexMap.get(targetValue) == null) {
				index = 1;
			}else {
				index = valueIndexMap.get(targetValue);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	
    	
    	return index;
    }
    /**
     * Scores each tag by counting equal token pairs between param and the tag's parameter name,
     * both split on _, so a token repeated on both sides counts more than once. For param
     * _Order_Item_Id (leading empty token) and tag name Order_Item_Id_, the score is 3. Among tied
     * top scores, the entry met last in the map's iteration wins. An empty list or error returns
     * 0.
     */
    public int getPathHavingMaxTagMatch(LinkedList<XMLTag> xmlTagList, String param) {
		int xmlTagIndex = 0;
		try{
		HashMap<Integer, Integer> tagCountMap = new HashMap<Integer, Integer>(); 

		String arr1[] = param.split("_");
		for(int i = 0;i < xmlTagList.size();i++){
			XMLTag xmlTag = xmlTagList.get(i);
			String arr2[] = xmlTag.getXmlParamName().split("_");
			
			int count = 0;
			for (int j = 0; j < arr1.length; j++) {

				for (int k = 0; k < arr2.length; k++) {

					if (arr1[j].equals(arr2[k])){
						count++;
					}
				}

			}
			tagCountMap.put(i, count);
		}
		int max = Collections.max(tagCountMap.values());
		
		for (Map.Entry<Integer, Integer> entry : tagCountMap.entrySet()) {
            if(entry.getValue() == max){
            	xmlTagIndex = entry.getKey();
            }
        }		
		}catch(Exception e){
			e.printStackTrace();
		}
		return xmlTagIndex;
	}
    /**
     * Fills valueToPathMatch, PathCountMap and reqPathList from the request. The path and nodePath
     * strings grow inside the loop and are never reset, so for later siblings they also hold
     * earlier siblings' names. absPath is rebuilt from the path stack for each leaf and holds only
     * the real ancestors.
     */
    private void iterateNodeListForReq(NodeList nodeList, Document doc, String path, String nodePath, Map<String, HashMap<String, Boolean>> attributeMap, String operationTag, XMLParserWIthValues xmlParserWIthValues ) {
		try {
			
			int index = -1;
			String bodyPath = "";
			
			int tagCount = 0;
			for (int i = 0; i < nodeList.getLength(); i++) {
				String[] arrNode = nodePath.split("_");
				Node n = nodeList.item(i);

				if (n.hasChildNodes()) {
					xmlParserWIthValues.path.push(n.getNodeName());
					String nNode = n.getNodeName();
					String nNode1 = n.getNodeName();
					
					// An element whose parent's string form contains BODY in any case becomes the
					// operation. The guard reads this instance's field, but the value is set on
					// the passed instance.
					if(n.getParentNode().toString().toUpperCase().contains("BODY")) {
						if(getBodyOperation.equals("")) {
							xmlParserWIthValues.setGetBodyOperation(nNode1);
						}
					}
					
					
					path = path + "<" + nNode + ">";
					nodePath = nodePath + nNode + "_";
					iterateNodeListForReq(n.getChildNodes(), doc, path, nodePath,attributeMap,operationTag, xmlParserWIthValues);
					xmlParserWIthValues.path.pop();
				} else {
					
					index++;
					if (n.getNodeValue() != null && !(n.getNodeValue().trim().equals(""))) {
						if (!(n.getNodeValue().trim().equals("\n"))) {
							LinkedList<XMLTag> entry = xmlParserWIthValues.getValueToPathMatch().get(n.getNodeValue());
							if (entry == null) {
								entry = new LinkedList();
							}
							String absPath = "";
							String pathParam = "";

								// pathParam drops everything up to the first colon of each name:
								// stack [m:Order, m:Id] gives absPath <m:Order><m:Id> and
								// pathParam Order_Id_.
								for (String s : xmlParserWIthValues.path) {
									absPath = absPath + "<" + s + ">";
									if (s.contains(":")) {
										pathParam = pathParam + s.substring(s.indexOf(":") + 1, s.length()) + "_";
									} else {

										pathParam = pathParam + s + "_";

									}

								}

							// absPath and path lose every prefix that attributeMap records for any
							// element on the stack. If m:Order declares xmlns:m, <m:Order><m:Id>
							// becomes <Order><Id>.
							for (String s : xmlParserWIthValues.path){
								Map<String, Boolean> attrMap = attributeMap.get(s);

								if (attrMap != null) {
									Set<String> keys = attrMap.keySet();

									for (String key : keys) {
										if (path.contains(key)) {
											path = path.replace(key + ":", "");

										}
										if (absPath.contains(key)) {
											absPath = absPath.replace(key + ":", "");

										}
									}
								}
							}
							xmlParserWIthValues.getReqPathList().add(absPath);
							
							// The text node's parent is the element that holds the value, so its
							// qualified name is stored with the value, path and parameter stem.
							XMLTag xmlTag = new XMLTag(n.getParentNode().getNodeName(), n.getNodeValue(), absPath,pathParam);
							
							if (xmlParserWIthValues.PathCountMap.get(absPath) == null) {
								xmlParserWIthValues.PathCountMap.put(absPath, 0);
							} else {
								int count = xmlParserWIthValues.PathCountMap.get(absPath);
								count = count + 1;
								xmlParserWIthValues.PathCountMap.put(absPath, count);
							}
							
							
							entry.add(xmlTag);
							xmlParserWIthValues.valueToPathMatch.put(n.getNodeValue(), entry);
							// By now path has had stack-declared prefixes removed;
							// setBodyOperation takes the element after the BODY segment.
							if (path.toUpperCase().contains("BODY")) {
								if (getBodyOperation.equals("")) {
									setBodyOperation(path,xmlParserWIthValues);
								}
							}
							
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Walks the children of node's grandparent, counting those not named #text, up to and
	 * including LeadNode. If LeadNode has a text child exactly equal to nodeValue, that count (its
	 * 1-based position among non-text siblings) is returned. Otherwise the loop runs on and
	 * returns the count of all non-text children. node must have a grandparent.
	 */
	public static int getChildIndex(Node node, String nodeValue, Node LeadNode) {
		int index = 0;
		Node parentNode = node.getParentNode().getParentNode();
		NodeList childNodeList = parentNode.getChildNodes();
		for (int i = 0; i < childNodeList.getLength(); i++) {
			Node childNode = childNodeList.item(i);
			if(!childNode.getNodeName().equals("#text") && !childNode.getNodeName().equals("")) {
				index = index + 1;
			}
			if(childNode == LeadNode) {
				NodeList childNodeList1 = childNode.getChildNodes();
				if(childNodeList1.getLength() == 0) {
					continue;
				}else {
					for (int j = 0; j < childNodeList1.getLength(); j++) {
						Node childNode1 = childNodeList1.item(j);
						if (childNode1.getNodeValue() == null || (childNode1.getNodeValue().trim().equals(""))) {
							continue;
						}else{
							if(!(childNode1.getNodeValue().trim().equals("\n"))) {
								if(childNode1.getNodeValue().equals(nodeValue)) {
									return index;
								}
								
							}
						}
					}
					
				}
			}
			
		
			
		}
		return index;
	}
	
	/**
	 * Joins path's names with underscores and takes the name after each segment containing BODY,
	 * dropping any prefix. <Envelope><Body><GetX><Id> becomes <Envelope_Body_GetX_Id>, so GetX is
	 * chosen. Every BODY segment is examined, so a later one overrides an earlier. A BODY segment
	 * at the very end makes arr[i+1] throw, which is caught and printed.
	 */
	public static void setBodyOperation(String path, XMLParserWIthValues xmlParserWIthValues) {
		try {
			if(path.toUpperCase().contains("BODY")) {
				if(!(xmlParserWIthValues.getBodyOperation.equals(""))) {
					
				}else {
					path = path.replaceAll("><", "_");
					if(path.toUpperCase().contains("BODY")) {
						
						String arr[] = path.split("_");
						for(int i=0; i<arr.length; i++) {
							
							if(arr[i].toUpperCase().contains("BODY")) {
								String parseStr = arr[i+1];
								
								if (parseStr.contains(":")) {
									xmlParserWIthValues.setGetBodyOperation(parseStr.substring(parseStr.indexOf(":") + 1, parseStr.length()));
								} else {

									xmlParserWIthValues.setGetBodyOperation(parseStr);
								}
							}
						}
					}
				}
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		
	}

	
    /**
     * Must run before parseXMLResponse on the same instance. ReqBodyTag must be the qualified name
     * as written, prefix included. If parsing fails, doc is null and the printed exception leaves
     * the maps unchanged.
     */
    public void parseXMLRequest(String sampleRequest, String ReqBodyTag, XMLParserWIthValues xmlParserWIthValues ) throws Exception {
    	try {
			Document doc = xmlParserWIthValues.loadXMLString(sampleRequest);
			 
			NodeList node = xmlParserWIthValues.getNodeListFromTag(doc, ReqBodyTag);
			
			path.clear();
			Map<String, HashMap<String, Boolean>>  attributeMap = getAttributeMap(doc);
			
			xmlParserWIthValues.iterateNodeListForReq(node, doc, "", "",attributeMap, ReqBodyTag, xmlParserWIthValues);

		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Matches the exact qualified name and returns all matching elements in document order. A null
     * doc throws inside the try, so null is returned and the walks fail on it inside their own
     * catch.
     */
    private  NodeList getNodeListFromTag(Document doc, String tagName) {
		try {
			NodeList node = doc.getElementsByTagName(tagName);

			 
			return node;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * Returns the root element's name, because the first child's parent is the document element. A
     * root with no children, or XML that fails to parse, ends in an exception and an empty string.
     */
    public String getParentNode(String request, XMLParserWIthValues xmlParserWIthValues) {
    	try {
			Document doc = xmlParserWIthValues.loadXMLString(request);
			
			return doc.getDocumentElement().getFirstChild().getParentNode().getNodeName();
			
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
    }


    /**
     * Asks the FTA DateTimeParser for a Java-style format, resolving ambiguous day/month order
     * month first with an English locale, then maps it through dateRegex. Null means no date, an
     * unlisted format or a parser exception.
     */
    public static String getDateRegex(String date) {
        String regex = "";
		try {

			

            String dateFormat = new DateTimeParser(DateTimeParser.DateResolutionMode.MonthFirst, Locale.ENGLISH).determineFormatString(date);
			
			if(dateFormat == null) {
				return null;
				
			}
            
			if(dateRegex.containsKey(dateFormat)){
				regex = dateRegex.get(dateFormat);

			}else {
				return null;
			}
            return regex;
        } catch (Exception e) {
            	
        }
        return null;

    }
      
    /**
     * Records every attribute of the document's first child under its qualified name, with any
     * xmlns: prefix removed, then walks the descendants. Unlike child elements, all attributes are
     * kept here, not just namespace declarations. If that first child is not an element (for
     * example a comment), it has no attributes or children and the map stays empty.
     */
    private static void IterateParentTAG(Document doc, Map<String, HashMap<String, Boolean>> attributeMap ) {
    	 
   	  Node node = doc.getChildNodes().item(0);
   	  
       NamedNodeMap nodeAttributes = node.getAttributes();
       HashMap<String, Boolean> attribute;
       if ( nodeAttributes != null) {
       	for ( int j = 0; j < nodeAttributes.getLength(); j++ ) {
       		String nodeN = node.getNodeName();
       		if(attributeMap.get(nodeN) != null) {
       			 attribute =	attributeMap.get(nodeN);

       				attribute.put((node.getAttributes().item(j).getNodeName()).replace("xmlns:", ""), true); 
               	 attributeMap.put(nodeN, attribute);

       		}else {
       	               if ( node.getAttributes().item(j).getNodeName() != null ) {
       	            	   attribute = new HashMap<String, Boolean>();
       	            	   attribute.put((node.getAttributes().item(j).getNodeName()).replace("xmlns:", ""), true); 

       	            	 attributeMap.put(nodeN, attribute);

       				}
       		}
       	}
       	 
       }
   	if(node.hasChildNodes()) {
   		IterateChildTAG(node, attributeMap);
   	}
   	
   	
       
    }
    
    /**
     * Post-order: descendants are handled before the child's own entry, which is first reset to
     * null and then given the prefixes of its xmlns: attributes. Entries are keyed by name and
     * reset each time, so the last element of a given name decides that name's prefixes, and text
     * nodes store #text with null. <m:Order xmlns:m> maps m:Order to {m=true}.
     */
    private static void IterateChildTAG(Node node,Map<String, HashMap<String, Boolean>> attributeMap) {
      	 
    	for(int i=0;i < node.getChildNodes().getLength();i++ ){
    		
    		Node child = node.getChildNodes().item(i);
    		      	    		 
    		   if(child.hasChildNodes()) { 
    			   IterateChildTAG(child, attributeMap);  
    			  }
    		   
    		   String nodeN = ""; 
       	    	 if(child.getNodeName() != null && child.getNodeName().contains(":")) {
       	    		 nodeN = child.getNodeName();
       	    	 }else {
       	    		 nodeN = child.getNodeName();
       	    	 }
       	   HashMap<String, Boolean> atrrMap = null; 
           attributeMap.put(nodeN, atrrMap);

           
       	   NamedNodeMap nodeAttributes = child.getAttributes();
           if ( nodeAttributes != null)
           {
 
               for ( int j = 0; j < nodeAttributes.getLength(); j++ )
               {
                   	   if ( nodeAttributes.item(j) != null && nodeAttributes.item(j).getNodeName() != null ) {
                   		   String attr = "";
                   		   
                   		   if(attributeMap.get(nodeN) != null) {
                   			atrrMap =	attributeMap.get(nodeN);

                   			 attr = nodeAttributes.item(j).getNodeName();
                         	 if(attr.contains("xmlns:")) {
                         		atrrMap.put(attr.replace("xmlns:", ""), true); 
                             	 attributeMap.put(nodeN, atrrMap);

                         	 }

                   		}else {
                   			atrrMap = new HashMap<String, Boolean>();
                   			 attr = nodeAttributes.item(j).getNodeName();
                         	 if(attr.contains("xmlns:")) {
                         		atrrMap.put(attr.replace("xmlns:", ""), true); 
                             	 attributeMap.put(nodeN, atrrMap);

                         	 }
                   		}

                   	   

                   	}
               }
           }
    	}
       
    }
    


	/**
	 * Same walk and path building as iterateNodeListForReq, but on ReqPath and without touching
	 * the request maps. It only counts leaves whose stripped absPath equals targetPath and stores
	 * each value's running count in valueIndexMap.
	 */
	private void iterateRequestForPathMatch(NodeList nodeList, Document doc, String path, String nodePath,Map<String, HashMap<String, Boolean>> attributeMap, String operationTag, XMLParserWIthValues xmlParserWIthValues, HashMap<String, Integer> valueIndexMap, String targetPath, HashMap<String, Integer> pathCountMap ) {
		try {
			
			int index = -1;
			String bodyPath = "";
			
			int tagCount = 0;
			for (int i = 0; i < nodeList.getLength(); i++) {
				String[] arrNode = nodePath.split("_");
				Node n = nodeList.item(i);

				if (n.hasChildNodes()) {
					ReqPath.push(n.getNodeName());
					String nNode = n.getNodeName();
					String nNode1 = n.getNodeName();
					
					
					path = path + "<" + nNode + ">";
					nodePath = nodePath + nNode + "_";
					iterateRequestForPathMatch(n.getChildNodes(), doc, path, nodePath,attributeMap,operationTag, xmlParserWIthValues,valueIndexMap,targetPath,pathCountMap);
					ReqPath.pop();
				} else {
					
					index++;
					if (n.getNodeValue() != null && !(n.getNodeValue().trim().equals(""))) {
						if (!(n.getNodeValue().trim().equals("\n"))) {
							LinkedList<XMLTag> entry = xmlParserWIthValues.getValueToPathMatch().get(n.getNodeValue());
							if (entry == null) {
								entry = new LinkedList();
							}
							String absPath = "";
							String pathParam = "";

								for (String s : ReqPath) {
									absPath = absPath + "<" + s + ">";
									if (s.contains(":")) {
										pathParam = pathParam + s.substring(s.indexOf(":") + 1, s.length()) + "_";
									} else {

										pathParam = pathParam + s + "_";

									}

								}

							for (String s : ReqPath){
								Map<String, Boolean> attrMap = attributeMap.get(s);

								if (attrMap != null) {
									Set<String> keys = attrMap.keySet();

									for (String key : keys) {
										if (path.contains(key)) {
											path = path.replace(key + ":", "");

										}
										if (absPath.contains(key)) {
											absPath = absPath.replace(key + ":", "");

										}
									}
								}
							}
						
							// With targetPath <Order><Id> and leaves A, B, A, this yields A→3 and
							// B→2, since a repeated value overwrites its earlier number.
							if (targetPath.equals(absPath) ){
								int count = pathCountMap.get(absPath);
								count = count + 1;
								pathCountMap.put(absPath, count);
								valueIndexMap.put(n.getNodeValue(), count);
							}
							
							
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Maps each qualified element name to the namespace prefixes it declares. A failure during the
     * walk is printed, and whatever was gathered so far is returned.
     */
    private static Map<String, HashMap<String, Boolean>>  getAttributeMap(Document doc) throws Exception{
      	 
    	Map<String, HashMap<String, Boolean>>  attributeMap = new HashMap<String, HashMap<String, Boolean>>();
    	try{
    		IterateParentTAG(doc,attributeMap);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return attributeMap;
    }

}
