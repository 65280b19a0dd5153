/*
 * Callback that receives an int position when a click is reported.
 */
package com.talrenex.instance;

public interface Click {
	public void click(int position);
}
