package com.valvivio.video.bean;

/**
 * A product an anchor shows: its picture, name and price, and where buying it goes (type "1": the
 * app's own shop, which takes the user and category; else an outside page).
 */
public class AnchorShoppingEntity {
    private String good_img;
    private String good_name;
    private String price;
    private String good_url;
    private String type;

    public String getGood_img() {
        return good_img;
    }

    public String getGood_name() {
        return good_name;
    }

    public String getPrice() {
        return price;
    }

    public String getGood_url() {
        return good_url;
    }

    public String getType() {
        return type;
    }
}
