/*
 * Checks that AsrJsonRequestResponseBodyMethodProcessor binds a JSON array body to a List
 * parameter whose elements are real Thing objects, not untyped maps. The processor is built from
 * one Jackson converter, a JSON validator and the same ObjectMapper. createAll exists only to
 * supply an annotated parameter with a generic type.
 */
package com.adobe.asr.springmvc.validation.json.resolver;

import static org.junit.Assert.assertEquals;

import com.adobe.asr.annotations.validation.JsonValidation;
import com.adobe.asr.cache.AsrJsonSchemaCacheImpl;
import com.adobe.asr.validators.AsrJsonValidator;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.springframework.core.MethodParameter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.context.request.ServletWebRequest;

public class AsrJsonRequestResponseBodyMethodProcessorTest {

    public static class Thing {
        public String name;
    }

    /**
     * The annotation names the schema the validator is pointed at, and List<Thing> supplies the
     * element type that binding must keep.
     */
    @JsonValidation(schema = "things")
    public void createAll(@RequestBody List<Thing> things) {
    }

    @Test
    public void aValidatedBodyIsBoundWithItsGenericType() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        AsrJsonRequestResponseBodyMethodProcessor processor = new AsrJsonRequestResponseBodyMethodProcessor(
                Collections.singletonList(new MappingJackson2HttpMessageConverter(mapper)),
                new AsrJsonValidator(new AsrJsonSchemaCacheImpl()), mapper);
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/things");
        request.setContentType("application/json");
        request.setContent("[{\"name\":\"box\"}]".getBytes(StandardCharsets.UTF_8));

        MethodParameter body = new MethodParameter(getClass().getMethod("createAll", List.class), 0);
        // The model container and binder factory are passed as null. If the elements had been
        // bound as maps, the cast below would throw ClassCastException.
        List<?> things = (List<?>) processor.resolveArgument(body, null, new ServletWebRequest(request), null);
        assertEquals("box", ((Thing) things.get(0)).name);
    }
}
