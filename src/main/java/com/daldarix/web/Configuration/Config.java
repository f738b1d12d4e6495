/*
 * Binds the config.area setting from the application configuration into a Spring bean named
 * config, which exposes it through a plain getter and setter.
 */
package com.daldarix.web.Configuration;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 配置文件中 config.* 的配置<br>
 *
 */
@Component("config")
@ConfigurationProperties(prefix = "config")
public class Config {
	/**
	 * 区域(城市代码)
	 */
	private String area;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
