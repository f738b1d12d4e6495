/*
 * Carries an application error code and error message alongside the usual exception message and
 * cause, and turns them into a Result through getResult; the nested FailTipException fixes the
 * code to the FAIL value so callers supply only the message text.
 */
package com.daldarix.web.exception;

import org.daldarix.common.BuildResult;
import org.daldarix.common.model.Result;
import org.daldarix.common.model.ResultEnum;

public class DaldarixException extends Exception {
    private static final long serialVersionUID = 1L; // 自定义异常类
    private String errcode;
    private String errmsg;

    public Result getResult() {
        // A null errcode, reachable through the public constructors or setErrcode(null), yields
        // the generic ERROR result instead of a Result built with a null code.
        if (errcode == null) return BuildResult.buildOutResult(ResultEnum.ERROR);
        return BuildResult.buildOutResult(errcode,getErrmsg(),getMessage());
    }
    public DaldarixException(String errcode, String errmsg, String message){
        super(message);
        this.errcode=errcode;
        this.errmsg=errmsg;
    }
    public DaldarixException(String errcode, String errmsg, String message, Throwable e){
        super(message,e);
        this.errcode=errcode;
        this.errmsg=errmsg;
    }

    /**
     * With only a cause, Throwable sets the message to cause.toString(), so getResult reports that
     * as the message; a wrapped IOException("disk") gives "java.io.IOException: disk".
     */
    public DaldarixException(String errcode, String errmsg, Throwable e){
        super(e);
        this.errcode=errcode;
        this.errmsg=errmsg;
    }

    /**
     * No message is passed to super, so getMessage(), and with it the third argument getResult
     * passes to buildOutResult, is null.
     */
    public DaldarixException(String errcode, String errmsg) {
        this.errcode=errcode;
        this.errmsg=errmsg;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public DaldarixException(ResultEnum r){
        this.errcode= r.getErrcode();
        this.errmsg = r.getErrmsg();
    }



    public static class FailTipException extends DaldarixException{
        private static final long serialVersionUID = 1L;

        public FailTipException(String msg){
            super(ResultEnum.FAIL.getErrcode(),msg);
        }
        public FailTipException(String msg, String message, Throwable e){
            super(ResultEnum.FAIL.getErrcode(),msg,message,e);
        }
        public FailTipException(String msg, Throwable e){
            super(ResultEnum.FAIL.getErrcode(),msg,e);
        }
        public FailTipException(String msg, String message) {
            super(ResultEnum.FAIL.getErrcode(), msg, message);
        }

    }


}
