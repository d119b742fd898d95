/*
 * Download progress listener that, once progress reaches 100, decodes every file in the zip to a
 * bitmap and passes eight of them, chosen by name, to the home callback. A later entry with the
 * same key replaces an earlier one, and a name absent from the archive yields null.
 */
package com.fenmetor.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.fenmetor.util.ProgressListener;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class ZipExtractCallback implements ProgressListener {
    
    final UpdateRunnable task;
    final File zipFile;

    ZipExtractCallback(UpdateRunnable task, File zipFile) {
        this.task = task;
        this.zipFile = zipFile;
    }

    @Override
    public void onProgress(int progress) {
        Log.e("HomeService", progress + "");
        // Progress values other than 100 are only logged.
        if (progress == 100) {

            // images keyed by entry file name without folder and extension
            Map<String,Bitmap> map = new HashMap<String, Bitmap>();

            ZipFile zip = null;
            try {
                zip = new ZipFile(this.zipFile);
                Enumeration entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                    if (!zipEntry.isDirectory()) {
                        InputStream is = zip.getInputStream(zipEntry);
                        // decodeStream yields null for data it cannot decode, and that null is
                        // stored under the entry's key.
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        String name = zipEntry.getName();
                        // For example, "pics/left1_1.png" gives the key "left1_1". A name with no
                        // dot after its last slash makes substring throw, which ends the loop
                        // through the catch below.
                        map.put(name.substring(name.lastIndexOf("/") + 1, name.lastIndexOf(".")), bitmap);
                    }
                }
                zip.close();
            } catch (Exception e) {
                // A failure part-way keeps the images decoded so far, and the missing ones are
                // passed as null. The archive is closed all the same.
                e.printStackTrace();
                try {
                    if (zip != null) zip.close();
                } catch (Exception ignored) {
                }
            }

            if (this.task.thread.service.callback != null) {
                // The four "_1" images come first, then the four plain ones, each group ordered
                // left1, left2, right1, right2.
                this.task.thread.service.callback.showCenterImages(
                        map.get("left1_1"),
                        map.get("left2_1"),
                        map.get("right1_1"),
                        map.get("right2_1"),

                        map.get("left1"),
                        map.get("left2"),
                        map.get("right1"),
                        map.get("right2"));
            }

            map.clear();
        }
    }
}
