/*
 * Static wrappers over LitePal's DataSupport that load every stored row of a model class or delete
 * them all.
 */
package com.smart.androidutils.utils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class LitePalUtils {
    public static <T> List<T> readListDatabase(Class<T> cls) {
        return DataSupport.findAll(cls);
    }

    public static void deleteAll(Class<?> cls) {
        DataSupport.deleteAll(cls);
    }
}
