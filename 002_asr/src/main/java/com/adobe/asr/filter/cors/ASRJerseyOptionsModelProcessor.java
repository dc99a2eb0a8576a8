/*
 * Rewrites the Jersey resource model so that each resource whose methods carry
 * CrossOriginResourceSharing gets a generated OPTIONS method for CORS preflight. Child resources
 * are rebuilt recursively, and each resource's annotated methods are indexed by upper-cased HTTP
 * verb. The generated OPTIONS handler looks up the verb named in Access-Control-Request-Method and
 * leaves the matching annotation in the CORS_ANNOTATION request property. CrossDomainFilter then
 * reads that property to build the preflight response headers. Sub-resource models are returned
 * unchanged, so they get no generated OPTIONS method.
 */
package com.adobe.asr.filter.cors;

import static com.adobe.asr.filter.cors.CrossDomainFilter.CORS_ANNOTATION;
import static com.adobe.asr.filter.cors.CrossDomainFilter.HEADER_ACCESS_CONTROL_REQUEST_METHOD;

import com.adobe.asr.annotations.cors.CrossOriginResourceSharing;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.HttpMethod;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.Configuration;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

import org.glassfish.jersey.process.Inflector;
import org.glassfish.jersey.server.model.ModelProcessor;
import org.glassfish.jersey.server.model.Resource;
import org.glassfish.jersey.server.model.ResourceMethod;
import org.glassfish.jersey.server.model.ResourceModel;

@Provider
public class ASRJerseyOptionsModelProcessor implements ModelProcessor {

    @Override
    public ResourceModel processResourceModel(final ResourceModel resourceModel, final Configuration configuration) {
        // The whole model is rebuilt from scratch; passing false marks it as a root model rather
        // than a sub-resource model.
        final ResourceModel.Builder newResourceModelBuilder = new ResourceModel.Builder(false);

        resourceModel.getResources().forEach(resource -> newResourceModelBuilder.addResource(createResource(resource)));

        return newResourceModelBuilder.build();
    }

    @Override
    public ResourceModel processSubResource(final ResourceModel subResourceModel, final Configuration configuration) {
        return subResourceModel;
    }

    private Resource createResource(final Resource resource) {
        final Resource.Builder resourceBuilder = Resource.builder().path(resource.getPath()).name(resource.getName());
        resource.getChildResources()
                .forEach(childResources -> resourceBuilder.addChildResource(createResource(childResources)));

        // Keyed by upper-cased verb; if two methods share a verb, whichever the loop reaches last
        // replaces the earlier annotation.
        final Map<String, CrossOriginResourceSharing> httpMethods = new HashMap<>();
        for (final ResourceMethod resourceMethod : resource.getResourceMethods()) {
            final Method method = resourceMethod.getInvocable().getDefinitionMethod();

            final CrossOriginResourceSharing annotation = method.getAnnotation(CrossOriginResourceSharing.class);
            if (annotation != null) {
                httpMethods.put(resourceMethod.getHttpMethod().toUpperCase(), annotation);
            }
        }

        // True only when some method is annotated and none of them is an OPTIONS method. With
        // annotated GET and POST it is true; an annotated OPTIONS method keeps the resource as
        // written.
        final boolean addsOptions = !httpMethods.isEmpty() && !httpMethods.keySet().contains(HttpMethod.OPTIONS);
        for (final ResourceMethod resourceMethod : resource.getResourceMethods()) {
            // Jersey 2.26 runs model processors in no fixed order: an OPTIONS method that its WADL processor
            // added before this one would answer the preflight in place of the CORS handler below.
            if (!addsOptions || !resourceMethod.isExtended() || !HttpMethod.OPTIONS.equals(resourceMethod.getHttpMethod())) {
                // A method is dropped only when an OPTIONS method is being generated and it is
                // itself an extended OPTIONS method, so OPTIONS methods written by the user always
                // stay.
                resourceBuilder.addMethod(resourceMethod);
            }
        }

        if (addsOptions) {
            // The handler closes over this resource's httpMethods map, so each resource answers
            // preflights with its own annotations.
            resourceBuilder.addMethod(HttpMethod.OPTIONS)
                    .handledBy(new Inflector<ContainerRequestContext, Response>() {
                        @Override
                        public Response apply(final ContainerRequestContext containerRequestContext) {
                            final String accessControlRequestHttpMethod = containerRequestContext
                                    .getHeaderString(HEADER_ACCESS_CONTROL_REQUEST_METHOD);

                            // Without the header, no property is set and the filter adds no CORS
                            // headers. A verb with no annotated method yields null, which the
                            // filter also treats as no CORS.
                            if (accessControlRequestHttpMethod != null) {
                                final CrossOriginResourceSharing annotation =
                                        httpMethods.get(accessControlRequestHttpMethod.toUpperCase());
                                containerRequestContext.setProperty(CORS_ANNOTATION, annotation);
                            }
                            // The reply is always 200; whether the preflight passes depends only
                            // on the headers CrossDomainFilter adds afterwards.
                            return Response.ok().build();
                        }
                    })
                    .produces(MediaType.WILDCARD)
                    .extended(true);
        }
        return resourceBuilder.build();
    }

}
