package com.sollerex.component_parttime.bean.response;

import com.sollerex.component_parttime.bean.PartTimeReviewQuestion;

import java.util.List;

/**
 * What to review after a job: who, and the questions.
 */
public class PartTimeReviewDetailResponseData {
    public String type;
    public ReviewTo review_to;
    public List<PartTimeReviewQuestion> questions;

    public static class ReviewTo {
        public String name;
        public String avatar;
    }
}
