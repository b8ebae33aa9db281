/*
 * Splits a URL into its page part and its query pairs, without decoding. The pairs go into an
 * unordered HashMap, unlike the sorted map that CommonInterceptor builds.
 */
package com.bradano.chuanqi.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class CRequest {

	/**
	 * 获取接口的页面地址
	 * @param strURL 接口URL
	 * @return 页面地址
	 */
	public static String UrlPage(String strURL) {
		String strPage = null;
		String[] arrSplit = null;

		// Lowercases the whole URL, so the page comes back lowercased; without "?" the result is
		// null.
		strURL = strURL.trim().toLowerCase();

		arrSplit = strURL.split("[?]");
		if (strURL.length() > 0) {
			if (arrSplit.length > 1) {
				if (arrSplit[0] != null) {
					strPage = arrSplit[0];

				}

			}

		}
		return strPage;
	}
	/**
	 * 去掉url中的路径，留下请求参数部分
	 * @param strURL url地址
	 * @return url请求参数部分
	 */
	private static String TruncateUrlPage(String strURL) {
		String strAllParam = null;
		String[] arrSplit = null;

		strURL = strURL.trim();

		// Keeps the text between the first and second "?", so a?b=1?c=2 gives b=1, where
		// CommonInterceptor keeps c=2.
		arrSplit = strURL.split("[?]");
		if (strURL.length() > 1) {
			if (arrSplit.length > 1) {
				if (arrSplit[1] != null) {
					strAllParam = arrSplit[1];

				}

			}

		}
		return strAllParam;
	}
	/**
	 * 解析出url参数中的键值对
	 * @param URL url地址
	 * @return URL请求参数部分
	 */
	public static Map<String, String> URLRequest(String URL) {
		Map<String, String> mapRequest = new HashMap<String, String>();
		String strUrlParam = TruncateUrlPage(URL);
		if (strUrlParam == null) {
			return mapRequest;

		}
		String[] arrSplit = strUrlParam.split("[&]");

		for (String strSplit : arrSplit) {
			String[] value = new String[2];
			String lowerUrl = "";
			String destURL = null;

			// Splits at the first "=", so k=a=b gives key k and value a=b.
			int lastIndex = strSplit.indexOf("=");
			if (lastIndex > 0 && lastIndex < strSplit.length()) {

				destURL = strSplit.substring(lastIndex + 1, strSplit.length());
				lowerUrl = strSplit.substring(0, lastIndex);
			}
            // 判断“=”号后是否有值
            if (!TextUtils.isEmpty(destURL)) {
                value[0] = lowerUrl;
                value[1] = destURL;

            }
            // A pair with no value, no "=" or an empty key leaves value as nulls, so all such
            // pairs collapse into one null-to-null entry.
            mapRequest.put(value[0], value[1]);


        }
		return mapRequest;
	}

}
