/*
 * Stand-in for the maker's common library org.daldarix (not to be had here):
 * error logging through slf4j.
 */
package org.daldarix.utils;

import com.alibaba.fastjson.JSONObject;

import org.slf4j.LoggerFactory;

public class LogUtil {

    public static void error(String msg, JSONObject obj, Throwable e) {
        LoggerFactory.getLogger(LogUtil.class).error(msg + " " + obj.toJSONString(), e);
    }

    public static void error(String msg, Throwable e) {
        LoggerFactory.getLogger(LogUtil.class).error(msg, e);
    }
}
