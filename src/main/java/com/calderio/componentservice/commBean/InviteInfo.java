package com.calderio.componentservice.commBean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's invite code and the referral rewards.
 */
public class InviteInfo implements Serializable {

    public static class DataBean implements Serializable {
        public String invite_code;
        public int count;
        public int incentive_count;
        public String rewards;
        public boolean alert;
        public String is_training;
        public String member_status;
        public Intro intro;
    }

    /**
     * The referral text, and the parts of it to colour and size.
     */
    public static class Intro implements Serializable {
        public String full_string;
        public List<Transformer> transformer;
    }

    public static class Transformer implements Serializable {
        public String string;
        public String color;
        public int size;
    }
}
