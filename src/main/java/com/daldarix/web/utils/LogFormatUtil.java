/*
 * Writes log messages as single-line JSON objects through SLF4J, using a logger named after the
 * class that called info. Each info variant puts the message under "info", may merge extra fields
 * and an index, and then serializes the object. The logger name comes from walking the current
 * stack trace to the frame just outside this class.
 */
package com.daldarix.web.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.Map;

import org.slf4j.LoggerFactory;

/**
 * 使用JSON格式输出日志<br>
 *
 */
public class LogFormatUtil {
	public static final String INFO = "info";
	public static final String TIME = "latency";
	public static final String OPERATION = "operation";
	public static final String INDEX = "index";
	public static final String LOGCONTENT = "logcontent";
	
	public static final String ISLOGGER = "false"; 

	public static void info(String msg) {
		JSONObject jo = getJSONObject(msg);
		LoggerFactory.getLogger(getClassName()).info(jo.toJSONString());
	}

	public static void info(String msg, JSONObject obj) {
		JSONObject jo = getJSONObject(msg, obj);
		LoggerFactory.getLogger(getClassName()).info(jo.toJSONString());
	}
	
	public static void info(String msg,String index) {
		JSONObject jo = getJSONObject(msg);
		// The index is put last, so it replaces any "index" key the message object already has.
		jo.put(INDEX, index);
		LoggerFactory.getLogger(getClassName()).info(jo.toJSONString());
	}
	
	public static void info(String msg, JSONObject obj,String index) {
		JSONObject jo = getJSONObject(msg, obj);
		// Because it is put after the merge, this index also overrides an "index" entry in obj.
		jo.put(INDEX, index);
		LoggerFactory.getLogger(getClassName()).info(jo.toJSONString());
	}

	private static String getClassName() {
		return findCaller().getClassName();
	}

	// 跳过本类的调用帧，取外部调用者所在的栈帧
	private static StackTraceElement findCaller() {
		StackTraceElement[] callStack = Thread.currentThread().getStackTrace();
		String logClassName = LogFormatUtil.class.getName();
		int i = 0, len = callStack.length;
		for (; i < len; i++)
			if (logClassName.equals(callStack[i].getClassName()))
				break;

		// Frame i is findCaller, i+1 is getClassName, i+2 is info, and i+3 is the code that called
		// info. Adding another internal call level would shift this offset.
		return callStack[i + 3];
	}

	private static JSONObject getJSONObject() {
		return new JSONObject();
	}

	private static JSONObject getJSONObject(String msg, JSONObject obj) {
		JSONObject jo = getJSONObject();
		jo.put(INFO, msg);
		// With a null or empty obj, the result is just {"info": msg}.
		if (obj == null || obj.size() == 0) {
			return jo;
		}

		Iterator<Map.Entry<String, Object>> it = obj.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Object> entry = it.next();
			// Entries from obj are copied after "info", so an "info" key in obj overwrites the
			// message.
			jo.put(entry.getKey(), entry.getValue());
		}

		return jo;
	}

	private static JSONObject getJSONObject(String msg) {
		JSONObject jo = getJSONObject();
		jo.put(INFO, msg);
		return jo;
	}

}
