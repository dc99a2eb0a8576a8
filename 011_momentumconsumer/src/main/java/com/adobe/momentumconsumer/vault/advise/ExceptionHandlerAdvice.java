/*
 * Turns exceptions thrown from PipelineWorker handlers into HTTP 500 responses that carry an
 * ExceptionResponseDTO. Spring picks the most specific matching handler. VaultException and
 * VaultAccessException therefore get their own error constants, and anything else falls back to
 * the generic handler. Only the generic path logs through the named error logger with diagnostic
 * context. The vault paths print the stack trace to standard error instead.
 */
package com.adobe.momentumconsumer.vault.advise;

import com.adobe.momentumconsumer.exception.ExceptionConstants;
import com.adobe.momentumconsumer.exception.ExceptionResponseDTO;
import com.adobe.momentumconsumer.exception.VaultAccessException;
import com.adobe.momentumconsumer.pipeline.components.PipelineWorker;
import com.bettercloud.vault.VaultException;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * with @ControllerAdvice we can keep our exception handler separate from our
 * normal controllers, in effect keeping them clean, no more try/catch.
 * 
 */
@ControllerAdvice(assignableTypes = { PipelineWorker.class })
public class ExceptionHandlerAdvice {

	// A named logger rather than the class name, so its output goes wherever "errorLogger" is
	// configured.
	private static Logger logger = LoggerFactory.getLogger("errorLogger");

	/**
	 *
	 * Exception handler for exception type supplied
	 * 
	 */

	@ExceptionHandler(value = Exception.class)
	public @ResponseBody ResponseEntity<ExceptionResponseDTO> handleException(Exception exception,
			HttpServletRequest request) {

		// Used for any exception without a more specific handler below.
		ExceptionResponseDTO res = new ExceptionResponseDTO(ExceptionConstants.DEFAULT_EXCEPTION);

		logError(res, HttpStatus.INTERNAL_SERVER_ERROR, exception);

		return new ResponseEntity<ExceptionResponseDTO>(res, HttpStatus.INTERNAL_SERVER_ERROR);
	}

	// Chosen over the generic handler for VaultException, because Spring prefers the closest
	// exception type.
	@ExceptionHandler(value = VaultException.class)
	public @ResponseBody ResponseEntity<ExceptionResponseDTO> handleVaultException(Exception exception,
			HttpServletRequest request) {
		exception.printStackTrace();
		ExceptionResponseDTO res = new ExceptionResponseDTO(ExceptionConstants.VAULT_CLIENT_EXCEPTION);
		return new ResponseEntity<ExceptionResponseDTO>(res, HttpStatus.INTERNAL_SERVER_ERROR);
	}

	// Same pattern as the VaultException handler, but with the access-error constant.
	@ExceptionHandler(value = VaultAccessException.class)
	public @ResponseBody ResponseEntity<ExceptionResponseDTO> handleVaultAccessException(Exception exception,
			HttpServletRequest request) {
		exception.printStackTrace();
		ExceptionResponseDTO res = new ExceptionResponseDTO(ExceptionConstants.VAULT_ACCESS_EXCEPTION);
		return new ResponseEntity<ExceptionResponseDTO>(res, HttpStatus.INTERNAL_SERVER_ERROR);
	}

	/**
	 * Add exception error code details to the mapped diagnostic context
	 * 
	 * @param res
	 * @param status
	 */
	private void logError(ExceptionResponseDTO res, HttpStatus status,Exception e) {
		// The status and error code go into the MDC before logging, so a log pattern can include
		// them with the stack trace line.
		MDC.put("status", status.toString());
		MDC.put("error", res.getError().toString());
		StringWriter sw = new StringWriter();
		// Renders the full stack trace into a string, so it is logged as a single message.
		e.printStackTrace(new PrintWriter(sw));
		String exceptionAsString = sw.toString();
		logger.info("AdviceErrorHandled:: " + exceptionAsString);
	}
}
