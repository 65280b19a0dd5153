/*
 * Supplies SASL clients for the PLAIN mechanism only, returning no client when PLAIN is not
 * offered.
 */
package com.dorsatec.sdk.security.qpid.management.common.sasl;

import com.dorsatec.sdk.security.harmony.javax.security.auth.callback.CallbackHandler;
import com.dorsatec.sdk.security.harmony.javax.security.sasl.SaslClient;
import com.dorsatec.sdk.security.harmony.javax.security.sasl.SaslClientFactory;
import com.dorsatec.sdk.security.harmony.javax.security.sasl.SaslException;

import java.util.Map;

public class ClientSaslFactory implements SaslClientFactory
{


    /**
     * Scans the offered mechanisms in order and stops at the first exact, case-sensitive match of
     * "PLAIN". A PlainSaslClient is built from the authorization id and callback handler, and the
     * protocol, server name and props are not consulted.
     */
    public SaslClient createSaslClient(
        String[] mechs,
        String authorizationId,
        String protocol,
        String serverName,
        Map props,
        CallbackHandler cbh)
        throws SaslException
    {
        SaslClient client = null;
        for (int i = 0; i < mechs.length; i++) {
            if (mechs[i].equals("PLAIN")) {
                client = new PlainSaslClient(authorizationId, cbh);
                break;
            }
        }
        // Null when no entry matched, including an empty array.
        return client;
    }

    /**
     * Always reports the single name PLAIN, whatever props holds.
     */
    public String[] getMechanismNames(Map props) {
        String[] result = {"PLAIN"};
        return result;
    }


}
