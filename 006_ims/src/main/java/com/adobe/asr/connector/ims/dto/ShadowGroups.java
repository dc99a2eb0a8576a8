/*
 * Holds an unmodifiable set of group ids plus an all-groups flag; the no-argument constructor
 * gives an empty set and false, and there are no setters.
 */
package com.adobe.asr.connector.ims.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShadowGroups {
    final Set<String> ids;
    final boolean allGroups;

    public ShadowGroups() {
        this.ids = Collections.emptySet();
        this.allGroups = false;
    }

    public ShadowGroups(final Collection<String> ids, final boolean allGroups) {
        // Copying into a HashSet drops duplicates and detaches the set from the caller's
        // collection. A null collection throws NullPointerException, and callers cannot add to
        // getIds().
        this.ids = Collections.unmodifiableSet(new HashSet<>(ids));
        this.allGroups = allGroups;
    }

    public Set<String> getIds() {
        return ids;
    }

    public boolean isAllGroups() {
        return allGroups;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ShadowGroups that = (ShadowGroups) o;
        return allGroups == that.allGroups &&
                Objects.equals(ids, that.ids);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ids, allGroups);
    }
}
