package com.dorsatec.sdk.security.xbill.DNS;

/**
 * An exception thrown when an invalid DNS class value is used.
 *
 * @see DClass
 *
 */

public class InvalidDClassException extends IllegalArgumentException {

  /**
   * Creates an InvalidDClassException for the specified class
   * @param dclass The invalid class code.
   */
  public
  InvalidDClassException(int dclass) {
    super("Invalid DNS class: " + dclass);
  }

}
