/*
 * Application subclass that stores itself in a static field when the process creates it.
 */
package com.galteria.education.teacher.config;

import android.app.Application;

public class EductionApplication extends Application
{
    public static Application application;

    @Override
    public void onCreate()
    {
        super.onCreate();
        application = this;
    }
}
