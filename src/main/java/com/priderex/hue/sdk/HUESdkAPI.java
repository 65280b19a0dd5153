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

  /**
   * The first caller's context is kept. Later calls return the same instance and ignore their
   * argument.
   */
  public static HUESdkAPI getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new HUESdkAPI(paramContext);
    return instance;
  }

  public void destroyInstance()
  {
    // Clears the cached instance, so the next getInstance builds a new one with its context.
    instance = null;
  }

  private HUESdkAPI(Context paramContext)
  {
    this.context = paramContext;
  }

  public Context getContext()
  {
    return this.context;
  }

  public void setContext(Context paramContext)
  {
    this.context = paramContext;
  }

  @Override
  public boolean handleMessage(Message paramMessage)
  {
    int what = paramMessage.what;
    // No message is handled here. Returning false passes every message on to the Handler.
    return false;
  }
}
