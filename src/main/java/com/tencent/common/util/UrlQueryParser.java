/*
 * Turns a query string into an insertion-ordered map of UTF-8-decoded keys and values; null or
 * empty input gives an empty map.
 */
package com.tencent.common.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlQueryParser {

	public static Map<String, Object> parse(String query) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		String[] params;
    	int mark;
		if (!TextUtils.isEmpty(query)) {
			params = query.split("&");
			for(String vars: params){
				// Splits at the first '=', so "a=b=c" maps a to "b=c". Pieces without '=' and
				// pairs with malformed percent escapes are skipped, and a repeated key keeps its
				// latest value.
				mark = vars.indexOf("=");
				if(mark != -1){
					try {
						map.put(URLDecoder.decode(vars.substring(0, mark), "UTF-8"), URLDecoder.decode(vars.substring(mark + 1), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return map;
	}
}
