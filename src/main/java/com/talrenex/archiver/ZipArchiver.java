/*
 * Extracts a zip archive into a target directory and reports each stage to an optional listener
 * via the inherited handler. It opens the archive and validates it, then sets a password if the
 * archive is encrypted. It then extracts entries one by one, checking each entry's resolved path
 * with isInsideDir first. Start, progress, error and end notifications are posted rather than
 * called directly, so they reach the listener on the handler's thread.
 */
package com.talrenex.archiver;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class ZipArchiver extends BaseArchiver
{

    @Override
    public void doArchiver(File[] srcFiles, String zipPath)
    {

    }

    @Override
    public void doUnArchiver(String formatFilePath, String toPath, String password, final IArchiverListener listener)
    {
        // Empty or null paths, and a missing archive below, return without any listener callback
        // at all.
        if ((!TextUtils.isEmpty(formatFilePath)) && (!TextUtils.isEmpty(toPath)))
        {
            if (!new File(formatFilePath).exists())
            {
                return;
            }
            try
            {
                ZipFile zipFile = new ZipFile(formatFilePath);
                // Entry names are decoded as GBK, so archives whose names use another encoding may
                // extract under garbled names.
                zipFile.setFileNameCharset("GBK");
                if (!zipFile.isValidZipFile())
                {
                    throw new ZipException("文件不合法!");
                }
                File destDir = new File(toPath);
                if ((destDir.isDirectory()) && (!destDir.exists()))
                {
                    destDir.mkdir();
                }
                if (zipFile.isEncrypted())
                {
                    zipFile.setPassword(password.toCharArray());
                }
                if (listener != null)
                {
                    mHandler.post(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            listener.onStartArchiver();
                        }
                    });
                }

                // Progress is reported as completed count over this total; with three entries the
                // listener sees 1/3, 2/3, then 3/3.
                final int total = zipFile.getFileHeaders().size();
                for (int i = 0; i < zipFile.getFileHeaders().size(); i++)
                {
                    FileHeader fileHeader = (FileHeader) zipFile.getFileHeaders().get(i);
                    // Each entry is checked before it is written, so a name such as "../x" that
                    // resolves outside destDir stops the loop with an error. Entries already
                    // extracted stay on disk.
                    if (!isInsideDir(destDir, fileHeader.getFileName()))
                    {
                        throw new ZipException("文件不合法!");
                    }
                    zipFile.extractFile(fileHeader, toPath);
                    if (listener != null)
                    {
                        final int finalI = i;
                        mHandler.post(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                listener.onProgressArchiver(finalI + 1, total);
                            }
                        });
                    }
                }
            }
            catch (final ZipException e)
            {
                if (listener != null)
                {
                    mHandler.post(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            listener.onErrorArchiver(e.getMessage());
                        }
                    });
                }
                return;
            }
            if (listener != null)
            {
                mHandler.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        listener.onEndArchiver();
                    }
                });
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The separator is appended
     * to the base so that "/data/out2/a" is not taken as inside "/data/out". IOException is
     * rewrapped as ZipException so it reaches the error callback.
     */
    private static boolean isInsideDir(File destDir, String entryName) throws ZipException
    {
        try
        {
            String base = destDir.getCanonicalPath();
            String target = new File(destDir, entryName).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        }
        catch (IOException e)
        {
            throw new ZipException(e.getMessage());
        }
    }
}
