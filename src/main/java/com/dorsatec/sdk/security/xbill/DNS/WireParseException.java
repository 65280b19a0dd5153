package com.dorsatec.sdk.security.xbill.DNS;

import java.io.IOException;

/**
 * An exception thrown when DNS wire format data cannot be parsed.
 *
 * @see WireParseException
 */

public class WireParseException extends IOException {

/**
 * Creates a new WireParseException with no detail message.
 */
public
WireParseException() {
	super();
}

/**
 * Creates a new WireParseException with the specified error message.
 * @param s The error message.
 */
public
WireParseException(String s) {
	super(s);
}

}
