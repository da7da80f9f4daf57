package com.galteria.education.teacher.utils;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DPUtil {

    /**
     * Rounded to the nearest pixel, e.g. 300 dp at density 3 gives 900.
     */
    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
