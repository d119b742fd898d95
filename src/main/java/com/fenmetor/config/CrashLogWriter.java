/*
 * Runs on its own thread to record one crash: it builds a report of the device model, SDK level
 * and app version plus the app's own stack frames, merges it into an encoded log file, and finally
 * forwards the exception to the handler that was the default before CrashHandler.init.
 */
package com.fenmetor.config;

import android.os.Build;
import android.util.Log;

import com.fenmetor.util.CodecUtil;
import com.fenmetor.util.FileUtil;
import com.fenmetor.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

class CrashLogWriter extends Thread {
    final CrashHandler crashHandler;
    private Thread thread;
    private Throwable throwable;
    public CrashLogWriter(CrashHandler crashHandler, Thread thread, Throwable throwable) {
        this.crashHandler = crashHandler;
        this.thread = thread;
        this.throwable = throwable;
        if (this.throwable != null) {
            this.throwable.printStackTrace();
        }
    }
    @Override
    public void run() {
        try {
            // The header records device model, SDK level and the app's versionName; it starts the
            // text that is later searched for in the stored log.
            StringBuffer stringBuffer = new StringBuffer("（" + Build.MODEL + "：" + Build.VERSION.SDK_INT + " " + crashHandler.context.getPackageManager().getPackageInfo(crashHandler.context.getPackageName(), 0).versionName + "）");
            if (this.throwable.getStackTrace() != null) {
                for (StackTraceElement element : this.throwable.getStackTrace()) {
                    String frameLine = element.getClassName() + "~" + element.getMethodName() + "（" + element.getFileName() + ":" + element.getLineNumber() + "）\n";
                    // Only frames whose text contains "com.fenmetor" are kept. Library and platform
                    // frames are dropped.
                    if (frameLine.contains("com.fenmetor")) {
                        stringBuffer.append(frameLine);
                    }
                }
            }
            StackTraceElement[] causeTrace;
            String text;
            // With a cause, its toString and its app frames are appended; without one, the
            // top-level message is put at the front instead, so the top-level message is recorded
            // only when there is no cause.
            if (this.throwable.getCause() != null) {
                stringBuffer.append(this.throwable.getCause().toString() + "\n");
                causeTrace = this.throwable.getCause().getStackTrace();
                int length = causeTrace.length;
                for (int i = 0; i < length; i++) {
                    StackTraceElement causeElement = causeTrace[i];
                    text = causeElement.getClassName() + "~" + causeElement.getMethodName() + "（" + causeElement.getFileName() + ":" + causeElement.getLineNumber() + "）\n";
                    if (text.contains("com.fenmetor")) {
                        stringBuffer.append(text);
                    }
                }
            } else {
                stringBuffer.insert(0, this.throwable.getLocalizedMessage());
            }
            File logDir = new File(FileUtil.getDirectory("log").getPath());
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            File logFile = new File(logDir.getPath() + File.separator + "errorLog.txt");
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            String fileContent = "";
            // readLine drops line breaks, so the stored text is joined into one string before
            // CodecUtil.decode.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(logFile)));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                fileContent = fileContent + readLine;
            }
            text = CodecUtil.decode(fileContent);
            if (StringUtils.isEmpty(text)) {
                text = "";
            }
            // Only new crash reports are prepended to the stored log.
            if (!text.contains(stringBuffer.toString())) {
                // The new report goes first and the older decoded log follows, then everything is
                // encoded and the file rewritten.
                stringBuffer = stringBuffer.append("\n" + text);
                this.crashHandler.writeLog(logFile, CodecUtil.encode(stringBuffer.toString()));
            }
            bufferedReader.close();
        } catch (Exception e) {
            Log.e(CrashHandler.TAG, e.toString());
            e.printStackTrace();
        }
        // Reached even when logging throws, since the catch only logs, so the previous handler
        // still receives the crash.
        this.crashHandler.defaultHandler.uncaughtException(this.thread, this.throwable);
    }
}
