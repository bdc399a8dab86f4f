package com.sollerex.component_parttime.bean.response;

import java.util.List;

/**
 * A training video and the other videos of its category.
 */
public class TrainVideoDetail {
    public TrainVideoBean video;
    public List<TrainVideoBean> list;
}
