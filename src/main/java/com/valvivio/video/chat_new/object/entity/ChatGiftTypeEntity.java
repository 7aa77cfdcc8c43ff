/*
 * A plain bean for gift content whose fields stay null, null and 0 until their setters are called;
 * nothing checks the values.
 */
package com.valvivio.video.chat_new.object.entity;

/**
 * Content of a gift message: the gift's icon, name and number.
 */
public class ChatGiftTypeEntity {
    private String icon;
    private String name;
    private int number;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
