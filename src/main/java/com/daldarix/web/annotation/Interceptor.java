/*
 * Marks WebAppInterceptor beans that WebAppMvcConfigurer finds at startup and registers sorted by
 * their order value.
 */
package com.daldarix.web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义拦截器注解
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Interceptor {

	int order() default 0;

}
