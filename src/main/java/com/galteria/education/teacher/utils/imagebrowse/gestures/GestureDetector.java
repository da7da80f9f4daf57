/*
 * Detector contract: takes motion events, reports scaling state, and forwards gestures to one
 * listener.
 */
package com.galteria.education.teacher.utils.imagebrowse.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
