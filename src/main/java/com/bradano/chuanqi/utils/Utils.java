package com.bradano.chuanqi.utils;

import java.util.Map;

public class Utils {

    /** A one-value callback, e.g. the result of a dialog. */
    public interface SimpleCallback<T> {
        void onResult(T t);
    }

    public static boolean isMap(Object o) {
        return o instanceof Map;
    }

    /** The map as URL query text: "k1=v1&k2=v2" (the order the map keeps). */
    public static String stringToJSON_URL(Map<String, String> map) {
        if (map == null) return "";
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            // Keys and values go in without URL encoding, and a null value appears as "null". A
            // null or empty map gives "".
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
