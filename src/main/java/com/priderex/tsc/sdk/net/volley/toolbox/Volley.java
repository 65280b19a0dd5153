/*
 * Builds started Volley request queues over a HurlStack. The public factories pick the stack; the
 * private newRequestQueue wires it to a disk cache and BasicNetwork and starts the dispatchers.
 * newTrustingRequestQueue puts its own X509TrustManager into a TLS SSLContext. With a null key it
 * also turns host-name checks off per connection; with a key it compares the leaf certificate's
 * key. Each call builds and starts a new queue with its own threads.
 */
package com.priderex.tsc.sdk.net.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Volley's request queues, in the three ways the SDKs pick from: newRequestQueue accepts every
 * server certificate (allowAllCer), newRequestQueue2 only a server whose certificate carries the
 * given public key (Base64 of its X.509 SubjectPublicKeyInfo, as in a PEM file), newRequestQueue3
 * the system's certificate authorities.
 */
public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return newTrustingRequestQueue(context, null);
    }

    public static RequestQueue newRequestQueue2(Context context, String publicKey) {
        // The regex strips PEM marker lines such as "-----BEGIN PUBLIC KEY-----" and all
        // whitespace, leaving one Base64 string to compare with the NO_WRAP encoding in
        // checkServerTrusted. A null publicKey throws NullPointerException here.
        return newTrustingRequestQueue(context, publicKey.replaceAll("-----[A-Z ]+-----|\\s", ""));
    }

    public static RequestQueue newRequestQueue3(Context context) {
        // A default HurlStack keeps the platform's certificate and host-name checks.
        return newRequestQueue(context, new HurlStack());
    }

    /**
     * pinnedKey null: trust every certificate and host name.
     */
    private static RequestQueue newTrustingRequestQueue(Context context, final String pinnedKey) {
        X509TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // This trust manager serves only the client side of a connection, so any client
                // chain is refused.
                throw new CertificateException("no client certificates");
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // Only chain[0], the server's own certificate, is compared, and nothing else is
                // checked here, so with pinnedKey null every chain passes.
                if (pinnedKey != null && !pinnedKey.equals(android.util.Base64.encodeToString(
                        chain[0].getPublicKey().getEncoded(), android.util.Base64.NO_WRAP))) {
                    throw new CertificateException("server public key does not match");
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // An empty array means no issuers are advertised.
                return new X509Certificate[0];
            }
        };
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null SecureRandom make the context use the defaults for
            // those.
            sslContext.init(null, new TrustManager[] {trustManager}, null);
            HurlStack stack = new HurlStack(null, sslContext.getSocketFactory()) {
                @Override
                protected HttpURLConnection createConnection(URL url) throws IOException {
                    HttpURLConnection connection = super.createConnection(url);
                    // With a pinned key the connection keeps its default host-name verification;
                    // only the null case replaces it.
                    if (pinnedKey == null && connection instanceof HttpsURLConnection) {
                        ((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return true;
                            }
                        });
                    }
                    return connection;
                }
            };
            return newRequestQueue(context, stack);
        } catch (java.security.GeneralSecurityException e) {
            // NoSuchAlgorithmException or KeyManagementException from the context setup reach the
            // caller unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * What Volley's own factory builds (its class also names Apache HttpClient, which newer
     * Android hosts no longer carry).
     */
    private static RequestQueue newRequestQueue(Context context, HurlStack stack) {
        // Responses are cached under a "volley" folder in the app's cache directory.
        RequestQueue queue = new RequestQueue(
                new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(stack));
        // start launches the cache and network dispatcher threads; without it, queued requests are
        // never sent.
        queue.start();
        return queue;
    }
}
