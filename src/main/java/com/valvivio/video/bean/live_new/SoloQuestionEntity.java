package com.valvivio.video.bean.live_new;

/**
 * A question that a one-to-one call can be asked with, and its price in coins.
 */
public class SoloQuestionEntity {
    private String title;
    private int price;

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }
}
