/*
 * Base for metric writers that decide whether to drop a metric, either by the last dot-separated
 * segment of its name or by a configured name prefix.
 */
package com.adobe.asr.telemetry;

import java.util.List;

public abstract class AsrAbstractMetricWriter {
    protected List<String> filterOutEndpointsList;
    protected List<String> filterOutNamePrefixList;

    public AsrAbstractMetricWriter(List<String> filterOutEndpointsList, List<String> filterOutNamePrefixList) {
        this.filterOutEndpointsList = filterOutEndpointsList;
        this.filterOutNamePrefixList = filterOutNamePrefixList;
    }

    protected boolean filterOut(String name) {
        // With no dot, lastIndexOf gives -1 and the suffix is the whole name. For example,
        // "http.status.health" yields "health", and a null list skips its check.
        String suffix = name.substring(name.lastIndexOf(".") + 1);
        if (filterOutEndpointsList != null && filterOutEndpointsList.contains(suffix)) {
            return true;
        }
        return filterOutNamePrefixList != null && filterOutNamePrefixList.parallelStream().anyMatch(name::startsWith);
    }
}
