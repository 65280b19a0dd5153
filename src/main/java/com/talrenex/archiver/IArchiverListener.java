/*
 * Callbacks reporting an archive operation's start, progress, end and error.
 */
package com.talrenex.archiver;

public interface IArchiverListener
{

    void onStartArchiver();

    void onProgressArchiver(int progress, int max);

    void onEndArchiver();

    void onErrorArchiver(String errorMessage);

}
