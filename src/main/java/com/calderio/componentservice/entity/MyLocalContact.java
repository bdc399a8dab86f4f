package com.calderio.componentservice.entity;

import java.io.Serializable;

/**
 * A phone contact, and whether (and as which member) it is registered in the app.
 */
public class MyLocalContact implements Serializable {
    public String name;
    public String phone;
    /**
     * All numbers of the contact, comma separated.
     */
    public String phones;
    public boolean app_member;
    public String member_id;
    public String member_name;
    public String nick_name;
    public String avatar;

    /**
     * The same contact is the same phone number: FindContactViewModel and TransferChooseViewModel
     * find the local entry of a member that the server matched with indexOf.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MyLocalContact)) return false;
        return phone != null && phone.equals(((MyLocalContact) o).phone);
    }

    @Override
    public int hashCode() {
        return phone == null ? 0 : phone.hashCode();
    }
}
