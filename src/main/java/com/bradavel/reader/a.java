package com.bradavel.reader;

import com.lidroid.a.a_2;

public class a implements a_2.a_3 {
	public boolean setIsDebug() { return false; }
	public boolean setIsRunOnSimulator() { return false; }
	public boolean setIsOpenLog() { return true; }
	public String setLoginToken() { return ""; }
	public int setTimeOut() { return 15000; }
	public int setSoTimeOut() { return 15000; }
	public boolean setNeedCheckOffline() { return false; }
}
