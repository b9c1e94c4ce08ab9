package com.dorrerio.netocean.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/** One API operation imported from a Swagger 2 / OpenAPI 3 document; serialized with Gson, so the field names are the JSON keys. */
public class SwaggerRequestInfo
{
  private String serviceName;
  private String serviceUrl;
  private String baseUrl;
  private String port;
  private String methodName;
  private String templateName;
  private String project;
  private String subProject;
  private List<String> schemeList = new ArrayList<String>();
  private HashMap<String, String> queryParam = new HashMap<String, String>();
  private HashMap<String, String> pathParam = new HashMap<String, String>();
  private HashMap<String, String> headerParam = new HashMap<String, String>();
  private HashMap<String, String> formParam = new HashMap<String, String>();
  private HashMap<String, String> bodyParam = new HashMap<String, String>();
  private HashSet<String> headerList = new HashSet<String>();
  private boolean parameterised;
  private boolean hasDuplicate;
  private String duplicateServiceName;
  private String curlParam;
  private String curlUrl;
  private String requestData;
  private String responseData;
  private String completeReq;
  private String completeRes;

  public String getServiceName() { return serviceName; }
  public void setServiceName(String serviceName) { this.serviceName = serviceName; }
  public String getServiceUrl() { return serviceUrl; }
  public void setServiceUrl(String serviceUrl) { this.serviceUrl = serviceUrl; }
  public String getBaseUrl() { return baseUrl; }
  public void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }
  public String getPort() { return port; }
  public void setPort(String port) { this.port = port; }
  public String getMethodName() { return methodName; }
  public void setMethodName(String methodName) { this.methodName = methodName; }
  public String getTemplateName() { return templateName; }
  public void setTemplateName(String templateName) { this.templateName = templateName; }
  public String getProject() { return project; }
  public void setProject(String project) { this.project = project; }
  public String getSubProject() { return subProject; }
  public void setSubProject(String subProject) { this.subProject = subProject; }
  public List<String> getSchemeList() { return schemeList; }
  public void setSchemeList(List<String> schemeList) { this.schemeList = schemeList; }
  public HashMap<String, String> getQueryParam() { return queryParam; }
  public void setQueryParam(HashMap<String, String> queryParam) { this.queryParam = queryParam; }
  public HashMap<String, String> getPathParam() { return pathParam; }
  public void setPathParam(HashMap<String, String> pathParam) { this.pathParam = pathParam; }
  public HashMap<String, String> getHeaderParam() { return headerParam; }
  public void setHeaderParam(HashMap<String, String> headerParam) { this.headerParam = headerParam; }
  public HashMap<String, String> getFormParam() { return formParam; }
  public void setFormParam(HashMap<String, String> formParam) { this.formParam = formParam; }
  public HashMap<String, String> getBodyParam() { return bodyParam; }
  public void setBodyParam(HashMap<String, String> bodyParam) { this.bodyParam = bodyParam; }
  public HashSet<String> getHeaderList() { return headerList; }
  public void setHeaderList(HashSet<String> headerList) { this.headerList = headerList; }
  public boolean isParameterised() { return parameterised; }
  public void setParameterised(boolean parameterised) { this.parameterised = parameterised; }
  public boolean isHasDuplicate() { return hasDuplicate; }
  public void setHasDuplicate(boolean hasDuplicate) { this.hasDuplicate = hasDuplicate; }
  public String getDuplicateServiceName() { return duplicateServiceName; }
  public void setDuplicateServiceName(String duplicateServiceName) { this.duplicateServiceName = duplicateServiceName; }
  public String getCurlParam() { return curlParam; }
  public void setCurlParam(String curlParam) { this.curlParam = curlParam; }
  public String getCurlUrl() { return curlUrl; }
  public void setCurlUrl(String curlUrl) { this.curlUrl = curlUrl; }
  public String getRequestData() { return requestData; }
  public void setRequestData(String requestData) { this.requestData = requestData; }
  public String getResponseData() { return responseData; }
  public void setResponseData(String responseData) { this.responseData = responseData; }
  public String getCompleteReq() { return completeReq; }
  public void setCompleteReq(String completeReq) { this.completeReq = completeReq; }
  public String getCompleteRes() { return completeRes; }
  public void setCompleteRes(String completeRes) { this.completeRes = completeRes; }

  /** Scheme of the service URL: the first of the document's schemes (http when none). */
  public String getSchema() { return schemeList == null || schemeList.isEmpty() ? "http" : schemeList.get(0); }
}
