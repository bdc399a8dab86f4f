/*
 * Mutable holder for a redpack image, the viewer's name, avatar and tips, and a flag for showing
 * them.
 */
package com.sollerex.component_yypay.bean;

public class MyRedpackReviewBean {

    public boolean isShowMyInfo = false;
    public String redpackImage;
    public String myName;
    public String myAvatar;
    public String myTips;

    public MyRedpackReviewBean() {

    }

    /**
     * Argument order differs from field order: the image comes first, then the flag.
     */
    public MyRedpackReviewBean(String redpackImage, boolean isShowMyInfo, String myName, String myAvatar, String myTips) {
        this.redpackImage = redpackImage;
        this.isShowMyInfo = isShowMyInfo;
        this.myName = myName;
        this.myAvatar = myAvatar;
        this.myTips = myTips;
    }
}
