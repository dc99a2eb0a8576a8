/*
 * Checks JSON payloads against JSON Schema files that are loaded from the classpath by name.
 * validateJson asks getJsonSchema for the compiled schema, which normalises the name, returns a
 * cached schema if the shared cache has one, and otherwise parses the resource and stores the
 * result. The schema cache is injected and may be shared, while the Jackson mapper and the schema
 * factory are static and shared by all instances.
 */
package com.adobe.asr.validators;

import com.adobe.asr.cache.AsrJsonSchemaCache;
import com.adobe.asr.exception.ASRValidationException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.fge.jsonschema.core.exceptions.ProcessingException;
import com.github.fge.jsonschema.core.report.ProcessingReport;
import com.github.fge.jsonschema.main.JsonSchema;
import com.github.fge.jsonschema.main.JsonSchemaFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

public class AsrJsonValidator {

    private static final Logger logger = LoggerFactory.getLogger(AsrJsonValidator.class);

    private static final JsonSchemaFactory jsonSchemaFactory = JsonSchemaFactory.byDefault();

    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * Keys are the normalised file names ending in ".json", and values are compiled JsonSchema
     * objects. They are stored as Object, so reads cast them back.
     */
    private final AsrJsonSchemaCache<String, Object> schemaMap;

    public AsrJsonValidator(final AsrJsonSchemaCache<String, Object> schemaMap) {
        this.schemaMap = schemaMap;
    }

    /**
     * A report that fails validation becomes ASRValidationException. Read and processing errors
     * from loading the schema propagate unchanged.
     */
    public void validateJson(final String schemaName, final JsonNode inputJsonNode) throws IOException, ProcessingException {

        JsonSchema schema = getJsonSchema(schemaName);
        ProcessingReport validationReport = schema.validate(inputJsonNode);

        if (!validationReport.isSuccess()) {
            logger.error("The incoming JSON payload doesn't comply with the JSON schema");
            throw new ASRValidationException("Input JSON payload doesn't comply with the JSON schema");
        }
    }

    /**
     * An empty or null name is rejected before any cache lookup.
     */
    JsonSchema getJsonSchema(final String schemaName) throws IOException, ProcessingException {

        if (StringUtils.isEmpty(schemaName)) {
            logger.error("A valid JSON Schema name is required for JSON Validation. Please add JSON schema name in @JsonValidation");
            throw new ASRValidationException("JSON Schema name is null or empty");
        }

        // "user" becomes "user.json", while "User.JSON" is kept as it is, because the suffix check
        // ignores case. The lookup below uses the resulting name as given, so different spellings
        // of one file get separate cache entries.
        String finalSchemaName = schemaName.toLowerCase().endsWith(".json") ? schemaName : schemaName + ".json";
        if (schemaMap.containsKey(finalSchemaName)) {
            return (JsonSchema) schemaMap.get(finalSchemaName);
        } else {
            try {
                // Read the schema as a classpath resource so it is also found inside a jar
                InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream(finalSchemaName);
                JsonNode schemaNode = mapper.readTree(inputStream);
                final JsonSchema schema = jsonSchemaFactory.getJsonSchema(schemaNode);
                // Caching the compiled schema means later calls with the same name skip reading
                // and parsing the resource.
                schemaMap.put(finalSchemaName, schema);
                return schema;
            } catch (NullPointerException npe) {
                logger.error("Missing JSON schema: " + finalSchemaName + " in the classpath. Add JSON schema as a resource for JSON Validation to work");
                throw new RuntimeException("Missing a valid schema which can be used for JSON validation");
            }
        }
    }

    /**
     * Resolves the name from the classpath root. Resource.getFile only works for resources that
     * sit on the file system, not for those packed inside a jar.
     */
    @Deprecated
    File getFile(String fileName) throws IOException {
        Resource resource = new ClassPathResource("/" + fileName);
        if (!resource.isReadable()) {
            logger.error("Missing the JSON schema named {} . Please add the file to the resources directory of your service", fileName);
            throw new FileNotFoundException("No JSON schema with the name: " + fileName + " found in classpath");
        }
        return resource.getFile();
    }
}
