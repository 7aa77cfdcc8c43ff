package com.valvivio.video.bean.socket;

import com.valvivio.video.bean.serverparam.GrabBenchList;

import java.util.List;

/**
 * The grab bench of a live: status 1 while it gets ready (countdown seconds to its start), 2 once
 * started, 3 once over; the anchors' seats and the viewers' seats.
 */
public class GrabBenchEntity {
    public int status;
    public long countdown;
    public List<GrabBenchList> anchors;
    public List<GrabBenchList> audiences;
}
