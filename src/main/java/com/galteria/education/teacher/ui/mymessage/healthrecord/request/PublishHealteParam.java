/*
 * Holds the fields of one student's health entry as a request parameter, and api() gives the
 * relative path "health/release" for sending it.
 */
package com.galteria.education.teacher.ui.mymessage.healthrecord.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class PublishHealteParam extends RequestParam{

    public int studentId;
    public String description;
    public String temperature;
    public String emotion;
    public String excrete;
    public String foodRice;
    public String drink;


    @Override
    public String api() {
        return "health/release";
    }
}
