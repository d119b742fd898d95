/*
 * Installs a process-wide handler for uncaught exceptions: init remembers the previous default
 * handler and registers the shared instance, and each crash is passed to a CrashLogWriter thread,
 * which writes the log through writeLog and then hands the exception to the remembered handler.
 */
package com.fenmetor.config;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = CrashHandler.class.getName();
    private static CrashHandler instance = null;
    Thread.UncaughtExceptionHandler defaultHandler;
    Context context;
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }
    /**
     * Must run before any crash is handled, because the writer thread reads context and
     * defaultHandler.
     */
    public void init(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(instance);
    }
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        new CrashLogWriter(this, thread, throwable).start();
    }
    final void writeLog(File file, String str) {
        try {
            // FileOutputStream without append replaces the file's contents, so the caller passes
            // the whole log text.
            PrintWriter printWriter = new PrintWriter(new FileOutputStream(file), true);
            printWriter.print(str);
            if (printWriter != null) {
                printWriter.close();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
    }
}
