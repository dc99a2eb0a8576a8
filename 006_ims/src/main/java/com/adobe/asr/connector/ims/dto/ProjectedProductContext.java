/*
 * Wraps one ProductContext read from the JSON key prodCtx and ignores unknown keys; equality and
 * hashing depend only on that nested object's own equals and hashCode.
 */
package com.adobe.asr.connector.ims.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProjectedProductContext {

    @JsonProperty(value = "prodCtx")
    private ProductContext productContext;

    public ProductContext getProductContext() {
        return productContext;
    }

    public void setProductContext(ProductContext productContext) {
        this.productContext = productContext;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ProjectedProductContext that = (ProjectedProductContext) o;
        return Objects.equals(productContext, that.productContext);
    }

    @Override
    public int hashCode() {
        // Objects.hash of a single value is 31 plus its hash, so a null productContext hashes to
        // 31.
        return Objects.hash(productContext);
    }
}
