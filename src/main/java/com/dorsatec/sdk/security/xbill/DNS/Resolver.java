package com.dorsatec.sdk.security.xbill.DNS;

import java.io.IOException;
import java.util.List;

/**
 * An interface to a DNS resolver.  A resolver sends a DNS query message to
 * one or more servers and returns the result.  Various implementations might
 * do retries, etc.
 *
 */
public interface Resolver {

/** Sets the port on the server to send queries to */
public void
setPort(int port);

/** Enables or disables TCP connections */
public void
setTCP(boolean flag);

/** Enables or disables ignoring truncation in responses */
public void
setIgnoreTruncation(boolean flag);

/**
 * Sets the EDNS version used on outgoing messages.
 * @param level The EDNS level to use.  0 indicates EDNS0 and -1 indicates no
 * EDNS.
 * @throws IllegalArgumentException An invalid level was indicated.
 */
public void
setEDNS(int level);

/**
 * Sets the EDNS information on outgoing messages.
 * @param level The EDNS level to use.  0 indicates EDNS0 and -1 indicates no
 * EDNS.
 * @param payloadSize The maximum DNS packet size that this host is capable of
 * receiving over UDP.
 * @param flags EDNS extended flags to be set in the OPT record.
 * @param options EDNS options to be set in the OPT record, specified as a List
 * of OPTRecord.Option elements.
 * @throws IllegalArgumentException An invalid field was specified.
 *  
 * @see OPTRecord
 */
public void
setEDNS(int level, int payloadSize, int flags, List options);

/** Specifies the TSIG key that messages will be signed with */
public void
setTSIGKey(TSIG key);

/** Sets the timeout for each attempt, in seconds */
public void
setTimeout(int secs);

/** Sets the timeout for each attempt, in seconds and milliseconds */
public void
setTimeout(int secs, int msecs);

/** Sends a message and waits for a response */
public Message
send(Message query) throws IOException;

/**
 * Asychronously sends a message to a server, registering a listener to
 * receive a callback on success or exception.  Multiple asynchronous
 * lookups can be performed in parallel.  Since the callback may be invoked
 * before the function returns, external synchronization is necessary.
 * @param query The query to send.
 * @param listener The object containing the callbacks.
 * @return An identifier, which is also a parameter in the callback
 */
public Object
sendAsync(Message query, ResolverListener listener);
}
