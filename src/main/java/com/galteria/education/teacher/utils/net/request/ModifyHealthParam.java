/*
 * Request for health/update that points at an existing record by hid and carries its health
 * entries as strings.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class ModifyHealthParam extends RequestParam {
    @Override
    public String api() {
        return "health/update";
    }

    /**
     * This id takes the place of the studentId used in PublishHealthParam; the string fields below
     * hold the same kinds of entry.
     */
    public int hid;
    public String temperature;
    public String drink;
    public String foodRice;
    public String emotion;
    public String excrete;
    public String description;//备注

}
