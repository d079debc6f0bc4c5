/*
 * Writes the run's log to standard output and can upload a log file. Setup runs after Config and
 * Core.Start. It prints a header and names a timestamped file under appData Logs, and core Boot
 * later fills that file with the captured console text. A watcher thread waits for Boot.run to
 * clear and then adds a closing separator. Log, Warn and Error only print, each with its own
 * prefix; LogNautilus dumps account data; SendLog posts a file as a multipart form with
 * application and account fields.
 */
package com.raldanor.core;

import com.raldanor.core.nautilus.Nautilus;
import com.raldanor.core.reqs.MultipartUtility;
import com.raldanor.core.tools.ThreadManager;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Analytics{

	public static int thread;
	
	static String logName = "";
	static String logLocation = "";
	
	public static void Setup(){
		// mkdir does nothing if the folder already exists. The file itself is written by core Boot
		// at shutdown, not here.
		new File(Options.appData+"Logs/").mkdir();
		// A millisecond timestamp gives each run its own name, in the form log_<millis>.txt.
		logName = "log_" + System.currentTimeMillis() + ".txt";
		logLocation = Options.appData+"Logs/"+logName;
		String header = "";
		header += "Kestrelon Java Logging System (AJLS)\n";
		header += "Started " + System.currentTimeMillis() +"\n";
		header += "Application " +Options.applicationID+"\n";
		header += "OS " +System.getProperty("os.name")+"\n";
		header += "Using Nautilus: ";
		if(!Nautilus.applicationID.equals("")){
			header+="true";
		}else{
			header+="false";
		}
		header += "\n";
		header += "----------------------------\n\n";
		System.out.print(header);
		// The thread polls every 500 ms. Core Boot waits for every ThreadManager thread to close
		// before it stops capturing the console, so this closing separator still lands in the
		// saved log.
		thread = ThreadManager.Create("Analytics Loop Thread", new Thread(new Runnable(){
            public void run(){
            	while(Boot.run){
            		try {
						Thread.sleep(500); 
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
            	}
            	Log("\n\n----------------------------");
            }
        }));
    	ThreadManager.Start(thread);
	}
	
	public static void LogNautilus(){
		String header = "";
		if(Nautilus.accountData!=null){
			try{
				header += "----User Account Info----"+"\n";
				Set<String> keys = Nautilus.accountData.keySet();
				Iterator<String> itr = keys.iterator();
				String key;
				while(itr.hasNext()){
					key = itr.next();
					// Each key/value pair goes on its own line. An exception while reading ends
					// the list and its text is appended in place of the rest.
					header +=key+ ": "+Nautilus.accountData.get(key)+"\n";
				}
				header += "-------------------------"+"\n";
			}catch(Exception e){
				header+=e.toString();
			}
		}
		// With no account data this logs an empty line.
		Log(header);
	}
	
	public static void Log(Object ob){
		System.out.println(ob);
	}
	
	public static void Warn(Object ob){
		System.out.print("[WARNING] ");
		System.out.println(ob);
	}
	
	public static void Error(Object ob){
		System.out.print("---[ERROR] => ");
		System.out.println(ob);
	}
	
	public static void SendLog(File log){
		if(Nautilus.applicationID!=null&&!Nautilus.applicationID.equals("")){
			try{
			    String charset = "UTF-8";
			    String requestURL = "https://brightvale.example/nautilus/trident/application/log/";
			    MultipartUtility multipart = new MultipartUtility(requestURL, charset);
			    multipart.addHeaderField("User-Agent", "BrightvaleCore_"+Nautilus.applicationID);
			    multipart.addHeaderField("Test-Header", "Header-Value");
			    multipart.addFormField("applicationID", Nautilus.applicationID);
			    // Stays "Unknown" when there is no account data, no accountID, or reading it
			    // throws.
			    String account = "Unknown";
			    try{
			    	if(Nautilus.accountData!=null){
			    		if(Nautilus.accountData.get("accountID")!=null){
			    			account = Nautilus.accountData.get("accountID").toString();
			    		}
			    	}
			    } catch(Exception e){}
			    multipart.addFormField("applicationVersion", Options.applicationVersion);
			    multipart.addFormField("accountID", account);
			    multipart.addFormField("coreVersion", Core.Version());
			    multipart.addFormField("debugMode", String.valueOf(Boot.DebugMode()));
			    multipart.addFilePart("data", log);
		    	String result = "";
			    // finish sends the request and returns the response lines, which are joined here
			    // with no separator.
			    List<String> response = multipart.finish();
			    for (String line : response) {
			    	result+=line;
			    }
			    
			    System.out.println("Sent With agent Kestrelon"+"Core_"+Nautilus.applicationID);
			    System.out.println("Sent AppID "+Nautilus.applicationID);
			    System.out.println("Sent Version "+Options.applicationVersion);
			    System.out.println("Sent AccountID "+account);
			    System.out.println("Sent Core Version "+Core.Version());
			    System.out.println(result);
			} catch(Exception e){
				System.out.println("Failed to send log");
			}
		}else{
			System.out.println("No Applicaion ID was Present");
		}
	}
	
	
	
}
