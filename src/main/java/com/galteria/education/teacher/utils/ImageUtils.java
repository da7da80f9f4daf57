/*
 * Shrinks an image file for upload in two steps. First it decodes with a power-of-two sample size
 * that keeps the longer side at or above maxSide. Then it scales the bitmap so the longer side is
 * exactly maxSide and writes it as JPEG. When the size cannot be read, the decode fails or the
 * write throws, the source file is returned instead.
 */
package com.galteria.education.teacher.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks photos before upload.
 */
public class ImageUtils {

    /**
     * Writes srcPath as a JPEG of the given quality to destPath, scaled so its longer side is at
     * most maxSide pixels. Returns the new file, or the source file if it cannot be decoded or
     * written.
     */
    public static File compressImage(String srcPath, String destPath, int quality, int maxSide) {
        File src = new File(srcPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the width and height are read into options; no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return src;
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Example: 4000x3000 with maxSide 1024 stops at sample 2, because 4000/4 = 1000 would fall
        // below 1024, so the decode gives about 2000x1500.
        while (longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return src;
        }
        // In the example 1024/2000 = 0.512 gives 1024x768; an image already within maxSide gets a
        // scale of 1 or more and is written unscaled.
        float scale = maxSide * 1.0f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap returns the source itself when the size is unchanged, so the old
            // bitmap is recycled only when a new one was made.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        File dest = new File(destPath);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            // JPEG keeps no transparency; the stream is flushed before dest is handed back.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return dest;
        } catch (IOException e) {
            e.printStackTrace();
            return src;
        } finally {
            // The bitmap is released on both the success and the failure path, after the write has
            // ended.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
