package com.dorsatec.sdk.security.xbill.DNS;

/**
 * Thrown during name conversion when a name is too long.
 *
 * 
 */
public class NameTooLongException extends WireParseException {
	
	public NameTooLongException() { super(); }
	public NameTooLongException(String s) { super(s); }

}
