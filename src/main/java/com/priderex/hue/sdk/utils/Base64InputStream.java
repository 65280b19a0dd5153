/*
 * Decodes base64 text, read one char at a time from a wrapped stream, into bytes. Each refill
 * inside read() gathers four alphabet or padding chars, skipping CR and LF, and turns them into 24
 * bits. It stores one to three bytes in buffer, which later calls hand out through bufferPos.
 * Padding may only close the last quad, and only line breaks may follow it; endReached then makes
 * every later read return -1. Any other char, or input that ends mid-quad, raises IOException.
 */
package com.priderex.hue.sdk.utils;

import java.io.IOException;
import java.io.InputStream;

public class Base64InputStream extends InputStream {
    private InputStream in;

    private boolean endReached = false;

    /**
     * Holds the decoded bytes of the current quad as values 0 to 255; it is null before the first
     * read and after the end is reported, and briefly empty when input ends cleanly.
     */
    private int[] buffer;

    private int bufferPos = 0;

    public Base64InputStream(InputStream in) {
        this.in = in;
    }

    @Override
    public int read() throws IOException {
        if (buffer == null || bufferPos == buffer.length) {
            if (endReached) {
                return -1;
            }

            char[] chars = new char[4];
            int count = 0;
            while (true) {
                int c = in.read();
                // End of input is only valid on a quad boundary, so one to three leftover chars
                // make the stream bad.
                if (c == -1) {
                    if (count != 0) {
                        throw new IOException("Bad base64 stream");
                    }

                    buffer = new int[0];
                    endReached = true;
                    break;
                } else {
                    char b64Char = (char) c;
                    // Line breaks are dropped wherever they fall, even inside a quad; every other
                    // char must be in the alphabet or be the padding char.
                    if (Base64Constants.alphabet.indexOf(b64Char) != -1 ||
                            b64Char == Base64Constants.padding) {
                        chars[count++] = b64Char;
                    } else if (b64Char != '\r' && b64Char != '\n') {
                        throw new IOException("Bad base64 stream");
                    }

                    if (count == 4) {
                        // 正常情况下，在尾部会有 1 ~ 2 个填充符号
                        boolean paddingfound = false;
                        for (int i = 0; i < 4; i++) {
                            if (chars[i] == Base64Constants.padding) {
                                paddingfound = true;
                            } else if (paddingfound) {
                                // 非填充符开始于 padding 之后，错误
                                throw new IOException("Bad base64 stream");
                            }
                        }

                        int bytes = 3;
                        // A padded last char ends the data: after any line breaks the input must
                        // be exhausted, and the quad yields one byte if chars[2] is also padding,
                        // else two.
                        if (chars[3] == Base64Constants.padding) {
                            // 填充之后只允许换行
                            int next = in.read();
                            while (next == '\r' || next == '\n') {
                                next = in.read();
                            }
                            if (next == -1) {
                                // base64 编码结束
                                endReached = true;
                                if (chars[2] == Base64Constants.padding) {
                                    // 一个 32bit 的空间，只对应了一字节的数据
                                    bytes = 1;
                                } else {
                                    // 一个 32bit 的空间，对应了两字节的数据
                                    bytes = 2;
                                }
                            } else {
                                // 正常情况下，尾部除换行外不应有多余的字符，否则视为坏数据
                                throw new IOException("Bad base64 stream");
                            }
                        }

                        // Char i supplies six bits at shift 18, 12, 6 or 0, and padding adds none;
                        // alphabet indices 1, 2, 3, 4 give 0x0420C4, so the bytes built below are
                        // 0x04, 0x20 and 0xC4.
                        int bits = 0;
                        for (int i = 0; i < 4; i++) {
                            if (chars[i] != Base64Constants.padding) {
                                bits |= Base64Constants.alphabet.indexOf(chars[i]) << ((3 - i) * 6);
                            }
                        }

                        buffer = new int[bytes];
                        for (int i = 0; i < bytes; i++) {
                            buffer[i] = bits >>> ((2 - i) * 8) & 0xff;
                        }

                        break;
                    }
                }
            }

            // An empty buffer marks a clean end; resetting it to null sends the next call through
            // endReached to return -1.
            if (buffer.length == 0) {
                buffer = null;
                return -1;
            } else {
                bufferPos = 0;
            }
        }

        return buffer[bufferPos++];
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
