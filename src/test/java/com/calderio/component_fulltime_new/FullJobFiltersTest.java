package com.calderio.component_fulltime_new;

import static org.junit.Assert.assertEquals;

import com.calderio.component_fulltime_new.bean.response.FullJobHomeListData;
import com.calderio.component_fulltime_new.mvvm.vm.FullJobFullTimeListViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters of the full-time job list (area popup and filter popup), as the list view model
 * sends them: each narrows the seeded jobs, and clearing them shows all again.
 */
@RunWith(RobolectricTestRunner.class)
public class FullJobFiltersTest extends FullTimeTestBase {

    private List<String> titles(FullJobFullTimeListViewModel vm) throws InterruptedException {
        vm.mFullJobListLiveData.setValue(null);
        vm.getFullJobList();
        List<String> titles = new ArrayList<>();
        waitFor(() -> vm.mFullJobListLiveData.getValue() != null);
        for (FullJobHomeListData job : vm.mFullJobListLiveData.getValue()) titles.add(job.title);
        return titles;
    }

    @Test
    public void eachFilterNarrowsTheListAndClearingShowsAll() throws Exception {
        FullJobFullTimeListViewModel vm = new FullJobFullTimeListViewModel();
        vm.mExpectedJobId = "0";
        assertEquals(3, titles(vm).size());

        vm.mDistrictId = "12";
        assertEquals("[Barista]", titles(vm).toString());
        vm.mDistrictId = "";

        vm.mSalaryStr = "4000-8000";
        assertEquals("[Android Developer, Backend Developer]", titles(vm).toString());
        vm.mSalaryStr = "";

        // The filter popup sends its choices as a comma list with a trailing comma.
        vm.mWorkExperienceStr = "1,";
        assertEquals("[Barista]", titles(vm).toString());
        vm.mWorkExperienceStr = "2,3,";
        vm.mEducationLevelsId = "3,";
        assertEquals("[Android Developer, Backend Developer]", titles(vm).toString());

        vm.mWorkExperienceStr = "";
        vm.mEducationLevelsId = "";
        assertEquals(3, titles(vm).size());
    }
}
