package com.dorrerio.monitor.agent;

/**
 * File details of the NDC's "Ftpfile:file=;filesize=;filelmd=;checksum=" reply
 * (cmon build or upgrade tool to download).
 */
public class CmonBuildFileProps
{
  private String fileName = "";
  private long fileSize = 0;
  private String fileLmd = "";
  private String chkSum = "";

  public String getFileName()
  {
    return fileName;
  }

  public void setFileName(String fileName)
  {
    this.fileName = fileName;
  }

  public long getFileSize()
  {
    return fileSize;
  }

  public void setFileSize(long fileSize)
  {
    this.fileSize = fileSize;
  }

  public String getFileLmd()
  {
    return fileLmd;
  }

  public void setFileLmd(String fileLmd)
  {
    this.fileLmd = fileLmd;
  }

  public String getChkSum()
  {
    return chkSum;
  }

  public void setChkSum(String chkSum)
  {
    this.chkSum = chkSum;
  }

  @Override
  public String toString()
  {
    return "CmonBuildFileProps [fileName=" + fileName + ", fileSize=" + fileSize + ", fileLmd=" + fileLmd + ", chkSum=" + chkSum + "]";
  }
}
