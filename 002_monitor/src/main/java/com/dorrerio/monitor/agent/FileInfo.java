/*
 * Holds a File together with its last-modified time, a previous and current size and a stable
 * flag. The class does no checks of its own: callers read the file, store the readings through the
 * setters and decide stability themselves. toString reports all five values for logging.
 */
package com.dorrerio.monitor.agent;

import java.io.File;

//Keeps size and modification info of a file to track whether it is stable
class FileInfo
{
  private File file;
  private long lastModifiedTime;
  private boolean isStable = false;
  /**
   * currSize and prevSize start at zero until a caller sets them.
   */
  private long currSize;
  private long prevSize;

  public FileInfo(File file)
  {
    this.file = file;
  }

  public void setStable(boolean isStable)
  {
    this.isStable = isStable;
  }

  public void setPrevSize(long prevSize)
  {
    this.prevSize = prevSize;
  }

  public void setCurrSize(long currSize)
  {
    this.currSize = currSize;
  }

  public void setLastModifiedTime(long lastModifiedTime)
  {
    this.lastModifiedTime = lastModifiedTime;
  }

  public long getPrevSize()
  {
    return prevSize; 
  }

  public long getCurrSize()
  {
    return currSize;
  }

  public File getFile()
  {
    return file;
  }

  public boolean isStable()
  {
    return isStable;
  }

  public long getLastModifiedTime()
  {
    return lastModifiedTime;
  }

  @Override
  public String toString()
  {
    return("FilePath = "+file.getAbsolutePath()+", LastModifiedTime = "+lastModifiedTime+", Current Size = "+currSize+", Previous Size = "+prevSize+", isStable = "+isStable);
  }
}
