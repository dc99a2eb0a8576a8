/*
 * Names environment kinds by case-insensitive regular expressions and checks whether any running
 * Spring profile falls under a given set of kinds. Each pattern must match the whole profile name,
 * not a part of it.
 */
package com.adobe.asr.profiles;

import java.util.Arrays;
import java.util.Optional;
import java.util.regex.Pattern;

import org.springframework.core.env.Environment;

public enum EnvironmentMatcher {
    /**
     * The optional number suffix takes 1 to 99, with a leading zero allowed on a single digit, so
     * dev7, dev07 and DEV42 match while dev0 and dev100 do not.
     */
    DEV("(?>dev|cd|labs|beta|ci|fix|integration|int|experimental)(?>(?>[1-9][0-9])|(?>0?[1-9]))?"),
    PRODUCTION("(?>production|prod)(?>(?>[1-9][0-9])|(?>0?[1-9]))?"),
    PREPRODUCTION("preprod(?>(?>[1-9][0-9])|(?>0?[1-9]))?"),
    QA("(?>qa|qe)(?>(?>[1-9][0-9])|(?>0?[1-9]))?"),
    SQA("sqa(?>(?>[1-9][0-9])|(?>0?[1-9]))?"),
    STAGE("(?>stg|stage)(?>(?>[1-9][0-9])|(?>0?[1-9]))?"),
    PRESTAGE("(?>prestg|prestage)(?>(?>[1-9][0-9])|(?>0?[1-9]))?"),
    TEST("local|test|default");

    private Pattern pattern;

    EnvironmentMatcher(String regex) {
        this(Pattern.compile(regex, Pattern.CASE_INSENSITIVE));
    }

    EnvironmentMatcher(Pattern p) {
        this.pattern = p;
    }

    /**
     * True when some matcher fully matches some profile. Active profiles are used, or the default
     * ones when none is active, and an empty matchers array gives false.
     */
    public static boolean matchToEnvProfile(Environment environment, EnvironmentMatcher[] matchers) {
        return Arrays.stream(matchers).map(
                matcher ->
                        Arrays.stream(environment.getActiveProfiles().length > 0 ? environment.getActiveProfiles() : environment.getDefaultProfiles())
                                .filter(f -> matcher.pattern.matcher(f).matches())
                                .findAny()
        ).anyMatch(Optional::isPresent);
    }

}
