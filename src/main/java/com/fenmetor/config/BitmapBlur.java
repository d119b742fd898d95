/*
 * Produces a blurred, downscaled copy of a bitmap. blur first draws the input at one eighth of its
 * width and height onto a new bitmap, then runs a stack blur over that small copy in two passes
 * and writes the result back into it. The horizontal pass reads packed ARGB pixels and writes
 * per-channel results into separate red, green and blue arrays. The vertical pass reads those
 * arrays and writes packed pixels again, so it must run second. Both passes reuse one ring buffer
 * and one offset cache.
 */
package com.fenmetor.config;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fenmetor.util.StringUtils;

import java.lang.reflect.Array;

public class BitmapBlur {
    // Scales the bitmap down by 8 and applies a stack blur: a horizontal pass, then a vertical pass.
    public static Bitmap blur(Bitmap originalBitmap, int radius, boolean handleInPlace) {
        if (originalBitmap == null) {
            return null;
        }
        Bitmap scaled;
        try {
            // Integer division: a 1080 by 1920 input gives a 135 by 240 working bitmap, which is
            // also the size of the returned blur.
            int scaledWidth = originalBitmap.getWidth() / 8;
            int scaledHeight = originalBitmap.getHeight() / 8;
            scaled = StringUtils.createBitmap(scaledWidth, scaledHeight);
            Canvas canvas = new Canvas(scaled);
            canvas.scale(1.0f / 8, 1.0f / 8);
            Paint paint = new Paint();
            // Smooths the downscale.
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(originalBitmap, 0.0f, 0.0f, paint);
        } catch (OutOfMemoryError e) {
            // If the small bitmap cannot be allocated, the original is returned full size and
            // unblurred, so callers can receive either size.
            return originalBitmap;
        }
        Bitmap bitmap;
        // Either branch leaves the caller's bitmap untouched, since scaled is already a fresh
        // bitmap; false only blurs a mutable copy of it instead.
        if (handleInPlace) {
            bitmap = scaled;
        } else {
            bitmap = scaled.copy(scaled.getConfig(), true);
        }
        // A radius below 1 returns null, after the scaling above has already run.
        if (radius < 1) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[(width * height)];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        int pixelCount = width * height;
        int windowSize = (radius + radius) + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        int[] minOffsets = new int[Math.max(width, height)];
        // divSum is radius + 1, and the triangular weights 1, 2, ..., radius + 1, ..., 2, 1 add up
        // to its square. For radius 2 the weights are 1, 2, 3, 2, 1 with sum 9, the table has 2304
        // entries, and the largest weighted sum 255 * 9 = 2295 stays inside it; each lookup
        // replaces a division by 9.
        int divSum = (windowSize + 1) >> 1;
        int divSumSquared = divSum * divSum;
        int[] divTable = new int[(divSumSquared * 256)];
        for (int k = 0; k < divSumSquared * 256; k++) {
            divTable[k] = k / divSumSquared;
        }
        // Ring buffer holding the RGB values of the windowSize pixels currently under the kernel;
        // the vertical pass reuses it.
        int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, new int[]{windowSize, 3});
        int radiusPlusOne = radius + 1;
        int rowStart = 0;
        int index = 0;
        for (int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            // Primes the window for one row: taps left of column 0 repeat the first pixel and taps
            // past the last column repeat the last. outSum collects the centre and left half,
            // inSum the right half.
            for (int k = -radius; k <= radius; k++) {
                int pixel = pixels[Math.min(widthMax, Math.max(k, 0)) + index];
                int[] entry = stack[k + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = radiusPlusOne - Math.abs(k);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += weight * entry[2];
                if (k > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                reds[index] = divTable[redSum];
                greens[index] = divTable[greenSum];
                blues[index] = divTable[blueSum];
                // Slides the window one column right: subtracting outSum drops one weight from
                // every left-half pixel, then the oldest ring entry leaves outSum and is
                // overwritten by the pixel entering on the right.
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] entry = stack[(stackPointer - radius + windowSize) % windowSize];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                // Incoming column indices depend only on x, so they are computed on the first row
                // and reused for every later row.
                if (y == 0) {
                    minOffsets[x] = Math.min(x + radius + 1, widthMax);
                }
                int pixel = pixels[minOffsets[x] + rowStart];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                // Adding inSum raises every right-half weight by one; the entry at the new centre
                // then moves from inSum to outSum.
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer++;
                stackPointer %= windowSize;
                entry = stack[stackPointer % windowSize];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                index++;
            }
            rowStart += width;
        }
        for (int x = 0; x < width; x++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            // The vertical window starts radius rows above row 0; Math.max clamps those taps to
            // row 0, and offset stops advancing once k reaches heightMax, so taps past the last
            // row repeat it.
            int offset = -radius * width;
            for (int k = -radius; k <= radius; k++) {
                int source = Math.max(0, offset) + x;
                int[] entry = stack[k + radius];
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                int weight = radiusPlusOne - Math.abs(k);
                redSum += reds[source] * weight;
                greenSum += greens[source] * weight;
                blueSum += blues[source] * weight;
                if (k > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                if (k < heightMax) {
                    offset += width;
                }
            }
            int target = x;
            int stackPointer = radius;
            for (int y = 0; y < height; y++) {
                // Keeps the original alpha channel.
                pixels[target] = (~0xffffff & pixels[target]) | (divTable[redSum] << 16) | (divTable[greenSum] << 8) | divTable[blueSum];
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] entry = stack[(stackPointer - radius + windowSize) % windowSize];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                // On the first column the cache is refilled with row offsets (row index times
                // width), replacing the column indices left by the horizontal pass.
                if (x == 0) {
                    minOffsets[y] = Math.min(y + radiusPlusOne, heightMax) * width;
                }
                int source = minOffsets[y] + x;
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer++;
                stackPointer %= windowSize;
                entry = stack[stackPointer];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                target += width;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
