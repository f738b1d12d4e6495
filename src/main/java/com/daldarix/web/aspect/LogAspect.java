/*
 * Times every method annotated with LOG and writes one JSON record through LogFormatUtil with the
 * elapsed milliseconds. For results that convert to a JSONObject, it adds the fields named in
 * content, or the result's logcontent value, together with the operation and index. The return
 * value is passed back unchanged.
 */
package com.daldarix.web.aspect;

import com.daldarix.web.annotation.LOG;
import com.daldarix.web.utils.LogFormatUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.Map;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.stereotype.Component;

/**
 * 日志切面，所有标注log注解的方法都会被输出
 */
@Aspect
@Component
public class LogAspect {
	/**
	 * 日志，此处只记录日志，不做其他逻辑。
	 */

    @Pointcut("@annotation(com.daldarix.web.annotation.LOG)")
    private void executePointCut() {
    }

    @Around("executePointCut() && @annotation(log)")
    public Object execute(ProceedingJoinPoint joinPoint, LOG log) throws Throwable {
    	long startTimeMillis = System.currentTimeMillis();
    	Object[] args = joinPoint.getArgs();
		
    	// If the target throws, the exception propagates and nothing is logged.
    	Object retrunobj=joinPoint.proceed(args);
    	
    	long endTimeMillis = System.currentTimeMillis();
    	JSONObject jo=new JSONObject();
    	jo.put(LogFormatUtil.TIME, endTimeMillis-startTimeMillis);
    	//判断注解 ，注解为空输出logcontent
    	String[] keys=log.content();
    	// Null, strings, lists and other non-object results skip to the end and log only the time.
    	Object b=JSON.toJSON(retrunobj);
    	//注解为空则输出logcontent
    	if(b!=null&&b instanceof JSONObject) {
    		JSONObject jb=(JSONObject)b;
        	if(keys.length==0) {
        		Object t=jb.get(LogFormatUtil.LOGCONTENT);
        		//不包含logContent
        		if(t==null) {
        			LogFormatUtil.info(log.info(), jo);
        			return retrunobj;
        		}
        		// Any other type, such as a number, is not copied.
        		if(t instanceof String) {
        			jo.put(LogFormatUtil.LOGCONTENT, t);
        		}
        		if(t instanceof JSONObject) {
        			//输出的是对象
        			JSONObject to=(JSONObject)t;
        			for(Iterator<Map.Entry<String, Object>> it=to.entrySet().iterator();it.hasNext();) {
        				Map.Entry<String, Object> e = it.next();
        				jo.put(e.getKey(), e.getValue());
        			}
        		}
        		
        	}else {//否者根据注解日志
        		for(String key:keys) {
        			// Keys missing from the result are written with null values.
        			jo.put(key, jb.get(key));
        		}
        	}
        	jo.put(LogFormatUtil.OPERATION, log.operation());
        	jo.put(LogFormatUtil.INDEX, log.index());
        	LogFormatUtil.info(log.info(), jo);
        	return retrunobj;
        	
    	}
    	LogFormatUtil.info(log.info(), jo);
    	return retrunobj;
    }
}
