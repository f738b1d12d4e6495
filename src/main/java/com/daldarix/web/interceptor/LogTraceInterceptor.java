/*
 * Registers an interceptor for every request path whose pre-handle step does nothing and always
 * lets the request continue to its handler.
 */
package com.daldarix.web.interceptor;

import com.daldarix.web.annotation.Interceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;

/**
 *  日志 Trace 的拦截器<br>
 *
 */
@Component
@Interceptor
public class LogTraceInterceptor extends WebAppInterceptor {

	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		return true;
	}



	@Override
	public String getPathPatterns() {
		return "/**";
	}
}
