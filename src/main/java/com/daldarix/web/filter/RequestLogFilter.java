/*
 * Logs one structured access record per request when config.request.isoutlog is true. Request and
 * response are wrapped in content-caching wrappers so their bodies can be read after the chain has
 * run; the record is filled from request metadata, the cached bodies and the response status, then
 * handed to LogFormatUtil. Any failure while building it is logged and swallowed, and the finally
 * step copies the buffered response body to the client.
 */
package com.daldarix.web.filter;

import com.daldarix.web.pojo.RequestLog;
import com.daldarix.web.utils.LogFormatUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Objects;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.daldarix.utils.LogUtil;
import org.daldarix.utils.httprequest.RequestHelper;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.http.MediaType;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.ContentCachingRequestWrapper;
import org.springframework.web.util.ContentCachingResponseWrapper;
import org.springframework.web.util.WebUtils;

/**
 * 记录请求日志
 */
@Configuration
@ConditionalOnProperty(prefix = "config.request", name = "isoutlog", havingValue = "true")
public class RequestLogFilter extends OncePerRequestFilter implements Ordered {

    private static final String NEED_TRACE_PATH_PREFIX = "/api";

    private static final String[] INGORE_PATH_PREFIX = {"/swagger-resources","/v2/api-docs"};

    /**
     * Runs late among ordered filters, after LicenseFilter's HIGHEST_PRECEDENCE, so a request
     * stopped there never reaches this filter.
     */
    @Override
    public int getOrder() {
        // 数字越小越在前
        return Ordered.LOWEST_PRECEDENCE - 10;
    }


    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        HttpServletResponse responseTouse = null;
        // Existing wrappers are reused rather than nested, so a single buffer holds the body.
        if (!(response instanceof ContentCachingResponseWrapper)) {
            responseTouse = new ContentCachingResponseWrapper(response);
        } else {
            responseTouse = response;
        }
        HttpServletRequest requestToUse = null;
        if (!(request instanceof ContentCachingRequestWrapper)) {
            requestToUse = new ContentCachingRequestWrapper(request);
        } else {
            requestToUse = request;
        }

        // Latency covers only the downstream chain, in milliseconds, from here to just after
        // doFilter returns.
        long startTime = System.currentTimeMillis();
        //request process
        filterChain.doFilter(requestToUse, responseTouse);
        try {
            //response process
            long latency = System.currentTimeMillis() - startTime;

            RequestLog requestlog = new RequestLog();
            requestlog.setIndex("logstash-accesslog");
            requestlog.setLatency(latency);
            requestlog.setClientip(RequestHelper.getRequestIP(request));
            requestlog.setHost(request.getServerName());
            requestlog.setPort(request.getServerPort());
            requestlog.setPath(request.getRequestURI());
            requestlog.setUrl(request.getRequestURL().toString());
            requestlog.setQuerystring(request.getQueryString());
            requestlog.setUserAgent(request.getHeader("User-Agent"));
            requestlog.setMethod(request.getMethod());
            requestlog.setRequestcontenttype(request.getContentType());
            // getContentLengthLong returns -1 when the length is unknown, as with chunked
            // requests.
            requestlog.setRequestsize(request.getContentLengthLong());
            MediaType requestMediaType = null;
            if (request.getContentType() != null) {
                requestMediaType = MediaType.parseMediaType(request.getContentType());
            }
            // isCompatibleWith(null) is false, so a request without Content-Type falls through to
            // the cached-body branch. Form bodies are logged as the parameter map converted to
            // JSON, so a=1&a=2 gives {"a":["1","2"]}.
            if (MediaType.APPLICATION_FORM_URLENCODED.isCompatibleWith(requestMediaType)
                    || MediaType.MULTIPART_FORM_DATA.isCompatibleWith(requestMediaType)) {
                Map<String, String[]> parameterMap = request.getParameterMap();
                Object requestBody = JSON.toJSON(parameterMap);
                requestlog.setRequestbody(requestBody.toString());
            } else {
                // The caching wrapper holds only the bytes the handler actually read, so a body
                // the handler ignored is logged as empty.
                requestlog.setRequestbody(getRequsetBody(requestToUse));
            }
            ContentCachingResponseWrapper responsewrapper = getResponseWrapper(responseTouse);
            requestlog.setResponsecode(responsewrapper.getStatus());
            requestlog.setResponsesize(getResponselenth(responsewrapper));
            MediaType responseMediaType = null;
            if (responsewrapper.getContentType() != null) {
                responseMediaType = MediaType.parseMediaType(responsewrapper.getContentType());
            }
            // Only JSON and plain-text bodies go into responsebody; other types such as files or
            // HTML are skipped.
            if (MediaType.APPLICATION_JSON.isCompatibleWith(responseMediaType)
                    || MediaType.TEXT_PLAIN.isCompatibleWith(responseMediaType)) {
                requestlog.setResponsebody(getResponseBody(responsewrapper));
            }
            // Any status other than 200, including 201 or 304, also stores the body in the
            // exception field, whatever its content type.
            if(requestlog.getResponsecode()!=200){
                requestlog.setException(getResponseBody(responsewrapper));
            }

            LogFormatUtil.info("Logging request log", (JSONObject)JSON.toJSON(requestlog));
        }catch (Exception e){
            LogUtil.error("Logging problems", e);
        } finally {
            // Required: the wrapper buffered everything the handler wrote, and without
            // copyBodyToResponse the client would receive an empty body.
            updateResponse(responseTouse);
        }
    }


    /**
     * Decodes the bytes the downstream handler consumed using the request's character encoding;
     * returns an empty string if no caching wrapper is found in the wrapper chain.
     */
    private String getRequsetBody(HttpServletRequest request) throws IOException {
        String requestBody = "";
        ContentCachingRequestWrapper wrapper = WebUtils.getNativeRequest(request, ContentCachingRequestWrapper.class);
        if (wrapper != null) {
            requestBody = new String(wrapper.getContentAsByteArray(), Charset.forName(wrapper.getCharacterEncoding()));
        }

        return requestBody;
    }

    /**
     * Unwraps to the caching response wrapper before decoding; calls passing a
     * ContentCachingResponseWrapper argument resolve to the more specific overload below instead.
     */
    private String getResponseBody(HttpServletResponse response) {
        String responseBody = "";
        ContentCachingResponseWrapper wrapper = WebUtils.getNativeResponse(response, ContentCachingResponseWrapper.class);
        if (wrapper != null) {
            responseBody = new String(wrapper.getContentAsByteArray(), Charset.forName(wrapper.getCharacterEncoding()));
        }
        return responseBody;
    }

    private int getResponselenth(ContentCachingResponseWrapper wrapper) {
        return wrapper.getContentSize();
    }

    private String getResponseBody(ContentCachingResponseWrapper wrapper) {
        String responseBody = "";
        if (wrapper != null) {
            responseBody = new String(wrapper.getContentAsByteArray(), Charset.forName(wrapper.getCharacterEncoding()));
        }
        return responseBody;
    }

    private ContentCachingResponseWrapper getResponseWrapper(HttpServletResponse response) {
        return WebUtils.getNativeResponse(response, ContentCachingResponseWrapper.class);
    }


    /**
     * Finds the caching wrapper in the chain and flushes its buffer to the underlying response;
     * requireNonNull throws if none is present, which the wrapping at the top of doFilterInternal
     * prevents.
     */
    private void updateResponse(HttpServletResponse response) throws IOException {
        ContentCachingResponseWrapper responseWrapper =
                WebUtils.getNativeResponse(response, ContentCachingResponseWrapper.class);
        Objects.requireNonNull(responseWrapper).copyBodyToResponse();
    }

    private boolean isRequestValid(HttpServletRequest request) {
        try {
            new URI(request.getRequestURL().toString());
            return true;
        } catch (URISyntaxException ex) {
            return false;
        }
    }
}
