/*
 * Holds one HTTP request/response log record in public fields, with getters and setters for most
 * of them. The JSONField annotations set the key each field gets when fastjson serializes the
 * record. None of the values are filled or checked here, so strings start as null and numbers
 * start as zero until they are set.
 */
package com.daldarix.web.pojo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * log info<br>
 *
 */
public class RequestLog {
    /**
     * Serialized under the key "ClientIp" instead of the field name.
     */
    @JSONField(name = "ClientIp")
    public String clientip;

    @JSONField(name = "host")
    public String host;

    @JSONField(name = "port")
    public int port;

    @JSONField(name = "path")
    public String path;

    @JSONField(name = "url")
    public String url;

    /**
     * Serialized as "QueryString", with capitals that differ from the field name.
     */
    @JSONField(name = "QueryString")
    public String querystring;

    /**
     * The key "user-agent" contains a hyphen, so it can't match the Java field name and has to be
     * given here.
     */
    @JSONField(name = "user-agent")
    public String userAgent;

    @JSONField(name = "method")
    public String method;

    /**
     * Serialized in camel case as "requestContentType", though the field is all lower case.
     */
    @JSONField(name = "requestContentType")
    public String requestcontenttype;

    /**
     * Stored as a long, whereas responsesize below is an int, so the two sizes have different
     * ranges.
     */
    @JSONField(name = "requestSize")
    public long requestsize;

    @JSONField(name = "requestBody")
    public String requestbody;

    /**
     * Serialized as "responseCode"; it stays 0 if never set.
     */
    @JSONField(name = "responseCode")
    public int responsecode;

    /**
     * Stored as an int, so values beyond Integer.MAX_VALUE can't be held.
     */
    @JSONField(name = "responseSize")
    public int responsesize;

    @JSONField(name = "responseBody")
    public String responsebody;

    /**
     * Holds the exception as text, not as a Throwable, so the record stays plain strings and
     * numbers.
     */
    @JSONField(name = "exception")
    public String exception;

    @JSONField(name = "latency")
    public long latency;

    /**
     * Index field; its getter and setter come first in the class, apart from the others.
     */
    @JSONField(name = "index")
    public String index;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getClientip() {
        return clientip;
    }

    public void setClientip(String clientip) {
        this.clientip = clientip;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getRequestcontenttype() {
        return requestcontenttype;
    }

    public void setRequestcontenttype(String requestcontenttype) {
        this.requestcontenttype = requestcontenttype;
    }

    public long getRequestsize() {
        return requestsize;
    }

    public void setRequestsize(long requestsize) {
        this.requestsize = requestsize;
    }

    public String getRequestbody() {
        return requestbody;
    }

    public void setRequestbody(String requestbody) {
        this.requestbody = requestbody;
    }

    public int getResponsecode() {
        return responsecode;
    }

    public void setResponsecode(int responsecode) {
        this.responsecode = responsecode;
    }

    public int getResponsesize() {
        return responsesize;
    }

    public void setResponsesize(int responsesize) {
        this.responsesize = responsesize;
    }

    public String getResponsebody() {
        return responsebody;
    }

    public void setResponsebody(String responsebody) {
        this.responsebody = responsebody;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public String getQuerystring() {
        return querystring;
    }

    public void setQuerystring(String querystring) {
        this.querystring = querystring;
    }

    public long getLatency() {
        return latency;
    }

    public void setLatency(long latency) {
        this.latency = latency;
    }
}
