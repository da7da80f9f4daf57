/*
 * Request for health/release carrying one studentId together with that student's health entries,
 * each held as a string.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class PublishHealthParam extends RequestParam {
    @Override
    public String api() {
        return "health/release";
    }
    /**
     * ModifyHealthParam declares the same string fields but keys them by hid, so a change to one
     * field set usually belongs in both classes.
     */
    public int studentId;
    public String temperature;
    public String drink;
    public String foodRice;
    public String emotion;
    public String excrete;
    public String description;//备注

}
