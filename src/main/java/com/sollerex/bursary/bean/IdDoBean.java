/*
 * Pairs an int position with a list of identification document groups and prints both through
 * toString, but unlike the request beans it is not Serializable.
 */
package com.sollerex.bursary.bean;

import java.util.List;

public class IdDoBean {
    public int isRepeatPos;
    public List<BursaryRequest.DeclarationDocuments> selectedIdentificationDocuments;

    @Override
    public String toString() {
        return "IdDoBean{" +
                "isRepeatPos=" + isRepeatPos +
                ", selectedIdentificationDocuments=" + selectedIdentificationDocuments +
                '}';
    }
}
