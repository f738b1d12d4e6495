/*
 * At start-up, fetches the Spring web context and its "config" bean, then walks every bean
 * annotated with AreaService and removes bean definitions so that only the variant matching the
 * configured area remains. Each bean is first unwrapped from any AOP proxy. If its citycode equals
 * the configured area, the bean named in the annotation is removed; otherwise the annotated bean
 * itself is removed. Shutdown only writes a log line.
 */
package com.daldarix.web.listener;

import com.daldarix.web.Configuration.Config;
import com.daldarix.web.annotation.AreaService;
import com.daldarix.web.utils.AopTargetUtils;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 简单的 Servlet 容器监听器<br>
 *
 */
@WebListener
public class DaldarixServletContextListener implements ServletContextListener {
	private Logger logger = LoggerFactory.getLogger("监听器信息");

	public void contextDestroyed(ServletContextEvent sce) {
		logger.info("ServletContex destroy");
	}

	private static WebApplicationContext springContext;


	/**
	 * 按配置的区域调整带有 AreaService 注解的 bean：<br>
	 *  区域与注解的 citycode 一致时，删除注解中指定的主线 bean；<br>
	 *  否则删除该 bean 本身。<br>
	 *
	 * @param sce
	 */
	public void contextInitialized(ServletContextEvent sce) {
		logger.info("ServletContex init");
		logger.info(sce.getServletContext().getServerInfo());

		// Needs the Spring root context to be registered in the ServletContext already, so
		// Spring's context loading must run before this listener.
		springContext = WebApplicationContextUtils.getWebApplicationContext(sce.getServletContext());
		Config config = (Config) springContext.getBean("config");

		Map<String, Object> beans = springContext.getBeansWithAnnotation(AreaService.class);
		logger.info("调整带有 AreaService 注解的 service bean信息，使用配置文件中的service实例");
		Iterator<Map.Entry<String, Object>> it = beans.entrySet().iterator();
		DefaultListableBeanFactory defaultListableBeanFactory = (DefaultListableBeanFactory) springContext.getAutowireCapableBeanFactory();
		while(it.hasNext()) {
			Map.Entry<String, Object> entry = it.next();
			Object bean = entry.getValue();
			logger.info(String.format("处理类  %s", bean.getClass().getName()));
			// 判断是否是 代理类，如果是进行转换
			bean = AopTargetUtils.getTarget(bean);
			// A bean whose target can't be resolved is skipped, and its definition stays in place.
			if (bean == null) {
				continue;
			}

			// The annotation is read from the unwrapped class, so proxy classes don't hide it.
			AreaService areaService = bean.getClass().getAnnotation(AreaService.class);
			// Example: with area "A", a bean with citycode "A" causes the named main bean to be
			// removed, while a bean with citycode "B" is removed itself.
			if (config.getArea().equals(areaService.citycode())) {
				logger.info(String.format("删除主线[bean] %s", areaService.bean()));
				defaultListableBeanFactory.removeBeanDefinition(areaService.bean());
				continue;
			}
			// The map key is the bean name, which is the name needed to remove that definition.
			String key = entry.getKey();
			logger.info(String.format("删除配置区域以外的[bean] %s", key));
			defaultListableBeanFactory.removeBeanDefinition(key);
		}
	}
}
