/*
 * Serves a polling protocol that reports files newly added to one directory and streams their
 * contents to a client. genNewFilesStart must be called first: it parses the stabilization
 * options, resolves the directory and records the files already present as a baseline, replying
 * with their count. Each later getNewFiles call lists the directory again and treats files not in
 * the baseline as new, adding them to it. It can wait for those files to stop changing, then sends
 * their names followed by each file's bytes. Replies go through either a Server or a
 * RunCommandExecutor, depending on which constructor was used.
 */
package com.dorrerio.monitor.agent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class ServerSendNewFile
{
  private static String className = "ServerSendNewFile";
  private Server server = null;
  private CmonLog cmonLog = null;
  private CmonConfig cmonConfig = null;
  private CmonUtils cmonUtils = null;
  /**
   * The stabilization mode is read from the first option. Mode 0 sends new files at once, mode 1
   * waits until a file's size stops growing, and mode 2 waits until its last non-blank line
   * matches a pattern.
   */
  private static final int DO_NOT_CHECK = 0;
  private static final int CHECK_SIZE = 1;
  private static final int CHECK_Pattern = 2;
  private int stablizationMode = DO_NOT_CHECK;
  /**
   * interval is the number of milliseconds slept between stabilization checks, and maxLimit is the
   * most rounds of checks; parseOptions can overwrite both.
   */
  private long interval = 1000;
  private int maxLimit = 10;
  private String lastLinePattern = "";
  private String filePattern = null;
  /**
   * Built from the pattern option in mode 2 and used by applyOptions to test each file's last
   * line; it stays null when no pattern option is given.
   */
  PatternMatcher matcher = null;
  RunCommandExecutor executor = null;

  /**
   * Replies go to this Server and its client socket; executor stays null.
   */
  public ServerSendNewFile(Server server, CmonLog cmonLog, CmonConfig cmonConfig)
  {
    cmonLog.debugLog(className, "ServerSendNewFile", "", "", "Method called.");
    this.server = server;
    this.cmonLog = cmonLog;
    this.cmonConfig = cmonConfig;
    cmonUtils = new CmonUtils(cmonConfig, cmonLog, "");
  }
  
  /**
   * Replies go through the RunCommandExecutor; server stays null, which makes sendOutput and
   * getNewFiles use the executor's output.
   */
  public ServerSendNewFile(RunCommandExecutor executor, CmonLog cmonLog, CmonConfig cmonConfig)
  {
    cmonLog.debugLog(className, "ServerSendNewFile", "", "", "Method called.");
    this.executor = executor;
    this.cmonLog = cmonLog;
    this.cmonConfig = cmonConfig;
    cmonUtils = new CmonUtils(cmonConfig, cmonLog, "");   
  }

  /**
   * A non-null server takes precedence; otherwise the executor receives the message, so one of the
   * two must have been set by a constructor.
   */
  private boolean sendOutput(String message)
  {
    boolean FUNC_RET_STATUS;
    if(server != null)
    	FUNC_RET_STATUS = server.sendOutput(message);
    else
        FUNC_RET_STATUS = executor.sendOutput(message);

    return FUNC_RET_STATUS;     
  }

  /**
   * Options are comma separated: mode 1 reads "1,interval,maxLimit" and mode 2 reads
   * "2,pattern,interval,maxLimit". For example, "1,2000,5" sets interval to 2000 ms and maxLimit
   * to 5, while "2,*DONE*" sets the pattern and resets interval and maxLimit to 1000 and 10.
   * Because of the split, a pattern cannot contain a comma. Parsed values are kept in fields and
   * persist into later calls.
   */
  private void parseOptions(String options)
  {  
    try
    {
      cmonLog.debugLog(className, "parseOptions", "", "", "Options are = " + options);
      String[] optionArr = options.split(",");
      
      try
      {
        stablizationMode = Integer.parseInt(optionArr[0]);
      }
      catch(Exception ex)
      {
        cmonLog.errorLog(className, "parseOptions", "", "", "stablizationMode should be neumeric value, setting default option = " + DO_NOT_CHECK);
        // A non-numeric mode falls back to 0. A numeric mode other than 0, 1 or 2 is kept but
        // matches neither branch below, and getNewFiles then skips stabilization.
        stablizationMode = DO_NOT_CHECK;
      }
      
      if(stablizationMode == CHECK_SIZE)
      {
        // Mode 1 needs both interval and maxLimit; with fewer fields, the current values are left
        // as they were.
        if(optionArr.length > 2)
        {
          try
          {
            interval = Integer.parseInt(optionArr[1]);
            maxLimit = Integer.parseInt(optionArr[2]);
            cmonLog.debugLog(className, "parseOptions", "", "", "interval = " + interval + ", max limit = " + maxLimit);
          }
          catch(Exception ex)
          {
            cmonLog.errorLog(className, "parseOptions", "", "", "Interval or Max Count is given non neumeric value: " + optionArr[1] + " or " + optionArr[2] + ", Setting default value 1000 and 10");
            interval = 1000;
            maxLimit = 10;
          }
        }
        else    
        {
          cmonLog.errorLog(className, "parseOptions", "", "", "Interval or Max Count Need to provide, Setting default value 1000 and 10");
        }
      }

      if(stablizationMode == CHECK_Pattern)
      {
        if(optionArr.length > 1)
        {
          lastLinePattern = optionArr[1];
          matcher = new PatternMatcher(lastLinePattern);          
        }
        else
        {
          cmonLog.errorLog(className, "parseOptions", "", "", "Pattern is not provided, so all fills of given directory will  be taken");
        }
        
        // In mode 2, interval and maxLimit are optional and are reset to 1000 and 10 when absent.
        if(optionArr.length > 3)
        {
          try
          {
            interval = Integer.parseInt(optionArr[2]);
            maxLimit = Integer.parseInt(optionArr[3]);
          }
          catch(Exception ex)
          {
            cmonLog.errorLog(className, "parseOptions", "", "", "Interval or Max Count is given non neumeric value: " + optionArr[1] + " or " + optionArr[2] + ", Setting default value 1000 and 10");
            interval = 1000;
            maxLimit = 10;
          }
        }
        else
        {
          interval = 1000;
          maxLimit = 10;
        }
      }
      
      cmonLog.debugLog(className, "parseOptions", "", "", "Following stablization mode will be applied : " + stablizationMode);
    }
    catch(Exception ex)
    {
      // A null options string ends up here, with the mode left at its previous value.
      cmonLog.stackTraceLog(className, "parseOptions", "", "", "Exception in parsing given options", ex);
    }
  } 
  
  /*
   * This method apply options on list of files which are available for send to client 
   * This method is removing those files which are being written over, Those files will consider on next request
   * 
   */
  private void applyOptions(List<File> fileList)
  {
    try
    {
      cmonLog.debugLog(className, "applyOptions", "", "", "method called");
      // Each FileInfo starts unstable, with its previous size equal to its current size. So in
      // mode 1, a file that does not grow during the first interval counts as stable at the first
      // check.
      List<FileInfo> newfileToConsider = new ArrayList<FileInfo>();
      int stableFilesCount = 0;
      File file = null;
      FileInfo fileInfo = null;
      
      //Iterate over given fileList and create FileInfo object
      for(int i= 0; i< fileList.size(); i++)
      {
        fileInfo = new FileInfo(fileList.get(i));
        fileInfo.setCurrSize(fileList.get(i).length());
        fileInfo.setPrevSize(fileList.get(i).length());
        fileInfo.setLastModifiedTime(fileList.get(i).lastModified());
        fileInfo.setStable(false);
        newfileToConsider.add(fileInfo);
      } 
     
      int countForRetry = 0;
      // With a zero or negative interval or maxLimit, no check runs, every file stays unstable,
      // and all of them are removed below.
      if(maxLimit > 0 && interval > 0)
      {
        //Retries are counted in countForRetry, up to maxLimit
        while(countForRetry < maxLimit) 
        {
          cmonLog.debugLog(className, "applyOptions", "", "", "Sleeping for " + (interval/1000) + " Secs to stablize the file, if file is written mode. Retry Count = " + (countForRetry+1));

          //Wait for interval
          Thread.sleep(interval);

          //Iterate over all files if all file stablize then break out from loop
          for(int i= 0; i< newfileToConsider.size(); i++)
          {
            //If all file become stable, and retry is left, then dont retry
            if(stableFilesCount == newfileToConsider.size())
            {
              cmonLog.debugLog(className, "applyOptions", "", "", "All files are in stable mode.");
              // This breaks only the inner loop; the same test after the loop ends the retries.
              break;
            }

            // Files already marked stable are skipped on later rounds, so stableFilesCount counts
            // each file at most once.
            fileInfo = newfileToConsider.get(i);

            //if file is stable, then skip check
            if(fileInfo.isStable())
            {
              cmonLog.debugLog(className, "applyOptions", "", "", "File - " + fileInfo.getFile().getAbsolutePath() + " is in stable mode.");
              continue;
            }

            file = fileInfo.getFile();
            fileInfo.setCurrSize(file.length());
            fileInfo.setLastModifiedTime(file.lastModified());

            // Example: a 100-byte file that reaches 150 bytes after one interval stays unstable
            // with previous size 150. If it is still 150 bytes after the next interval, it becomes
            // stable.
            if(stablizationMode == CHECK_SIZE)
            {
              //Compare curr length with prev length. If it has not grown then treat that file as stable
              if(fileInfo.getCurrSize() > fileInfo.getPrevSize())
              {
                cmonLog.debugLog(className, "applyOptions", "", "", "File - " + file.getAbsolutePath() + " is not stable, Prev Size = " + fileInfo.getPrevSize() + ", Curr Size = " + fileInfo.getCurrSize());
                fileInfo.setPrevSize(file.length());
                fileInfo.setStable(false);
              }
              else
              {
                fileInfo.setPrevSize(file.length());
                fileInfo.setStable(true);
                stableFilesCount = stableFilesCount + 1;
                cmonLog.debugLog(className, "applyOptions", "", "", "Setting File - " + fileInfo.getFile().getAbsolutePath() + " is in stable mode.");
              }
            }

            if(stablizationMode == CHECK_Pattern)
            {
              // A file becomes stable once its last non-blank line matches the whole pattern; a
              // non-matching file is read again on the next round.
              String lastLine = getlastLine(file);
              if(matchPattern(lastLine, matcher))
              {
                cmonLog.debugLog(className, "applyOptions", "", "", "Last Line pattern is matched for file - " + file.getAbsolutePath());
                fileInfo.setStable(true);
                stableFilesCount = stableFilesCount + 1;
              }
              else
              {
                cmonLog.debugLog(className, "applyOptions", "", "", "Last Line pattern is not matched for file - " + file.getAbsolutePath());
                fileInfo.setStable(false); 
              }
            }
          }
          
          if(stableFilesCount == newfileToConsider.size())
            break;

          // After maxLimit rounds, any files still unstable are given up for this call.
          countForRetry++;
        }
      }

      StringBuffer buffer = new StringBuffer();
      
      //If we have to recheck files in next request then this for loop will remove unstable file from memory
      for(int i= 0; i< newfileToConsider.size(); i++)
      {
        fileInfo = newfileToConsider.get(i);
        if(!fileInfo.isStable())
        {
          // Removing an unstable file from existFileList makes the next getNewFiles call see it as
          // new again. Removing it from fileList, which is the caller's newFiles list, keeps it
          // out of this reply.
          existFileList.remove(existFileList.indexOf(fileInfo.getFile()));
          fileList.remove(fileList.indexOf(fileInfo.getFile()));
          cmonLog.debugLog(className, "applyOptions", "", "", "File (" + fileInfo.getFile() + ") is not stable, removing from memory for next request");
          cmonLog.debugLog(className, "applyOptions", "", "", "Memory File are -> " + existFileList);
          cmonLog.debugLog(className, "applyOptions", "", "", "New File are -> " + fileList);
        }
        buffer.append(fileInfo.getFile().getAbsolutePath()).append(" -> ").append(fileInfo.isStable()).append(",");
      }
      
      cmonLog.debugLog(className, "applyOptions", "",  "", "File stablization status are = " + buffer);
    }
    catch(Exception ex)
    {
      cmonLog.stackTraceLog(className, "applyOptions", "", "", "Exception caught in apply options", ex);
    }
  }
  
  
  /**
   * The pattern is compiled on every call, and matches is used, so the whole line must match, not
   * just part of it.
   */
  private boolean matchPattern(String LastLine, PatternMatcher macher)
  {
    boolean isMatched = true;
    cmonLog.debugLog(className, "matchPattern", "", "", "Line = " + LastLine + " , Matcher = " + macher.getPatternToMatch());    
      
    Pattern pattern = Pattern.compile(macher.getPatternToMatch());
    Matcher matching = pattern.matcher(LastLine);
    if(!matching.matches())
    {
      isMatched = false;
    }
   
    return isMatched;
  }

  class PatternMatcher
  {
    private String patternToMatch = "";

    public PatternMatcher(String pattern)
    {
      // Each * becomes a repeated character class whose letters, digits, whitespace and non-word
      // parts together cover every character, so * matches any run. Other regex characters in the
      // pattern keep their regex meaning.
      patternToMatch = pattern.replace("*", "[a-zA-z0-9\\s\\W.]*");  
    }
    public String getPatternToMatch() {
      return patternToMatch;
    }
    
  }

  /**
   * Reads the file backwards one byte at a time from its end, skipping a final LF and a CR just
   * before it. It stops at the first line break that follows non-blank text, and blank lines are
   * passed over by resetting the buffer. For "ok\nDONE\n" (8 bytes), it skips the LF at 7,
   * collects E, N, O, D and stops at the LF at 2, returning "DONE". Each byte is cast to a char on
   * its own; an empty file gives an empty string, and any read error gives null.
   */
  public String getlastLine(File file){
    String line = null;
    RandomAccessFile fileHandler = null;
    try {
         cmonLog.debugLog(className, "getlastLine", "", "", "method called. File - " + file.getAbsolutePath());
         fileHandler = new RandomAccessFile( file, "r" );
         long fileLength = file.length() - 1;
         StringBuilder sb = new StringBuilder();

         for( long filePointer = fileLength; filePointer != -1; filePointer-- )
         {
            fileHandler.seek( filePointer );
            int readByte = fileHandler.readByte();

            if( readByte == 0xA )
            {
               if( filePointer == fileLength )
               {
                   continue;
               } else 
          {
            if(!sb.toString().trim().equals(""))
              break;
            else
              sb = new StringBuilder();
          }
            } else if( readByte == 0xD )
            {
               if( filePointer == fileLength - 1 )
               {
                   continue;
               } else 
           {
            if(!sb.toString().trim().equals(""))      
              break;
            else
                sb = new StringBuilder();
           }
            }
            sb.append( ( char ) readByte );
         }

         line = sb.reverse().toString();
         fileHandler.close();
   } 
      catch( FileNotFoundException e ) 
      {
        cmonLog.debugLog(className, "getLastLine", "", "", "error in reading first line of file");
        return null;
      }
      catch(Exception w)
      {
        cmonLog.debugLog(className, "getLastLine", "", "", "error in reading first line of file");
        return null;
      }
   
    return line;
  }

  /**
   * Baseline of files present at start or already reported. It is null until genNewFilesStart
   * reaches an existing directory, and it is shared by genNewFilesStart, getNewFiles and
   * applyOptions.
   */
  private List<File> existFileList = null;
  /**
   * The watched directory, resolved once by genNewFilesStart and listed again by each getNewFiles
   * call.
   */
  File dirFileObj = null;

  public int genNewFilesStart(String filePath, String filePattern, String options)
  {
    try
    {
      this.filePattern = filePattern;
      parseOptions(options);

      cmonLog.debugLog(className, "genNewFilesStart", "", "", "method called");
      dirFileObj = new File(filePath);
      // A relative path is resolved against CAV_MON_HOME, read first as a system property and then
      // as an environment variable. Without it, a fixed monitors directory is used, chosen by
      // whether os.name starts with "win".
      if(!dirFileObj.isAbsolute())
      {
        String crokey = "CAV_MON_HOME";
        String sysname = "os.name";
        String workHomeDir = System.getProperty(crokey) == null ? System.getenv(crokey) : System.getProperty(crokey);
        String absCroPath = "";
        if(System.getProperty(sysname).trim().toLowerCase().startsWith("win"))
        {
          if(workHomeDir != null)
            absCroPath = workHomeDir + "\\" + filePath;
          else
            absCroPath = "c:\\opt\\cavisson\\monitors\\" + filePath;
        }
        else
        {
          if(workHomeDir != null)
            absCroPath = workHomeDir + "/" + filePath;
          else
            absCroPath = "/opt/dorrerio/monitors/" + filePath;
        }

        cmonLog.debugLog(className, "genNewFilesStart", "", "", "file with absolute path" + absCroPath);
        dirFileObj = new File(absCroPath);
      }
      if(dirFileObj.exists())
      {
        if(dirFileObj.isDirectory())
        {
          List<File> files = null;
          // With a name pattern, only matching entries are listed; subdirectories are then dropped
          // in the loop below.
          if(this.filePattern != null)       
            files = Arrays.asList(dirFileObj.listFiles(new CustomFileFilter(this.filePattern)));
          else
            files = Arrays.asList(dirFileObj.listFiles());
          
          cmonLog.debugLog(className, "genNewFilesStart", "", "", "Directory containse following files = " + files);
          
          existFileList = new ArrayList<File>();
          
          //This loop will put file in to memory, and totalNumberOfFiles will send to client. 
          for(int i=0; i<files.size(); i++)
          {
            if(files.get(i).isDirectory())
              continue;
            existFileList.add(files.get(i));
          }

          // The reply is status 0 and the baseline count, for example GetNewFilesStartRep:0;3 for
          // three files. Statuses -1 and -2 below report a path that is not a directory or does
          // not exist. All three replies still return SUCCESS once sent.
          if(!sendOutput("GetNewFilesStartRep:0;"+existFileList.size()+"\n"))
          {
            cmonLog.debugLog(className, "genNewFilesStart", "", "", "Error in sendOutput()");
            return Server.SEND_FAIL;
          }

          cmonLog.debugLog(className, "getNewFiles", "", "", "Initial existing files are - " + existFileList);
        }
        else    
        {
          if(!sendOutput("GetNewFilesStartRep:-1;FilePath is not a directory.\n"))
          {
            cmonLog.debugLog(className, "getNewFiles", "", "", "Error in sendOutput()");
            return Server.SEND_FAIL;
          }
        }
      }
      else
      {
        if(!sendOutput("GetNewFilesStartRep:-2;FilePath does not exist.\n"))
          {
            cmonLog.debugLog(className, "getNewFiles", "", "", "Error in sendOutput()");
            return Server.SEND_FAIL;
          }
      }
      return Server.SUCCESS;
    }
    catch(Exception ex)
    {
      cmonLog.stackTraceLog(className, "getNewFiles", "", "", "Exception in getting get new files ", ex);
      cmonLog.debugLog(className, "getNewFiles", "", "", "Exception in getting get new files");
      return Server.FAIL;
    }
  }

  /**
   * Must follow genNewFilesStart, which sets dirFileObj and existFileList; any exception during
   * the call returns FAIL.
   */
  public int getNewFiles()
  {
    try
    {
      cmonLog.debugLog(className, "getNewFiles", "", "", "method called");
      if(dirFileObj.exists())
      {
        if(dirFileObj.isDirectory())
        {
          List<File> files = null;
          List<File> newFiles = new ArrayList<File>();
          if(this.filePattern != null)       
            files = Arrays.asList(dirFileObj.listFiles(new CustomFileFilter(this.filePattern)));
          else
            files = Arrays.asList(dirFileObj.listFiles());
          
          cmonLog.debugLog(className, "getNewFiles", "", "", "Directory containse following files = " + files);
          
          File file = null;
          for(int i=0; i<files.size(); i++)
          {
            file = files.get(i);
            if(file.isDirectory())
              continue;
            // Skips files already in the baseline and duplicates within this listing.
            if(existFileList.contains(file))
              continue;
            if(newFiles.contains(file))
              continue;
            newFiles.add(file);
          }
    
          if(newFiles.size() > 0)
          {
            cmonLog.debugLog(className, "getNewFiles", "", "", "Following are new files to send: " + newFiles);
            // New files join the baseline before stabilization, so applyOptions can remove the
            // unstable ones again.
            existFileList.addAll(newFiles);

            if(stablizationMode == CHECK_Pattern || stablizationMode == CHECK_SIZE)
              applyOptions(newFiles);
    
            StringBuffer buffer = new StringBuffer();
            //GetNewFileResp:0;totalNumberOfFiles;fileName;fileName;...
            buffer.append("GetNewFileResp:0;").append(newFiles.size()).append(";");
            for(int i=0; i<newFiles.size(); i++)
            {
               buffer.append(newFiles.get(i).getName()).append(";");  
            }
            // Drops the trailing semicolon, so two files a.log and b.log give
            // GetNewFileResp:0;2;a.log;b.log. If applyOptions removed every file, the message
            // becomes GetNewFileResp:0;0, the same as when nothing is new.
            buffer.setLength(buffer.length()-1);
            buffer.append("\n");
            cmonLog.debugLog(className, "getNewFiles", "", "", "Following message send to Client -> " + buffer.toString());
    
            if(!sendOutput(buffer.toString()))
            {
              cmonLog.debugLog(className, "getNewFiles", "", "", "Error in sendOutput()");
              return Server.SEND_FAIL;
            }
    
            // Each file follows as a NewFile:length;name header line, then its raw bytes, then a
            // newline, in the order the names were listed.
            for(int i=0; i<newFiles.size(); i++)
            {
              file = newFiles.get(i);
              if(file.canRead())
              {
                cmonLog.debugLog(className, "getNewFiles", "", "", "Start reading file - " + file.getAbsolutePath() + ", Sending to client...");
                FileInputStream fis = new FileInputStream(file);
                // The length is taken before streaming and sent in the header; the loop below
                // sends whatever it reads until end of file.
                long length = file.length();
    
                if(!sendOutput("NewFile:" + length + ";" + file.getName() + "\n"))
                {
                  cmonLog.debugLog(className, "getNewFiles", "", "", "Error in sendOutput()");
                  return Server.SEND_FAIL;
                }
    
                byte[] buffer1 = new byte[65536];
                BufferedInputStream bis = new BufferedInputStream(fis, buffer1.length);
                int cnt = 0;
                OutputStream os = null;
                // File bytes bypass sendOutput and are written straight to the client socket or
                // the executor's stream, in chunks of up to 64 KiB.
                if(server != null)
                	os = server.clientSocket.getOutputStream();
                else
                	os = executor.getOutPutStream();
                
                while((cnt = bis.read(buffer1)) != -1)
                {
                  os.write(buffer1, 0, cnt);
                  os.flush();
                  cmonLog.debugLog(className, "getNewFiles", "", "", "Number of bytes sent = " + cnt);
                }
    
                if(!sendOutput("\n"))
                {
                  cmonLog.debugLog(className, "getNewFiles", "", "", "Error in sendOutput()");
                  return Server.SEND_FAIL;
                }
    
                bis.close();
                fis.close();
              }
              else
              {
                cmonLog.debugLog(className, "downLoadFile", "", "", "given file doen't have read permission");
                // An unreadable file ends the reply here, so the files after it in the list are
                // not sent, although their names were.
                return Server.SEND_FAIL;
              }
            }
          }
          else
          {
            cmonLog.debugLog(className, "getNewFiles", "", "", "new files are not found");
            
            if(!sendOutput("GetNewFileResp:0;0\n"))
            {
              cmonLog.debugLog(className, "getFileSize", "", "", "Error in sendOutput()");
              return Server.SEND_FAIL;
            }
          }
        }
        else    
        {
          if(!sendOutput("GetNewFileResp:-1;FilePath is not a directory.\n"))
          {
            cmonLog.debugLog(className, "getNewFiles", "", "", "Error in sendOutput()");
            return Server.SEND_FAIL;
          }
        }
      }
      else
      {
        if(!sendOutput("GetNewFileResp:-2;FilePath does not exist.\n"))
          {
            cmonLog.debugLog(className, "getNewFiles", "", "", "Error in sendOutput()");
            return Server.SEND_FAIL;
          }
      }
      return Server.SUCCESS;
    }
    catch(Exception ex)
    {
      cmonLog.stackTraceLog(className, "getNewFiles", "", "", "Exception in getting get new files ", ex);
      cmonLog.debugLog(className, "getNewFiles", "", "", "Exception in getting get new files");
      return Server.FAIL;
    }
  }

  /**
   * Matches whole file names case-insensitively, turning each * into the same wildcard class that
   * PatternMatcher uses.
   */
  class CustomFileFilter implements FilenameFilter
  {
    String fileNamePattern = "";
    public CustomFileFilter(String fileNamePattern)
    {
      this.fileNamePattern = fileNamePattern.replace("*", "[a-zA-z0-9\\s\\W.]*");  
    }
    
    @Override
    public boolean accept(File dir, String name)
    {
      // The pattern is compiled again for every name checked.
      Pattern pattern = Pattern.compile(fileNamePattern, Pattern.CASE_INSENSITIVE);
      Matcher matching = pattern.matcher(name);
      if(matching.matches())
        return true;
      else
        return false;
    }

  }

}
