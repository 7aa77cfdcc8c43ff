/*
 * A mutable bean for a red packet: every field stays null or 0 until set. Its title and price are
 * read by RedEnvelopInfoDialog.
 */
package com.valvivio.video.chat_new.object.entity;

import java.io.Serializable;

/**
 * Content of a red packet message: its code (content), title, price in coins and type.
 */
public class ChatRedDevelopEntity implements Serializable {
    private String content;
    private String title;
    /**
     * RedEnvelopInfoDialog shows this value as a coin amount; nothing here stops it from being 0
     * or negative.
     */
    private int price;
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * RedEnvelopInfoDialog replaces a null or empty title with its default title.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
