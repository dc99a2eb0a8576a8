/*
 * When the telemetry interceptor class is on the classpath, builds it from the telemetry
 * properties (the endpoints to filter out and whether to mask path parameters) and the
 * AsrTelemetryFilterHelper bean, then registers it with Spring MVC for every request.
 */
package com.adobe.asr.springmvc.autoconfigure;

import com.adobe.asr.autoconfigure.telemetry.TelemetryProperties;
import com.adobe.asr.telemetry.filters.AsrTelemetryFilterHelper;
import com.adobe.asr.telemetry.filters.TelemetryRequestResponseInterceptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@ConditionalOnClass(name = "com.adobe.asr.telemetry.filters.TelemetryRequestResponseInterceptor")
public class TelemetrySpringMvcConfiguration implements WebMvcConfigurer {

    /**
     * Receives the bean created by telemetryRequestResponseInterceptorBean in this same class.
     */
    @Autowired
    TelemetryRequestResponseInterceptor telemetryRequestResponseInterceptor;

    @Bean
    public TelemetryRequestResponseInterceptor telemetryRequestResponseInterceptorBean(
            TelemetryProperties telemetryProperties, AsrTelemetryFilterHelper asrTelemetryFilterHelperBean) {

        return new TelemetryRequestResponseInterceptor(telemetryProperties.getFilterOutEndpointsList(),
                telemetryProperties.isMaskPathParameters(), asrTelemetryFilterHelperBean);
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // No path patterns are added, so the interceptor applies to every request handled by
        // Spring MVC.
        registry.addInterceptor(telemetryRequestResponseInterceptor);
    }
}
