package com.adobe.asr.filter.logging;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class AsrLoggingFilterTest {

    @Test
    public void aBodyWrittenThroughTheWriterArrivesWhole() throws Exception {
        AsrLoggingFilter filter = new AsrLoggingFilter(true, true, 8192, 0, Collections.emptyList());
        MockHttpServletResponse response = new MockHttpServletResponse();
        filter.doFilter(new MockHttpServletRequest("GET", "/things"), response,
                (request, filteredResponse) -> filteredResponse.getWriter().write("{\"thing\":1}"));
        assertEquals("{\"thing\":1}", response.getContentAsString());
    }
}
