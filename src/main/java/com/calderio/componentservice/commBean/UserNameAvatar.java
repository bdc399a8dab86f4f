package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * A member's chat name and avatar.
 */
public class UserNameAvatar implements Serializable {
    public String nick_name;
    public String avatar;
}
