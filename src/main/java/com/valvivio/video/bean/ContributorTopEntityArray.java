package com.valvivio.video.bean;

import java.util.List;

/**
 * The top contributors of a user, as shown in the row of avatars on the user page.
 */
public class ContributorTopEntityArray {
    private List<UsersEntity> users;

    public List<UsersEntity> getUsers() {
        return users;
    }

    /**
     * A contributor: his avatar, and whether he hides in ranks.
     */
    public static class UsersEntity {
        private String logourl;
        private boolean list_stealth;

        public String getLogourl() {
            return logourl;
        }

        public boolean getList_stealth() {
            return list_stealth;
        }
    }
}
