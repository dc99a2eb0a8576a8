/*
 * Spring Boot configuration for the framework's servlet side. It loads asr.properties, binds
 * AsrProperties, scans the property and health packages, and declares beans for the error page,
 * the version endpoint, the filters, the validators and the IMS helpers. Most filters come as a
 * pair of beans. One creates the default filter only when no bean of that filter type exists. The
 * other wraps whichever filter bean exists in a FilterRegistrationBean, using the order, mapping
 * and name the filter supplies. Both beans of a pair are gated on the same property, which counts
 * as enabled when missing. A nested configuration adds the exception mappers, the filters and the
 * AdobeIO authentication feature to Jersey when ResourceConfig is on the classpath.
 */
package com.adobe.asr.autoconfigure.asr;

import com.adobe.asr.autoconfigure.apigateway.binder.AdobeIOAuthenticationBinder;
import com.adobe.asr.autoconfigure.apigateway.feature.AdobeIOAuthenticationFeature;
import com.adobe.asr.autoconfigure.asr.exceptionmappers.ConnectorExceptionMapper;
import com.adobe.asr.autoconfigure.asr.exceptionmappers.ConnectorRuntimeExceptionMapper;
import com.adobe.asr.autoconfigure.asr.properties.AsrProperties;
import com.adobe.asr.autoconfigure.common.ims.ImsServiceTokenSanityChecker;
import com.adobe.asr.autoconfigure.ims.filter.ImsServiceAuthenticationHelper;
import com.adobe.asr.autoconfigure.ims.filter.ImsUserAuthenticationHelper;
import com.adobe.asr.cache.AsrJsonSchemaCache;
import com.adobe.asr.cache.AsrJsonSchemaCacheImpl;
import com.adobe.asr.error.ErrorPageServlet;
import com.adobe.asr.exception.AsrExceptionFilter;
import com.adobe.asr.exception.AsrExceptionMapper;
import com.adobe.asr.exception.AsrExceptionResponseHelper;
import com.adobe.asr.exception.WebApplicationExceptionMapper;
import com.adobe.asr.filter.AsrFilterHelper;
import com.adobe.asr.filter.AsrFilterOrder;
import com.adobe.asr.filter.AsrRequestIdFilter;
import com.adobe.asr.filter.AsrRequestResponseFilter;
import com.adobe.asr.filter.cors.ASRJerseyOptionsModelProcessor;
import com.adobe.asr.filter.cors.CrossDomainFilter;
import com.adobe.asr.filter.logging.AsrLoggingFilter;
import com.adobe.asr.imsutils.ImsTokenUtil;
import com.adobe.asr.resources.FavIconResource;
import com.adobe.asr.server.ErrorPageCustomizer;
import com.adobe.asr.telemetry.filters.TelemetryRequestResponseFilter;
import com.adobe.asr.validators.AsrJsonValidator;
import com.adobe.asr.validators.RequestIdValidator;
import com.adobe.asr.version.AsrVersionServlet;
import com.adobe.asr.version.ScmContext;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.servlet.Filter;

import org.apache.commons.lang3.StringUtils;
import org.glassfish.jersey.server.ResourceConfig;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.http.HttpEncodingProperties;
import org.springframework.boot.autoconfigure.jersey.ResourceConfigCustomizer;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.boot.web.servlet.filter.OrderedRequestContextFilter;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

@Configuration
@PropertySource(value = {"classpath:asr.properties"})
// The properties of each service the framework connects to, chosen by profile, and the health indicators of its connector.
@ComponentScan({"com.adobe.asr.autoconfigure.*.properties", "com.adobe.asr.autoconfigure.*.health"})
@EnableConfigurationProperties(AsrProperties.class)
public class ASRAutoConfiguration {

    public static final String ASR_HEALTH_SERVLET_BEAN_NAME = "asrHealthServletRegistration";
    // Resolved once, when the class loads, from the LOGGING entry of AsrFilterOrder. It is passed
    // only to the default logging filter. A service's own logging filter supplies its own order
    // through getOrder.
    private static final Integer LOGGING_FILTER_ORDER = AsrFilterOrder.LOGGING.getOrder();
    private static final String VERSION_ENDPT = "/version";
    private final AsrProperties asrProperties;
    // The shared Spring Boot HTTP encoding settings, adjusted in init with the ASR
    // response-encoding flag.
    private final HttpEncodingProperties httpEncodingProperties;

    @Autowired
    public ASRAutoConfiguration(final ApplicationContext applicationContext,
                                final AsrProperties asrProperties,
                                final HttpEncodingProperties httpEncodingProperties) {
        this.asrProperties = asrProperties;
        this.httpEncodingProperties = httpEncodingProperties;
    }

    @PostConstruct
    public void init() {
        // Runs after injection and overwrites forceResponse on the shared HttpEncodingProperties
        // bean. Any component that reads that flag afterwards sees the ASR setting rather than the
        // Spring Boot property.
        httpEncodingProperties.setForceResponse(asrProperties.isForceEncodingOfHttpResponse());
    }

    @Bean
    public ImsTokenUtil imsTokenUtil() {
        return new ImsTokenUtil();
    }

    @Bean(name = "asrErrorPageCustomizer")
    public WebServerFactoryCustomizer errorPageCustomizer() {
        return new ErrorPageCustomizer();
    }

    // A service can supply its own sanity checker. Otherwise this default is built on the
    // ImsTokenUtil bean above, and the IMS service authentication helper below receives it.
    @Bean
    @ConditionalOnMissingBean(ImsServiceTokenSanityChecker.class)
    public ImsServiceTokenSanityChecker imsServiceTokenSanityChecker(ImsTokenUtil imsTokenUtil) {
        return new ImsServiceTokenSanityChecker(imsTokenUtil);
    }

    @Bean
    public ScmContext getScmContext() {
        // Service name and version come from AsrProperties. The version servlet below serves this
        // context.
        return new ScmContext(asrProperties.getServiceName(), asrProperties.getVersion());
    }

    @Bean(name = "errorPageServletBean")
    ErrorPageServlet errorPageServletBean() {
        return new ErrorPageServlet();
    }

    @Bean(name = "asrErrorServletRegistration")
    @ConditionalOnBean(name = "errorPageServletBean")
    public ServletRegistrationBean errorPageServlet(@Qualifier("errorPageServletBean") ErrorPageServlet servlet) {
        List<String> paths = new ArrayList<>(Collections.singletonList(ErrorPageCustomizer.ASR_ERROR_ENDPT));
        return new ServletRegistrationBean(servlet, paths.toArray(new String[0]));
    }

    @Bean(name = "versionServletBean")
    @ConditionalOnMissingBean(AsrVersionServlet.class)
    public AsrVersionServlet versionServletBean(ScmContext scmContext, ObjectMapper mapper) {
        return new AsrVersionServlet(scmContext, mapper);
    }

    @Bean(name = "asrVersionServletRegistration")
    @ConditionalOnBean(name = "versionServletBean")
    public ServletRegistrationBean versionServlet(AsrVersionServlet servlet) {
        // The plain /version path is always mapped. For example, a service name "Billing" adds
        // "/Billing/version" and "/billing/version".
        List<String> paths = new ArrayList<>(Collections.singletonList(VERSION_ENDPT));

        // Add service name version endpoint
        if (StringUtils.isNotEmpty(asrProperties.getServiceName())) {
            String serviceEndpoint = "/" + asrProperties.getServiceName() + VERSION_ENDPT;
            paths.add(serviceEndpoint);
            paths.add(serviceEndpoint.toLowerCase());
        }

        return new ServletRegistrationBean(servlet, paths.toArray(new String[0]));
    }

    @Bean
    @ConditionalOnProperty(name = "com.adobe.asr.filters.request-response-enabled", matchIfMissing = true)
    @ConditionalOnBean(AsrRequestResponseFilter.class)
    @ConditionalOnMissingBean(name = "asrRequestResponseFilter")
    public FilterRegistrationBean asrRequestResponseFilter(AsrRequestResponseFilter asrRequestResponseFilterBean) {
        FilterRegistrationBean<Filter> registration = new FilterRegistrationBean(asrRequestResponseFilterBean);
        registration.setOrder(asrRequestResponseFilterBean.getOrder());
        registration.addUrlPatterns(asrRequestResponseFilterBean.getMapping());
        registration.setName(asrRequestResponseFilterBean.getServletRegistrationName());
        return registration;
    }

    @Bean
    @ConditionalOnProperty(name = "com.adobe.asr.filters.request-response-enabled", matchIfMissing = true)
    @ConditionalOnMissingBean(AsrRequestResponseFilter.class)
    public AsrRequestResponseFilter asrRequestResponseFilterBean(AsrFilterHelper helper) {
        // The default filter is told whether validation of the Authorization header is disabled,
        // taken from AsrProperties.
        return new AsrRequestResponseFilter(helper, asrProperties.isDisableAuthorizationHeaderValidation());
    }

    @Bean
    @ConditionalOnProperty(name = "com.adobe.asr.filters.exception-enabled", matchIfMissing = true)
    @ConditionalOnBean(AsrExceptionFilter.class)
    @ConditionalOnMissingBean(name = "asrExceptionFilter")
    public FilterRegistrationBean asrExceptionFilter(AsrExceptionFilter asrExceptionFilterBean) {
        FilterRegistrationBean<Filter> registration = new FilterRegistrationBean(asrExceptionFilterBean);
        registration.setOrder(asrExceptionFilterBean.getOrder());
        registration.setName(asrExceptionFilterBean.getServletRegistrationName());
        return registration;
    }

    @Bean
    @ConditionalOnProperty(name = "com.adobe.asr.filters.exception-enabled", matchIfMissing = true)
    @ConditionalOnMissingBean(AsrExceptionFilter.class)
    public AsrExceptionFilter asrExceptionFilterBean(ObjectMapper mapper,
                                                                   AsrExceptionResponseHelper exceptionResponseHelperBean,
                                                                   ApplicationContext ctx) {
        return new AsrExceptionFilter(mapper, exceptionResponseHelperBean, ctx);
    }

    @Bean
    @ConditionalOnMissingBean(AsrExceptionResponseHelper.class)
    public AsrExceptionResponseHelper exceptionResponseHelperBean() {
        return new AsrExceptionResponseHelper();
    }

    @Bean
    @ConditionalOnProperty(name = "com.adobe.asr.filters.logging-enabled", matchIfMissing = true)
    @ConditionalOnBean(AsrLoggingFilter.class)
    @ConditionalOnMissingBean(name = "asrLoggingFilterBean")
    public FilterRegistrationBean asrLoggingFilterBean(AsrLoggingFilter loggingFilterBean) {

        FilterRegistrationBean<Filter> filterRegistrationBean = new FilterRegistrationBean<>();
        filterRegistrationBean.setFilter(loggingFilterBean);
        filterRegistrationBean.addUrlPatterns("/*");
        filterRegistrationBean.setEnabled(Boolean.TRUE);
        filterRegistrationBean.setOrder(loggingFilterBean.getOrder());
        filterRegistrationBean.setName("ASRLoggingFilter");

        return filterRegistrationBean;
    }

    @Bean
    @ConditionalOnProperty(name = "com.adobe.asr.filters.logging-enabled", matchIfMissing = true)
    @ConditionalOnMissingBean(AsrLoggingFilter.class)
    public AsrLoggingFilter loggingFilterBean() {
        // Body logging, request and response logging, the size limit for logged entities, and the
        // MIME types that are never logged all come from AsrProperties. The order is the LOGGING
        // constant.
        return new AsrLoggingFilter(asrProperties.isLogServerRequestResponseBody(),
                asrProperties.isLogServerRequestResponse(), asrProperties.getEntityLoggingSizeLimit(),
                LOGGING_FILTER_ORDER, asrProperties.getLoggingMimeTypesBlacklist());
    }

    /**
     * Registers an ordered request context filter under the default requestContextFilter bean name.
     */
    @Bean
    public OrderedRequestContextFilter requestContextFilter() {
        // Declared without conditions, so it is always defined.
        return new OrderedRequestContextFilter();
    }

    @Bean
    @ConditionalOnProperty(name = "com.adobe.asr.filters.request-id-enabled", matchIfMissing = true)
    public RequestIdValidator requestIdValidator() {
        return new RequestIdValidator();
    }

    @Bean
    @ConditionalOnProperty(name = "com.adobe.asr.filters.request-id-enabled", matchIfMissing = true)
    @ConditionalOnBean(AsrRequestIdFilter.class)
    @ConditionalOnMissingBean(name = "asrRequestIdFilter")
    public FilterRegistrationBean asrRequestIdFilter(AsrRequestIdFilter asrRequestIdFilterBean) {
        FilterRegistrationBean<Filter> registration = new FilterRegistrationBean(asrRequestIdFilterBean);
        registration.setOrder(asrRequestIdFilterBean.getOrder());
        registration.addUrlPatterns(asrRequestIdFilterBean.getMapping());
        registration.setName(asrRequestIdFilterBean.getServletRegistrationName());
        return registration;
    }

    @Bean
    @ConditionalOnProperty(name = "com.adobe.asr.filters.request-id-enabled", matchIfMissing = true)
    @ConditionalOnMissingBean(AsrRequestIdFilter.class)
    public AsrRequestIdFilter asrRequestIdFilterBean(AsrFilterHelper helper,
                                                               RequestIdValidator requestIdValidator) {
        return new AsrRequestIdFilter(helper, requestIdValidator);
    }

    @Bean
    @ConditionalOnMissingBean(AsrFilterHelper.class)
    public AsrFilterHelper asrFilterHelper() {
        return new AsrFilterHelper();
    }

    @Bean
    @ConditionalOnClass(name = "com.adobe.asr.connector.ims.IMSConnector")
    @ConditionalOnMissingBean(ImsServiceAuthenticationHelper.class)
    public ImsServiceAuthenticationHelper imsServiceAuthenticationHelper(ImsServiceTokenSanityChecker imsServiceTokenSanityChecker, ImsTokenUtil imsTokenUtil) {
        return new ImsServiceAuthenticationHelper(imsServiceTokenSanityChecker, imsTokenUtil);
    }

    @Bean
    @ConditionalOnClass(name = "com.adobe.asr.connector.ims.IMSConnector")
    @ConditionalOnMissingBean(ImsUserAuthenticationHelper.class)
    public ImsUserAuthenticationHelper imsUserAuthenticationHelper(ImsTokenUtil imsTokenUtil) {
        return new ImsUserAuthenticationHelper(imsTokenUtil);
    }

    @Bean
    public AsrJsonSchemaCache asrJsonSchemaCacheBean() {
        // The schema cache that the JSON validator below receives.
        return new AsrJsonSchemaCacheImpl();
    }

    @Bean
    public AsrJsonValidator asrJsonValidationHelperBean(final AsrJsonSchemaCache<String, Object> asrJsonSchemaCacheBean) {
        return new AsrJsonValidator(asrJsonSchemaCacheBean);
    }

    /**
     * Registers the framework's JAX-RS providers with the service's Jersey application, if it has one.
     */
    @Configuration
    @ConditionalOnClass(ResourceConfig.class)
    public static class AsrJerseyConfiguration {

        @Bean
        public ResourceConfigCustomizer asrJerseyProviders() {
            // The providers are added by class, while the authentication binder is added as an
            // instance, in every Jersey ResourceConfig this customizer is applied to.
            return config -> config.registerClasses(AsrExceptionMapper.class, WebApplicationExceptionMapper.class,
                    ConnectorExceptionMapper.class, ConnectorRuntimeExceptionMapper.class, CrossDomainFilter.class,
                    ASRJerseyOptionsModelProcessor.class, FavIconResource.class, AdobeIOAuthenticationFeature.class,
                    TelemetryRequestResponseFilter.class)
                    .register(new AdobeIOAuthenticationBinder());
        }
    }
}
