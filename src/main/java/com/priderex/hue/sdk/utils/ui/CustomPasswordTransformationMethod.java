package com.priderex.hue.sdk.utils.ui;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * 星号类
 */
public class CustomPasswordTransformationMethod extends PasswordTransformationMethod {

    String password;

    /**
     * Only the first character of pw is used as the mask. pw must not be empty, or charAt fails
     * when the text is drawn.
     */
    public CustomPasswordTransformationMethod(String pw) {
        password = pw;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(source);
    }

    private final class MaskedCharSequence implements CharSequence {
        private CharSequence ms;
        private CustomPasswordTransformationMethod owner = CustomPasswordTransformationMethod.this;

        public MaskedCharSequence(CharSequence source) {
            ms = source;
        }

        @Override
        public final int length() {
            // The length follows the source, so there is one mask character per typed character.
            return ms.length();
        }

        @Override
        public final char charAt(int index) {
            // Every position shows the same mask character, whatever the index.
            return owner.password.charAt(0);
        }

        @Override
        public final CharSequence subSequence(int start, int end) {
            return new MaskedCharSequence(ms.subSequence(start, end));
        }
    }
}
