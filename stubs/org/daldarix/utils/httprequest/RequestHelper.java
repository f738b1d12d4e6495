/*
 * Stand-in for the maker's common library org.daldarix (not to be had here):
 * request helpers.
 */
package org.daldarix.utils.httprequest;

import javax.servlet.http.HttpServletRequest;

public class RequestHelper {

    public static String getRequestIP(HttpServletRequest request) {
        return request.getRemoteAddr();
    }
}
