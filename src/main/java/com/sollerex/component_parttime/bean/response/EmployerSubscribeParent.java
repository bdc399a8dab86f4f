package com.sollerex.component_parttime.bean.response;

import com.sollerex.component_parttime.bean.EmployerSubscribeBean;

import java.util.List;

/**
 * Employers to subscribe to, grouped.
 */
public class EmployerSubscribeParent {
    public EmployerInfos list;
    /**
     * How many employers the user may subscribe to.
     */
    public int max;

    public static class EmployerInfos {
        public List<EmployerSubscribeBean> employer;
        public List<EmployerSubscribeBean> subscribe_employer;
    }
}
