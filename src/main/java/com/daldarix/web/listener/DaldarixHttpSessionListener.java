/*
 * Keeps a running count of HTTP sessions in a ServletContext attribute, adding one when a session
 * is created and subtracting one when a session is destroyed.
 */
package com.daldarix.web.listener;

import javax.servlet.ServletContext;
import javax.servlet.annotation.WebListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

@WebListener
public class DaldarixHttpSessionListener implements HttpSessionListener {

	/**
	 * Attribute name under which both methods store the count as an Integer.
	 */
	private String key = "sessioncount";

	/**
	 * 当新的session建立时
	 * @param event
	 */
	public synchronized void sessionCreated(HttpSessionEvent event) {
        ServletContext context = event.getSession().getServletContext(); //ServletContext接口
        // The first session created finds no attribute and starts the count at 1.
        if (context.getAttribute(key) == null) {
            context.setAttribute(key, 1);
        } else {
            int count = (Integer)context.getAttribute(key);//如果key确定了。那么value则可以强制转换
            context.setAttribute(key, count+1);
        }
    }

	/**
	 * 当session销毁时
	 * @param event
	 */
	public synchronized void sessionDestroyed(HttpSessionEvent event) {
		 ServletContext context = event.getSession().getServletContext();
	        if (context.getAttribute(key) == null) {
	            context.setAttribute(key, 0);
	        } else {
	            int count = (Integer)context.getAttribute(key);
	            // Clamping to 1 keeps the stored value from going negative: a count of 0 becomes 1
	            // and is then stored as 0.
	            if (count<1) count=1;
	            context.setAttribute(key, count-1);
	        }

	}
}
