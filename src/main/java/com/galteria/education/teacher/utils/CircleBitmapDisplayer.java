/*
 * display passes each loaded bitmap to toCircle and sets the result on the target view. toCircle
 * draws into a new square bitmap, so the source bitmap is left unchanged.
 */
package com.galteria.education.teacher.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Universal Image Loader displayer that shows the image cut to a circle (user photos): the
 * centre square of the image, with everything outside the inscribed circle transparent.
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap(toCircle(bitmap));
    }

    static Bitmap toCircle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // ARGB_8888 with an alpha channel, so the corners outside the drawn circle stay
        // transparent.
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // For example, a 300x200 source gives size 200 and a shift of -50 in x and 0 in y, so the
        // centre square lines up with the output.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // Centred at (radius, radius), the circle touches all four edges; anti-aliasing smooths
        // its rim.
        float radius = size / 2f;
        new Canvas(output).drawCircle(radius, radius, radius, paint);
        return output;
    }
}
