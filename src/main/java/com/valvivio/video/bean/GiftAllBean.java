package com.valvivio.video.bean;

import java.util.List;
import java.util.Map;

/**
 * The gift catalogue: the gifts, the names of their tabs (tab id to name) and the graffiti canvas.
 */
public class GiftAllBean {
    private List<GiftsBean> gifts;
    private Map<String, String> giftMenu;
    private CanvasBean canvas;

    public List<GiftsBean> getGifts() {
        return gifts;
    }

    public Map<String, String> getGiftMenu() {
        return giftMenu;
    }

    public CanvasBean getCanvas() {
        return canvas;
    }

    /**
     * One gift. audio, when set, is a sound to cache and play with it.
     */
    public static class GiftsBean {
        private int id;
        private String name;
        private String pic;
        private int tabId;
        private int type;
        private int cost;
        private int costType;
        private int nobleLevel;
        private int guardianLevel;
        private boolean check;
        public String audio;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public int getTabId() {
            return tabId;
        }

        public int getType() {
            return type;
        }

        public int getCost() {
            return cost;
        }

        public int getCostType() {
            return costType;
        }

        public int getNobleLevel() {
            return nobleLevel;
        }

        public int getGuardianLevel() {
            return guardianLevel;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    /**
     * Limits of a graffiti gift: fewest and most points, and the spacing of points.
     */
    public static class CanvasBean {
        private int minNum;
        private int maxNum;
        private int granularity;

        public int getMinNum() {
            return minNum;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public int getGranularity() {
            return granularity;
        }
    }
}
