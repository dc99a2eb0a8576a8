/*
 * Logs a warning for each active Spring profile that EnvironmentProfileType does not recognize,
 * once the environment is prepared. Unknown profiles only produce warnings; startup continues.
 */
package com.adobe.asr.autoconfigure.profiles;

import com.adobe.asr.enums.EnvironmentProfileType;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationEnvironmentPreparedEvent;
import org.springframework.context.ApplicationListener;

public class ProfileValidationListener implements ApplicationListener<ApplicationEnvironmentPreparedEvent> {

    private static final Logger logger = LoggerFactory.getLogger(ProfileValidationListener.class);

    @Override
    public void onApplicationEvent(ApplicationEnvironmentPreparedEvent applicationEnvironmentPreparedEvent) {
        // A profile counts as non-standard when getProfileByName returns null for it; with no
        // active profiles nothing is logged.
        Arrays
            .stream(applicationEnvironmentPreparedEvent.getEnvironment().getActiveProfiles())
            .filter(activeProfile -> null == EnvironmentProfileType.getProfileByName(activeProfile))
            .forEach(p -> logger.warn("Non standard active profile encountered {}", p));
    }
}
