package com.valvivio.video.bean;

import java.io.Serializable;
import java.util.List;

/** The VIP center: the noble levels on offer and the user's own noble level (0 for none). */
public class VipCenterBean {
    private int noble_level;
    private List<NobleList> noble_list;

    public int getNoble_level() {
        return noble_level;
    }

    public List<NobleList> getNoble_list() {
        return noble_list;
    }

    /** A noble level: its name, its price in e-coins and the privileges (nodes) it gives. */
    public static class NobleList {
        private int level;
        private String name;
        private long price;
        private List<NodesBean> nodes;

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public long getPrice() {
            return price;
        }

        public List<NodesBean> getNodes() {
            return nodes;
        }

        /** A privilege and the noble level from which it is had. */
        public static class NodesBean implements Serializable {
            private String name;
            private int level;

            public String getName() {
                return name;
            }

            public int getLevel() {
                return level;
            }
        }
    }
}
