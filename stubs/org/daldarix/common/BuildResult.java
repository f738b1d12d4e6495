/*
 * Stand-in for the maker's common library org.daldarix (not to be had here):
 * builds the unified result.
 */
package org.daldarix.common;

import org.daldarix.common.model.Result;
import org.daldarix.common.model.ResultEnum;

public class BuildResult {

    public static Result buildOutResult(ResultEnum r) {
        return buildOutResult(r, null);
    }

    public static Result buildOutResult(ResultEnum r, Object data) {
        return new Result(r.getErrcode(), r.getErrmsg(), r.getErrmsg(), data);
    }

    public static Result buildOutResult(String errcode, String errmsg, String message) {
        return new Result(errcode, errmsg, message, null);
    }
}
