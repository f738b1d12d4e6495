package com.daldarix.web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 公共日志注解类，有注解则会自动输出日志。
 * 标注日志后只需要在响应的结果集里定义日志变量就行了；
 * content={}时默认输出logcontent 的内容，logcontent为字符串就直接输出，是json，则输出json所有内容；
 * 结果中没有logcontent则只输出耗时
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface LOG {
	/**
	 * 日志索引，方便开发查询
	 * @return
	 */
	String index() default "";
	
	/**
	 * 日志操作,用于区分不同系列日志，比如访客操作，登录，等等方便的查找。
	 */
	String operation();
	
	/**
	 * 日志系统信息,用于生成日志文件用。
	 * @return
	 */
	String info() default "";
	/**
	 * 日志内容，要从结果中输出的字段名
	 * @return
	 */
	String[] content() default {};
}
