/*
 * Builds a new mutable ArrayList from the varargs. A null or empty array gives an empty list,
 * never null, and the caller may change the returned list freely.
 */
package com.meta.metaapp.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List 集合数据个性化处理及其他操作
 */
public class ListUtils {

    //用给定元素创建 List 集合，如果参数为空，则创建一个空集合对象
    @SafeVarargs
    public static <T> List<T> listOf(T... array) {
        List<T> list = new ArrayList<>();
        if (array != null && array.length > 0) {
            Collections.addAll(list, array);
        }
        return list;
    }
}
