package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * Ads of the start screen: the pop-up frame and where it leads.
 */
public class AdResponseData implements Serializable {
    public BulletFrame bullet_frame;

    public static class BulletFrame implements Serializable {
        public String papers_url;
        public String url;
    }
}
