package com.adobe.asr.example;

import com.adobe.asr.annotations.cors.CrossOriginResourceSharing;

import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/things")
public class ExampleResource {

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
}
