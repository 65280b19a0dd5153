package com.dorsatec.sdk.security.xbill.DNS;

import java.util.EventListener;

/**
 * An interface used for receiving asynchronous replies from a resolver.  An
 * implementor of this interface is passed in as part of sending an
 * asynchronous request, and this object is called back when the request
 * completes.
 * @see Resolver
 * 
 */
public interface ResolverListener extends EventListener {

/**
 * Called when an asychronous query completes
 * @param id An identifier returned by sendAsync()
 * @param m The response message received.
 */
public void receiveMessage(Object id, Message m);

/**
 * Called when an asychronous query fails
 * @param id An identifier returned by sendAsync()
 * @param e The exception that occurred while sending or receiving
 * the message.
 */
public void handleException(Object id, Exception e);

}
