/*
 * Publishes Swagger 2 API documentation through a single Springfox Docket bean that selects only
 * request handlers in com.daldarix.web and its subpackages, so handlers elsewhere stay out of the
 * docs.
 */
package com.daldarix.web.Configuration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * Swagger 接口文档<br>
 *
 */
@Configuration
@EnableSwagger2
public class SwaggerConfig {

	@Bean
	public Docket api() {
		return new Docket(DocumentationType.SWAGGER_2).select()
				.apis(RequestHandlerSelectors.basePackage("com.daldarix.web")).build();
	}
}
