/*
 * Appends timestamped lines to a per-day file in the log folder, filtered by a global threshold.
 * Static setup fixes the file name when the class loads and empties the log folder if it already
 * exists. The error and log methods tag each message and pass it through the level filter, after
 * which write appends one line. The error, short log and write methods swallow every exception.
 */
package com.fenmetor.shared;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InstallLogger
{
	private static String localFolder=SharedMethods.getLogFilePath();
	/**
	 * The file name carries the load-time date in yyyy-MM-dd form, so it stays fixed for the life
	 * of the class, even across midnight.
	 */
	private static String logFileName = localFolder+System.getProperty("file.separator")+"installLog"+new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()))+".txt";
	/**
	 * Public and mutable; setting it to NONE sends the switch to default, so nothing is written.
	 */
	public static InstallLogLevel logLevel=InstallLogLevel.DEBUG;
	
	// Creates the log folder, or clears out old log files if it already exists
	static{
		File path = new File(localFolder);
		if(!path.exists()){
			path.mkdirs();
		}else{
			for(File file:path.listFiles()){
				file.delete();
			}
		}
	}
	public synchronized static void error(Class clazz,String message,Exception ex)
	{
		try
		{
			log(clazz,"<INSTALL-LOGGER> | "+message,ex,InstallLogLevel.ERROR);
		}catch(Exception e){}
		
	}
	public synchronized static void log(Class clazz,String message)
	{
		try
		{
			log(clazz,"<INSTALL-LOGGER> | "+message,null,InstallLogLevel.INFO);
		}catch(Exception e){}
		
	}
	
	public synchronized static void log(Class clazz,String message,Exception ex,InstallLogLevel logLevel )
	{
		// Cases fall through so that a more verbose setting also writes the less verbose levels
		switch (InstallLogger.logLevel) {
		case DEBUG:
			if(ex!=null)
				ex.printStackTrace();
			if(logLevel==InstallLogLevel.DEBUG)
				log(clazz,message,ex,logLevel.name());
		case INFO:
			if(logLevel==InstallLogLevel.INFO)
				log(clazz,message,ex,logLevel.name()+" ");
		case ERROR:
			if(logLevel==InstallLogLevel.ERROR)
				log(clazz,"Error->"+message,ex,logLevel.name());
			break;
		default:
			break;
		}
	}
	private static void log(Class clazz,String message,Exception ex,String logLevel)
	{
		String str = "["+new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis()))+"] "
					+" ["+ logLevel+"] "
					+" ["+Thread.currentThread().getName()+"] "
					+clazz.getName()+"|"
					+" "+message+" "
					+(ex != null ? ex.getMessage(): "");
		write(logFileName,str);
	}
	public static void write(String fileName,String message)
    {
    	try
    	{
    		File readFile = new File(localFolder);
    		if(!readFile.exists())
    		{
    			readFile.mkdirs();
    		}
    		readFile = new File(fileName);
    		if(!readFile.exists())
    		{
    			readFile.createNewFile();
    		}
    		// Opens in append mode and closes after each line, so every call reopens the file.
    		PrintStream printer = new PrintStream(new DataOutputStream(new FileOutputStream(fileName,true)));
    		printer.println(message);
    		printer.close();
    	}catch(FileNotFoundException fe)
    	{
    	}catch(Exception e)
    	{
    	}
    }

	
}
