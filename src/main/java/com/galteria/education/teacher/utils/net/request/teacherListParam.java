/*
 * Declares an empty class that does not extend RequestParam, so it has no api() path.
 */
package com.galteria.education.teacher.utils.net.request;

public class teacherListParam {
}
