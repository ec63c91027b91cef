/*
 * Reads app-wide flags and network timeouts from whatever class CONFIG_CLASS names, creating it by
 * reflection and calling its Config methods. init, run from MyApp.onCreate, caches debug,
 * runOnSimulator and openLog in static fields. Each getter builds a new instance on every call
 * and, for debug and openLog, overwrites the cached field as it goes. When the class cannot be
 * loaded or created, each getter falls back to its own default rather than failing.
 */
package com.lidroid.a;

public class ConfigReader {
	
	/**
	 * Must name a class with a public no-argument constructor that implements Config, or every
	 * getter falls back.
	 */
	public static final String CONFIG_CLASS = "com.bradavel.reader.a";
	
	public interface Config{
		public boolean setIsDebug();
		public boolean setIsRunOnSimulator();
		public boolean setIsOpenLog();
		public String setLoginToken();
		public int setTimeOut();
		public int setSoTimeOut();
		public boolean setNeedCheckOffline();
	}
	public static final String a = "COMMON";
	
	private static boolean debug = false;

	/**
	 * Static fields initialise in textual order, so this starts as debug's false; init copies
	 * debug again later.
	 */
	private static boolean debugAtInit = debug;
	
	private static boolean runOnSimulator = false;
	
	private static boolean openLog = true;
	
	/**
	 * Any failure to load or create CONFIG_CLASS resets debug and runOnSimulator to false but
	 * leaves openLog unchanged; debugAtInit then copies debug.
	 */
	public static void init(){
		 try{
			// Needs a public no-arg constructor; an object that is not Config leaves the flags as
			// they were.
			Object obj = Class.forName(CONFIG_CLASS).newInstance();
			if(obj instanceof Config){
				debug = ((Config)obj).setIsDebug();
				runOnSimulator = ((Config)obj).setIsRunOnSimulator();
				openLog = ((Config)obj).setIsOpenLog();
			}
		}catch(Exception e){
			debug = false;
			runOnSimulator = false;
		}
		debugAtInit = debug;
	} 
	
	/**
	 * Unlike init, a failure here leaves debug at its last value instead of resetting it to false.
	 */
	public static boolean getIsDebug()
	{
		 try{
			Object obj = Class.forName(CONFIG_CLASS).newInstance();
			if(obj instanceof Config){
				debug = ((Config)obj).setIsDebug();
			}
		}catch(Exception e){
		}
		return debug;
	}
	
	public static boolean getIsOpenLog()
	{
		try{
			Object obj = Class.forName(CONFIG_CLASS).newInstance();
			if(obj instanceof Config){
				openLog = ((Config)obj).setIsOpenLog();
			}
		}catch(Exception e){
			// When CONFIG_CLASS is unavailable, logging follows the debug flag.
			openLog = debug;
		}
		return openLog;
	}
	
	/**
	 * Read fresh from a new instance on every call; nothing is cached.
	 */
	public static String getLoginToken() {
		String str = "";
		try {
			Object obj = Class.forName(CONFIG_CLASS).newInstance();
			if (obj instanceof Config) {
				str = ((Config) obj).setLoginToken();
			}
		} catch(Exception e){}
		return str;
	}
	
	/**
	 * Returns 0 when CONFIG_CLASS is unavailable or not a Config.
	 */
	public static int getSoTimeOut() {
		int soTimeOut = 0;
		try {
			Object obj = Class.forName(CONFIG_CLASS).newInstance();
			if (obj instanceof Config) {
				soTimeOut = ((Config) obj).setSoTimeOut();
			}
		} catch(Exception e){}
		return soTimeOut;
	}
	
	/**
	 * Reads setTimeOut, not setSoTimeOut; with com.bradavel.reader.a both give 15000, and a
	 * failure gives 0.
	 */
	public static int getConTimeOut() {
		int conTimeOut = 0;
		try {
			Object obj = Class.forName(CONFIG_CLASS).newInstance();
			if (obj instanceof Config) {
				conTimeOut = ((Config) obj).setTimeOut();
			}
		} catch(Exception e){}
		return conTimeOut;
	}
}
