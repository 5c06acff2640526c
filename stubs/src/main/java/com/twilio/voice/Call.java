// Stand-in for the Twilio Voice SDK's Call (com.twilio.voice): one side of a call between travellers of this
// process and its listener. A placed call rings its callees' devices, connects with each invite accepted, and ends
// for both sides when either hangs up; a rejected call ends for the caller; one hung up before an answer is
// cancelled on the callees' devices.
package com.twilio.voice;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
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
    String sid, from;
    private boolean answered;
    /** The device tokens a placed call rings. */
    final Set<String> devices = new LinkedHashSet<>();
    /** The other sides this call is connected with. */
    final List<Call> peers = new ArrayList<>();

    Call(Listener listener) {
        this.listener = listener;
    }

    /** Reports, on the main thread, that the call could not be connected. */
    void fail(CallException exception) {
        Voice.post(() -> {
            if (state == State.DISCONNECTED) return;
            state = State.DISCONNECTED;
            listener.onConnectFailure(this, exception);
        });
    }

    void ringing() {
        if (state != State.CONNECTING) return;
        state = State.RINGING;
        listener.onRinging(this);
    }

    /** Joins an answering side to this placed call. */
    void connect(Call answer) {
        answered = true;
        peers.add(answer);
        answer.peers.add(this);
        for (Call side : new Call[] {this, answer}) {
            Voice.post(() -> {
                if (side.state == State.DISCONNECTED || side.state == State.CONNECTED) return;
                side.state = State.CONNECTED;
                side.listener.onConnected(side);
            });
        }
    }

    public String getSid() {
        return sid;
    }

    public State getState() {
        return state;
    }

    public void disconnect() {
        if (state == State.DISCONNECTED) return;
        if (sid != null && Voice.calls.get(sid) == this && !answered) Voice.cancel(this);
        Voice.calls.remove(sid);
        state = State.DISCONNECTED;
        Voice.post(() -> listener.onDisconnected(this, null));
        for (Call peer : peers) {
            peer.peers.remove(this);
            if (peer.peers.isEmpty()) peer.disconnect();
        }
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
