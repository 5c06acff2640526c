// Stand-in for the Twilio Voice SDK's RegistrationException (com.twilio.voice): an error code and message.
package com.twilio.voice;

public class RegistrationException extends Exception {
    private final int errorCode;

    public RegistrationException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
