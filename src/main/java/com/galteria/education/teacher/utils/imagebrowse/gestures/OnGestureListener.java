/*
 * Receives drag offsets, fling velocities and pinch scale factors with their focus point.
 */
package com.galteria.education.teacher.utils.imagebrowse.gestures;

public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
