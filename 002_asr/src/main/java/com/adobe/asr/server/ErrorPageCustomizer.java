/*
 * Registers one error page keyed on Throwable, so any exception that escapes request handling in
 * the embedded servlet container is forwarded to the /asr-error path.
 */
package com.adobe.asr.server;

import org.springframework.boot.web.server.ErrorPage;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.boot.web.servlet.server.ConfigurableServletWebServerFactory;

public class ErrorPageCustomizer implements WebServerFactoryCustomizer<ConfigurableServletWebServerFactory> {
    public static final String ASR_ERROR_ENDPT = "/asr-error";

    @Override
    public void customize(ConfigurableServletWebServerFactory container) {
        ErrorPage errorPage = new ErrorPage(Throwable.class, ASR_ERROR_ENDPT);
        container.addErrorPages(errorPage);
    }

}
