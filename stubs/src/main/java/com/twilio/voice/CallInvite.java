// Stand-in for the Twilio Voice SDK's CallInvite (com.twilio.voice): an incoming call offer, passed between
// components as a Parcelable. Accepting cannot connect here: the call reports a connect failure.
package com.twilio.voice;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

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

    public Call accept(Context context, Call.Listener listener) {
        Call call = new Call(listener);
        call.fail();
        return call;
    }

    public void reject(Context context) {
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
