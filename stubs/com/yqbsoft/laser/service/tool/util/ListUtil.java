/*
 * Stand-in for the platform library's list utility; hands on to Spring's CollectionUtils.
 */
package com.yqbsoft.laser.service.tool.util;

import java.util.Collection;

import org.springframework.util.CollectionUtils;

public class ListUtil {
    public static boolean isEmpty(Collection<?> list) {
        return CollectionUtils.isEmpty(list);
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !CollectionUtils.isEmpty(list);
    }
}
