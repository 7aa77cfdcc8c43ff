package com.valvivio.video.bean.guess;

/**
 * One line of the user's guess record. type: 0 a bet, 1 won, 2 lost, 3 a draw, 4 made void.
 */
public class GuessHisEntity {
    private int type;
    private String typeDesc;
    private String amountDesc;
    private String createAt;

    public int getType() {
        return type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getAmountDesc() {
        return amountDesc;
    }

    public String getCreateAt() {
        return createAt;
    }
}
