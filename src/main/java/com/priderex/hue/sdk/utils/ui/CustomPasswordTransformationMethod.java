package com.priderex.hue.sdk.utils.ui;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * 星号类
 */
public class CustomPasswordTransformationMethod extends PasswordTransformationMethod {

    String mask;

    /**
     * Only the first character of mask is used. mask must not be empty, or charAt fails when the
     * text is drawn.
     */
    public CustomPasswordTransformationMethod(String mask) {
        this.mask = mask;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(source);
    }

    private final class MaskedCharSequence implements CharSequence {
        private CharSequence source;

        public MaskedCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public final int length() {
            // The length follows the source, so there is one mask character per typed character.
            return source.length();
        }

        @Override
        public final char charAt(int index) {
            // Every position shows the same mask character, whatever the index.
            return mask.charAt(0);
        }

        @Override
        public final CharSequence subSequence(int start, int end) {
            return new MaskedCharSequence(source.subSequence(start, end));
        }
    }
}
