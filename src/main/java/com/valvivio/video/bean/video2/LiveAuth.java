/*
 * Carries the three go-live step states as public ints and passes them between Android components
 * as a Parcelable. The parcel constructor reads the ints in the same order that writeToParcel
 * writes them: bindPhone, certification, imageVideo. Changing one order without the other would
 * swap the values.
 */
package com.valvivio.video.bean.video2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The steps before a user may go live; each is 0 not started, 1 waiting, 2 done, 3 refused.
 */
public class LiveAuth implements Parcelable {
    public int bindPhone;
    public int certification;
    public int imageVideo;

    public LiveAuth() {
    }

    protected LiveAuth(Parcel in) {
        bindPhone = in.readInt();
        certification = in.readInt();
        imageVideo = in.readInt();
    }

    /** Whether all three steps are done. */
    public boolean isPassed() {
        // Any step at 0, 1 or 3 makes this false; for example, 2, 2, 1 gives false.
        return bindPhone == 2 && certification == 2 && imageVideo == 2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bindPhone);
        dest.writeInt(certification);
        dest.writeInt(imageVideo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveAuth> CREATOR = new Creator<LiveAuth>() {
        @Override
        public LiveAuth createFromParcel(Parcel in) {
            return new LiveAuth(in);
        }

        @Override
        public LiveAuth[] newArray(int size) {
            return new LiveAuth[size];
        }
    };
}
