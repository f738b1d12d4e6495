/*
 * Stand-in for the maker's common library org.daldarix (not to be had here):
 * the result codes that the service answers with.
 */
package org.daldarix.common.model;

public enum ResultEnum {
    SUCCESS("0", "成功"),
    FAIL("1", "失败"),
    ERROR("2", "错误"),
    EXCEPTION("500", "系统异常"),
    ERROR_LICENSE_EXPIRE("403", "许可证已过期");

    private final String errcode;
    private final String errmsg;

    ResultEnum(String errcode, String errmsg) {
        this.errcode = errcode;
        this.errmsg = errmsg;
    }

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
