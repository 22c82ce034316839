/*
 * Extracts one named entry from a zip archive into an output file, streams it through a 1 KB
 * buffer and reports start, progress, completion or error through pandoramaze.sendToNative. unzip
 * returns the number of bytes written, or -1 on any exception. It returns 0 when no entry that is
 * not a directory has that name. unzipThread runs the same work on a new thread.
 */
package com.lantenor.pandora;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LKUnzip{

  /**
   * These record the arguments of the last unzipThread call; the worker uses its own arguments
   * instead.
   */
  public static String zipPath = "";
  public static String targetPath = "";
  public static String outputhPath = "";
     
  public static int unzip(String zipFileName, String aTargetName, String outputpath){
	  int bytesum=0;
	  int byteread=0;
	  pandoramaze.sendToNative("unzip", "start", "");
	  // Try-with-resources closes the archive on every path, including the early return after
	  // extraction.
	  try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFileName)))
	  {  
		  
		  ZipEntry zipEntry;
	      while ( (zipEntry = in.getNextEntry() )!= null) {
	        String szName = zipEntry.getName();   
	        Log.d("unzip", "file :"+szName);	        
	        if (zipEntry.isDirectory() == false){
	          // The entry's full path inside the archive must match exactly.
	          if(szName.equals(aTargetName)){
					    File file=new File(outputpath);
					    // An existing file is kept here, but the FileOutputStream below truncates
					    // it.
					    file.createNewFile();
					    
					    try (FileOutputStream out=new FileOutputStream(file)) {
					    byte[] buffer = new byte[1024];    
					    pandoramaze.sendToNative("unzip", "sum ="+zipEntry.getSize(), "");	    
					    // read returns -1 at the end of the current entry, so only the matched
					    // entry is copied.
					    while ((byteread = in.read(buffer))!=-1) {    
					        bytesum+=byteread;    
					        out.write(buffer, 0, byteread);  
					        out.flush();  
					        // One progress message is sent after each read, carrying the running
					        // total.
					        pandoramaze.sendToNative("unzip", "cur ="+bytesum, "");
					    }    
					    
					    }
					    pandoramaze.sendToNative("unzip", "done ="+bytesum, "");
					    return bytesum;
	          }
	        }
        }	    
	   } catch(Exception ex) {
	  	Log.e("unzip", "Exception:" + ex.toString());
	  	pandoramaze.sendToNative("unzip", "", "error:" + ex.toString());
	  	return -1;
	  }
	  // This is reached only when no entry matched, so bytesum is 0.
	  pandoramaze.sendToNative("unzip", "", "errorCode:" + bytesum);
	  return bytesum;
  }
  
  /**
   * Starts unzip on a new thread and returns 1 at once; the real result is only reported through
   * sendToNative. Each thread works on its own call's arguments.
   */
  public static int unzipThread(String zipFileName, String aTargetName, String outputpath){
	  zipPath = zipFileName;
	  targetPath = aTargetName;
	  outputhPath = outputpath;
	  Thread mThreadWorker = new Thread(new Runnable() {      
          public void run() {
        	  unzip(zipFileName, aTargetName, outputpath);
            }
      });
	  mThreadWorker.start();
	  return 1;
  }
}
