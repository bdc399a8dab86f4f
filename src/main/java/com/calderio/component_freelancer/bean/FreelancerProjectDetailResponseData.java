/*
 * Carries one freelancer project with nested types for its owner, main and sub category lists,
 * photos and id/name pairs. All the types are Serializable. ProfileModel reads its name,
 * description, skill ids and images when building the create and edit requests.
 */
package com.calderio.component_freelancer.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FreelancerProjectDetailResponseData  implements Serializable{

    /**
     * The JSON key "id" fills project_id. editFreelancerProject sends it back as the project_id
     * form field.
     */
    @SerializedName("id")
    public String project_id;

    public FreelancerProjectDetailUser user;

    public String user_id;

    public String name;

    public String category_id;

    public CategoryDetail category;

    public String description;

    public List<PhotoBean> photo;

    /**
     * ProfileModel sends entries that start with "http" as text and reads any other entry as a
     * local file path. Before numbering the photos it drops one trailing "-1" entry from this
     * list.
     */
    public List<String> images;

    /**
     * Only each entry's id is read when uploading. The ids are gathered in list order into one
     * skill_id value.
     */
    public List<IdNameBean> skill;



    @Override
    public String toString() {
        return "FreelancerProjectDetailResponseData{" +
                "project_id='" + project_id + '\'' +
                ", user=" + user +
                ", user_id='" + user_id + '\'' +
                ", name='" + name + '\'' +
                ", category_id='" + category_id + '\'' +
                ", category='" + category + '\'' +
                ", description='" + description + '\'' +
                ", photo=" + photo +
                ", images=" + images +
                ", skill=" + skill +
                '}';
    }


    public String likes_count;

    public String is_like;


    public static class FreelancerProjectDetailUser  implements Serializable{
        public String avatar;
        public String name;
        public int review_count;
        public float review_rating;

    }

    public static class CategoryDetail  implements Serializable{
        public List<IdNameBean> main;
        public List<IdNameBean> sub;

    }

    public static class PhotoBean  implements Serializable {
        public String id;
        public String url;

    }

    public static class IdNameBean  implements Serializable{
        public String id;
        public String name;
    }

}
