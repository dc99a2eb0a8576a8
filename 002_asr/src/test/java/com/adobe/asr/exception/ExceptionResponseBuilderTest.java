/*
 * Checks that ExceptionResponseBuilder.buildWithHeaders keeps every value of a multi-valued
 * header, so a 405 answer lists GET and POST, in that order, under Allow.
 */
package com.adobe.asr.exception;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import javax.ws.rs.core.Response;
import org.junit.Test;

public class ExceptionResponseBuilderTest {

    @Test
    public void aHeaderWithSeveralValuesKeepsEachValue() {
        Response response = ExceptionResponseBuilder.buildWithHeaders("reason", "message", 405,
                Collections.singletonMap("Allow", Arrays.asList("GET", "POST")));
        assertEquals(Arrays.asList("GET", "POST"), response.getStringHeaders().get("Allow"));
    }
}
