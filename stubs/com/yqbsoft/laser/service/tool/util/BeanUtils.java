/*
 * Stand-in for the platform library's bean utility; hands on to Spring's BeanUtils.
 */
package com.yqbsoft.laser.service.tool.util;

public class BeanUtils {
    /** Copies the properties of orig that dest has, of the same name and type, onto dest. */
    public static void copyAllPropertys(Object dest, Object orig) {
        org.springframework.beans.BeanUtils.copyProperties(orig, dest);
    }
}
