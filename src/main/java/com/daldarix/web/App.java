/*
 * Starts the Spring application either from main as a standalone process or, through the servlet
 * initializer, inside a servlet container, with servlet component scanning and scheduled tasks
 * enabled.
 */
package com.daldarix.web;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.scheduling.annotation.EnableScheduling;

@ServletComponentScan
@ComponentScan
@EnableScheduling
@SpringBootApplication
public class App extends SpringBootServletInitializer {
	public static void main(String[] args) {
		SpringApplication.run(App.class, args);
	}

	/**
	 * Used instead of main when a servlet container starts the app; registering App as the source
	 * gives the same configuration.
	 */
	protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {  
        return application.sources(App.class);  
    }  
}
