package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * Reply of a login: the API token and the IM account.
 */
public class UserToken implements Serializable {

    public static class DataBean implements Serializable {
        private String token;
        private int member_id;
        /**
         * IM account and its login signature.
         */
        private String identifier;
        private String signature;

        public String getToken() {
            return token;
        }

        public int getMember_id() {
            return member_id;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getSignature() {
            return signature;
        }
    }
}
