// Stand-in for the Twilio Voice SDK's RegistrationListener (com.twilio.voice).
package com.twilio.voice;

public interface RegistrationListener {
    void onRegistered(String accessToken, String fcmToken);

    void onError(RegistrationException registrationException, String accessToken, String fcmToken);
}
