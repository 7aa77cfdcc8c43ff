package com.valvivio.video.bean.serverparam;

/**
 * A gift of the shop. type, level and anitype choose its badge and animation; evolve_* is the
 * animation it turns into when evolve_num or more are sent at once. Gifts of guard or noble types
 * need the matching level. checked is the local selection in the gift panel.
 */
public class GoodsEntity {
    private int id;
    private String name;
    private String pic;
    private String ani;
    private int anitype;
    private int type;
    private int level;
    private int cost;
    private int costtype;
    private int noble_level;
    private int guardian_level;
    private int guardian_type;
    private String evolve_ani;
    private int evolve_anitype;
    private int evolve_num;
    private boolean normalGift;
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getAni() {
        return ani;
    }

    public int getAnitype() {
        return anitype;
    }

    public int getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public int getCost() {
        return cost;
    }

    public int getCosttype() {
        return costtype;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public int getGuardian_level() {
        return guardian_level;
    }

    public int getGuardian_type() {
        return guardian_type;
    }

    public String getEvolve_ani() {
        return evolve_ani;
    }

    public int getEvolve_anitype() {
        return evolve_anitype;
    }

    public int getEvolve_num() {
        return evolve_num;
    }

    public boolean isNormalGift() {
        return normalGift;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
