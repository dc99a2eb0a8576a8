package com.adobe.asr.imsutils.dto;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds one check's inputs: a comma-separated input scope string plus optional required and
 * forbidden sets; null sets mean no constraint.
 */
public class ImsScopeDetails {

    private String inputScopes;
    private Set<String> requiredScopes;
    private Set<String> forbiddenScopes;

    public ImsScopeDetails() {
   }

    /**
     * This constructor requires set of strings representing required scopes.
     * @param requiredScopes Set of strings
     */
    public ImsScopeDetails(Set<String> requiredScopes) {
        // The caller's set is stored as given, so later changes to it affect this object.
        this.requiredScopes = requiredScopes;
    }

    /**
     * This constructor requires an array of strings representing required scopes.
     * The array will be converted to a set.
     * @param requiredScopes Array of strings
     */
    public ImsScopeDetails(String[] requiredScopes) {
        // A null array throws NullPointerException from Arrays.asList. Duplicate entries collapse
        // into one.
        this.requiredScopes = new HashSet<>(Arrays.asList(requiredScopes));
    }

    public Set<String> getRequiredScopes() {
        return requiredScopes;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public ImsScopeDetails setRequiredScopes(Set<String> requiredScopes) {
        this.requiredScopes = requiredScopes;
        return this;
    }

    public Set<String> getForbiddenScopes() {
        return forbiddenScopes;
    }

    public ImsScopeDetails setForbiddenScopes(Set<String> forbiddenScopes) {
        this.forbiddenScopes = forbiddenScopes;
        return this;
    }

    public String getInputScopes() {
        return inputScopes;
    }

    public ImsScopeDetails setInputScopes(String inputScopes) {
        this.inputScopes = inputScopes;
        return this;
    }
}
