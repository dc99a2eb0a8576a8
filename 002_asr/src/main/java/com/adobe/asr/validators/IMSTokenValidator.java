/*
 * Checks only the shape of a token: an optional case-insensitive bearer prefix is removed, and
 * what remains must be three dot-separated parts made of base64 or base64url characters. It does
 * not decode the token or check its signature or expiry.
 */
package com.adobe.asr.validators;

import com.adobe.asr.commons.AsrConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class IMSTokenValidator {

    /**
     * Letters, digits, '+', '/', '=', '_' and '-' cover both the standard and the URL-safe base64
     * alphabets plus padding.
     */
    private static final String TOKEN_REGEX = "[A-Za-z0-9+/=_-]+";
    private static final Pattern TOKEN_PATTERN = Pattern.compile(TOKEN_REGEX);
    private static final int NUM_PARTS = 3;
    private static final Logger logger = LoggerFactory.getLogger(IMSTokenValidator.class);


    public static boolean validateToken(String token) {
        if (StringUtils.isEmpty(token)) {
            logger.error("Token validation failed, token is empty or null");
            return false;
        }
        // The prefix is matched ignoring case, but the number of characters removed is the
        // constant's own length. Any characters after the prefix are kept and must pass the part
        // checks.
        if (token.toLowerCase().startsWith(AsrConstants.BEARER.toLowerCase()))
            token = token.substring(AsrConstants.BEARER.length());
        // "a.b.c" gives three parts. "a.b." gives two, because split drops trailing empty strings,
        // so it fails the count. "a..c" keeps an empty middle part, which validateTokenPart
        // rejects.
        String[] parts = token.split("\\.");
        String[] partNames = {"header", "payload", "signature"};
        if (parts.length != NUM_PARTS) {
            logger.error("Token validation failed, token has {} parts, expected {}", parts.length, NUM_PARTS);
            return false;
        }
        for (int i = 0; i < NUM_PARTS; i++) {
            if (!validateTokenPart(parts[i])) {
                logger.error("Token {} failed regex validation.", partNames[i]);
                return false;
            }
        }

        return true;
    }

    private static boolean validateTokenPart(String part) {
        Matcher partMatcher = TOKEN_PATTERN.matcher(part);
        return !StringUtils.isEmpty(part) && partMatcher.matches();
    }
}
