package com.adobe.asr.example;

import org.glassfish.jersey.server.ResourceConfig;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * A small service on the framework: one Spring MVC controller, and one Jersey resource under /jersey.
 */
@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    /**
     * Spring Boot's Jersey support serves the resources registered in this bean; the tests reach
     * ExampleResource under /jersey.
     */
    @Bean
    public ResourceConfig jerseyApplication() {
        return new ResourceConfig(ExampleResource.class);
    }
}
