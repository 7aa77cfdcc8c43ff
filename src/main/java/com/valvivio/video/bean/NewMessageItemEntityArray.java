/*
 * Nests each message three levels deep. An item holds its time, isfollow and a content. The
 * content holds its type and a data record, and that record carries the fields of both kinds. The
 * content type decides which fields apply: text for type 0, the user fields for type 2. Only
 * selected can be changed afterwards.
 */
package com.valvivio.video.bean;

import java.util.List;

/**
 * The messages of a message group, as the secretary shows them: a text (content type 0) or a user
 * who followed (content type 2).
 */
public class NewMessageItemEntityArray {
    private List<ItemsEntity> items;

    public List<ItemsEntity> getItems() {
        return items;
    }

    public static class ItemsEntity {
        private String time;
        /**
         * An int rather than a boolean, so callers compare it against a number.
         */
        private int isfollow;
        private ContentEntity content;

        public String getTime() {
            return time;
        }

        public int getIsfollow() {
            return isfollow;
        }

        public ContentEntity getContent() {
            return content;
        }

        public static class ContentEntity {
            private int type;
            private DataEntity data;

            public int getType() {
                return type;
            }

            public DataEntity getData() {
                return data;
            }

            /**
             * Shares the simple name DataEntity with the top-level bean of this package. Inside
             * ContentEntity the name means this nested class, so code there that needs the other
             * one must use its full name.
             */
            public static class DataEntity {
                private String text;
                private String name;
                private String nickname;
                private String logourl;
                private int vip;
                /**
                 * Local selection state. It is the only field of the record with a setter.
                 */
                private boolean selected;

                public String getText() {
                    return text;
                }

                public String getName() {
                    return name;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getLogourl() {
                    return logourl;
                }

                public int getVip() {
                    return vip;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }
            }
        }
    }
}
