/*
 * Runs the service's extension points in the Spring Boot test context through MockMvc with only
 * the request-log filter added. It covers the ordering and path exclusion of annotated
 * interceptors, the JSON request log, the @LOG aspect and the mapping of exceptions to unified
 * results. Log assertions read the captured standard output and parse the last matching JSON line.
 */
package com.daldarix.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daldarix.web.annotation.Interceptor;
import com.daldarix.web.annotation.LOG;
import com.daldarix.web.exception.DaldarixException;
import com.daldarix.web.filter.RequestLogFilter;
import com.daldarix.web.interceptor.LogTraceInterceptor;
import com.daldarix.web.interceptor.WebAppInterceptor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.ServletException;

import org.daldarix.common.model.ResultEnum;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.WebApplicationContext;

/**
 * The hooks of the base, with callers as a service built on it would write them.
 * Behind the licence: the service's context without the licence filter.
 */
@SpringBootTest
@ExtendWith(OutputCaptureExtension.class)
class HooksTest {

    @Component
    @Interceptor(order = 1)
    static class FirstInterceptor extends WebAppInterceptor {
    }

    @Component
    @Interceptor(order = 2)
    static class SecondInterceptor extends WebAppInterceptor {
        @Override
        public String getExcludePathPatterns() {
            // Excludes every path under /v1.0.1, so it must be missing from the chain for
            // /v1.0.1/getuser/1.
            return "/v1.0.1/**";
        }
    }

    /**
     * Uses the annotation's default order; the first test expects it after FirstInterceptor and
     * before LogTraceInterceptor.
     */
    @Component
    @Interceptor
    static class DefaultOrderInterceptor extends WebAppInterceptor {
    }

    @RestController
    static class CallerController {
        /**
         * Returns the request body unchanged, so the client's wrapped result must carry the same
         * fields under data.
         */
        @PostMapping("/test/echo")
        public Map<String, Object> echo(@RequestBody Map<String, Object> body) {
            return body;
        }

        @GetMapping("/test/fail")
        public String fail() throws DaldarixException {
            // Expected to answer the FAIL code with this message as errmsg.
            throw new DaldarixException.FailTipException("余额不足");
        }
    }

    @Component
    static class LoggedService {
        @LOG(operation = "下单", index = "orders")
        public Map<String, Object> order() {
            Map<String, Object> result = new HashMap<>();
            result.put("logcontent", "order 42");
            return result;
        }

        /**
         * Naming content fields limits the log to those keys: user is logged, password is left
         * out.
         */
        @LOG(operation = "登录", content = {"user"})
        public Map<String, Object> login() {
            Map<String, Object> result = new HashMap<>();
            result.put("user", "alice");
            result.put("password", "secret");
            return result;
        }
    }

    @Autowired
    WebApplicationContext context;

    @Autowired
    RequestLogFilter requestLogFilter;

    @Autowired
    LoggedService loggedService;

    MockMvc mvc;

    @BeforeEach
    void setUp() {
        // Only RequestLogFilter is added, so requests reach the controllers without the licence
        // filter; each test gets a fresh MockMvc.
        mvc = MockMvcBuilders.webAppContextSetup(context).addFilters(requestLogFilter).build();
    }

    /**
     * Reads the handler chain's interceptors from the result in execution order and keeps the
     * WebAppInterceptor ones; LogTraceInterceptor passes this filter, so it is one of them.
     */
    private List<Class<?>> interceptorsOf(String path) throws Exception {
        return Arrays.stream(mvc.perform(get(path)).andReturn().getInterceptors())
                .filter(i -> i instanceof WebAppInterceptor).map(Object::getClass).collect(Collectors.toList());
    }

    private JSONObject logLine(CapturedOutput output, String marker) {
        // reduce keeps the last matching line, so earlier output with the same marker is not
        // picked; get fails the test when no line matches.
        String line = Arrays.stream(output.getOut().split("\n")).filter(l -> l.contains(marker)).reduce((a, b) -> b).get();
        // The JSON starts at the first brace, after the logger's prefix.
        return JSON.parseObject(line.substring(line.indexOf('{')));
    }

    @Test
    void interceptorsRunBiggerOrderFirstKeepEqualOrdersAndSkipExcludedPaths() throws Exception {
        // Order 2 runs before order 1, then the default-order interceptor, then
        // LogTraceInterceptor.
        assertEquals(Arrays.asList(SecondInterceptor.class, FirstInterceptor.class, DefaultOrderInterceptor.class, LogTraceInterceptor.class), interceptorsOf("/"));
        assertEquals(Arrays.asList(FirstInterceptor.class, DefaultOrderInterceptor.class, LogTraceInterceptor.class), interceptorsOf("/v1.0.1/getuser/1"));
    }

    @Test
    void requestLogHoldsPathStatusAndBodyWhileTheClientGetsTheWholeBody(CapturedOutput output) throws Exception {
        mvc.perform(post("/test/echo?x=1").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"daldarix\"}"))
                .andExpect(jsonPath("$.data.name").value("daldarix"));
        // The log entry for this request holds the path without its query, the query string apart,
        // the status and the body as a JSON string.
        JSONObject log = logLine(output, "Logging request log");
        assertEquals("/test/echo", log.getString("path"));
        assertEquals("x=1", log.getString("QueryString"));
        assertEquals(200, log.getIntValue("responseCode"));
        assertEquals("daldarix", JSON.parseObject(log.getString("requestBody")).getString("name"));
    }

    @Test
    void clientGetsTheBodyWhenTheLogFailsAndTheContainerGetsDownstreamErrors() throws Exception {
        // A Content-Type header that cannot be parsed must still leave the client with the root's
        // body.
        mvc.perform(get("/").header("Content-Type", "garbage")).andExpect(jsonPath("$.data").value("Welcome!"));
        // The second filter runs after RequestLogFilter and throws; the exception must reach the
        // caller instead of being swallowed by the log filter.
        MockMvc failing = MockMvcBuilders.webAppContextSetup(context)
                .addFilters(requestLogFilter, (request, response, chain) -> { throw new ServletException("down"); }).build();
        assertThrows(ServletException.class, () -> failing.perform(get("/")));
    }

    @Test
    void logAspectLogsLatencyOperationAndLogcontentOrTheNamedFields(CapturedOutput output) {
        loggedService.order();
        // The operation name is the marker that finds this call's log line.
        JSONObject log = logLine(output, "下单");
        assertEquals("order 42", log.getString("logcontent"));
        assertEquals("orders", log.getString("index"));
        assertTrue(log.containsKey("latency"));

        loggedService.login();
        log = logLine(output, "登录");
        assertEquals("alice", log.getString("user"));
        assertFalse(log.containsKey("password"));
    }

    @Test
    void exceptionsAnswerTheirResults() throws Exception {
        mvc.perform(get("/test/fail"))
                .andExpect(jsonPath("$.errcode").value(ResultEnum.FAIL.getErrcode()))
                .andExpect(jsonPath("$.errmsg").value("余额不足"));
        // A POST to the root is expected to fail and to answer HTTP 500 with the EXCEPTION code.
        mvc.perform(post("/"))
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.errcode").value(ResultEnum.EXCEPTION.getErrcode()));
    }
}
