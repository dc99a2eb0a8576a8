/*
 * Holds the Jersey resources under /things, which ExampleApplication registers through its
 * ResourceConfig bean; the tests reach them below /jersey. GET /things/{id} carries a CORS rule,
 * and /things/gateway repeats the controller's gateway authentication on the Jersey side.
 */
package com.adobe.asr.example;

import com.adobe.asr.annotations.cors.CrossOriginResourceSharing;
import com.adobe.asr.autoconfigure.apigateway.annotation.AdobeIOAuthContext;
import com.adobe.asr.autoconfigure.apigateway.annotation.AdobeIOAuthentication;
import com.adobe.asr.autoconfigure.apigateway.dto.AdobeIOAuthInfo;

import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/things")
public class ExampleResource {

    /**
     * The id "missing" raises NotFoundException, which the tests show becomes a 404 with a JSON
     * "reason". Any other id is placed into a JSON string, so id 1 gives {"id":"1"}.
     */
    @GET
    @Path("/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    @CrossOriginResourceSharing(allowOrigins = "http://app.example", allowHeaders = "Content-Type")
    public String get(@PathParam("id") String id) {
        if ("missing".equals(id)) {
            throw new NotFoundException("no thing " + id);
        }
        return "{\"id\":\"" + id + "\"}";
    }

    /**
     * The literal segment /gateway wins over the /{id} template under JAX-RS matching rules, so
     * /things/gateway reaches this method and not get.
     */
    @GET
    @Path("/gateway")
    @Produces(MediaType.APPLICATION_JSON)
    @AdobeIOAuthentication(requiredHeaders = "x-gw-ims-org-id", requiredScopes = "read", forbiddenScopes = "banned")
    public String gateway(@AdobeIOAuthContext AdobeIOAuthInfo authInfo) {
        return authInfo.getClientId() + " " + authInfo.getHeaderValue("x-gw-ims-org-id");
    }
}
