/*
 * Runs a looper thread that owns the frame-decoding handler. The constructor builds the decode
 * hints. run prepares the looper, creates the handler on this thread, opens the latch and then
 * loops until the handler quits it. getHandler waits on the latch, so other threads do not read
 * the field before run has set it.
 */
package com.dorsatec.sdk.security.bar.decoding;

import android.os.Looper;

import com.dorsatec.sdk.security.bar.camera.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {
   public static final String BARCODE_BITMAP = "barcode_bitmap";
   private final CaptureActivity activity;
   private final Hashtable<DecodeHintType, Object> hints;
   private DecodeHandler handler;
   private final CountDownLatch handlerInitLatch;

   DecodeThread(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet, ResultPointCallback resultPointCallback) {
      this.activity = activity;
      this.handlerInitLatch = new CountDownLatch(1);
      this.hints = new Hashtable<>(3);
      // With no formats given, all 1D, QR and Data Matrix formats are allowed.
      if (decodeFormats == null || decodeFormats.isEmpty()) {
         decodeFormats = new Vector<>();
         decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
         decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
         decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
      }

      this.hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
      // Hashtable rejects null values, so the character set is added only when present. For the
      // same reason, resultPointCallback below must be non-null or put throws.
      if (characterSet != null) {
         this.hints.put(DecodeHintType.CHARACTER_SET, characterSet);
      }

      this.hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
   }

   final DecodeHandler getHandler() {
      try {
         // An interrupt ends the wait without being rethrown, and the handler may then still be
         // null.
         this.handlerInitLatch.await();
      } catch (InterruptedException e) {
         ;
      }

      return this.handler;
   }

   @Override
   public final void run() {
      Looper.prepare();
      this.handler = new DecodeHandler(this.activity, this.hints);
      this.handlerInitLatch.countDown();
      Looper.loop();
   }
}
