/*
 * Callback that receives a token string once a token request completes.
 */
package com.talrenex.hueinterface;

public interface HUETokenPost {
    void getToken(String token);
}
