/*
 * Request fields for the food/list endpoint: a page number, a page size in pagSize, and a start
 * date string.
 */
package com.galteria.education.teacher.ui.school.schoolfood.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class FoodParam extends RequestParam {

    public int page;
    public int pagSize;

    public String startdate;
    @Override
    public String api() {
        return "food/list";
    }
}
