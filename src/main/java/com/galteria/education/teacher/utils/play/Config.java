/*
 * Holds one compile-time constant flag, set to true, for whether logs are shown.
 */
package com.galteria.education.teacher.utils.play;

public class Config {
	public static final boolean SHOW_LOGS = true;
}
