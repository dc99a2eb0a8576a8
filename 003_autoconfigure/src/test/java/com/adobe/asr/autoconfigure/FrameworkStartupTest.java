/*
 * Starts small Spring applications to check framework behaviour at startup. It covers four things.
 * Connector property beans choose their URL by profile and accept command-line overrides. Cloud
 * config clients supply properties that outrank command-line values. Profile-annotated beans
 * appear only under their profile. ASREmbeddedWebServerAutoConfiguration tunes Tomcat connectors.
 * The applications run without a web server and with one added profile, and OutputCapture records
 * console output so that log lines can be asserted.
 */
package com.adobe.asr.autoconfigure;

import static org.assertj.core.api.Assertions.assertThat;

import com.adobe.asr.annotations.profiles.PreStageProfile;
import com.adobe.asr.annotations.profiles.ProductionProfile;
import com.adobe.asr.autoconfigure.asr.ASREmbeddedWebServerAutoConfiguration;
import com.adobe.asr.autoconfigure.ccstorage.properties.CCStorageProperties;
import com.adobe.asr.autoconfigure.eg.properties.EventGatewayProperties;
import com.adobe.asr.commons.cloudconfig.AsrCloudConfigClient;
import com.adobe.asr.commons.cloudconfig.CloudConfigClientProperty;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.apache.catalina.connector.Connector;
import org.apache.coyote.AbstractProtocol;
import org.apache.coyote.http11.AbstractHttp11Protocol;
import org.junit.Rule;
import org.junit.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;
import org.springframework.boot.test.rule.OutputCapture;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

public class FrameworkStartupTest {

    /**
     * Captures console output for each test, which the log-text assertions read back.
     */
    @Rule
    public OutputCapture output = new OutputCapture();

    /** A cloud config client as a service lists it in spring.factories. */
    public static class EchoCloudConfigClient implements AsrCloudConfigClient {
        public String getName() {
            return "echo";
        }

        public String getCurrentCloud() {
            return "aws";
        }

        public List<CloudConfigClientProperty> getClientConfigPropertiesToLoad() {
            return Collections.singletonList(new CloudConfigClientProperty("test.cloud.key", true));
        }

        /**
         * The test starts with --test.cloud.key=abc and expects test.cloud.value to read
         * cloud-abc. The requested property therefore arrives carrying the environment's value.
         */
        public Map<String, Object> getPropertiesFromCloud(List<CloudConfigClientProperty> properties) {
            return Collections.singletonMap("test.cloud.value", "cloud-" + properties.get(0).getValue());
        }
    }

    /**
     * Keeps the echo client's behaviour apart from its name, its requested properties and its
     * answer, and also asks for test.cloud.absent, which no test sets. The cloud config test
     * expects test.cloud.unconfigured to stay unset and a not-configured message naming this
     * client to be logged.
     */
    public static class UnconfiguredCloudConfigClient extends EchoCloudConfigClient {
        public String getName() {
            return "unconfigured";
        }

        public List<CloudConfigClientProperty> getClientConfigPropertiesToLoad() {
            return Arrays.asList(new CloudConfigClientProperty("test.cloud.key", false),
                    new CloudConfigClientProperty("test.cloud.absent", true));
        }

        public Map<String, Object> getPropertiesFromCloud(List<CloudConfigClientProperty> properties) {
            return Collections.singletonMap("test.cloud.unconfigured", "loaded");
        }
    }

    /**
     * Exists only under the pre-stage profile: the profile test finds it under prestg and not
     * under prod.
     */
    @PreStageProfile
    @Component
    static class PreStageBean {
    }

    @ProductionProfile
    @Component
    static class ProductionBean {
    }

    /**
     * Scans the package of CCStorageProperties with configuration-properties binding switched on,
     * so that bean is built and bound from the environment.
     */
    @Configuration
    @EnableConfigurationProperties
    @ComponentScan(basePackageClasses = CCStorageProperties.class)
    static class CCStorageSettings {
    }

    /**
     * Runs a non-web application from the given configuration class, with the profile and the args
     * as command-line arguments. It returns the bean after the context is closed, so callers only
     * read values that are already bound.
     */
    private static <T> T boundProperties(Class<?> settings, Class<T> type, String profile, String... args) {
        SpringApplication application = new SpringApplication(settings);
        application.setWebApplicationType(WebApplicationType.NONE);
        application.setAdditionalProfiles(profile);
        try (ConfigurableApplicationContext context = application.run(args)) {
            return context.getBean(type);
        }
    }

    private static String ccStorageUrl(String profile, String... args) {
        return boundProperties(CCStorageSettings.class, CCStorageProperties.class, profile, args).getUrl();
    }

    @Configuration
    @EnableConfigurationProperties
    @ComponentScan(basePackageClasses = EventGatewayProperties.class)
    static class EventGatewaySettings {
    }

    @Test
    public void connectorPropertiesFollowTheProfileAndBindTheirSettings() {
        // stg and prod each give their own default URL, and in the third call a command-line
        // --com.adobe.ccstorage.url replaces the prod default.
        assertThat(ccStorageUrl("stg")).isEqualTo("https://storage-api-stage.example");
        assertThat(ccStorageUrl("prod")).isEqualTo("https://storage-api.example");
        assertThat(ccStorageUrl("prod", "--com.adobe.ccstorage.url=http://127.0.0.1:1/cc")).isEqualTo("http://127.0.0.1:1/cc");
        // The kebab-case key api-key binds to getApiKey through Spring Boot's relaxed binding.
        assertThat(boundProperties(EventGatewaySettings.class, EventGatewayProperties.class, "prod",
                "--com.adobe.eg.api-key=eg-key").getApiKey()).isEqualTo("eg-key");
    }

    private static ConfigurableApplicationContext start(String profile, String... args) {
        // Builds a context holding only the two profile beans. The caller owns the returned
        // context and must close it.
        SpringApplication application = new SpringApplication(PreStageBean.class, ProductionBean.class);
        application.setWebApplicationType(WebApplicationType.NONE);
        application.setAdditionalProfiles(profile);
        return application.run(args);
    }

    @Test
    public void cloudConfigValuesWinAndAnUnconfiguredClientIsSkipped() {
        // test.cloud.value is set to local on the command line, yet it reads cloud-abc, so the
        // cloud client's value wins.
        try (ConfigurableApplicationContext context = start("stg", "--test.cloud.key=abc", "--test.cloud.value=local")) {
            assertThat(context.getEnvironment().getProperty("test.cloud.value")).isEqualTo("cloud-abc");
            assertThat(context.getEnvironment().getProperty("test.cloud.unconfigured")).isNull();
            assertThat(output.toString()).contains("cloud config client [unconfigured] are not configured");
        }
    }

    @Test
    public void profileBeansAreMadeOnlyUnderTheirProfiles() {
        try (ConfigurableApplicationContext context = start("prestg")) {
            assertThat(context.getBeanNamesForType(PreStageBean.class)).hasSize(1);
            assertThat(context.getBeanNamesForType(ProductionBean.class)).isEmpty();
        }
        try (ConfigurableApplicationContext context = start("prod")) {
            assertThat(context.getBeanNamesForType(PreStageBean.class)).isEmpty();
            assertThat(context.getBeanNamesForType(ProductionBean.class)).hasSize(1);
        }
        // Startup with an unknown profile still succeeds. The context is closed at once because
        // only the logged warning is checked.
        start("unknown-profile").close();
        assertThat(output.toString()).contains("Non standard active profile encountered unknown-profile");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tunesTomcatFromServerSettingsAndStartsWithoutThem() {
        // Loads only the embedded web server auto-configuration, with no other beans.
        WebApplicationContextRunner runner = new WebApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(ASREmbeddedWebServerAutoConfiguration.class));
        runner.withPropertyValues("com.adobe.asr.server.connection-timeout=1234",
                "com.adobe.asr.server.max-swallow-size=4321").run(context -> {
                    AbstractHttp11Protocol<?> protocol = (AbstractHttp11Protocol<?>) customizedProtocol(
                            context.getBean(WebServerFactoryCustomizer.class), "HTTP/1.1");
                    assertThat(protocol.getConnectionTimeout()).isEqualTo(1234);
                    assertThat(protocol.getMaxSwallowSize()).isEqualTo(4321);
                });
        // Without the server properties the context still starts, and the HTTP/1.1 connection
        // timeout reads 20000.
        runner.run(context -> assertThat(customizedProtocol(context.getBean(WebServerFactoryCustomizer.class), "HTTP/1.1")
                .getConnectionTimeout()).isEqualTo(20000));

        // An AJP connector takes the timeout; the swallow size is HTTP/1.1's alone.
        runner.withPropertyValues("com.adobe.asr.server.connection-timeout=1234").run(context -> assertThat(
                customizedProtocol(context.getBean(WebServerFactoryCustomizer.class), "AJP/1.3").getConnectionTimeout())
                .isEqualTo(1234));
    }

    /**
     * Applies the customizer to a fresh factory and then runs each connector customizer it
     * registered on a new Connector. The factory must be customized first, or there would be no
     * connector customizers to run. The returned handler shows what they set.
     */
    @SuppressWarnings("unchecked")
    private static AbstractProtocol<?> customizedProtocol(WebServerFactoryCustomizer customizer, String protocol) {
        TomcatServletWebServerFactory factory = new TomcatServletWebServerFactory();
        customizer.customize(factory);
        // The protocol name picks the handler: "HTTP/1.1" gives one derived from
        // AbstractHttp11Protocol, which the cast in the first test needs, and "AJP/1.3" gives an
        // AJP handler.
        Connector connector = new Connector(protocol);
        factory.getTomcatConnectorCustomizers().forEach(connectorCustomizer -> connectorCustomizer.customize(connector));
        return (AbstractProtocol<?>) connector.getProtocolHandler();
    }
}
