package com.lidroid.a;

public class a_2 {
	
	public static final String b = "com.bradavel.reader.a";
	
	public interface a_3{
		public boolean setIsDebug();
		public boolean setIsRunOnSimulator();
		public boolean setIsOpenLog();
		public String setLoginToken();
		public int setTimeOut();
		public int setSoTimeOut();
		public boolean setNeedCheckOffline();
	}
	public static final String a = "COMMON";
	
	private static boolean c = false;

	private static boolean d = a_2.c;
	
	private static boolean e = false;
	
	private static boolean f = true;
	
	/**
	 * Any failure to load or create b resets c and e to false but leaves f unchanged; d then
	 * copies c.
	 */
	public static void init(){
		 try{
			// Needs a public no-arg constructor; an object that is not a_3 leaves the flags as
			// they were.
			Object obj = Class.forName(b).newInstance();
			if(obj instanceof a_3){
				c = ((a_3)obj).setIsDebug();
				a_2.e = ((a_3)obj).setIsRunOnSimulator();
				f = ((a_3)obj).setIsOpenLog();
			}
		}catch(Exception e){
			c = false;
			a_2.e = false;
		}
		d = c;
	} 
	
	public static boolean getIsDebug()
	{
		 try{
			Object obj = Class.forName(b).newInstance();
			if(obj instanceof a_3){
				c = ((a_3)obj).setIsDebug();
			}
		}catch(Exception e){
		}
		return c;
	}
	
	public static boolean getIsOpenLog()
	{
		try{
			Object obj = Class.forName(b).newInstance();
			if(obj instanceof a_3){
				f = ((a_3)obj).setIsOpenLog();
			}
		}catch(Exception e){
			// When b is unavailable, logging follows the debug flag c.
			f = c;
		}
		return f;
	}
	
	public static String setLoginToken() {
		String str = "";
		try {
			Object obj = Class.forName(b).newInstance();
			if (obj instanceof a_3) {
				str = ((a_3) obj).setLoginToken();
			}
		} catch(Exception e){}
		return str;
	}
	
	/**
	 * Returns 0 when b is unavailable or not an a_3.
	 */
	public static int getSoTimeOut() {
		int soTimeOut = 0;
		try {
			Object obj = Class.forName(b).newInstance();
			if (obj instanceof a_3) {
				soTimeOut = ((a_3) obj).setSoTimeOut();
			}
		} catch(Exception e){}
		return soTimeOut;
	}
	
	public static int getConTimeOut() {
		int conTimeOut = 0;
		try {
			Object obj = Class.forName(b).newInstance();
			if (obj instanceof a_3) {
				conTimeOut = ((a_3) obj).setTimeOut();
			}
		} catch(Exception e){}
		return conTimeOut;
	}
}
