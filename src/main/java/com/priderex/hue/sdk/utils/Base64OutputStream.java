/*
 * Encodes bytes written to it as base64 chars on the wrapped stream. write packs up to three bytes
 * into the 24-bit buffer, and flushBlock turns each group into four chars. close must be called to
 * emit a final partial group with padding and to close the wrapped stream.
 */
package com.priderex.hue.sdk.utils;

import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends OutputStream {
    private OutputStream out = null;

    private int buffer = 0;
    private int bufferCount = 0;

    private int lineCount = 0;

    private int lineLength = 0;

    public Base64OutputStream(OutputStream out, int lineLength) {
        this.out = out;
        this.lineLength = lineLength;
    }

    public Base64OutputStream(OutputStream out) {
        this(out, 76);  // 76 is RFC2045 compliant line length
    }

    @Override
    public void write(int b) throws IOException {
        // The first, second and third bytes land at shifts 16, 8 and 0; a group holding one byte
        // flushes as two chars plus two padding chars.
        buffer |= (b & 0xFF) << (16 - (bufferCount << 3));
        bufferCount++;

        if (bufferCount == 3) {
            flushBlock();
        }
    }

    @Override
    public void close() throws IOException {
        flushBlock();
        out.close();
    }

    protected final void flushBlock() throws IOException {
        if (bufferCount <= 0) {
            return;    // 什么都没有，不用刷新
        }

        // lineCount grows by 4 per group, so a CRLF goes before a group only when lineLength is a
        // multiple of 4: 76 gives 19 groups per line, and 0 or less disables breaks.
        if (lineLength > 0 && lineCount == lineLength) {
            out.write("\r\n".getBytes());   // 插入回车与换行符 CR + LF
            lineCount = 0;
        }

        char b64Char0;
        char b64Char1;
        char b64Char2;
        char b64Char3;
        // Shifting left by 8, 14, 20 or 26 and then right by 26 isolates bits 23 to 18, 17 to 12,
        // 11 to 6 and 5 to 0 as alphabet indices.
        b64Char0 = Base64Constants.alphabet.charAt(buffer << 8 >>> 26);
        b64Char1 = Base64Constants.alphabet.charAt(buffer << 14 >>> 26);
        b64Char2 = (bufferCount < 2) ? Base64Constants.padding : Base64Constants.alphabet.charAt(buffer << 20 >>> 26);
        b64Char3 = (bufferCount < 3) ? Base64Constants.padding : Base64Constants.alphabet.charAt(buffer << 26 >>> 26);

        out.write(b64Char0);
        out.write(b64Char1);
        out.write(b64Char2);
        out.write(b64Char3);

        lineCount += 4;

        bufferCount = 0;
        buffer = 0;
    }
}
