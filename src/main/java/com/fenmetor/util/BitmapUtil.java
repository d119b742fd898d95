/*
 * Picks a power-of-two BitmapFactory sample size that keeps the decoded image at least as large as
 * the requested width and height.
 */
package com.fenmetor.util;

import android.graphics.BitmapFactory;

public class BitmapUtil {

    /**
     * 根据宽和高计算图片的缩放值,inSampleSize (2的倍数递增)
     * 
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        // A zero requested size means no scaling, and this check also keeps the divisions below
        // from dividing by zero.
        if (reqWidth != 0 && reqHeight != 0) {
            int width = options.outWidth;
            int height = options.outHeight;
            // 宽和高都至少是要求的两倍时继续减半
            while (width / reqWidth >= 2 && height / reqHeight >= 2) {
                width /= 2;
                height /= 2;
                // For a 1000x800 image asked as 200x200: 5 and 4 halve it to 500x400 (2), then 2
                // and 2 halve it to 250x200 (4), then 1 stops the loop, so 4 is returned.
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
