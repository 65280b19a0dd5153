/*
 * A Cordova plugin that connects JavaScript events with Android local broadcasts. execute handles
 * three actions. fireNativeEvent turns a JSON object into Intent extras and sends it through
 * LocalBroadcastManager. addEventListener registers one receiver per event name in receiverMap;
 * that receiver passes the intent's extras back as JSON by calling window.broadcaster.fireEvent in
 * the WebView. removeEventListener and onDestroy unregister the receivers. toBundle, toJsonObject
 * and toJsonValue convert between the two data forms.
 */
package org.bsc.cordova;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class echoes a string called from JavaScript.
 */
public class CDVBroadcaster extends CordovaPlugin {

    private static String TAG =  CDVBroadcaster.class.getSimpleName();

    public static final String EVENTNAME_ERROR = "event name null or empty.";

    /**
     * Maps each event name to its registered receiver, with at most one receiver per name;
     * onMessage also uses it to tell which names JavaScript listens for.
     */
    final java.util.Map<String,BroadcastReceiver> receiverMap =
                    new java.util.HashMap<String,BroadcastReceiver>(10);

    /**
     *
     * @param eventName
     * @param data
     * @param <T>
     */
    protected <T> void fireEvent( final String eventName, final Object data) {

        // The WebView must be used on the UI thread, so the script is posted there.
        cordova.getActivity().runOnUiThread( new Runnable() {

            @Override
            public void run() {
                String method = null;

                // The type of data decides the JavaScript literal: null gives null, a JSONObject
                // is inlined as an object, and anything else becomes a single-quoted string. For
                // example, event "login" with {"id":7} runs window.broadcaster.fireEvent( 'login',
                // {"id":7} ).
                if( data == null ) {
                    method = String.format("javascript:window.broadcaster.fireEvent( '%s', null );", eventName );
                }
                else if( data instanceof JSONObject ) {
                    method = String.format("javascript:window.broadcaster.fireEvent( '%s', %s );", eventName, data.toString() );
                }
                else  {
                    method = String.format("javascript:window.broadcaster.fireEvent( '%s', '%s' );", eventName, data.toString() );
                }
                CDVBroadcaster.this.webView.loadUrl(method);
            }
        });
    }

    /**
     *
     * @param receiver
     * @param filter
     */
    protected void registerReceiver(android.content.BroadcastReceiver receiver, android.content.IntentFilter filter) {
        // The local broadcast manager is obtained from the WebView's context, and its broadcasts
        // stay inside this app's process.
        LocalBroadcastManager.getInstance(super.webView.getContext()).registerReceiver(receiver,filter);
    }

    /**
     *
     * @param receiver
     */
    protected void unregisterReceiver(android.content.BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(super.webView.getContext()).unregisterReceiver(receiver);
    }

    /**
     *
     * @param intent
     * @return
     */
    protected boolean sendBroadcast(android.content.Intent intent) {
        return LocalBroadcastManager.getInstance(super.webView.getContext()).sendBroadcast(intent);
    }

    /**
     *
     * @param id            The message id
     * @param data          The message data
     * @return
     */
    @Override
    public Object onMessage(String id, Object data) {

        // A Cordova message whose id matches a registered listener name is also passed on to
        // JavaScript; the message still goes through the base handling afterwards.
        if( receiverMap.containsKey(id) ) {
            fireEvent( id, data );
        }
        return super.onMessage( id, data );
    }

    private void fireNativeEvent( final String eventName, JSONObject userData ) {
        if( eventName == null ) {
            throw new IllegalArgumentException("eventName parameter is null!");
        }

        // The event name becomes the intent action, which is what the IntentFilter built in
        // addEventListener matches.
        final Intent intent = new Intent(eventName);

        intent.putExtras(toBundle( new Bundle(), userData ));

        sendBroadcast( intent );
    }

    /**
     *
     * @param action          The action to execute.
     * @param args            The exec() arguments.
     * @param callbackContext The callback context used when calling back into JavaScript.
     * @return
     * @throws JSONException
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if( action.equals("fireNativeEvent")) {

            // args[0] is the event name and args[1] the payload object; getJSONObject throws
            // JSONException when index 1 is missing or is not an object.
            final String eventName = args.getString(0);
            if( eventName==null || eventName.isEmpty() ) {
                callbackContext.error(EVENTNAME_ERROR);

            }
            final JSONObject userData = args.getJSONObject(1);


            // The broadcast is sent from Cordova's thread pool, and success is reported right away
            // without waiting for the send.
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    fireNativeEvent(eventName, userData);
                }
            });

            callbackContext.success();
            return true;
        }
        else if (action.equals("addEventListener")) {

            final String eventName = args.getString(0);
            if (eventName == null || eventName.isEmpty()) {
                callbackContext.error(EVENTNAME_ERROR);
                return false;
            }
            // A repeated addEventListener for the same name keeps the first receiver and still
            // reports success.
            if (!receiverMap.containsKey(eventName)) {

                final BroadcastReceiver r = new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, final Intent intent) {

                        // The extras may be null; toJsonObject then returns an empty object.
                        final Bundle b = intent.getExtras();

                        fireEvent(eventName, toJsonObject(b) );

                    }
                };

                // The filter matches only intents whose action equals eventName exactly.
                registerReceiver(r, new IntentFilter(eventName));

                receiverMap.put(eventName, r);
            }
            callbackContext.success();

            return true;
        } else if (action.equals("removeEventListener")) {

            final String eventName = args.getString(0);
            if (eventName == null || eventName.isEmpty()) {
                callbackContext.error(EVENTNAME_ERROR);
                return false;
            }

            // Removing an unknown name is not an error: remove returns null, nothing is
            // unregistered, and success is still reported.
            final BroadcastReceiver r = receiverMap.remove(eventName);

            if (r != null) {
                unregisterReceiver(r);
            }
            callbackContext.success();
            return true;
        }
        // Any other action returns false, which Cordova reports to JavaScript as an invalid
        // action.
        return false;
    }

    /**
     *
     */
    @Override
    public void onDestroy() {
        // deregister receiver
        for( BroadcastReceiver r : receiverMap.values() ) {
                    unregisterReceiver(r);
        }

        // Once the map is cleared, onMessage forwards no further messages.
        receiverMap.clear();

        super.onDestroy();

    }

    /**
     * Credit: https://github.com/darryncampbell/darryncampbell-cordova-plugin-intent
     *
     * @param bundle
     * @param object
     * @return
     */
    private static Bundle toBundle(final Bundle bundle, JSONObject object) {
        // Returns the bundle unchanged when either argument is null, so a missing payload gives an
        // intent with an empty set of extras.
        if( bundle == null || object == null ) return bundle;

        final java.util.Iterator<String> keys = object.keys();

        while( keys.hasNext() ) {
            final String key = keys.next();

            // A key whose JSON value is null is skipped and leaves no entry in the bundle.
            if (object.isNull(key)) {
                continue;
            }

            final Object value = object.opt(key);

            // Numbers keep the boxed type org.json gave them, so a Long is stored as a long and an
            // Integer as an int.
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof JSONObject) {
                bundle.putBundle(key, toBundle(new Bundle(), (JSONObject) value));
            } else if (value instanceof JSONArray) {

                try {
                    final JSONArray values = (JSONArray) value;

                    // An array becomes a nested Bundle keyed by index strings: [a,b] gives
                    // {"0":a,"1":b}, because toJSONObject pairs the names "0", "1" with the
                    // values. An empty array makes toJSONObject return null, which gives an empty
                    // Bundle.
                    final JSONArray index = new JSONArray();
                    for (int i = 0; i < values.length(); ++i) {
                        index.put(String.valueOf(i));
                    }

                    bundle.putBundle(key, toBundle(new Bundle(), values.toJSONObject(index)));
                } catch (JSONException e) {
                    Log.w(TAG, String.format("error creating bundle from array for key %s", key), e);
                }
            } else {
                // Any other value, including a string, is stored as a CharSequence holding its
                // String.valueOf text.
                bundle.putCharSequence(key, String.valueOf(value));
            }
        }

        return bundle;
    }

    /**
     * Credit: https://github.com/darryncampbell/darryncampbell-cordova-plugin-intent
     *
     * @param bundle
     * @return
     */
    private static JSONObject toJsonObject(final Bundle bundle) {
        final JSONObject result = new JSONObject();

        if( bundle != null ) {

            for (final String key : bundle.keySet()) {
                try {
                    // Each key is converted separately; a key that fails is logged and left out,
                    // and the remaining keys still reach JavaScript.
                    result.putOpt(key, toJsonValue(bundle.get(key)));
                } catch (JSONException e) {
                    Log.w( TAG, String.format("error parsing Bundle key %s", key), e);
                }
            }

        }

        return result;
    }

    /**
     *
     * Credit: https://github.com/darryncampbell/darryncampbell-cordova-plugin-intent
     *
     * @param value
     * @return
     * @throws JSONException
     */
    private static Object toJsonValue(final Object value) {

        // A null extra becomes JSONObject.NULL, so the key stays in the result with a JSON null
        // value.
        if (value == null) return JSONObject.NULL;

        // Arrays of any element type, including primitive arrays, are read through reflection and
        // converted element by element; a nested array is handled by recursion.
        if (value.getClass().isArray()) {
            final JSONArray result = new JSONArray();
            int length = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < length; ++i) {
                final Object v = java.lang.reflect.Array.get(value, i);
                try {
                    result.put(i, toJsonValue(v));
                } catch (JSONException e) {
                    Log.w( TAG, String.format("error parsing array element %d vaule %s", i,v), e);
                }
            }
            return result;
        } else if ( value instanceof String
                        || value instanceof Boolean
                        || value instanceof Integer
                        || value instanceof Long
                        || value instanceof Double) {
            return value;
        } else {
            // Any other type, such as a nested Bundle, becomes its String.valueOf text rather than
            // a JSON object.
            return String.valueOf(value);
        }
    }
}
