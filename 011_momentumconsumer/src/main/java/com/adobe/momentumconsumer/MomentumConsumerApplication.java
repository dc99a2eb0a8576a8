/*
 * Spring Boot entry point: builds the application context, scanning from this package, using the
 * command-line arguments.
 */
package com.adobe.momentumconsumer;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class MomentumConsumerApplication {

	public static void main(String[] args) {
		SpringApplication.run(MomentumConsumerApplication.class, args);
	}
}
