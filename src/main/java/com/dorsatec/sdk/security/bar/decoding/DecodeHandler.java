/*
 * Decodes camera frames on the looper thread it was created on. A message with what 7 carries the
 * frame bytes in obj, the width in arg1 and the height in arg2. The frame is decoded unless
 * decoding is switched off. The activity's handler then gets message 3 with the text, or message 4
 * when the text is null or empty. Message 8 quits this thread's looper, ending its message loop.
 */
package com.dorsatec.sdk.security.bar.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dorsatec.sdk.security.bar.camera.CaptureActivity;
import com.dorsatec.sdk.security.pgsbar.PriderexBarcode;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;

import java.util.Hashtable;

final class DecodeHandler extends Handler {
   private final CaptureActivity activity;
   private final MultiFormatReader multiFormatReader;
   private boolean decodeEnabled = true;

   static {
      DecodeHandler.class.getSimpleName();
   }

   DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
      this.multiFormatReader = new MultiFormatReader();
      this.multiFormatReader.setHints(hints);
      this.activity = activity;
   }

   /**
    * When false, every frame is answered with message 4 without being decoded.
    */
   public final void start(boolean decodeEnabled) {
      this.decodeEnabled = decodeEnabled;
   }

   @Override
   public final void handleMessage(Message message) {
      int what = message.what;
      if (what != 7) {
         if (what == 8) {
            Looper.myLooper().quit();
         }
      } else {
         byte[] data = (byte[])message.obj;
         int width = message.arg1;
         int height = message.arg2;
         String result;
         if (this.decodeEnabled) {
            result = PriderexBarcode.decode(width, height, data);
         } else {
            result = null;
         }

         if (!TextUtils.isEmpty(result)) {
            Message.obtain(this.activity.getHandler(), 3, result).sendToTarget();
         } else {
            Message.obtain(this.activity.getHandler(), 4).sendToTarget();
         }
      }

   }
}
