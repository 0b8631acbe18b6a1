package com.calravo.chuchutui.account.domain;

import java.io.Serializable;

/**
 * The logged-in user as the server returns it, with the user's guider (recommender).
 */
public class LoginData implements Serializable {
    private static final long serialVersionUID = 3320954218236315837L;

    private UserInfoBean user_info;

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public static class UserInfoBean implements Serializable {
        private static final long serialVersionUID = -1927427357601574457L;

        private String head_image_url;

        public String getHead_image_url() {
            return head_image_url;
        }
    }

    public static class GuiderInfoBean implements Serializable {
        private static final long serialVersionUID = 6408207232707035419L;

        private String nick_name;
        private String head_img_url;

        public String getNick_name() {
            return nick_name;
        }

        public String getHead_img_url() {
            return head_img_url;
        }
    }
}
