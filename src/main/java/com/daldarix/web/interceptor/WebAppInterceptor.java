package com.daldarix.web.interceptor;

import org.springframework.util.PathMatcher;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 自定义拦截器的基类，标注 @Interceptor 后由 WebAppMvcConfigurer 注册<br>
 *
 */
public abstract class WebAppInterceptor implements HandlerInterceptor {

	/**
	 * 拦截的路径(ant 格式)，null 拦截所有路径
	 */
	public String getPathPatterns() {
		return null;
	}

	/**
	 * 排除的路径(ant 格式)，null 不排除
	 */
	public String getExcludePathPatterns() {
		return null;
	}

	/**
	 * 路径匹配器，null 使用 Spring 默认的
	 */
	public PathMatcher getPathMatcher() {
		return null;
	}
}
