/*
 * Stand-in for the platform library's string utility; hands on to Spring's StringUtils.
 */
package com.yqbsoft.laser.service.tool.util;

public class StringUtils {
    /** null, or a value whose text is empty or white space */
    public static boolean isBlank(Object value) {
        return null == value || !org.springframework.util.StringUtils.hasText(value.toString());
    }
}
