/*
 * Carries no values, so only its presence on a method or class can be tested reflectively at run
 * time.
 */
package com.daldarix.web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD,ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NotAuthorize {
	/**
	 * 这个接口只需要保证请求合理性 ，并不要授权验证，但必须保证你是第三方，适用于第三方系统，比如登录功能等非系统功能需要定义标注此注解。
	 */
}
