/*
 * Request parameters for updating a contact by user id, mobile and name, with api() returning the
 * relative path contacts/update.
 */
package com.galteria.education.teacher.ui.mymessage.contacts.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class UpdateContactParam extends RequestParam {

    public int userId;
    public String mobile;
    public String name;


    @Override
    public String api() {
        return "contacts/update";
    }
}
