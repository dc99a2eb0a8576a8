/*
 * Gathers the service name, service version and commit, and the ASR version and commit, and hands
 * them out as an ASRVersionInfo. Name and ASR version come from the constructor; init, run after
 * construction through @PostConstruct, fills the rest from the jar manifest and two git properties
 * files on the classpath. Each value init cannot find becomes unknown, so after init no getter
 * returns null unless the constructor was given null.
 */
package com.adobe.asr.version;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * Context for retrieving version information.
 */
public class ScmContext {
    private static final Logger logger = LoggerFactory.getLogger(ScmContext.class);
    private static final String UNKNOWN = "unknown";

    /**
     * Both files are looked up on the classpath; a missing one is skipped through exists() rather
     * than raising an error.
     */
    private Resource asrGitProperties = new ClassPathResource("asr-git.properties");
    private Resource serviceGitProperties = new ClassPathResource("git.properties");
    private String serviceCommitId;
    private String asrCommitId;
    private String serviceVersion;
    private final String serviceName;
    private final String asrVersion;
    /**
     * When true, init reads the manifest from the context class loader's root directory instead of
     * a jar; it only has an effect if set before init runs.
     */
    private boolean testMode = false;

    public ScmContext(String serviceName, String asrVersion) {
        this.serviceName = serviceName;
        this.asrVersion = asrVersion;
    }

    public ScmContext() {
        this(UNKNOWN, UNKNOWN);
    }

    @PostConstruct
    public void init() {

        // 1. Try to get version from JAR manifest.
        try {
            Class clazz = ScmContext.class; // get a class 's Class Object
            String className = clazz.getSimpleName() + ".class";
            // Locating the class file shows where it was loaded from, e.g.
            // jar:file:/app/service.jar!/com/adobe/asr/version/ScmContext.class when packaged.
            String classPath = clazz.getResource(className).toString();
            // From an unpacked classes directory the location starts with file, so no manifest is
            // read and the version ends up unknown.
            if (classPath.startsWith("jar") || testMode) {
                String resourceLocation;
                if (testMode) {
                    // base path.
                    resourceLocation = "file:" + Thread.currentThread().getContextClassLoader().getResource(".").getPath();
                }
                else {
                    // Keeps everything up to and including the last '!', e.g.
                    // jar:file:/app/service.jar!, so the manifest read is that of the innermost
                    // jar holding this class.
                    resourceLocation = classPath.substring(0, classPath.lastIndexOf("!") + 1);
                }
                String manifestPath = resourceLocation + "/META-INF/MANIFEST.MF";
                try (InputStream manifestStream = new URL(manifestPath).openStream()) {
                    Manifest manifest = new Manifest(manifestStream);
                    serviceVersion = manifest.getMainAttributes().getValue(Attributes.Name.IMPLEMENTATION_VERSION);
                }
            }
        } catch (IOException e) {
            logger.error("Failed to load service version", e);
        }
        if (serviceVersion == null) {
            serviceVersion = UNKNOWN;
        }

        // 2. Try to get service commit id from classpath
        try {
            if (serviceGitProperties.exists()) {
                Properties properties = PropertiesLoaderUtils.loadProperties(serviceGitProperties);
                // A file without git.commit.id leaves the id null, which the check below turns
                // into unknown.
                serviceCommitId = properties.getProperty("git.commit.id");
            }
        } catch (IOException e) {
            logger.error("Failed to load service commit ID", e);
        }
        if(null == serviceCommitId) serviceCommitId = UNKNOWN;

        // 3. Try to get ASR commit id from classpath
        try {
            if (asrGitProperties.exists()) {
                Properties properties = PropertiesLoaderUtils.loadProperties(asrGitProperties);
                asrCommitId = properties.getProperty("git.commit.id");
            }
        } catch (IOException e) {
            logger.error("Failed to load asr commit ID", e);
        }
        if(null == asrCommitId) asrCommitId = UNKNOWN;
    }

    public String getServiceCommitId() {
        return serviceCommitId;
    }

    public String getAsrCommitId() {
        return asrCommitId;
    }

    public String getServiceVersion() { return serviceVersion; }

    public String getAsrVersion() { return asrVersion; }

    public String getServiceName() { return serviceName; }

    /**
     * Builds a new object on each call; the first call in the process also starts the
     * AsrDependencies scan.
     */
    public ASRVersionInfo getVersionInfo() { return new ASRVersionInfo(serviceName, serviceVersion, serviceCommitId, asrVersion, asrCommitId); }

    void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
