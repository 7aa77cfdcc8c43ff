package com.valvivio.video.mvp.event;

/** The discover rank switched between its income and consume sides. */
public class RankTypeEvent {
    public boolean isIncome;
}
