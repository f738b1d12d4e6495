/*
 * Wraps each response body from handlers under com.daldarix.web in a SUCCESS Result built by
 * BuildResult before conversion, unless the value already is a Result or the handler method
 * carries ResponseAnyBody.
 */
package com.daldarix.web.aspect;

import com.daldarix.web.annotation.ResponseAnyBody;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.support.config.FastJsonConfig;

import org.daldarix.common.BuildResult;
import org.daldarix.common.model.Result;
import org.daldarix.common.model.ResultEnum;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

/**
 * 统一返回结果集处理
 */
@ControllerAdvice(basePackages = "com.daldarix.web")
public class ResponseBodyAdviceConfig  implements ResponseBodyAdvice {

    @Autowired
    private FastJsonConfig fastJsonConfig;

    /**
     * Returning true applies the advice to all return types and converters.
     */
    public boolean supports(MethodParameter returnType, Class converterType) {
        return true;
    }

    public Object beforeBodyWrite(
    		Object returnValue, 
    		MethodParameter methodParameter, 
    		MediaType mediaType, 
    		Class clas,
            ServerHttpRequest serverHttpRequest, 
            ServerHttpResponse serverHttpResponse) {
        // The Result check keeps values from being wrapped twice; only a method-level
        // ResponseAnyBody counts, and a null body fails instanceof, so it is wrapped too.
        if (returnValue instanceof Result || methodParameter.hasMethodAnnotation(ResponseAnyBody.class)) {
            return returnValue;
        } else {
            return BuildResult.buildOutResult(ResultEnum.SUCCESS, returnValue);
        }
    }

}
