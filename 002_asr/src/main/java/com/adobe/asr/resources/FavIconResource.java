/*
 * Serves a favicon that is read once, at class load, from static/favicon.ico on the system class
 * path. The bytes and a last-modified stamp taken at class load live in static fields and are
 * reused for every request.
 */
package com.adobe.asr.resources;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Date;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

@Path("/")
public class FavIconResource {

    private static byte[] favIcon = null;
    private static Date lastModified = Calendar.getInstance().getTime();

    static {
        // Any failure while locating or reading the file leaves favIcon null, so the endpoint
        // answers 204 rather than the class failing to initialise.
        try {
            URL systemResource = ClassLoader.getSystemResource("static/favicon.ico");
            if (systemResource != null) {
                String filePath = systemResource.getFile();
                favIcon = Files.readAllBytes(Paths.get(filePath));
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    @GET
    @Path("/favicon.ico")
    @Produces("image/x-icon")
    public Response favicon() {
        if (favIcon != null) {
            return Response.ok(favIcon).lastModified(lastModified).build();
        } else {
            return Response.status(Response.Status.NO_CONTENT).build();
        }
    }
}
