/*
 * Declares an app-level HUEService subclass that adds no code of its own.
 */
package com.talrenex.tongfudun;

import com.priderex.hue.sdk.HUEService;

public class MyService extends HUEService {
}
