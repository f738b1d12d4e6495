/*
 * Answers plain GET requests. The root path returns a fixed greeting, one endpoint reads a session
 * count from the servlet context, and a sample endpoint wraps its path id in a Result built by
 * BuildResult.
 */
package com.daldarix.web.controller;

import com.daldarix.web.annotation.NOLOG;
import com.daldarix.web.annotation.NotAuthorize;
import com.daldarix.web.annotation.ResponseAnyBody;

import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;

import org.daldarix.common.BuildResult;
import org.daldarix.common.model.Result;
import org.daldarix.common.model.ResultEnum;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 根
 *
 */
@RestController
@NOLOG
@NotAuthorize
public class RootController {

    public static final String PATH_ROOT = "/";

    @Autowired
    private HttpServletRequest request;

    /**
     * 空间根
     */
    @RequestMapping(value = PATH_ROOT, method = RequestMethod.GET)
    public String welcome() {
        return "Welcome!";
    }

    /**
     * 获取在线会话人数
     *
     * @return
     */
    @ApiOperation(value = "在线会话数", notes = "在线会话数")
    @RequestMapping(value = "/v1.0.0/sessioncount", method = RequestMethod.GET)
    public @ResponseAnyBody
    String getSessionCount() {
        // The value is a servlet-context attribute, so every request sees the same value. This
        // method only reads it.
        Object o = request.getServletContext().getAttribute("sessioncount");
        int count = 0;
        if (o != null) {
            // The int cast unboxes, so the attribute must hold an Integer. When it was never set,
            // the reply is 在线会话数:0.
            count = (int) o;
        }
        return "在线会话数:" + count;
    }


    @ApiOperation(value = "示例2", notes = "示例2")
    @RequestMapping(value = "/v1.0.1/getuser/{id}", method = RequestMethod.GET)
    public Result getUser2(@PathVariable String id) {
        // The id is appended as-is, so a request for id 42 yields the text Welcome-test242 under
        // ResultEnum.SUCCESS.
        return BuildResult.buildOutResult(ResultEnum.SUCCESS, "Welcome-test2" + id);
    }
}
