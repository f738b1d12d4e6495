/*
 * Holds the trace, span, parent span and user identifiers of one trace entry. The only constructor
 * takes all four at once, and each can be changed later through its setter.
 */
package com.daldarix.web.pojo;

/**
 * 定义监听使用的追踪信息<br>
 *
 */
public class Trace {
	private String traceid;
	private String spanid;
	private String parentspanid;
	private String userid;
	
	public String getTraceid() {
		return traceid;
	}
	public void setTraceid(String traceid) {
		this.traceid = traceid;
	}
	public String getSpanid() {
		return spanid;
	}
	public void setSpanid(String spanid) {
		this.spanid = spanid;
	}
	public String getParentspanid() {
		return parentspanid;
	}
	public void setParentspanid(String parentspanid) {
		this.parentspanid = parentspanid;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	/**
	 * With no no-argument constructor, every creator must supply all four values, though any of
	 * them may be null.
	 */
	public Trace(String traceid, String spanid, String parentspanid, String userid) {
		this.traceid = traceid;
		this.spanid = spanid;
		this.parentspanid = parentspanid;
		this.userid = userid;
	}
	
	

}
