/*
 * Sets up Universal Image Loader for the process and builds one DisplayImageOptions that both
 * iamgeViewLoader overloads reuse, so each image shown through them falls back to the launcher
 * icon on a failed load or empty URL and is cached in memory and on disk. getInstance and
 * getContext return the static application field kept by EductionApplication.
 */
package com.galteria.education.teacher;

import android.content.Context;
import android.widget.ImageView;

import com.galteria.education.teacher.config.EductionApplication;
import com.galteria.education.teacher.model.WorkTerm;
import com.galteria.education.teacher.utils.ExitApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * The app's Application: EductionApplication keeps the instance, this class adds what the screens share.
 */
public class BaseApplication extends EductionApplication {

    /**
     * Static, so one list is shared by all screens for the life of the process and starts empty on
     * each new process.
     */
    public static ArrayList<WorkTerm> workTermList = new ArrayList<WorkTerm>();

    private DisplayImageOptions options;

    @Override
    public void onCreate() {
        super.onCreate();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static BaseApplication getInstance() {
        // The cast holds only while the running Application is this class; getContext returns the
        // same object without the cast.
        return (BaseApplication) application;
    }

    public static Context getContext() {
        return application;
    }

    public void iamgeViewLoader(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public void iamgeViewLoader(ImageView imageView, String url, SimpleImageLoadingListener listener) {
        // Same options as the two-argument overload; the listener adds callbacks for the load's
        // outcome.
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }

    /**
     * Closes every open screen; the process stays.
     */
    public void exit() {
        ExitApplication.getInstance().exit();
    }
}
