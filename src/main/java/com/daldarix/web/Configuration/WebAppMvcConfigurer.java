/*
 * Customizes Spring MVC at startup. It collects every bean carrying the Interceptor annotation,
 * orders them by their order value and registers each one with its own path rules. It maps several
 * URL prefixes to classpath folders for static pages. It also installs a fastjson converter for
 * JSON bodies that shares the FastJsonConfig bean defined here with any other code that injects
 * it.
 */
package com.daldarix.web.Configuration;

import com.daldarix.web.annotation.Interceptor;
import com.daldarix.web.interceptor.WebAppInterceptor;
import com.daldarix.web.pojo.ComparatorBigToSmall;
import com.alibaba.fastjson.serializer.NameFilter;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.support.config.FastJsonConfig;
import com.alibaba.fastjson.support.spring.FastJsonHttpMessageConverter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.servlet.config.annotation.InterceptorRegistration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurationSupport;

@Configuration
public class WebAppMvcConfigurer extends WebMvcConfigurationSupport{
	
	private Logger logger=LoggerFactory.getLogger("拦截器信息");
	@Autowired
	ApplicationContext context;
	
	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		logger.info("注册拦截器");
		// Keys are order values sorted by ComparatorBigToSmall, so the next loop registers
		// interceptors in that comparator's order, which is the order Spring calls them; when the
		// comparator treats two orders as equal, put replaces the earlier interceptor and only one
		// is registered.
		TreeMap<Integer,WebAppInterceptor> mp=new TreeMap<Integer,WebAppInterceptor>(new ComparatorBigToSmall());
		Map<String, Object> beans = context.getBeansWithAnnotation(Interceptor.class);
		for(Iterator<Map.Entry<String, Object>> it=beans.entrySet().iterator();it.hasNext();){
			Map.Entry<String, Object> en=it.next();
			Object bean=en.getValue();
			// Every annotated bean must implement WebAppInterceptor, or this cast throws
			// ClassCastException during startup.
			WebAppInterceptor interceptor=(WebAppInterceptor)bean;
			Interceptor an=bean.getClass().getAnnotation(Interceptor.class);
			mp.put(an.order(), interceptor);
			logger.info(String.format("注册拦截器:%s 序列(注意序列不要重复,系统从小到大添加) :%s",bean.getClass().getName(),an.order()));
		}
		for(Iterator<Map.Entry<Integer, WebAppInterceptor>> it2=mp.entrySet().iterator();it2.hasNext();){
			Map.Entry<Integer,WebAppInterceptor> e=it2.next();
			WebAppInterceptor v=e.getValue();
			InterceptorRegistration p=registry.addInterceptor(v);
			// Without an include pattern Spring applies the interceptor to every path; empty or
			// null patterns are simply not passed on.
			if(StringUtils.isNotEmpty(v.getPathPatterns())){
				p.addPathPatterns(v.getPathPatterns());
			}
			if(StringUtils.isNotEmpty(v.getExcludePathPatterns())){
				p.excludePathPatterns(v.getExcludePathPatterns());
			}
			if(null!=v.getPathMatcher()){
				p.pathMatcher(v.getPathMatcher());
			}
		}
		super.addInterceptors(registry);
	}
	@Override
    protected void addResourceHandlers(ResourceHandlerRegistry registry) {
  
        registry.addResourceHandler("/swagger-ui.html")
                .addResourceLocations("classpath:/META-INF/resources/");
                 
        registry.addResourceHandler("/webjars/**")
                .addResourceLocations("classpath:/META-INF/resources/webjars/");
        registry.addResourceHandler("/html/**")
                .addResourceLocations("classpath:/META-INF/resources/","classpath:/resources/","classpath:/static/","classpath:/public/");
        
        super.addResourceHandlers(registry);
    }
	@Override
    protected void configureMessageConverters(List<HttpMessageConverter<?>> converters) {
        //1.需要先定义一个convert转换消息的对象;
        FastJsonHttpMessageConverter fastJsonHttpMessageConverter = new FastJsonHttpMessageConverter();
        //2:添加fastJson的配置信息，比如：是否要格式化返回的json数据;
        FastJsonConfig fastJsonConfig =fastJsonConfig();
        // Through the configuration proxy, fastJsonConfig() returns the container's bean, so this
        // filter lands on the shared instance; it keeps each property name unchanged.
        fastJsonConfig.setSerializeFilters(new SerializeFilter[] {new NameFilter() {
			
			@Override
			public String process(Object object, String name, Object value) {
				return name;
			}
		}});
        
        //3处理中文乱码问题
        List<MediaType> fastMediaTypes = new ArrayList<>();
        // Only application/json with UTF-8 is declared, so this converter handles just that media
        // type.
        fastMediaTypes.add(MediaType.APPLICATION_JSON_UTF8);
        fastJsonHttpMessageConverter.setSupportedMediaTypes(fastMediaTypes);
        //4.在convert中添加配置信息.
        fastJsonHttpMessageConverter.setFastJsonConfig(fastJsonConfig);
        //5.将convert添加到converters中
        converters.add(fastJsonHttpMessageConverter);
        // Because a converter was added here, WebMvcConfigurationSupport skips its defaults,
        // leaving fastjson as the only converter, so the logged size is 1.
        logger.info("添加JSON转换器:"+converters.size());
        
    }
    
    @Bean
    @ConditionalOnMissingBean
    public FastJsonConfig fastJsonConfig(){
        FastJsonConfig fastJsonConfig =new FastJsonConfig();
        // Output is indented; null map values are written, null strings become empty, null
        // Booleans false and null lists empty arrays, and with reference detection off a repeated
        // object is written in full each time.
        fastJsonConfig.setSerializerFeatures(SerializerFeature.PrettyFormat,
                SerializerFeature.WriteMapNullValue,
                SerializerFeature.WriteNullStringAsEmpty,
                SerializerFeature.WriteNullBooleanAsFalse,
                SerializerFeature.WriteNullListAsEmpty,
                SerializerFeature.DisableCircularReferenceDetect);
        return fastJsonConfig;
    }
    
   

}
