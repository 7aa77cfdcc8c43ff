/*
 * Reply envelope of the letter history request: two status strings plus retinfo, which holds the
 * letter list. There are no setters or constructors, so fields stay null unless something writes
 * them directly.
 */
package com.valvivio.video.chat_new.object.entity;

import com.valvivio.video.bean.chat.PrivateLetter;
import java.util.List;

/**
 * Full reply of the private letter history request.
 */
public class PrivateLetterResultEntity {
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
     * The letters, oldest first.
     */
    public static class RetinfoEntity {
        /**
         * Null when the reply carried no list, so callers must check it before iterating.
         */
        private List<PrivateLetter> messages;

        public List<PrivateLetter> getMessages() {
            return messages;
        }
    }
}
