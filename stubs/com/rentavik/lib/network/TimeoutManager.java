// Stand-in for the Rentavik SDK's TimeoutManager (not in the tree): a fixed connect timeout.
package com.rentavik.lib.network;

public final class TimeoutManager {
	private static final int CONNECT_TIMEOUT = 20000;

	/** In milliseconds. */
	public static int getConnectTimeout() {
		return CONNECT_TIMEOUT;
	}
}
