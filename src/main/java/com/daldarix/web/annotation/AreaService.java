/*
 * Runtime type annotation for service beans, holding a city code, an app id and an optional bean
 * name, all empty by default, read reflectively such as through getBeansWithAnnotation.
 */
package com.daldarix.web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 区县服务注解,只用于服务的bean
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface AreaService {
	/**
	 * 城市代码
	 * @return
	 */
	String citycode() default "";

	String appId() default "";
	/**
	 * 注入后若希望像非区县服务一样使用，则需要用此参数设定bean名称，不设定则只能通过 context.getBeansWithAnnotation(AreaService.class).values() 获取
	 * @return
	 */
	String bean() default "";
	

}
