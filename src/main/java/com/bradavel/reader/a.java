/*
 * Supplies the fixed flags and timeouts that ConfigReader reads by reflection through
 * CONFIG_CLASS; since each ConfigReader getter builds a fresh instance, a changed return value
 * here shows up on its next read.
 */
package com.bradavel.reader;

import com.lidroid.a.ConfigReader;

public class a implements ConfigReader.Config {
	public boolean setIsDebug() { return false; }
	public boolean setIsRunOnSimulator() { return false; }
	public boolean setIsOpenLog() { return true; }
	public String setLoginToken() { return ""; }
	public int setTimeOut() { return 15000; }
	public int setSoTimeOut() { return 15000; }
	public boolean setNeedCheckOffline() { return false; }
}
