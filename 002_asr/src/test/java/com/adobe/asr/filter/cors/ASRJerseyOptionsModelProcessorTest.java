/*
 * Checks that ASRJerseyOptionsModelProcessor, given a resource that already has an OPTIONS method
 * producing WADL, ends with exactly one OPTIONS method, and that it produces the wildcard type.
 * The test builds the resource model by hand from the annotated Things class and runs the
 * processor with a null configuration. It then collects the produced types of every OPTIONS method
 * in the result.
 */
package com.adobe.asr.filter.cors;

import static org.junit.Assert.assertEquals;

import com.adobe.asr.annotations.cors.CrossOriginResourceSharing;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.GET;
import javax.ws.rs.HttpMethod;
import javax.ws.rs.Path;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.server.model.Resource;
import org.glassfish.jersey.server.model.ResourceMethod;
import org.glassfish.jersey.server.model.ResourceModel;
import org.junit.Test;

public class ASRJerseyOptionsModelProcessorTest {

    @Path("/things")
    public static class Things {
        @GET
        @CrossOriginResourceSharing(allowOrigins = "http://app.example")
        public String get() {
            return "thing";
        }
    }

    @Test
    public void corsOptionsHandlerTakesThePlaceOfAnOptionsMethodJerseyAddedFirst() {
        Resource.Builder things = Resource.builder(Things.class);
        // An extended OPTIONS method that answers WADL, added before processing so that the
        // processor meets an OPTIONS method already in place.
        things.addMethod(HttpMethod.OPTIONS).produces("application/vnd.sun.wadl+xml")
                .handledBy(context -> Response.ok("wadl").build()).extended(true);
        ResourceModel model = new ResourceModel.Builder(false).addResource(things.build()).build();

        Resource processed = new ASRJerseyOptionsModelProcessor().processResourceModel(model, null).getResources().get(0);
        List<List<MediaType>> options = processed.getResourceMethods().stream()
                .filter(method -> HttpMethod.OPTIONS.equals(method.getHttpMethod()))
                .map(ResourceMethod::getProducedTypes).collect(Collectors.toList());
        assertEquals(Collections.singletonList(Collections.singletonList(MediaType.WILDCARD_TYPE)), options);
    }
}
