/*
 * Serves the Spring MVC endpoints: POST and GET /things, plus /me, /service and /gateway, each
 * behind a framework annotation. Thing and Criteria are the bean types Spring binds from the JSON
 * body and from the query string. Each handler only echoes back part of what it receives. The
 * checks (schema validation, cache headers, IMS and gateway authentication) come from the
 * annotations and run before the handler body.
 */
package com.adobe.asr.example;

import com.adobe.asr.annotations.cache.CacheControl;
import com.adobe.asr.annotations.validation.JsonValidation;
import com.adobe.asr.autoconfigure.apigateway.annotation.AdobeIOAuthContext;
import com.adobe.asr.autoconfigure.apigateway.annotation.AdobeIOAuthentication;
import com.adobe.asr.autoconfigure.apigateway.dto.AdobeIOAuthInfo;
import com.adobe.asr.autoconfigure.ims.annotation.IMSServiceAuthContext;
import com.adobe.asr.autoconfigure.ims.annotation.IMSServiceAuthentication;
import com.adobe.asr.autoconfigure.ims.annotation.IMSUserAuthContext;
import com.adobe.asr.autoconfigure.ims.annotation.IMSUserAuthentication;
import com.adobe.asr.autoconfigure.ims.dto.IMSTokenInfo;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ExampleController {

    /** The JSON body of POST /things, checked against thing.json first. */
    public static class Thing {
        private String name;
        private int count;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /** Bound from the query string by Spring's catch-all resolver. */
    public static class Criteria {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Returns the bound Thing unchanged, so Jackson writes the same name and count back. The tests
     * show a body of {"count":-1} is refused with 400 before this runs.
     */
    @PostMapping("/things")
    @JsonValidation(schema = "thing")
    public Thing create(@RequestBody Thing thing) {
        return thing;
    }

    /**
     * Criteria has no annotation, so Spring fills it from query parameters through setName. With
     * ?name=box the reply is "found box". Without the parameter getName() is null and the
     * concatenation yields "found null".
     */
    @GetMapping("/things")
    @CacheControl(isPrivate = true, maxAge = 60)
    public String find(Criteria criteria) {
        return "found " + criteria.getName();
    }

    /**
     * Receives the token info the framework built for the authenticated user request. The tests
     * send that token in the x-user-auth header.
     */
    @GetMapping("/me")
    @IMSUserAuthentication
    public String me(@IMSUserAuthContext IMSTokenInfo tokenInfo) {
        return tokenInfo.getImsToken().getUserId();
    }

    /**
     * Both paths share this handler. The tests give /service/special its own allowed client/user
     * pair and an extra required scope, so the two paths can accept different tokens.
     */
    @GetMapping({"/service", "/service/special"})
    @IMSServiceAuthentication
    public String service(@IMSServiceAuthContext IMSTokenInfo tokenInfo) {
        return tokenInfo.getImsToken().getClientId();
    }

    /**
     * The tests show the outcomes: a missing x-gw-ims-org-id header gives 401, a scope list
     * without read gives 403, and a list containing banned gives 403. On success the reply is the
     * client id and the org header joined by one space.
     */
    @GetMapping("/gateway")
    @AdobeIOAuthentication(requiredHeaders = "x-gw-ims-org-id", requiredScopes = "read", forbiddenScopes = "banned")
    public String gateway(@AdobeIOAuthContext AdobeIOAuthInfo authInfo) {
        return authInfo.getClientId() + " " + authInfo.getHeaderValue("x-gw-ims-org-id");
    }
}
