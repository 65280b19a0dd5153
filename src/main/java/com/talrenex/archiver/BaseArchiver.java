/*
 * Abstract base for archivers: subclasses implement packing files into a zip path and extracting
 * an archive, with listener callbacks posted through the shared mHandler.
 */
package com.talrenex.archiver;

import android.os.Handler;
import android.os.Message;

import java.io.File;

public abstract class BaseArchiver
{

    protected String TAG = getClass().getSimpleName();

    /**
     * Built with the no-argument Handler constructor, so posted callbacks run on the looper of the
     * thread that creates the archiver.
     */
    protected Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
        }
    };

    public abstract void doArchiver(File[] srcFiles, String zipPath);

    public abstract void doUnArchiver(String formatFilePath, String toPath, String password, final IArchiverListener listener);

}
