package com.calderio.component_freelancer.bean;

import java.util.List;

/**
 * The search page: the recent searches and the categories to search in.
 */
public class FreelancerSearchResponseData {
    public List<UserSearchData> userSearch;
    public List<SearchCategoryData> categoryArr;

    public static class UserSearchData {
        public String search_id;
        public String name;
        /** "1" a keyword search, else a category. */
        public String type;
    }

    public static class SearchCategoryData {
        public String id;
        public String name;
        public List<SearchCategorySonData> son;
    }

    public static class SearchCategorySonData {
        public String id;
        public String name;
    }
}
