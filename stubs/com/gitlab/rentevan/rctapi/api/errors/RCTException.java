// Stand-in for the trainer API's validation error.
package com.gitlab.rentevan.rctapi.api.errors;

import java.util.List;

public class RCTException extends RuntimeException {
    private final List<RCTError> errors;

    public RCTException(List<RCTError> errors) { this.errors = errors; }

    public List<RCTError> getErrors() { return errors; }

    public static class RCTError {
        public final String message;

        public RCTError(String message) { this.message = message; }
    }
}
