// Stand-in for the KSY streamer's device info entry (com.ksyun.media.streamer.util.device).
package com.ksyun.media.streamer.util.device;

public class DeviceInfo {
    /** 1 when the device encodes H.264 in hardware. */
    public int encode_h264;
}
