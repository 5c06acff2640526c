// Stand-in for the Twilio Voice SDK's MessageListener (com.twilio.voice): gets the invites handleMessage finds.
package com.twilio.voice;

public interface MessageListener {
    void onCallInvite(CallInvite callInvite);

    void onCancelledCallInvite(CancelledCallInvite cancelledCallInvite, CallException callException);
}
