/*
 * Error body holding a numeric error code, an optional reason and optional JSON arguments; Jackson
 * annotations keep empty or null parts out of the serialized output, and the no-argument
 * constructor lets a framework build it before the setters fill it in.
 */
package com.adobe.momentumconsumer.exception;

import com.fasterxml.jackson.annotation.JsonInclude;

import javax.validation.constraints.NotNull;

import org.json.JSONObject;
import org.springframework.validation.annotation.Validated;

@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ExceptionResponseDTO {

  @NotNull
  protected Integer error;
  /**
   * Field-level NON_NULL overrides the class-wide NON_EMPTY, so an empty reason string is still
   * written and only a null one is left out.
   */
  @JsonInclude(JsonInclude.Include.NON_NULL)
  protected String reason;
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private JSONObject errorArgs;

  public ExceptionResponseDTO(Integer error) {
    this.error = error;

  }

  public ExceptionResponseDTO(Integer error, JSONObject errorArgs) {
    this.error = error;
    this.errorArgs = errorArgs;
  }

  public Integer getError() {
    return error;
  }

  public String getReason() {
    return reason;
  }

  public JSONObject getErrorArgs() {
    return errorArgs;
  }

  public void setError(Integer error) {
    this.error = error;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }

  public void setErrorArgs(JSONObject errorArgs) {
    this.errorArgs = errorArgs;
  }

  /**
   * Default Constructor used by framework
   */
  public ExceptionResponseDTO() {
  }

  public ExceptionResponseDTO(Integer error, String reason, JSONObject errorArgs) {
    this.error = error;
    this.reason = reason;
    this.errorArgs = errorArgs;
  }


}
