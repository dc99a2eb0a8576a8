/*
 * Wires request telemetry into a servlet application when the telemetry filter classes are on the
 * classpath. It enables binding of TelemetryProperties and scans the telemetry property packages.
 * It then defines a registry, a filter helper named after the telemetry project, the common
 * telemetry filter, and the registration that places that filter in the servlet chain. Each bean
 * backs off when the application already defines one of the same type or name, so any piece can be
 * replaced. The helper feeds the filter, which feeds the registration.
 */
package com.adobe.asr.autoconfigure.telemetry;

import com.adobe.asr.exception.AsrExceptionResponseHelper;
import com.adobe.asr.telemetry.TelemetryRegistry;
import com.adobe.asr.telemetry.filters.AsrTelemetryCommonFilter;
import com.adobe.asr.telemetry.filters.AsrTelemetryFilterHelper;

import javax.servlet.Filter;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(TelemetryProperties.class)
@ComponentScan("com.adobe.asr.autoconfigure.telemetry.*.properties")
@ConditionalOnClass(name = "com.adobe.asr.telemetry.filters.TelemetryRequestResponseFilter")
public class TelemetryConfiguration {

    @Bean
    @ConditionalOnMissingBean(TelemetryRegistry.class)
    public TelemetryRegistry createTelemetryRegistry(){
        return new TelemetryRegistry();
    }
    
    @Bean
    @ConditionalOnMissingBean(AsrTelemetryFilterHelper.class)
    public AsrTelemetryFilterHelper asrTelemetryFilterHelperBean(TelemetryProperties telemetryProperties) {
        // The name falls back to the ASR service name when no telemetry project name is set, as
        // decided in TelemetryProperties.getTelemetryProjectName.
        return new AsrTelemetryFilterHelper(telemetryProperties.getTelemetryProjectName());
    }

    // Common Mode. The filter bean below is declared later in this class, so the condition is the
    // filter bean's own: a bean condition would be evaluated before that bean is registered.
    @Bean
    @ConditionalOnClass(name = "com.adobe.asr.telemetry.filters.AsrTelemetryCommonFilter")
    @ConditionalOnMissingBean(name = "asrTelemetryCommonFilter")
    public FilterRegistrationBean asrTelemetryCommonFilter(AsrTelemetryCommonFilter asrTelemetryCommonFilterBean) {
        // The empty ServletRegistrationBean array sets no servlet restriction, and no URL patterns
        // are added, so the registration uses its default mapping of all requests.
        FilterRegistrationBean<Filter> reg = new FilterRegistrationBean<Filter>(asrTelemetryCommonFilterBean,
                new ServletRegistrationBean[0]);
        // Order and name are read from the filter itself, so the filter class decides its position
        // in the chain and its registered name.
        reg.setOrder(asrTelemetryCommonFilterBean.getOrder());
        reg.setName(asrTelemetryCommonFilterBean.getServletRegistrationName());
        return reg;
    }

    /**
     * Built from the exception helper, the context and the telemetry helper; the registration
     * method above registers this bean.
     */
    @Bean
    @ConditionalOnClass(name = "com.adobe.asr.telemetry.filters.AsrTelemetryCommonFilter")
    @ConditionalOnMissingBean(AsrTelemetryCommonFilter.class)
    public AsrTelemetryCommonFilter asrTelemetryCommonFilterBean(
            AsrExceptionResponseHelper exceptionResponseHelperBean,
            ApplicationContext ctx, AsrTelemetryFilterHelper asrTelemetryFilterHelperBean) {
        return new AsrTelemetryCommonFilter(exceptionResponseHelperBean, ctx, asrTelemetryFilterHelperBean);
    }

}
