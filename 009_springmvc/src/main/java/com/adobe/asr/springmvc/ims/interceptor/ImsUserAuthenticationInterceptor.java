/*
 * Checks IMS user tokens before Spring MVC runs handler methods annotated with
 * IMSUserAuthentication. For each such request it builds a details object from the fixed client
 * id, connector and scope set plus the request. It passes that object to the helper's
 * validateImsAuth. CORS preflight requests and non-method handlers pass without a check. preHandle
 * always returns true, so only a thrown exception stops a request.
 */
package com.adobe.asr.springmvc.ims.interceptor;

import com.adobe.asr.autoconfigure.ims.annotation.IMSUserAuthentication;
import com.adobe.asr.autoconfigure.ims.dto.ImsUserAuthenticationDetails;
import com.adobe.asr.autoconfigure.ims.filter.ImsUserAuthenticationHelper;
import com.adobe.asr.connector.ims.IMSConnector;

import java.lang.reflect.Method;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.cors.CorsUtils;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class ImsUserAuthenticationInterceptor extends HandlerInterceptorAdapter {

    private static final Logger logger = LoggerFactory.getLogger(ImsUserAuthenticationInterceptor.class);

    private final String imsServiceClientId;
    private final IMSConnector imsConnector;
    private final ImsUserAuthenticationHelper helper;
    /**
     * A single scope set applies to every annotated method, with no per-API variant.
     */
    private Set<String> requiredImsScopes;

    /**
     * The client id comes first here, unlike the service interceptor's constructor.
     */
    public ImsUserAuthenticationInterceptor(String imsServiceClientId,
                                            IMSConnector imsConnector,
                                            ImsUserAuthenticationHelper helper,
                                            Set<String> requiredImsScopes) {
        this.imsConnector = imsConnector;
        this.imsServiceClientId = imsServiceClientId;
        this.helper = helper;
        this.requiredImsScopes = requiredImsScopes;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        // Preflight requests carry no user token and must pass for the browser to send the real
        // request.
        if (CorsUtils.isPreFlightRequest(request)) {
            return true;
        }

        if (isAnnotationPresent(handler)) {
            logger.debug("User token authentication interceptor invoked");
            // A new details object is built per request because it holds the request itself.
            ImsUserAuthenticationDetails details = new ImsUserAuthenticationDetails();
            details.setImsConnector(imsConnector)
                    .setImsServiceClientId(imsServiceClientId)
                    .setRequest(request)
                    .setRequiredImsScopes(requiredImsScopes);
            // No return value is read, so validation failure must surface as an exception.
            helper.validateImsAuth(details);

        }
        return true;
    }

    /**
     * Only the method's own annotation is checked, and non-HandlerMethod handlers always return
     * false.
     */
    boolean isAnnotationPresent(Object handler) {
        if (!(handler instanceof HandlerMethod)) {
            return false;
        }
        HandlerMethod handlerMethod = (HandlerMethod) handler;
        Method controllerMethod = handlerMethod.getMethod();
        return controllerMethod.isAnnotationPresent(IMSUserAuthentication.class);
    }
}
