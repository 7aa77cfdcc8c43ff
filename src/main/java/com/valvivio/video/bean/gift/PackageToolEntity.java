package com.valvivio.video.bean.gift;

import com.ccvideo.R;

/**
 * A tool in the user's backpack: how many he has (number), how many are picked to use or give
 * (selectedNumber, 1 at first) and, by type, what it does (2 a user number, 3 a mount, 6 a
 * time-limited tool, 7 a fragment used use_number at a time, 13 a tool used on a target, 14 a
 * treasure chest).
 */
public class PackageToolEntity {
    private int tool_id;
    private String tool_name;
    private String icon_url;
    private String desc;
    private String limit_end_time;
    private String target_value;
    private int type;
    private int number;
    private int use_number;
    private BinaryValueEntity binary_value;
    private boolean check;
    private int selectedNumber = 1;

    public int getTool_id() {
        return tool_id;
    }

    public String getTool_name() {
        return tool_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getDesc() {
        return desc;
    }

    public String getLimit_end_time() {
        return limit_end_time;
    }

    public String getTarget_value() {
        return target_value;
    }

    public int getType() {
        return type;
    }

    public int getNumber() {
        return number;
    }

    public int getUse_number() {
        return use_number;
    }

    public BinaryValueEntity getBinary_value() {
        return binary_value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getSelectedNumber() {
        return selectedNumber;
    }

    public void setSelectedNumber(int selectedNumber) {
        this.selectedNumber = selectedNumber;
    }

    /** The name of the tool's kind. */
    public int getTypeTextRes() {
        switch (type) {
            case 3:
                return R.string.tool_kind_mount;
            case 6:
                return R.string.tool_kind_limited;
            case 7:
                return R.string.tool_kind_fragment;
            case 14:
                return R.string.tool_kind_chest;
            default:
                return R.string.tool_kind_prop;
        }
    }
}
