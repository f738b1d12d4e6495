/*
 * Starts the application on a real Tomcat at a random port with the area set to 320100, then
 * checks two things. The first is which bean is injected for a type that has an area variant. The
 * second is that the online session count endpoint follows sessions created and expired directly
 * through Tomcat's session manager.
 */
package com.daldarix.web;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.daldarix.web.annotation.AreaService;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.catalina.Context;
import org.apache.catalina.Manager;
import org.apache.catalina.Session;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.embedded.tomcat.TomcatWebServer;
import org.springframework.boot.web.servlet.context.ServletWebServerApplicationContext;
import org.springframework.stereotype.Service;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

/**
 * The listeners run with the embedded server. Requests go behind the licence, without the filters.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "config.area=320100")
class EmbeddedServerTest {

    interface Greeting {
    }

    @Service("greeting")
    static class MainGreeting implements Greeting {
    }

    /**
     * Its citycode matches config.area, so this bean is expected in place of the one named
     * greeting.
     */
    @Service
    @AreaService(citycode = "320100", bean = "greeting")
    static class NanjingGreeting implements Greeting {
    }

    interface Tax {
    }

    @Service("tax")
    static class MainTax implements Tax {
    }

    /**
     * Its citycode differs from config.area, so the main tax bean must stay.
     */
    @Service
    @AreaService(citycode = "110000", bean = "tax")
    static class BeijingTax implements Tax {
    }

    @Autowired
    Greeting greeting;

    @Autowired
    Tax tax;

    @Autowired
    ServletWebServerApplicationContext context;

    @Test
    void areaBeanReplacesTheMainBeanOnlyInTheConfiguredArea() {
        assertTrue(greeting instanceof NanjingGreeting);
        assertTrue(tax instanceof MainTax);
    }

    @Test
    void sessionCountFollowsTheContainersSessions() throws Exception {
        // The first child of Tomcat's host is the application's context, whose manager owns the
        // sessions being counted.
        Context tomcat = (Context) ((TomcatWebServer) context.getWebServer()).getTomcat().getHost().findChildren()[0];
        Manager manager = tomcat.getManager();
        Session first = manager.createSession(null);
        manager.createSession(null);
        manager.createSession(null);
        // Three created and one expired, so the count should be 2.
        first.expire();
        // Collecting first makes all 50000 creations finish before any expiry; expiring them all
        // in parallel must bring the count back to 2, so concurrent changes may not be lost or
        // doubled.
        IntStream.range(0, 50000).parallel().mapToObj(i -> manager.createSession(null)).collect(Collectors.toList())
                .parallelStream().forEach(Session::expire);
        MockMvcBuilders.webAppContextSetup(context).build()
                .perform(get("/v1.0.0/sessioncount"))
                .andExpect(content().string("\"在线会话数:2\""));
    }
}
