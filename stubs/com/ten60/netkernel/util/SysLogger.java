/* Stand-in (stubs/) for the host kernel, which cannot be had here: only what docxter2 calls. */
package com.ten60.netkernel.util;

public class SysLogger {
	public static void log(int aLevel, Object aSource, String aMessage) {
		System.err.println("[" + aLevel + "] " + aSource.getClass().getName() + ": " + aMessage);
	}
}
