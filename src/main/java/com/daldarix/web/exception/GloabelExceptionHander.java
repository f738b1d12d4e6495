/*
 * Turns exceptions thrown by Spring MVC handlers into Result bodies: each handler logs errcode,
 * errmsg and message as a JSON object through LogUtil, then returns a Result. Spring picks the
 * handler whose declared exception type is closest, so DaldarixException and FailTipException
 * reach the first method and every other exception reaches the Exception one. printException
 * separately walks a stack trace to describe the controller method where an exception arose.
 */
package com.daldarix.web.exception;

import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.ApiOperation;

import java.lang.reflect.Method;
import java.util.regex.Pattern;

import org.daldarix.common.BuildResult;
import org.daldarix.common.model.Result;
import org.daldarix.common.model.ResultEnum;
import org.daldarix.utils.LogUtil;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * 全局异常捕获类
 *
 */
@ControllerAdvice
public class GloabelExceptionHander {

    /**
     * 拦截捕捉自定义异常 DaldarixException.class
     *
     */
    @ExceptionHandler(DaldarixException.class)
    @ResponseBody
    public Result exceptionHandler(DaldarixException e) {
        // No @ResponseStatus here, so the HTTP status stays at Spring's default 200 and the
        // failure shows only in the errcode inside the body built by getResult.
        JSONObject jo = new JSONObject();
        jo.put("errcode",e.getErrcode());
        jo.put("errmsg",e.getErrmsg());
        jo.put("message",e.getMessage());
        //  catch 日志记录
        LogUtil.error("DaldarixException", jo, e);
        //自定义异常的errcode
        return e.getResult();
    }


    /**
     * 捕获其他类型异常
     */

    @ExceptionHandler(value = Exception.class)
    @ResponseBody
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR) //增加此注解后，错误代码返回为500
    public Result exceptionHandler(Exception e) {
        JSONObject jo = new JSONObject();
        jo.put("errcode", ResultEnum.EXCEPTION.getErrcode());
        jo.put("errmsg", ResultEnum.EXCEPTION.getErrmsg());
        jo.put("message",e.getMessage());
        //  catch 日志记录
        LogUtil.error("Exception", jo, e);
        // Unlike the custom handler, this always reports the EXCEPTION code and message, with the
        // raw exception message as the detail and status 500.
        return BuildResult.buildOutResult(ResultEnum.EXCEPTION.getErrcode(),ResultEnum.EXCEPTION.getErrmsg(),e.getMessage());
    }



    protected JSONObject printException(Exception e) throws DaldarixException.FailTipException {
        StackTraceElement[] st = e.getStackTrace();
        String pattern = "com\\.acrabsoft\\.web\\..*\\.controller\\..*";
        String exapi="";//接口的说明
        String exmsg="";//异常信息
        String exType="";
        String exuser="";
        for (StackTraceElement stackTraceElement : st) {
            String exclass = stackTraceElement.getClassName();
            String methodname = stackTraceElement.getMethodName();
            if (Pattern.matches(pattern, exclass)) {
                Class c = null;
                try {
                    c = Class.forName(exclass);
                } catch (ClassNotFoundException e2) {
                    e2.printStackTrace();
                }
                if (c != null ) {
                    Method[] methods = c.getDeclaredMethods();
                    for (Method me : methods) {
                        // Methods are matched by name only, so with overloads the first declared
                        // overload carrying @ApiOperation supplies the description.
                        if (methodname.equals(me.getName())) {
                            ApiOperation api = me.getAnnotation(ApiOperation.class);
                            if (api != null) {
                                exapi=api.value();
                                break;
                            }
                        }
                    }
                    exmsg=e.getMessage();//异常信息
                    exType = e.getClass().getName();
                    JSONObject m = new JSONObject();
                    m.put("exapi",exapi);
                    m.put("exuser",exuser==null?"":exuser);
                    m.put("exmsg",exmsg);
                    m.put("exType",exType);
                    return  m;
                }else{
                    break;
                }
            }
        }
        return null;
    }

}
