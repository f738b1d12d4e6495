package com.daldarix.web.interceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  日志 Trace 的拦截器<br>
 *
 */
public class LogTraceInterceptor extends WebAppInterceptor {

	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		return true;
	}



	@Override
	public String getPathPatterns() {
		return "/**";
	}
}
