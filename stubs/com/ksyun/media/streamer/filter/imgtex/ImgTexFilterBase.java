// Stand-in for the KSY streamer's image filter base (com.ksyun.media.streamer.filter.imgtex): keeps
// the beauty ratios it is given (0 to 1).
package com.ksyun.media.streamer.filter.imgtex;

public class ImgTexFilterBase {
    private float grindRatio;
    private float whitenRatio;
    private float ruddyRatio;

    public void setGrindRatio(float ratio) {
        grindRatio = ratio;
    }

    public float getGrindRatio() {
        return grindRatio;
    }

    public void setWhitenRatio(float ratio) {
        whitenRatio = ratio;
    }

    public float getWhitenRatio() {
        return whitenRatio;
    }

    public void setRuddyRatio(float ratio) {
        ruddyRatio = ratio;
    }

    public float getRuddyRatio() {
        return ruddyRatio;
    }
}
