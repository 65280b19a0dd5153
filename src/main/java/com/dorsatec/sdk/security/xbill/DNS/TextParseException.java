package com.dorsatec.sdk.security.xbill.DNS;

import java.io.IOException;

/**
 * An exception thrown when text data cannot be parsed.
 *
 * @see TextParseException
 */

public class TextParseException extends IOException {
  /**
   * Creates a new TextParseException.
   */
  public
  TextParseException() {
    super();
  }

  /**
   * Creates a new TextParseException with the specified error message.
   * @param s The error message.
   */
  public
  TextParseException(String s) {
    super(s);
  }
}
