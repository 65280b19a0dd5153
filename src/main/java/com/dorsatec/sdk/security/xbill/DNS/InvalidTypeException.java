package com.dorsatec.sdk.security.xbill.DNS;

/**
 * An exception thrown when an invalid DNS type value is used.
 *
 * @see Type
 *
 */

public class InvalidTypeException extends IllegalArgumentException {

  /**
   * Creates an InvalidTypeException for the specified type
   * @param type The invalid type code.
   */
  public
  InvalidTypeException(int type) {
    super("Invalid DNS type: " + type);
  }

}
