/*
 * Applies when DispatcherServlet is on the classpath, after ASRAutoConfiguration has been
 * processed. It defines exception controller advice beans, a fallback health servlet, and a
 * registration that maps whichever AsrHealthServlet bean exists to URL paths derived from the
 * service name. Every @ConditionalOnMissingBean bean yields to an application-defined bean of the
 * same type.
 */
package com.adobe.asr.springmvc.autoconfigure;

import com.adobe.asr.autoconfigure.asr.ASRAutoConfiguration;
import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.exception.AsrExceptionResponseHelper;
import com.adobe.asr.health.AsrHealthServlet;
import com.adobe.asr.springmvc.cache.advice.CacheControlHeaderAdvice;
import com.adobe.asr.springmvc.exception.AsrConnectorControllerAdvice;
import com.adobe.asr.springmvc.exception.AsrControllerAdvice;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.web.servlet.DispatcherServlet;

@Configuration
@ConditionalOnClass(DispatcherServlet.class)
@AutoConfigureAfter(ASRAutoConfiguration.class)
@Import(CacheControlHeaderAdvice.class)
public class AsrSpringMvcAutoConfiguration {

    private final AsrProperties asrProperties;

    /**
     * Holds whichever AsrHealthServlet is in the context, the application's own or the default
     * defined below; healthServlet uses it.
     */
    @Autowired
    AsrHealthServlet asrHealthServlet;

    @Autowired
    public AsrSpringMvcAutoConfiguration(AsrProperties asrProperties) {
        this.asrProperties = asrProperties;
    }

    /**
     * Only created when the named connector exception class can be loaded.
     */
    @Bean
    @ConditionalOnClass(name = "com.adobe.asr.connector.core.exception.ConnectorException")
    @ConditionalOnMissingBean(AsrConnectorControllerAdvice.class)
    public AsrConnectorControllerAdvice connectorControllerAdvice(
        AsrExceptionResponseHelper helper, ApplicationContext applicationContext) {
        return new AsrConnectorControllerAdvice(helper, applicationContext);
    }

    @Bean
    @ConditionalOnMissingBean(AsrControllerAdvice.class)
    public AsrControllerAdvice controllerAdvice(
            AsrExceptionResponseHelper helper, ApplicationContext applicationContext) {
        return new AsrControllerAdvice(helper, applicationContext);
    }

    @Bean
    @ConditionalOnMissingBean(AsrHealthServlet.class)
    public AsrHealthServlet asrDefaultHealthServlet() {
        return new AsrHealthServlet() {
            @Override
            protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                // For example, a URI ending in "/ping" gets "pong" and "/health" gets "ok"; the
                // check is a plain suffix match on the URI.
                String response = req.getRequestURI().endsWith("ping") ? "pong" : "ok";
                // Only the body is written; status and content type are not set here.
                resp.getOutputStream().write(response.getBytes());
            }
        };
    }

    /**
     * Registered under the bean name defined by ASRAutoConfiguration, mapping the servlet to each
     * path returned for the configured service name.
     */
    @Bean(name = ASRAutoConfiguration.ASR_HEALTH_SERVLET_BEAN_NAME)
    @ConditionalOnBean(AsrHealthServlet.class)
    public ServletRegistrationBean healthServlet() {
        List<String> paths = asrHealthServlet.getUrlPaths(asrProperties.getServiceName());
        return new ServletRegistrationBean(asrHealthServlet, paths.toArray(new String[0]));
    }
}
