package com.adobe.asr.filter.validation;

import com.adobe.asr.exception.ASRValidationException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.fge.jsonschema.core.exceptions.ProcessingException;
import com.github.fge.jsonschema.core.report.ProcessingReport;
import com.github.fge.jsonschema.main.JsonSchema;
import com.github.fge.jsonschema.main.JsonSchemaFactory;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Json Validation helper
 *
 */
@Deprecated
public class AsrJsonValidationHelper {
    private static final Logger  logger = LoggerFactory.getLogger(AsrJsonValidationHelper.class);
    private static ObjectMapper mapper = new ObjectMapper();

    /**
     * Method to check against a schema to determine if input json is valid
     *
     * @throws ProcessingException
     * @throws IOException
     */
    public void validateJson(String schemaName, JsonNode inputJsonNode) throws IOException, ProcessingException {
        // create the schema...
        JsonNode jsonSchemaNode = getJsonSchema(schemaName);
        // The schema factory and the schema are built again on each call.
        JsonSchemaFactory jsonSchemaFactory = JsonSchemaFactory.byDefault();
        JsonSchema jsonSchema = jsonSchemaFactory.getJsonSchema(jsonSchemaNode);

        // now check if the document is valid...
        // The schema is resolved before validation, so a missing or empty schema name fails here
        // rather than in the lookup.
        ProcessingReport validationReport = jsonSchema.validate(inputJsonNode);
        if (!validationReport.isSuccess()) {
            logger.error("The input JSON payload doesn't comply with the JSON schema");
            // Only the pass or fail result is reported; the details in the report are not passed
            // on.
            throw new ASRValidationException("Input JSON payload doesn't comply with the JSON schema");
        }
    }

    /**
     * This returns null for a null or empty name.
     */
    JsonNode getJsonSchema(String schemaName) throws IOException {
        if (StringUtils.isEmpty(schemaName)) {
            return null;
        }
        // ".json" is appended unless the name already ends with it in any case. For example "user"
        // loads "user.json" from the classpath root.
        String finalSchemaName = schemaName.toLowerCase().endsWith(".json") ? schemaName : schemaName + ".json";
        InputStream inputStream = getClass().getClassLoader().getResourceAsStream(finalSchemaName);

        // The ObjectMapper is static and shared by all instances.
        return mapper.readTree(inputStream);
    }
}
