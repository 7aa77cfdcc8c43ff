package com.valvivio.video.chat_new.object.entity;

/**
 * Full reply of a coin transfer in a private chat.
 */
public class TransferAccountResult {
    private String retval;
    private String reterr;
    private RetinfoEntity retinfo;

    public String getRetval() {
        return retval;
    }

    public String getReterr() {
        return reterr;
    }

    public RetinfoEntity getRetinfo() {
        return retinfo;
    }

    /**
     * The sender's coins left after the transfer.
     */
    public static class RetinfoEntity {
        private long remain_ecoin;

        public long getRemain_ecoin() {
            return remain_ecoin;
        }
    }
}
