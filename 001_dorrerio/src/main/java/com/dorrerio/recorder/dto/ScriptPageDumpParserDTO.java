/*
 * Carries what is known about one recorded URL of a script page: page name and id, the URL with
 * its host, method, type and content type, the dump file it was stored in, and response details.
 * Each string field starts empty, so its getter returns null only after a setter was given null.
 */
package com.dorrerio.recorder.dto;

public class ScriptPageDumpParserDTO {

  private String pageName = "";
  private String urlType = "";
  private String url = "";
  private String dumpFileName = "";
  private String contentType = "";
  private String method = "";
  private String urlId = "";
  /**
   * False until set.
   */
  private boolean redirectionPath;
  private String urlHost = "";
  /**
   * Response time, status code and bytes received are kept as text, not as numbers.
   */
  private String responseTime = "";
  private String statusCode = "";
  private String byteReceived = "";
  private String path = "";
  /**
   * Zero until a page id is set.
   */
  private int pageId = 0;
  /**
   * Starts as NA rather than empty, unlike the other string fields.
   */
  private String snapShotInfo = "NA";
  
  public String getPageName()
  {
    return pageName;
  }
  public void setPageName(String pageName)
  {
    this.pageName = pageName;
  }
  
  public String getUrlType()
  {
    return urlType;
  }
  public void setUrlType(String urlType)
  {
    this.urlType = urlType;
  }
  
  public String getUrl()
  {
    return url;
  }
  public void setUrl(String url)
  {
    this.url = url;
  }
  
  public String getDumpFileName()
  {
    return dumpFileName;
  }
  public void setDumpFileName(String dumpFileName)
  {
    this.dumpFileName = dumpFileName;
  }
  
  public String getMethod()
  {
    return method;
  }
  public void setMethod(String method)
  {
    this.method = method;
  }
  
  public String getContentType()
  {
    return contentType;
  }
  public void setContentType(String contentType)
  {
    this.contentType = contentType;
  }
  
  public String getUrlId()
  {
    return urlId;
  }
  
  public void setUrlId(String urlId)
  {
    this.urlId = urlId;
  }
  /**
   * Uses a get prefix instead of is for this boolean.
   */
  public boolean getRedirectionPath() 
  {
    return redirectionPath;
  }
  
  public void setRedirectionPath(boolean redirectionPath)
  {
    this.redirectionPath = redirectionPath;
  }

  public String getUrlHost()
  {
    return urlHost;
  }

  public void setUrlHost(String urlHost)
  {
    this.urlHost = urlHost;
  }

  public String getResponseTime()
  {
    return responseTime;
  }

  public void setResponseTime(String responseTime)
  {
    this.responseTime = responseTime;
  }

  public String getStatusCode()
  {
    return statusCode;
  }

  public void setStatusCode(String statusCode)
  {
    this.statusCode = statusCode;
  }

  public String getByteReceived()
  {
    return byteReceived;
  }

  public void setByteReceived(String byteReceived)
  {
    this.byteReceived = byteReceived;
  }

  public String getPath()
  {
    return path;
  }

  public void setPath(String path)
  {
    this.path = path;
  }

  public void setPageId(int pageId)
  {
    this.pageId = pageId;
    
  }
  
  public int getPageId()
  {
    return this.pageId;
  }

  public String getSnapShotInfo()
  {
    return snapShotInfo;
  }

  public void setSnapShotInfo(String snapShotInfo)
  {
    this.snapShotInfo = snapShotInfo;
  }
  
}
