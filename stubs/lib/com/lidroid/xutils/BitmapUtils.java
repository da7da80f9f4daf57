/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served here): the image loader. The app only
 * creates one (ClassesMessageDetailView never displays anything through it), so the constructor
 * is all there is.
 */
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

    /**
     * Nothing is cached or loaded until display is asked for, and the app never asks.
     */
    public BitmapUtils(Context context) {
    }
}
