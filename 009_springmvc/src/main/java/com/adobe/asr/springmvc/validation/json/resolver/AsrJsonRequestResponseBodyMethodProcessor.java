package com.adobe.asr.springmvc.validation.json.resolver;

import com.adobe.asr.annotations.validation.JsonValidation;
import com.adobe.asr.exception.ASRValidationException;
import com.adobe.asr.validators.AsrJsonValidator;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.fge.jsonschema.core.exceptions.ProcessingException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.core.MethodParameter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.util.Assert;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.servlet.mvc.method.annotation.RequestResponseBodyMethodProcessor;

/**
 * Custom JSON argument resolver that is used instead of Spring's provided {@link RequestResponseBodyMethodProcessor#readWithMessageConverters(org.springframework.web.context.request.NativeWebRequest, org.springframework.core.MethodParameter, java.lang.reflect.Type)}
 * This resolver will only trigger JSON schema validation when the annotation {@link JsonValidation} is present.
 *
 */
public class AsrJsonRequestResponseBodyMethodProcessor extends RequestResponseBodyMethodProcessor {

    private final AsrJsonValidator asrJsonValidator;
    private final ObjectMapper objectMapper;

    /**
     * The converters go to the parent for the unvalidated path; the mapper parses and binds only
     * on the validated path.
     */
    public AsrJsonRequestResponseBodyMethodProcessor(List<HttpMessageConverter<?>> converters, AsrJsonValidator asrJsonValidator, ObjectMapper objectMapper) {
        super(converters);
        this.asrJsonValidator = asrJsonValidator;
        this.objectMapper = objectMapper;
    }

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        // Claims every RequestBody parameter, so validation is decided per method later, not here.
        return parameter.hasParameterAnnotation(RequestBody.class);
    }

    @Override
    protected Object readWithMessageConverters(NativeWebRequest webRequest, MethodParameter parameter, Type paramType)
            throws IOException, HttpMediaTypeNotSupportedException {
        HttpServletRequest servletRequest = webRequest.getNativeRequest(HttpServletRequest.class);
        Assert.state(servletRequest != null, "No HttpServletRequest");
        ServletServerHttpRequest inputMessage = new ServletServerHttpRequest(servletRequest);

        // Obtaining method and check if our custom JSON validation is enabled
        Method method = parameter.getMethod();

        // A parameter with no method, such as a constructor parameter, or a method without
        // JsonValidation keeps the parent's normal converter-based reading.
        if((method == null) || (method.getAnnotation(JsonValidation.class) == null)) {
            return super.readWithMessageConverters(webRequest, parameter, paramType);
        } else {
            // Obtaining schema name from the JsonValidation annotation
            JsonValidation jsonValidationAnnotation = method.getAnnotation(JsonValidation.class);

            logger.debug("Validating input JSON against schema");
            // The body stream is read once here, so the parent's converters must not be used
            // afterwards on this path.
            InputStream inputStream = inputMessage.getBody();
            String schemaName = jsonValidationAnnotation.schema();

            // Obtain original input JSON
            JsonNode inputJsonNode = objectMapper.readTree(inputStream);

            // If the json node returned is null then we throw an exception as there is no use for the rest of the flow
            if(inputJsonNode == null) {
                logger.error("Input JSON is null");
                // An empty body gives no tree to validate, so it is rejected rather than bound as
                // null.
                throw new ASRValidationException("Could not validate incoming JSON against schema since the JSON is null");
            }

            try {
                asrJsonValidator.validateJson(schemaName, inputJsonNode);
            } catch (ProcessingException e) {
                // The ProcessingException cause is dropped; callers only see the generic message.
                throw new ASRValidationException("JSON Validation Failed");
            }

            // Binding uses the full parameter type, so a generic parameter type such as List<Foo>
            // gets Foo elements.
            Class<?> dtoClass = getTypeAsClass(paramType);
            // A JsonNode parameter gets the validated tree directly, avoiding a second conversion.
            if(dtoClass == JsonNode.class) {
                return inputJsonNode;
            }

            return objectMapper.readValue(objectMapper.treeAsTokens(inputJsonNode), objectMapper.constructType(paramType));
        }
    }

    /**
     * A plain Class as it is; for a ParameterizedType such as List<Foo>, its raw class.
     */
    Class<?> getTypeAsClass(Type type) {
        if(type instanceof Class)
            return (Class<?>) type;

        return objectMapper.constructType(type).getRawClass();
    }
}
