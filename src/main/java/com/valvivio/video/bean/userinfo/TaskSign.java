package com.valvivio.video.bean.userinfo;

/** A day of the sign-in week: its title, the e-coins it gives, and status 3 once signed. */
public class TaskSign {
    public int day;
    public String title;
    public int score;
    public int status;
}
