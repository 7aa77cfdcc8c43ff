/*
 * Gathers the startup parameters in one object that other code reads field by field. Four fields
 * are public and can be read or replaced directly. Every other field is private with a getter and
 * no setter, so it keeps its Java default (null, 0 or false) unless filled from outside. Nested
 * entries reuse the small types of this package, and InfoEntity is declared inside for the help
 * pages. Nothing here validates, copies or derives a value, so any check falls to the caller.
 */
package com.valvivio.video.bean.serverparam;

import com.valvivio.video.bean.UserImageEntity;
import java.util.List;

/**
 * The server parameters loaded at start: texts, URLs, switches and catalogues that the app stores
 * in its preferences. The *info entries are help pages.
 */
public class ServerParam {
    /**
     * The array is handed out by reference, so a caller that changes an element changes it for
     * every holder of this object. It is null when absent.
     */
    public int[] live_beauty_opts;
    public int trw_lmt;
    public String fans_club_desc;
    public String ml_description;
    private String rename_desc;
    /**
     * Stored as text, not as a boolean. This class gives its values no meaning, so readers must
     * compare the string themselves.
     */
    private String alipay_switch;
    private String xiaokabi_url;
    private String user_certification_url;
    private String phone_bind;
    private String ym_android_tag;
    /**
     * Each list getter returns this very list, not a copy, and returns null when the field was
     * never filled, so callers must check for null before iterating.
     */
    private List<LikePicEntity> likepiclist;
    /**
     * Both catalogues hold GoodsEntity objects whose checked flag has a setter. Marking an item
     * taken from either list therefore changes the object stored here, and the mark is seen by
     * every later reader of the list.
     */
    private List<GoodsEntity> goodslist;
    private List<GoodsEntity> othergoodslist;
    private InfoEntity inviteinfo;
    private InfoEntity contactinfo;
    private InfoEntity payinfo;
    private InfoEntity assetinfo;
    private InfoEntity freeuserinfo;
    private InfoEntity userlevelinfo;
    private InfoEntity cashoutinfo;
    /**
     * share, an_comment and recommendtype are typed List<Object>, so their elements have no fixed
     * shape here and callers must check or cast each one.
     */
    private List<Object> share;
    private List<Object> an_comment;
    /**
     * This is a list, not a map, so finding a certification by id means scanning it. Duplicate ids
     * are not prevented.
     */
    private List<CertificationEntity> certification;
    private SwitchListEntity switchlist;
    private List<Object> recommendtype;
    private String encrypt_key;
    private String encrypt_iv;
    /**
     * The quantities are strings, so a caller that needs numbers must parse each entry and handle
     * any entry that is not numeric.
     */
    private List<String> gift_quantity;
    private List<UserImageEntity> user_image_list;
    private String diamond_share_url;
    /**
     * Both show_ flags read false when the server leaves them out, so the matching feature stays
     * hidden by default.
     */
    private boolean show_game;
    private String gm_hall_url;
    private String game_score_shop_url;
    private boolean show_gm_hall;
    private String agora_app_id;
    private String ieasy_agora_app_id;
    private String solo_active;
    private String lottery_h5_url;
    private List<STFilterEntity> filter;
    private String official_shop_url;
    /**
     * This id is a String, while GoodsEntity ids and countdown_gift_id are ints, so matching it
     * against a gift needs a conversion. For example, "12" must become 12 before it is compared
     * with getId().
     */
    private String quick_gift_id;
    private String sxhb_desc;
    private String sxzz_desc;
    private boolean aclocation_type;
    /**
     * This is an int, not a boolean, so callers decide which values count as available. It reads 0
     * when absent.
     */
    private int lotteryAvailable;
    private String pk;
    private String mic;
    private String video_check_to_public_desc;
    private String video_check_to_pay_desc;
    private String goods_fancy;
    private String goods_luxury;
    /**
     * Typed Object, so its structure is not fixed here and readers must test its runtime type
     * before using it.
     */
    private Object wx_asset;
    private String yb_android_tag;
    private int home_page;
    private String pay_pal_desc;
    private String meiqia_access_key;
    private int app_withdraw;
    private int exchange_ecoin;
    /**
     * This is an int gift id that reads 0 when absent. Callers compare it with
     * GoodsEntity.getId(), so 0 matches no gift unless a gift really has id 0.
     */
    private int countdown_gift_id;
    private String account_recharge_protocol;
    private String pk_background_pic;
    private String live_im_desc;
    private String pk_guess_desc;
    /**
     * The elements are boxed Integers, so unboxing a null element into an int throws
     * NullPointerException.
     */
    private List<Integer> pk_opts;
    private String quests_url;
    private String certifications_url;
    private String achievements_url;
    private String special_share_url;
    private String trend_desc;
    private int dsp_superb;
    private String live_auth_desc;
    private String cj_pic_path;
    private String room_charge_desc;
    private String rank_click;

    /**
     * Every getter below returns its field as is, with no default filled in. A missing string
     * therefore comes back null, not empty.
     */
    public String getRename_desc() {
        return rename_desc;
    }

    public String getAlipay_switch() {
        return alipay_switch;
    }

    public String getXiaokabi_url() {
        return xiaokabi_url;
    }

    public String getUser_certification_url() {
        return user_certification_url;
    }

    public String getPhone_bind() {
        return phone_bind;
    }

    public String getYm_android_tag() {
        return ym_android_tag;
    }

    public List<LikePicEntity> getLikepiclist() {
        return likepiclist;
    }

    public List<GoodsEntity> getGoodslist() {
        return goodslist;
    }

    public List<GoodsEntity> getOthergoodslist() {
        return othergoodslist;
    }

    public InfoEntity getInviteinfo() {
        return inviteinfo;
    }

    public InfoEntity getContactinfo() {
        return contactinfo;
    }

    public InfoEntity getPayinfo() {
        return payinfo;
    }

    public InfoEntity getAssetinfo() {
        return assetinfo;
    }

    public InfoEntity getFreeuserinfo() {
        return freeuserinfo;
    }

    public InfoEntity getUserlevelinfo() {
        return userlevelinfo;
    }

    public InfoEntity getCashoutinfo() {
        return cashoutinfo;
    }

    public List<Object> getShare() {
        return share;
    }

    public List<Object> getAn_comment() {
        return an_comment;
    }

    public List<CertificationEntity> getCertification() {
        return certification;
    }

    public SwitchListEntity getSwitchlist() {
        return switchlist;
    }

    public List<Object> getRecommendtype() {
        return recommendtype;
    }

    public String getEncrypt_key() {
        return encrypt_key;
    }

    public String getEncrypt_iv() {
        return encrypt_iv;
    }

    public List<String> getGift_quantity() {
        return gift_quantity;
    }

    public List<UserImageEntity> getUser_image_list() {
        return user_image_list;
    }

    public String getDiamond_share_url() {
        return diamond_share_url;
    }

    public boolean isShow_game() {
        return show_game;
    }

    public String getGm_hall_url() {
        return gm_hall_url;
    }

    public String getGame_score_shop_url() {
        return game_score_shop_url;
    }

    public boolean isShow_gm_hall() {
        return show_gm_hall;
    }

    public String getAgora_app_id() {
        return agora_app_id;
    }

    public String getIeasy_agora_app_id() {
        return ieasy_agora_app_id;
    }

    public String getSolo_active() {
        return solo_active;
    }

    public String getLottery_h5_url() {
        return lottery_h5_url;
    }

    public List<STFilterEntity> getFilter() {
        return filter;
    }

    public String getOfficial_shop_url() {
        return official_shop_url;
    }

    public String getQuick_gift_id() {
        return quick_gift_id;
    }

    public String getSxhb_desc() {
        return sxhb_desc;
    }

    public String getSxzz_desc() {
        return sxzz_desc;
    }

    public boolean isAclocation_type() {
        return aclocation_type;
    }

    public int getLotteryAvailable() {
        return lotteryAvailable;
    }

    public String getPk() {
        return pk;
    }

    public String getMic() {
        return mic;
    }

    public String getVideo_check_to_public_desc() {
        return video_check_to_public_desc;
    }

    public String getVideo_check_to_pay_desc() {
        return video_check_to_pay_desc;
    }

    public String getGoods_fancy() {
        return goods_fancy;
    }

    public String getGoods_luxury() {
        return goods_luxury;
    }

    /**
     * The return type is Object, so callers must check the runtime type before casting.
     */
    public Object getWx_asset() {
        return wx_asset;
    }

    public String getYb_android_tag() {
        return yb_android_tag;
    }

    public int getHome_page() {
        return home_page;
    }

    public String getPay_pal_desc() {
        return pay_pal_desc;
    }

    public String getMeiqia_access_key() {
        return meiqia_access_key;
    }

    public int getApp_withdraw() {
        return app_withdraw;
    }

    public int getExchange_ecoin() {
        return exchange_ecoin;
    }

    public int getCountdown_gift_id() {
        return countdown_gift_id;
    }

    public String getAccount_recharge_protocol() {
        return account_recharge_protocol;
    }

    public String getPk_background_pic() {
        return pk_background_pic;
    }

    public String getLive_im_desc() {
        return live_im_desc;
    }

    public String getPk_guess_desc() {
        return pk_guess_desc;
    }

    public List<Integer> getPk_opts() {
        return pk_opts;
    }

    public String getQuests_url() {
        return quests_url;
    }

    public String getCertifications_url() {
        return certifications_url;
    }

    public String getAchievements_url() {
        return achievements_url;
    }

    public String getSpecial_share_url() {
        return special_share_url;
    }

    public String getTrend_desc() {
        return trend_desc;
    }

    public int getDsp_superb() {
        return dsp_superb;
    }

    public String getLive_auth_desc() {
        return live_auth_desc;
    }

    public String getCj_pic_path() {
        return cj_pic_path;
    }

    public String getRoom_charge_desc() {
        return room_charge_desc;
    }

    public String getRank_click() {
        return rank_click;
    }

    /**
     * A help or promotion page: its URL, title and description.
     */
    public static class InfoEntity {
        /**
         * Each of the seven *info fields of the outer class holds one of these. Any of those
         * fields, and any field here, may be null when the server did not send it.
         */
        private String url;
        private String title;
        private String description;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
