package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * Result of the face check of a photo: code 1 passed; string is the message, avatar the accepted photo.
 */
public class CheckFace implements Serializable {
    public int code;
    public String string;
    public String avatar;
}
