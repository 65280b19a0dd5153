/*
 * Keeps one shared HUESdkAPI created on the first getInstance call, and the Context passed then is
 * kept until setContext replaces it. Later getInstance calls ignore their Context argument, and
 * destroyInstance drops the instance so the next call builds a new one.
 */
package com.priderex.hue.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.priderex.hue.sdk.base.HUEBaseSdk;

public class HUESdkAPI extends HUEBaseSdk
  implements Handler.Callback
{
  private static HUESdkAPI instance = null;
  private Context context;

  public static HUESdkAPI getInstance(Context context)
  {
    if (instance == null)
      instance = new HUESdkAPI(context);
    return instance;
  }

  public void destroyInstance()
  {
    instance = null;
  }

  private HUESdkAPI(Context context)
  {
    this.context = context;
  }

  public Context getContext()
  {
    return this.context;
  }

  public void setContext(Context context)
  {
    this.context = context;
  }

  @Override
  public boolean handleMessage(Message msg)
  {
    // Returning false leaves every message to the Handler's own handling.
    return false;
  }
}
