package com.valvivio.video.bean.serverparam;

/**
 * One kind of certification that the server knows: its id and display name.
 */
public class CertificationEntity {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
