/*
 * Servlet filter ranked first among ordered filters that sets UTF-8 on request and response,
 * copies the x-traceid and x-userid headers into the SLF4J MDC for log output, marks every
 * response no-cache, and passes the request on only while LicenseConfig reports the license as not
 * expired.
 */
package com.daldarix.web.filter;

import com.daldarix.web.Configuration.LicenseConfig;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.daldarix.common.BuildResult;
import org.daldarix.common.model.Result;
import org.daldarix.common.model.ResultEnum;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.web.filter.OncePerRequestFilter;

@Configuration
public class LicenseFilter extends OncePerRequestFilter implements Ordered {
    @Autowired
    private LicenseConfig licenseconfig;
    @Override
    public int getOrder() {
        return Ordered.HIGHEST_PRECEDENCE;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        HttpServletResponse resp = response;
        HttpServletRequest req = request;
        resp.setCharacterEncoding("UTF-8");
        // The request encoding takes effect only if set before parameters or the body are read, so
        // this must stay ahead of any filter that reads them.
        req.setCharacterEncoding("UTF-8");
        String traceid  = req.getHeader("x-traceid");
        String userid = req.getHeader("x-userid");
        MDC.put("x-traceid",traceid);
        MDC.put("x-userid",userid);
        //设置所有接口不缓存
        resp.setHeader("cache-control", "no-cache");

        if(!licenseconfig.isExpire()) filterChain.doFilter(request, response);
        else{
            Result rs =  BuildResult.buildOutResult(ResultEnum.ERROR_LICENSE_EXPIRE);
            resp.setContentType("application/json;charset=UTF-8");
            resp.getWriter().write(JSONObject.toJSONString(rs));
        }
    }
}
