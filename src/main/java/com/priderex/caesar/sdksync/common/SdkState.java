package com.priderex.caesar.sdksync.common;

public class SdkState {
	/**
	 * True while DidClient waits for the device-id server.
	 */
	public static boolean initializing = false;
}
