/*
 * Request whose path ends with hid, so hid 12 yields "health/delete/12".
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class DeleteHealthParam extends RequestParam {
    @Override
    public String api() {
        // An unset hid gives "health/delete/0", so hid must be filled before the path is read.
        return "health/delete/"+hid;
    }

    public int hid;



}
