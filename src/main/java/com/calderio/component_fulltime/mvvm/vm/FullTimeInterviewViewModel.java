/*
 * Holds one public, initially empty list of Fragment pages that callers fill and read; it adds no
 * behavior.
 */
package com.calderio.component_fulltime.mvvm.vm;

import androidx.fragment.app.Fragment;

import com.calderio.componentservice.base.BasicYYPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 面试页：持有待处理 / 已安排 / 已完成三个列表页（顺序即 ViewPager 的页序）。
 */
public class FullTimeInterviewViewModel extends BasicYYPresenter {
    public List<Fragment> mFragments = new ArrayList<>();
}
