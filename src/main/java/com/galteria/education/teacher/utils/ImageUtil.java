package com.galteria.education.teacher.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes picked or taken photos at a reduced size.
 */
public class ImageUtil {

    /**
     * Decodes the image with the largest power-of-two reduction that still leaves it at least
     * width x height. Returns null if the file cannot be decoded.
     */
    public static Bitmap createBitmap(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The image scaled to fit inside width x height, keeping its proportions (an image already
     * smaller is kept as decoded). Returns null if the file cannot be decoded.
     */
    public static Bitmap getImageThumbnail(String path, int width, int height) {
        Bitmap bitmap = createBitmap(path, width, height);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(width * 1.0f / bitmap.getWidth(), height * 1.0f / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        if (thumbnail != bitmap) {
            bitmap.recycle();
        }
        return thumbnail;
    }

    /**
     * e.g. a 3264x2448 photo for 800x800 gives 2 (1632x1224).
     */
    static int sampleSize(int outWidth, int outHeight, int reqWidth, int reqHeight) {
        int sample = 1;
        while (outWidth / (sample * 2) >= reqWidth && outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }
}
