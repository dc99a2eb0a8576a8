/*
 * Holds the version data the version endpoint serializes: a service name, two version-and-commit
 * pairs, and the list of ASR artifacts found with the running code. The five-argument constructor
 * fills all four fields at once, while the no-arg constructor and the setters let each field be
 * set separately.
 */
package com.adobe.asr.version;

import java.util.List;

public class ASRVersionInfo {
    private String serviceName;
    private VersionInfo serviceVersion;
    private VersionInfo asrVersion;
    private List<AsrDependencies.AsrDependency> asrDependencyList;

    /**
     * Leaves every field null, including the dependency list, and does not touch AsrDependencies.
     */
    public ASRVersionInfo() { }

    /**
     * Wraps each version/commit pair in a VersionInfo and takes the list from the AsrDependencies
     * singleton; the first such call in the process triggers its one-time scan, and the list kept
     * here is the same object getAll returns.
     */
    public ASRVersionInfo(String serviceName, String serviceVersion, String serviceCommitId, String asrVersion, String asrCommitId) {
        this.serviceName = serviceName;
        this.serviceVersion = new VersionInfo(serviceVersion, serviceCommitId);
        this.asrVersion = new VersionInfo(asrVersion, asrCommitId);
        this.asrDependencyList = AsrDependencies.getInstance().getAll();
    }

    /**
     * Pairs a version string with a commit id; either stays null when built through the no-arg
     * constructor.
     */
    public static class VersionInfo {
        private String version;
        private String commit;

        public VersionInfo() {

        }

        public VersionInfo(String version, String commit) {
            this.version = version;
            this.commit = commit;
        }
        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getCommit() {
            return commit;
        }

        public void setCommit(String commit) {
            this.commit = commit;
        }
    }
    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public VersionInfo getServiceVersion() {
        return serviceVersion;
    }

    public void setServiceVersion(VersionInfo serviceVersion) {
        this.serviceVersion = serviceVersion;
    }

    public VersionInfo getAsrVersion() {
        return asrVersion;
    }

    public void setAsrVersion(VersionInfo asrVersion) {
        this.asrVersion = asrVersion;
    }

    public List<AsrDependencies.AsrDependency> getAsrDependencyList() {
        return asrDependencyList;
    }

    public void setAsrDependencyList(List<AsrDependencies.AsrDependency> asrDependencyList) {
        this.asrDependencyList = asrDependencyList;
    }
}
