/*
 * Checks the licence from two sides. Through the full filter chain that @AutoConfigureMockMvc
 * installs, the test configuration's licence counts as expired and blocks the root's normal
 * answer. Called directly, LicenseConfig.isExpire treats missing, unparsable and past dates as
 * expired.
 */
package com.daldarix.web;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.daldarix.web.Configuration.LicenseConfig;

import java.time.LocalDate;

import org.daldarix.common.model.ResultEnum;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class LicenseTest {

    @Autowired
    MockMvc mvc;

    @Test
    void everyRequestAnswersLicenceExpiredThroughTheFilters() throws Exception {
        // The expired-licence code must replace the normal answer, so Welcome! must not appear.
        mvc.perform(get("/"))
                .andExpect(jsonPath("$.errcode").value(ResultEnum.ERROR_LICENSE_EXPIRE.getErrcode()))
                .andExpect(content().string(not(containsString("Welcome!"))));
    }

    @Test
    void noDateUnreadableDateOrPastDateIsExpired() {
        for (String expire : new String[]{"", "2026/13/45", LocalDate.now().minusDays(1).toString()}) {
            // A new instance per value with the field set by reflection, so no Spring property
            // binding is involved; the value doubles as the failure message.
            LicenseConfig config = new LicenseConfig();
            ReflectionTestUtils.setField(config, "expire", expire);
            assertTrue(config.isExpire(), expire);
        }
    }
}
