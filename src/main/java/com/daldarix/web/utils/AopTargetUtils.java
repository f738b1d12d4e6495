/*
 * Unwraps Spring AOP proxies, following nested proxies until a non-proxy object is reached.
 */
package com.daldarix.web.utils;

import org.springframework.aop.framework.Advised;
import org.springframework.aop.support.AopUtils;

/**
 * 取 Spring AOP 代理(JDK 或 CGLIB)背后的对象<br>
 *
 */
public class AopTargetUtils {

	/**
	 * @return 代理背后的对象；不是代理时返回其本身；取不到时返回 null
	 */
	public static Object getTarget(Object proxy) {
		if (!AopUtils.isAopProxy(proxy)) {
			return proxy;
		}
		try {
			// Recursion handles proxies that wrap other proxies, and any failure while fetching a
			// target yields null.
			return getTarget(((Advised) proxy).getTargetSource().getTarget());
		} catch (Exception e) {
			return null;
		}
	}
}
