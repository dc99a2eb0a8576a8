/*
 * Collects the name and version of each com.adobe.asr artifact packaged with the running code, by
 * opening the jar that holds this class as a zip file system and reading the Maven metadata inside
 * it. loadDependencies picks a scan by the shape of the code-source path: a BOOT-INF path reads
 * every pom.xml under META-INF/maven, and any other .jar path reads pom.properties under the ASR
 * group folder. Both scans append to one list, which is then sorted by name. The scan runs once,
 * from the private constructor, and getInstance hands out that single instance.
 */
package com.adobe.asr.version;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.function.Function;
import java.util.stream.Stream;

import org.apache.maven.model.Model;
import org.apache.maven.model.io.xpp3.MavenXpp3Reader;
import org.codehaus.plexus.util.xml.pull.XmlPullParserException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ASR Dependencies helper class. This is a singleton class which can be
 * called from anywhere using the getInstance().
 */
public class AsrDependencies {
    private static final Logger logger = LoggerFactory.getLogger(AsrDependencies.class);

    private final static String ASR_GROUPID = "com.adobe.asr";
    private final static String ASR_PATH = "META-INF/maven/com.adobe.asr";
    private final static String BOOT = "BOOT-INF";
    private final static String POM_PROPERTIES = "pom.properties";
    private final static String POM_XML = "pom.xml";

    /**
     * Set in the finally block of loadDependencies, so it turns true even when the scan fails, and
     * the scan is not run again.
     */
    private static Boolean isInitialized = false;
    private static AsrDependencies asrDependencies = null;

    /**
     * Filled only during construction; getAll returns this list itself, so a caller that changes
     * it changes what every later caller sees.
     */
    private List<AsrDependency> dependencies = new ArrayList<>();

    private final MavenXpp3Reader reader = new MavenXpp3Reader();

    private AsrDependencies() {
        loadDependencies();
    }

    /**
     * Lazily builds the singleton on first call. The check is synchronized, so concurrent first
     * calls share one instance and one scan.
     */
    public static synchronized AsrDependencies getInstance() {
        // The flag is set inside the constructor, before the instance is assigned below; holding
        // the class lock keeps other callers from seeing that gap.
        if (!isInitialized) {
            asrDependencies = new AsrDependencies();
        }
        return asrDependencies;
    }

    public List<AsrDependency> getAll() {
        return dependencies;
    }
    /**
     * Percent-decoding matters because the branch tests below match text, e.g. a location ending
     * .../my%20dir/app.jar becomes .../my dir/app.jar. Any other path, such as a classes
     * directory, adds nothing, and every exception is only traced, keeping whatever entries were
     * added before it.
     */
    private void loadDependencies() {
        try {
            URL url = this.getClass().getProtectionDomain().getCodeSource().getLocation();
            String path = URLDecoder.decode(url.getPath(),"UTF-8");

            if (path.contains(BOOT)) {
                logger.trace("retrieving dependencies for spring-boot-maven-plugin");
                nonShadedPluginDependencies(url);
            } else if (path.endsWith(".jar")) {
                if (path.contains("asr-core")) {
                    logger.trace("Application loaded using IDE or `spring-boot:run` in-complete dependency info will be retrieved");
                } else {
                    logger.trace("retrieving dependencies for maven-shaded-plugin");
                }
                shadePluginDependencies(path);
            } else {
                logger.trace("not supported");
            }
            // Sorting with nulls last keeps an entry without a name, such as one from a properties
            // file lacking artifactId, from breaking the comparator.
            dependencies.sort(Comparator.comparing(AsrDependency::getName, Comparator.nullsLast(Comparator.naturalOrder())));
        } catch (UnsupportedEncodingException ex) {
            logger.trace("Unable to read ASR dependencies information [{}]",ex.getMessage());
        } catch (Exception ex) {
            logger.trace("Exception occurred retrieving dependencies information [{}]", ex.getMessage());
        } finally {
            isInitialized = true;
        }
    }

    /**
     * Walks every pom.xml under META-INF/maven, not only the ASR group's, since filtering by group
     * id happens per pom in readDependenciesFromPom.
     */
    private void nonShadedPluginDependencies(URL url) {

        try (FileSystem fileSystem = FileSystems.newFileSystem(url.toURI(), Collections.emptyMap())) {

            Path myPath = fileSystem.getPath("META-INF/maven");

            try (Stream<Path> paths = Files.walk(myPath)) {
                paths.filter(s -> s.endsWith(POM_XML)).forEach(this::readDependenciesFromPom);
            }
        } catch (URISyntaxException e) {
            logger.trace("Unable to convert URL to URI {}",url);
        } catch (IOException e) {
            logger.trace("IOException Occurred [{}]", e.getMessage());
        }
    }

    private void shadePluginDependencies(String path) {

        String jarpath = path.startsWith("jar:file:") ? path : "jar:" + Paths.get(path).toUri();
        try (FileSystem fileSystem = FileSystems.newFileSystem(URI.create(jarpath), Collections.emptyMap())) {

            // Only artifacts of the ASR group are read here, one pom.properties per artifact
            // folder.
            Path myPath = fileSystem.getPath(ASR_PATH);
            try (Stream<Path> paths = Files.walk(myPath)) {
                // A properties file that fails to load yields null, which is left out of the list.
                paths.filter(s->s.endsWith(POM_PROPERTIES)).map(this::readDependenciesFromProperties).filter(Objects::nonNull).forEach(dependencies::add);
            }

        } catch (IOException ex) {
            logger.trace("shadePluginDependencies:: unable to read {}", jarpath, ex );
        }
    }

    /**
     * Adds each declared dependency in the ASR group, using the parent's version when the pom
     * gives none, then adds the parent itself when it belongs to the ASR group.
     */
    private void readDependenciesFromPom(Path path) {

        // Paths from the zip file system are absolute, e.g. /META-INF/maven/g/a/pom.xml;
        // cleansePath strips the leading slash because class loader resource names take none.
        try (InputStream is = this.getClass().getClassLoader().getResourceAsStream(cleansePath.apply(path))) {
            Model model = reader.read(is);
            model.getDependencies()
                    .stream()
                    .filter(artifact -> ASR_GROUPID.equals(artifact.getGroupId()))
                    .map(artifacts -> new AsrDependency(artifacts.getArtifactId(), Optional.ofNullable(artifacts.getVersion()).orElse(model.getParent().getVersion())))
                    .forEach(dependencies::add);

            if (ASR_GROUPID.equals(model.getParent().getGroupId())) {
                dependencies.add(new AsrDependency(model.getParent().getArtifactId(), model.getParent().getVersion()));
            }

        } catch (IOException | XmlPullParserException e) {
            logger.trace("Exception occurred trying to retrieve ASR dependencies info ::[{}]",e.getMessage());
        } catch (Exception e){
            logger.trace("Unknown exception {}",e);
        }
    }

    /**
     * Returns null when loading fails, for the caller to leave out.
     */
    private AsrDependency readDependenciesFromProperties(Path path) {
        AsrDependency dependency = null;
        Properties properties = new Properties();

        // Class.getResourceAsStream reads a leading slash as the classpath root, so the absolute
        // path works here without stripping.
        try (InputStream is = this.getClass().getResourceAsStream(path.toAbsolutePath().toString())) {
            properties.load(is);

            // A missing key gives null for that field rather than an error.
            final String name = properties.getProperty("artifactId");
            final String version = properties.getProperty("version");
            dependency = new AsrDependency(name, version);

        } catch (IOException ex) {
            logger.trace("readDependenciesFromProperties:: exception", ex);
        }
        return dependency;
    }

    /**
     * Field initializers run before the constructor body, so this is already set when
     * loadDependencies uses it.
     */
    private Function<Path, String> cleansePath = p -> {
        String retPath = p.toAbsolutePath().toString();
        return retPath.startsWith("/") ? retPath.substring(1) : retPath;
    };

    /**
     * Name and version pair with no setters, so it does not change after construction.
     */
    static class AsrDependency {
        private String name;
        private String version;

        public AsrDependency() {

        }

        AsrDependency(String name, String version) {
            this.name = name;
            this.version = version;
        }

        public String getVersion() {
            return version;
        }

        public String getName() {
            return name;
        }
    }
}
