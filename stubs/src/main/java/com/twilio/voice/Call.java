// Stand-in for the Twilio Voice SDK's Call (com.twilio.voice): the state of one call and its listener. Calls
// cannot connect here, so a call only goes from CONNECTING to DISCONNECTED.
package com.twilio.voice;

import java.util.Set;

public class Call {
    public enum State { CONNECTING, RINGING, CONNECTED, RECONNECTING, DISCONNECTED }

    public enum CallQualityWarning { HIGH_JITTER, HIGH_RTT, HIGH_PACKET_LOSS, LOW_MOS, CONSTANT_AUDIO_INPUT_LEVEL }

    public interface Listener {
        void onConnectFailure(Call call, CallException callException);

        void onRinging(Call call);

        void onConnected(Call call);

        default void onReconnecting(Call call, CallException callException) {
        }

        default void onReconnected(Call call) {
        }

        void onDisconnected(Call call, CallException callException);

        default void onCallQualityWarningsChanged(Call call, Set<CallQualityWarning> currentWarnings,
                                                  Set<CallQualityWarning> previousWarnings) {
        }
    }

    private final Listener listener;
    private State state = State.CONNECTING;
    private boolean muted, onHold;

    Call(Listener listener) {
        this.listener = listener;
    }

    /** Reports, on the main thread, that the call could not be connected. */
    void fail() {
        Voice.post(() -> {
            if (state == State.DISCONNECTED) return;
            state = State.DISCONNECTED;
            listener.onConnectFailure(this, new CallException(31003, "Connection error: no call service is reachable"));
        });
    }

    public State getState() {
        return state;
    }

    public void disconnect() {
        if (state == State.DISCONNECTED) return;
        state = State.DISCONNECTED;
        Voice.post(() -> listener.onDisconnected(this, null));
    }

    public void mute(boolean mute) {
        muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }

    public void hold(boolean hold) {
        onHold = hold;
    }

    public boolean isOnHold() {
        return onHold;
    }
}
