package com.dorsatec.sdk.security.xbill.DNS;

/**
 * A generic Zone Transfer Exception
 *
 */

public class ZoneTransferException extends Exception {

  public
  ZoneTransferException() {
    super();
  }

  public
  ZoneTransferException(String s) {
    super(s);
  }

}
