/*
 * Wraps a certification reply: retval and reterr sit beside the status held in retinfo, and all of
 * them are read-only here.
 */
package com.valvivio.video.bean.solo;

/**
 * Full reply of the real-name certification status.
 */
public class UserCertificationResult {
    private String retval;
    private String reterr;
    private ResultEntity retinfo;

    public String getRetval() {
        return retval;
    }

    public String getReterr() {
        return reterr;
    }

    public ResultEntity getRetinfo() {
        return retinfo;
    }

    /**
     * The certification status.
     */
    public static class ResultEntity {
        /**
         * A primitive, so it reads false whenever nothing sets it, the same as not certified.
         */
        private boolean is_cert;

        public boolean isIs_cert() {
            return is_cert;
        }
    }
}
