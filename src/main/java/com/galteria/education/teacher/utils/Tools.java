package com.galteria.education.teacher.utils;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * 常用判断工具类
 */
public class Tools {

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * Text is empty when it is null or holds only white space, e.g. an EditText's Editable or a
     * server message.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /**
     * A list is empty when it is null or has no element.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Any other value (a number, for example) is empty only when it is null; text and collections
     * are checked as above.
     */
    public static boolean isEmpty(Object value) {
        if (value instanceof CharSequence) {
            return isEmpty((CharSequence) value);
        }
        if (value instanceof Collection) {
            return isEmpty((Collection<?>) value);
        }
        return value == null;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * 邮箱格式校验，如 name@example.com
     */
    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
