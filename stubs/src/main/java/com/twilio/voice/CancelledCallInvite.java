// Stand-in for the Twilio Voice SDK's CancelledCallInvite (com.twilio.voice): a withdrawn call offer.
package com.twilio.voice;

import android.os.Parcel;
import android.os.Parcelable;

public class CancelledCallInvite implements Parcelable {
    private final String from, callSid;

    CancelledCallInvite(String from, String callSid) {
        this.from = from;
        this.callSid = callSid;
    }

    public String getFrom() {
        return from;
    }

    public String getCallSid() {
        return callSid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(from);
        dest.writeString(callSid);
    }

    public static final Creator<CancelledCallInvite> CREATOR = new Creator<CancelledCallInvite>() {
        @Override
        public CancelledCallInvite createFromParcel(Parcel in) {
            return new CancelledCallInvite(in.readString(), in.readString());
        }

        @Override
        public CancelledCallInvite[] newArray(int size) {
            return new CancelledCallInvite[size];
        }
    };
}
