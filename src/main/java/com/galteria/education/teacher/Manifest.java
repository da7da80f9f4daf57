/*
 * Holds a custom permission name as a string constant for reuse.
 */
package com.galteria.education.teacher;

public final class Manifest {
    public static final class permission {
		public static final String JPUSH_MESSAGE = "com.cd.schcomm.permission.JPUSH_MESSAGE";
    }
}
