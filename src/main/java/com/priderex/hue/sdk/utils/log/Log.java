/*
 * Wraps android.util.Log behind the global LOG switch, so every method here does nothing while LOG
 * is false. Error messages from e(tag, msg) and eCreatenew also go to a text file under the
 * external storage directory plus PATH. eCreatenew starts a new file named after the current time
 * and stores its path in FILE_PATH. Each later e(tag, msg) call appends to that file through
 * appendMethod_two.
 */
package com.priderex.hue.sdk.utils.log;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log日志工具类
 */
public class Log {

    /**
     * Relative to the external storage root, because eCreatenew adds it to
     * getExternalStorageDirectory().
     */
    public static String PATH = "/system/hue/logs";

    /**
     * Set only by eCreatenew; e(tag, msg) appends to whichever file the last eCreatenew call
     * chose, and to none before the first.
     */
    public static String FILE_PATH;

    /**
     * Defaults to false, so nothing reaches logcat or a file until a caller sets it to true.
     */
    public static boolean LOG;
    public static void i(String tag, String msg) {
        if (LOG)
            android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (LOG) {
            // The hh pattern gives a 12-hour clock hour with no AM/PM field.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            // FILE_PATH is null until eCreatenew runs, so before that the message goes to logcat
            // only.
            if (FILE_PATH != null)
                appendMethod_two(FILE_PATH, formatter.format(new Date()) + "    " + tag + "\n" + msg + "\n\n");
            android.util.Log.e(tag, msg);
        }
    }

    public static void eCreatenew(String tag, String msg) {
        if (LOG) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String name = formatter.format(new Date());
            // For example, the logs end up in a directory such as <external root>/system/hue/logs.
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + PATH;
            File file = new File(filePath);
            // If mkdirs fails, the append below throws an IOException, which is caught and
            // printed.
            if (!file.exists()) {
                file.mkdirs();
            }
            // The name has one-second resolution, so two calls within the same second choose the
            // same file, and the second call appends to it.
            String fileName = name + ".txt";
            FILE_PATH = filePath + File.separator + fileName;
            appendMethod_two(FILE_PATH, formatter.format(new Date()) + "    " + tag + "\n" + msg + "\n\n");
            android.util.Log.e(tag, msg);
        }
    }


    public static void e(String tag, String msg, Throwable tr) {
        if (LOG)
            android.util.Log.e(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        if (LOG)
            android.util.Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (LOG)
            android.util.Log.d(tag, msg, tr);
    }

    public static void v(String tag, String msg) {
        if (LOG)
            android.util.Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (LOG)
            android.util.Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (LOG)
            android.util.Log.w(tag, msg, tr);
    }

    /**
     * 以rw模式在文件末尾追加内容
     *
     * @param fileName
     * 文件全路径名
     * @param content
     * 追加内容
     */
    public static void appendMethod_one(String fileName, String content) {
        try {
            // 打开一个随机访问文件流，按读写方式
            RandomAccessFile randomFile = new RandomAccessFile(fileName, "rw");
            // 文件长度，字节数
            long fileLength = randomFile.length();
            // 将写文件指针移到文件尾。
            randomFile.seek(fileLength);
            // writeBytes keeps only the low eight bits of each char, so each char becomes one byte
            // in the file.
            randomFile.writeBytes(content);
            randomFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 向文件追加内容
     *
     * @param fileName
     * 文件全路径名
     * @param content
     * 追加内容
     */
    public static void appendMethod_two(String fileName, String content) {
        try {
            // 打开一个写文件器，构造函数中的第二个参数true表示以追加形式写文件
            FileWriter writer = new FileWriter(fileName, true);
            writer.write(content);
            writer.close();
        } catch (IOException e) {
            // Write failures are only printed, so logging never throws to the caller.
            e.printStackTrace();
        }
    }
}
