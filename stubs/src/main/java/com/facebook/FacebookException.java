// Stand-in for the Facebook SDK's FacebookException (com.facebook; sign-in service stand-in).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
