/*
 * Holds one conversation with a recruiter: the job it concerns, with that job's recruiter, and a
 * page of messages. Each message has a type code, its own recruiter and a nested data object with
 * a company card, an interview and a status.
 */
package com.calderio.component_fulltime_new.bean.response;

import com.calderio.componentservice.commBean.IdNameBean;

import java.util.List;
import java.io.Serializable;

/**
 * 与招聘者的对话：顶部职位与消息分页
 */
public class FullJobChatResponse implements Serializable {
    /**
     * The job header's status is a string, while the message and data codes below are ints.
     */
    public JobBean job;
    public List<ListBean> list;

    public static class JobBean implements Serializable {
        public String id;
        public String title;
        //"1" 招聘中
        public String status;
        public int salary_type;
        public String salary;
        public String experience;
        public String education;
        public String company;
        public IdNameBean district;
        public RecruiterBean recruiter;
    }

    /**
     * Used both by the job header and by each message, so both carry the same recruiter fields.
     */
    public static class RecruiterBean implements Serializable {
        public String id;
        public String name;
        public String avatar;
        public String position;
        public String whatsapp;
    }

    public static class ListBean implements Serializable {
        public String id;
        //2 提示，3 面试邀请，4 简历邀请，其余为普通消息
        public int type;
        public String content;
        public String created_at;
        public RecruiterBean recruiter;
        /**
         * Holds the extra fields a message can carry: a company card and an interview.
         */
        public DataBean data;

        /**
         * Has a status of its own, separate from InterviewBean.status, and the two code lists
         * differ: 6 appears only for interviews.
         */
        public static class DataBean implements Serializable {
            //1 待处理 2 已同意 3 已拒绝
            public int status;
            public CompanyBean company;
            public InterviewBean interview;

            public static class CompanyBean implements Serializable {
                public String logo;
                public String full_name;
                public String staff_size;
            }

            public static class InterviewBean implements Serializable {
                public String job_title;
                public String salary;
                public String time;
                public String interview_type;
                public String online_link;
                public String address;
                public String contact_number;
                //1 待处理 2 接受 3 拒绝 6 取消
                public int status;
            }
        }
    }
}
