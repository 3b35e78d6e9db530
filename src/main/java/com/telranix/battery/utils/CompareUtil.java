/*
 * Sorts a list of beans in place using reflection. Each comparison looks up the getter for the
 * field name on the first bean's class and compares the two returned values.
 */
package com.telranix.battery.utils;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按字段排序工具
 */
public class CompareUtil {

    /**
     * Sorts the beans by the value of the getter for field, "ASC" or "DESC".
     */
    public static <T> void sortList(List<T> list, final String field, final String sort) {
        Collections.sort(list, new Comparator<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(T a, T b) {
                try {
                    // A field "level" becomes getLevel. The lookup is repeated on every
                    // comparison.
                    Method getter = a.getClass().getMethod("get" + field.substring(0, 1).toUpperCase() + field.substring(1));
                    int result = ((Comparable<Object>) getter.invoke(a)).compareTo(getter.invoke(b));
                    // Any sort value other than exactly "DESC", including null, gives ascending
                    // order.
                    return "DESC".equals(sort) ? -result : result;
                } catch (Exception e) {
                    // A missing getter, a null or non-Comparable value, or a getter that throws
                    // surfaces as IllegalArgumentException out of Collections.sort.
                    throw new IllegalArgumentException("no comparable field " + field, e);
                }
            }
        });
    }
}
