// Stand-in for the Twilio Voice SDK's CallInvite (com.twilio.voice): an incoming call offer, passed between
// components as a Parcelable; accepting connects with the caller's call, rejecting ends it.
package com.twilio.voice;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * An incoming call offer passed between components as a Parcelable; unlike the Twilio SDK, which
 * answers and rejects through Twilio's servers, accept and reject act directly on the caller's
 * Call held in this process's Voice.calls under the SID, so accepting a call not held there fails.
 */
public class CallInvite implements Parcelable {
    private final String from, callSid;
    private final Map<String, String> customParameters;

    CallInvite(String from, String callSid, Map<String, String> customParameters) {
        this.from = from;
        this.callSid = callSid;
        this.customParameters = customParameters;
    }

    public String getFrom() {
        return from;
    }

    public String getCallSid() {
        return callSid;
    }

    public Map<String, String> getCustomParameters() {
        return customParameters;
    }

    /** Connects with the caller's call, or fails when it was hung up meanwhile. */
    public Call accept(Context context, Call.Listener listener) {
        Call call = new Call(listener);
        Call placed = Voice.calls.get(callSid);
        if (placed == null || placed.getState() == Call.State.DISCONNECTED) {
            call.fail(new CallException(31005, "Connection error: the call was hung up"));
        } else {
            placed.connect(call);
        }
        return call;
    }

    /** Ends the caller's call. */
    public void reject(Context context) {
        Call placed = Voice.calls.remove(callSid);
        if (placed != null) placed.disconnect();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(from);
        dest.writeString(callSid);
        dest.writeMap(customParameters);
    }

    public static final Creator<CallInvite> CREATOR = new Creator<CallInvite>() {
        @Override
        @SuppressWarnings("unchecked")
        public CallInvite createFromParcel(Parcel in) {
            String from = in.readString(), sid = in.readString();
            Map<String, String> params = new HashMap<>();
            in.readMap(params, CallInvite.class.getClassLoader());
            return new CallInvite(from, sid, params);
        }

        @Override
        public CallInvite[] newArray(int size) {
            return new CallInvite[size];
        }
    };
}
