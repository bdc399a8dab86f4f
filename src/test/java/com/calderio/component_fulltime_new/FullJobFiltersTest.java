/*
 * Checks the job-list filters against the seeded jobs in two ways: by setting
 * FullJobFullTimeListViewModel fields directly, and by using the area popup of the main screen.
 * The first test sets one filter at a time, refetches through titles, and empties each field
 * before the next check, so every assertion sees only the filters named just above it. The second
 * test opens the main list, waits for its full three rows, picks a row in the area dialog and
 * confirms, then waits for the list to shrink to a single job.
 */
package com.calderio.component_fulltime_new;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calderio.component_fulltime_new.bean.response.FullJobHomeListData;
import com.calderio.component_fulltime_new.mvvm.vm.FullJobFullTimeListViewModel;
import com.calderio.router.YYRouterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters of the full-time job list (area popup and filter popup), as the list view model
 * sends them: each narrows the seeded jobs, and clearing them shows all again.
 */
@RunWith(RobolectricTestRunner.class)
public class FullJobFiltersTest extends FullTimeTestBase {

    /**
     * Refetches the list with whatever filter fields the view model holds now, and returns the job
     * titles in the order they arrived.
     */
    private List<String> titles(FullJobFullTimeListViewModel vm) throws InterruptedException {
        // Clearing the live data first lets the wait below tell the new answer from the list of
        // the previous call; without it the wait would pass at once and return stale titles.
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
        // With the expected job id set to "0" and no filter field set, the seed yields three jobs,
        // the count the last assertion expects back once every filter is emptied.
        assertEquals(3, titles(vm).size());

        vm.mDistrictId = "12";
        assertEquals("[Barista]", titles(vm).toString());
        // Empty strings, not null, stand for "no filter" all through this test.
        vm.mDistrictId = "";

        vm.mSalaryStr = "4000-8000";
        assertEquals("[Android Developer, Backend Developer]", titles(vm).toString());
        vm.mSalaryStr = "";

        // The filter popup sends its choices as a comma list with a trailing comma.
        vm.mWorkExperienceStr = "1,";
        assertEquals("[Barista]", titles(vm).toString());
        // Both fields are set together here, so this list is what the backend returns for the two
        // of them at once.
        vm.mWorkExperienceStr = "2,3,";
        vm.mEducationLevelsId = "3,";
        assertEquals("[Android Developer, Backend Developer]", titles(vm).toString());

        vm.mWorkExperienceStr = "";
        vm.mEducationLevelsId = "";
        assertEquals(3, titles(vm).size());
    }

    @Test
    public void areaChosenInThePopupOfTheMainListNarrowsIt() throws Exception {
        YYRouterService.fullTimeComponentService.startFullTimeMainActivity(0);
        Activity main = openStarted();
        // Waiting for all three rows first means the later drop to one row comes from the area
        // choice, not from the first load.
        waitFor(() -> rows(main, R.id.recycler_view) == 3);
        main.findViewById(R.id.tv_full_job_home_filter_area).performClick();
        // (a loading dialog shows first, while the areas are fetched)
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_full_job_area_filter) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView areas = popup.findViewById(R.id.recycler_view_full_job_area_filter);
        // The dialog's list is measured and laid out by hand so its rows get view holders;
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        areas.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        areas.layout(0, 0, 480, 2000);
        // Singapore: Central, East, West
        areas.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Confirming hands the chosen area to the list, and the wait then expects a single row,
        // which the next line checks is the one seeded job.
        popup.findViewById(R.id.tv_full_job_area_filter_confirm).performClick();
        waitFor(() -> rows(main, R.id.recycler_view) == 1);
        assertEquals("Barista", ((FullJobHomeListData) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>)
                ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter()).getData().get(0)).title);
    }
}
