/*
 * Holds what the server returns for a user: the uid and token, whether a recommender is still
 * needed, the user's profile and the guider's profile. It has getters only, so it is filled by
 * JsonUtils.fromJson, as in AccountManager and the presenters.
 */
package com.calravo.chuchutui.account.domain;

import java.io.Serializable;

/**
 * The logged-in user as the server returns it, with the user's guider (recommender).
 */
public class LoginData implements Serializable {
    private static final long serialVersionUID = 3320954218236315837L;

    /**
     * AccountManager.login() copies uid and token into the store, and a non-empty uid is what
     * counts as logged in.
     */
    private String uid;
    private String token;
    /**
     * The user has not confirmed or entered a recommender yet.
     */
    private boolean need_recommend;
    private UserInfoBean user_info;
    /**
     * ConfirmRecPersonPresenter shows this guider and confirms it by sending its guider_sign and
     * cct_uid.
     */
    private GuiderInfoBean guider_info;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public boolean isNeed_recommend() {
        return need_recommend;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public GuiderInfoBean getGuider_info() {
        return guider_info;
    }

    public static class UserInfoBean implements Serializable {
        private static final long serialVersionUID = -1927427357601574457L;

        private String nick_name;
        /**
         * Spelled head_image_url here but head_img_url in GuiderInfoBean, so each profile reads
         * its own key.
         */
        private String head_image_url;

        public String getNick_name() {
            return nick_name;
        }

        public String getHead_image_url() {
            return head_image_url;
        }
    }

    public static class GuiderInfoBean implements Serializable {
        private static final long serialVersionUID = 6408207232707035419L;

        private String nick_name;
        private String head_img_url;
        private String guider_sign;
        private String cct_uid;

        public String getNick_name() {
            return nick_name;
        }

        public String getHead_img_url() {
            return head_img_url;
        }

        public String getGuider_sign() {
            return guider_sign;
        }

        public String getCct_uid() {
            return cct_uid;
        }
    }
}
