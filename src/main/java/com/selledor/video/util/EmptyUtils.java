/*
 * Null-or-empty test for the value kinds listed in the class comment, with isNotEmpty as its
 * negation. Objects of any other type count as non-empty.
 */
package com.selledor.video.util;

import android.os.Build;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SimpleArrayMap;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 检测给定对象是否为空的工具类，支持以下类型的判断，其他返回false。
 * <p>` String </p>
 * <p>` Collection </p>
 * <p>` Map 与 SimpleArrayMap </p>
 * <p>` Object[]/基本类型数组/jdk5以上的变长参数 </p>
 * <p>` SparseArray、SparseBooleanArray、SparseIntArray</p>
 * <p>` android-support 包及 android.util 中提供的LongSparseArray</p>
 */
public final class EmptyUtils {
    /**
     * Throwing here means the class is only used through its static methods.
     */
    private EmptyUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 检测给定的对象是否为null或没有元素。
     *
     * @param object 要检测的对象
     * @return 空返回true，非空返回false
     */
    public static boolean isEmpty(final Object object) {
        if (object == null) {
            return true;
        }
        // Only String is checked by length; other CharSequence types fall through and count as
        // non-empty.
        if (((object instanceof String) && object.toString().length() == 0)) {
            return true;
        }
        // Array.getLength handles object and primitive arrays alike, so an empty varargs array
        // counts as empty.
        if ((object.getClass().isArray() && Array.getLength(object) == 0)) {
            return true;
        }
        if (object instanceof Collection && ((Collection) object).isEmpty()) {
            return true;
        }
        if (object instanceof Map && ((Map) object).isEmpty()) {
            return true;
        }
        if(object instanceof SimpleArrayMap && ((SimpleArrayMap) object).isEmpty()){
            return true;
        }

        // The sparse types return straight away, since their size is the whole answer.
        if (object instanceof SparseArray) {
            return ((SparseArray) object).size() == 0;
        }
        if (object instanceof SparseBooleanArray) {
            return ((SparseBooleanArray) object).size() == 0;
        }
        if (object instanceof SparseIntArray) {
            return ((SparseIntArray) object).size() == 0;
        }

        if(object instanceof LongSparseArray){
            return ((LongSparseArray) object).size() == 0;
        }
        // android.util.LongSparseArray exists only from API 16, so the check is skipped on older
        // devices.
        if (Build.VERSION.SDK_INT >= 16) {
            if (object instanceof android.util.LongSparseArray) {
                return ((android.util.LongSparseArray) object).size() == 0;
            }
        }

        return false;
    }

    /**
     * 检测给定的对象是否为null或没有元素。
     *
     * @param object 要检测的对象
     * @return 空返回false，非空返回true
     */
    public static boolean isNotEmpty(final Object object) {
        return !isEmpty(object);
    }
}
