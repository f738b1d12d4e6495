/*
 * Calls the root controller's endpoints through MockMvc built from the web context with no
 * filters. It checks that answers come wrapped in the unified result and that the Springfox docs
 * list the operations.
 */
package com.daldarix.web;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.daldarix.common.model.ResultEnum;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * Behind the licence: the service's context without its filters.
 */
@SpringBootTest
class RootControllerTest {

    @Autowired
    WebApplicationContext context;

    MockMvc mvc;

    @BeforeEach
    void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    @Test
    void rootAnswersTheUnifiedResultAsAnObject() throws Exception {
        // The plain string Welcome! comes back wrapped, under data, with the SUCCESS errcode.
        mvc.perform(get("/"))
                .andExpect(jsonPath("$.data").value("Welcome!"))
                .andExpect(jsonPath("$.errcode").value(ResultEnum.SUCCESS.getErrcode()));
    }

    @Test
    void getUserCarriesTheId() throws Exception {
        // The id 7 from the path is expected at the end of the data text.
        mvc.perform(get("/v1.0.1/getuser/7")).andExpect(jsonPath("$.data").value("Welcome-test27"));
    }

    @Test
    void apiDocsListTheOperations() throws Exception {
        // Springfox serves the Swagger 2 JSON here; finding the path template and the
        // session-count summary shows both operations fall inside the documented package.
        mvc.perform(get("/v2/api-docs"))
                .andExpect(content().string(containsString("/v1.0.1/getuser/{id}")))
                .andExpect(content().string(containsString("在线会话数")));
    }
}
