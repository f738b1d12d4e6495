/*
 * Stand-in for the maker's common library org.daldarix (not to be had here):
 * the unified result that the service answers with.
 */
package org.daldarix.common.model;

public class Result {
    private String errcode;
    private String errmsg;
    private String message;
    private Object data;

    public Result(String errcode, String errmsg, String message, Object data) {
        this.errcode = errcode;
        this.errmsg = errmsg;
        this.message = message;
        this.data = data;
    }

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
