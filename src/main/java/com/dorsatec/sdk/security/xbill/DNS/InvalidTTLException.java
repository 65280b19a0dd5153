package com.dorsatec.sdk.security.xbill.DNS;

/**
 * An exception thrown when an invalid DNS TTL value is used.
 *
 *
 */

public class InvalidTTLException extends IllegalArgumentException {

  /**
   * Creates an InvalidTTLException for the specified TTL
   * @param ttl The invalid TTL code.
   */
  public
  InvalidTTLException(long ttl) {
    super("Invalid DNS TTL: " + ttl);
  }

}
