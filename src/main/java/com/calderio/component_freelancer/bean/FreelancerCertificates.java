/*
 * Holds one certificate's id, name and front and back picture URLs, plus the picture paths
 * ProfileModel reads when saving certificates.
 */
package com.calderio.component_freelancer.bean;

import java.util.ArrayList;
import java.util.List;

public class FreelancerCertificates {

    public String id;
    public String name;
    public String picture_front_url;
    public String picture_back_url;

    //前后
    public List<String> localPaths;

    /**
     * Starts localPaths empty with room for two entries. saveFreelancerCertificates reads them by
     * position: index 0 as the front picture and index 1 as the back.
     */
    public FreelancerCertificates() {
        localPaths = new ArrayList<>(2);
    }

    @Override
    public String toString() {
        return "FreelancerCertificates{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", picture_front_url='" + picture_front_url + '\'' +
                ", picture_back_url='" + picture_back_url + '\'' +
                ", localPaths=" + localPaths +
                '}';
    }

}
