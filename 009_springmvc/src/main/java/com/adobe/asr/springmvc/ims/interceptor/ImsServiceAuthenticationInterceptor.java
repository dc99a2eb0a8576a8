/*
 * Checks IMS service tokens before Spring MVC runs handler methods annotated with
 * IMSServiceAuthentication. Configuration is held in fields set once at construction. For each
 * matching request it is copied, with the request, into a new details object and passed to the
 * helper for validation. CORS preflight requests and handlers that are not annotated methods pass
 * without a check. preHandle always returns true, so a request is stopped only if validation
 * throws.
 */
package com.adobe.asr.springmvc.ims.interceptor;

import com.adobe.asr.autoconfigure.ims.annotation.IMSServiceAuthentication;
import com.adobe.asr.autoconfigure.ims.dto.ImsServiceAuthenticationDetails;
import com.adobe.asr.autoconfigure.ims.filter.ImsServiceAuthenticationHelper;
import com.adobe.asr.connector.ims.IMSConnector;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.cors.CorsUtils;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class ImsServiceAuthenticationInterceptor extends HandlerInterceptorAdapter {

    private static final Logger logger = LoggerFactory.getLogger(ImsServiceAuthenticationInterceptor.class);

    /**
     * The connector, client id and global scope set are final. The remaining fields are assigned
     * only in the constructor, and every request reads them.
     */
    private final IMSConnector imsConnector;
    private final String imsServiceClientId;
    private final Set<String> requiredImsScopesSet;
    private Map<String, String> whiteListedClientUserIdsMap;
    /**
     * Per-API variants of the scope set and the client user id map, keyed by a string. They are
     * handed to the helper as they are.
     */
    private Map<String, Set<String>> requiredImsScopesSetByApi;
    private Map<String, Map<String, String>> whiteListedClientUserIdsMapByApi;
    private ImsServiceAuthenticationHelper imsServiceAuthenticationHelper;

    /**
     * Parameter order differs from field order: the client user id map comes before the scope set.
     * Callers must pass them in this order.
     */
    public ImsServiceAuthenticationInterceptor(IMSConnector imsConnector,
                                               String imsServiceClientId,
                                               Map<String, String> whiteListedClientUserIds,
                                               Set<String> requiredImsScopes,
                                               Map<String, Map<String, String>> whiteListedClientUserIdsMapByApi,
                                               Map<String, Set<String>> requiredImsScopesSetByApi,
                                               ImsServiceAuthenticationHelper imsServiceAuthenticationHelper) {
        this.imsConnector = imsConnector;
        this.imsServiceClientId = imsServiceClientId;
        this.whiteListedClientUserIdsMap = whiteListedClientUserIds;
        this.requiredImsScopesSet = requiredImsScopes;
        this.requiredImsScopesSetByApi = requiredImsScopesSetByApi;
        this.whiteListedClientUserIdsMapByApi = whiteListedClientUserIdsMapByApi;
        this.imsServiceAuthenticationHelper = imsServiceAuthenticationHelper;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {

        // A preflight OPTIONS request carries no service token, so checking it would reject CORS
        // negotiation before the real request is sent.
        if (CorsUtils.isPreFlightRequest(request)) {
            return true;
        }

        if (isAnnotationPresent(handler)) {
            logger.debug("Service token Authentication interceptor invoked");
            // A new details object is built for each request because it holds that request, while
            // the configuration it copies is shared.
            ImsServiceAuthenticationDetails imsServiceAuthenticationDetails = new ImsServiceAuthenticationDetails();
            imsServiceAuthenticationDetails
                    .setImsConnector(imsConnector)
                    .setImsServiceClientId(imsServiceClientId)
                    .setWhiteListedClientUserIds(whiteListedClientUserIdsMap)
                    .setRequiredImsScopes(requiredImsScopesSet)
                    .setRequiredImsScopesSetByApi(requiredImsScopesSetByApi)
                    .setWhiteListedClientUserIdsMapByApi(whiteListedClientUserIdsMapByApi)
                    .setRequest(request);
            // Its result is not read. Failure has to be signalled by an exception, which Spring
            // then passes to exception handlers such as AsrConnectorControllerAdvice.
            imsServiceAuthenticationHelper.validateImsServiceAuth(imsServiceAuthenticationDetails);
        }

        // Returning true lets the chain continue both for unannotated handlers and for requests
        // that passed validation.
        return true;
    }

    /**
     * Handlers that are not HandlerMethod instances, such as static resource handlers, are never
     * checked. Only the method's own annotation counts, not one on its class.
     */
    boolean isAnnotationPresent(Object handler) {
        if (!(handler instanceof HandlerMethod)) {
            return false;
        }
        HandlerMethod handlerMethod = (HandlerMethod) handler;
        Method controllerMethod = handlerMethod.getMethod();
        return controllerMethod.isAnnotationPresent(IMSServiceAuthentication.class);
    }
}
