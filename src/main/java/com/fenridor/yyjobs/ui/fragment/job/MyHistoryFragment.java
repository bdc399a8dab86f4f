/*
 * Hosts a two-page history pager (completed jobs and earnings) and holds the filter state both
 * pages are reloaded against: industry, location and status lists returned by separate filter
 * activities, plus a start/end date range picked in a dialog. initViews wires the tab labels and
 * filter buttons, and init attaches the pager adapter and tab styling. Every filter change goes
 * through childFragmentRefreshData, which reloads page 1 of both child fragments, and through
 * showHideBadge, which updates the per-filter badges and the host's badge. The host must be a
 * HistoryActivity, since showHideBadge casts getActivity() to it.
 */
package com.fenridor.yyjobs.ui.fragment.job;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.utils.Utility;
import com.calderio.componentservice.widget.dialog.AddScheduleDialog;
import com.sollerex.component_parttime.ui.activity.AustraliaPerthIndustryActivity;
import com.sollerex.component_parttime.ui.activity.BritainIndustryActivity;
import com.sollerex.component_parttime.ui.activity.FilterIndustryActivity;
import com.fenridor.yyjobs.ui.activity.job.FilterEmployerActivity;
import com.fenridor.yyjobs.ui.activity.job.FilterStatusActivity;
import com.fenridor.yyjobs.ui.activity.job.HistoryActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyHistoryFragment extends BasicFragment {
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell which filter
     * activity returned; each must stay distinct from the others.
     */
    private static final int REQUEST_FILTER_INDUSTRY = 9234;
    private static final int REQUEST_FILTER_LOCATION = 5581;
    private static final int REQUEST_FILTER_STATUS = 7237;

    private TextView completedRB;
    private TextView earnedRB;
    private ViewPager historyViewPager;
    private LinearLayout filterLL;
    private ImageView closeImageView;
    private LinearLayout industryFilterLL;
    private View industryBadge;
    private LinearLayout locationFilterLL;
    private View locationBadge;
    private LinearLayout statusFilterLL;
    private View statusBadge;
    private LinearLayout dateFilterLL;
    private View dateBadge;

    private CompletedFragment completedFragment;
    private EarnedFragment earnedFragment;
    private Context mContext;
    private AddScheduleDialog mDateFilterDialog;
    /**
     * Filter selections, where an empty list means that filter is off. They are sent to the filter
     * activities as Serializable extras and replaced wholesale by the list each activity returns.
     */
    private List<String> selectedIndustries = new ArrayList<>();
    private List<String> selectedLocations = new ArrayList<>();
    private List<String> selectedStatuses = new ArrayList<>();
    /**
     * Dates are kept twice. selectedStartDate and selectedEndDate hold the picked day as
     * yyyy-MM-dd for display and for reopening the pickers, while the FromUTC/ToUTC strings hold
     * the timestamp with its last three digits cut. An empty string means unset, and showHideBadge
     * and the getters look only at the timestamp strings.
     */
    private String selectedStartDate = "";
    private String selectedStartDateFromUTC = "";
    private String selectedEndDate = "";
    private String selectedEndDateToUTC = "";
    private DatePickerDialog startDatePicker;
    private DatePickerDialog endDatePicker;
    private TimePickerView mPvTime;

    @Override
    public BasicPresenter createPresenters() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.fragment_history;
    }

    @Override
    public void initViews(View view) {
        completedRB = view.findViewById(com.fenridor.yyjobs.R.id.radio_button_completed);
        earnedRB = view.findViewById(com.fenridor.yyjobs.R.id.radio_button_earned);
        historyViewPager = view.findViewById(com.fenridor.yyjobs.R.id.view_pager_history);
        filterLL = view.findViewById(com.fenridor.yyjobs.R.id.linear_filter);
        closeImageView = view.findViewById(com.fenridor.yyjobs.R.id.button_close_filter);
        industryFilterLL = view.findViewById(com.fenridor.yyjobs.R.id.button_industry_filter);
        industryBadge = view.findViewById(com.fenridor.yyjobs.R.id.badge_industry);
        locationFilterLL = view.findViewById(com.fenridor.yyjobs.R.id.button_location_filter);
        locationBadge = view.findViewById(com.fenridor.yyjobs.R.id.badge_location);
        dateFilterLL = view.findViewById(com.fenridor.yyjobs.R.id.button_date_filter);
        dateBadge = view.findViewById(com.fenridor.yyjobs.R.id.badge_date);
        statusFilterLL = view.findViewById(com.fenridor.yyjobs.R.id.button_status_filter);
        statusBadge = view.findViewById(com.fenridor.yyjobs.R.id.badge_status);

        // Closing only hides the filter bar; the selections and badges stay as they are.
        closeImageView.setOnClickListener(view1 -> filterLL.setVisibility(View.GONE));

        industryFilterLL.setOnClickListener(view12 -> {
            // The industry screen depends on BaseApplication.APP_COUNTRY: 20 and 17 each open
            // their own activity, and any other value opens FilterIndustryActivity. All three get
            // the current list under the same "selectedIndustries" key and answer to the same
            // request code.
            Intent intent = null;
            if (BaseApplication.APP_COUNTRY == 20){
                intent= new Intent(mContext, AustraliaPerthIndustryActivity.class);
            }else if (BaseApplication.APP_COUNTRY == 17){
                intent= new Intent(mContext, BritainIndustryActivity.class);
            }else {
                intent= new Intent(mContext, FilterIndustryActivity.class);
            }
            intent.putExtra("selectedIndustries", (Serializable) selectedIndustries);
            startActivityForResult(intent, REQUEST_FILTER_INDUSTRY);
        });

        locationFilterLL.setOnClickListener(view13 -> {
            Intent intent = new Intent(mContext, FilterEmployerActivity.class);
            intent.putExtra("selectedLocations", (Serializable) selectedLocations);
            startActivityForResult(intent, REQUEST_FILTER_LOCATION);
        });

        statusFilterLL.setOnClickListener(view14 -> {
            Intent intent = new Intent(mContext, FilterStatusActivity.class);
            intent.putExtra("selectedStatuses", (Serializable) selectedStatuses);
            startActivityForResult(intent, REQUEST_FILTER_STATUS);
        });

        dateFilterLL.setOnClickListener(view15 -> showDateFilterDialog());

        // Tab clicks only move the pager, and the tab styling changes in onPageSelected, so swipes
        // and clicks end up looking the same.
        completedRB.setOnClickListener(view16 -> historyViewPager.setCurrentItem(0, true));
        earnedRB.setOnClickListener(view17 -> historyViewPager.setCurrentItem(1, true));
    }

    @Override
    public void init() {
        // The child fragment manager makes the pages children of this fragment; the adapter's
        // instantiateItem is where completedFragment and earnedFragment get assigned.
        HistoryPagerAdapter historyPagerAdapter = new HistoryPagerAdapter(getChildFragmentManager());
        historyViewPager.setAdapter(historyPagerAdapter);
        historyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    completedRB.setBackground(CommUtils.getDrawable(R.drawable.shape_8round_main_blue));
                    completedRB.setTextColor(Color.WHITE);

                    earnedRB.setBackgroundColor(Color.WHITE);
                    earnedRB.setTextColor(Color.BLACK);
                } else if (position == 1) {
                    earnedRB.setBackground(CommUtils.getDrawable(R.drawable.shape_8round_main_blue));
                    earnedRB.setTextColor(Color.WHITE);

                    completedRB.setBackgroundColor(Color.WHITE);
                    completedRB.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Sets the badges from the current filter state once the views exist.
        showHideBadge();
    }

    /**
     * Reloads both pages from page 1 with the current filters.
     */
    public void scrollTopRefresh() {
        childFragmentRefreshData();
    }

    public void setCompletedCount(int countCompletedJob) {
        // Builds the tab label as the localized word followed by the count in brackets, so a count
        // of 5 gives the completed text followed by " (5)".
        StringBuilder completedStringBuilder = new StringBuilder();
        completedStringBuilder.append(getString(R.string.completed)).append(" (").append(String.valueOf(countCompletedJob)).append(")");
        completedRB.setText(completedStringBuilder.toString());
    }

    public void setMoneyEarned(double earnedAmount) {
        // Same pattern as the completed tab, with the amount run through
        // Utility.getFormattedAmount before it goes in the brackets.
        StringBuilder earnedStringBuilder = new StringBuilder();
        earnedStringBuilder.append(getString(R.string.earned)).append(" (").append(Utility.getFormattedAmount(earnedAmount)).append(")");
        earnedRB.setText(earnedStringBuilder.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch acts only on RESULT_OK, so a cancelled filter screen keeps the old
        // selection. On success the returned list replaces the field, both pages reload and the
        // badges update. Any list a caller got earlier from a getter is no longer the one in use.
        switch (requestCode) {
            case REQUEST_FILTER_INDUSTRY:
                if (resultCode == Activity.RESULT_OK) {
                    selectedIndustries = (List<String>) data.getSerializableExtra("selectedIndustries");
                    childFragmentRefreshData();
                    showHideBadge();
                }
                break;
            case REQUEST_FILTER_LOCATION:
                if (resultCode == Activity.RESULT_OK) {
                    selectedLocations = (List<String>) data.getSerializableExtra("selectedLocations");
                    childFragmentRefreshData();
                    showHideBadge();
                }
                break;
            case REQUEST_FILTER_STATUS:
                if (resultCode == Activity.RESULT_OK) {
                    selectedStatuses = (List<String>) data.getSerializableExtra("selectedStatuses");
                    childFragmentRefreshData();
                    showHideBadge();
                }
                break;
        }
    }

    public void showFilterList() {
        // Only shows the filter bar; the badge state is set separately by showHideBadge.
        filterLL.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building intents, toasts and dialogs, so those handlers work only while the
        // fragment is attached.
        mContext = context;
    }

    public void showHideBadge() {
        // The host badge shows when any filter is set, counting the date filter if either
        // timestamp is non-empty. The per-filter badges then follow each list on its own, but the
        // date badge needs both timestamps. So with only a start date picked, the host badge shows
        // while the date badge stays hidden.
        if (selectedIndustries.size() > 0 || selectedLocations.size() > 0 || selectedStatuses.size() > 0 || !selectedStartDateFromUTC.isEmpty() || !selectedEndDateToUTC.isEmpty()) {
            ((HistoryActivity) getActivity()).showBadge();
            if (selectedIndustries.size() > 0) {
                industryBadge.setVisibility(View.VISIBLE);
            } else {
                industryBadge.setVisibility(View.GONE);
            }
            if (selectedLocations.size() > 0) {
                locationBadge.setVisibility(View.VISIBLE);
            } else {
                locationBadge.setVisibility(View.GONE);
            }
            if (selectedStatuses.size() > 0) {
                statusBadge.setVisibility(View.VISIBLE);
            } else {
                statusBadge.setVisibility(View.GONE);
            }
            if (!selectedStartDateFromUTC.isEmpty() && !selectedEndDateToUTC.isEmpty()) {
                dateBadge.setVisibility(View.VISIBLE);
            } else {
                dateBadge.setVisibility(View.GONE);
            }
        } else {
            ((HistoryActivity) getActivity()).hideBadge();
            industryBadge.setVisibility(View.GONE);
            locationBadge.setVisibility(View.GONE);
            statusBadge.setVisibility(View.GONE);
            dateBadge.setVisibility(View.GONE);
        }
    }

    public void cleanHirstoryFilter() {
        // Clears the lists in place rather than replacing them, so references handed out by the
        // getters also see the empty lists. The badges update before the pages reload.
        selectedStatuses.clear();
        selectedLocations.clear();
        selectedIndustries.clear();
        selectedStartDateFromUTC = "";
        selectedEndDateToUTC = "";

        showHideBadge();
        childFragmentRefreshData();

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-syncs the badges each time the fragment becomes visible, so the host's shared badge
        // matches this fragment's filters.
        if (!hidden) {
            showHideBadge();
        }
    }

    public class HistoryPagerAdapter extends FragmentPagerAdapter {
        public HistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position;
            // index 0 is the completed page and 1 the earned page. The trailing return covers
            // positions past getCount, which returns 2.
            if (i == 0) {
                // These fields are the only references used by childFragmentRefreshData and the
                // getters. They are also assigned in instantiateItem for restored pages.
                completedFragment = new CompletedFragment();
                return completedFragment;
            } else if (i == 1) {
                earnedFragment = new EarnedFragment();
                return earnedFragment;
            }

            return new CompletedFragment();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the FragmentManager already holds, for example after a
            // restore, without calling getItem. The fields are therefore refreshed here too.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                completedFragment = (CompletedFragment) fragment;
            } else if (position == 1) {
                earnedFragment = (EarnedFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    private void showDateFilterDialog() {
        // The dialog is created once and reused. Each open sets the title, both buttons and both
        // labels back to their placeholders again, then the blocks below put back any dates
        // already chosen.
        if (mDateFilterDialog == null) {
            mDateFilterDialog = new AddScheduleDialog(mContext);
        }
        mDateFilterDialog
                .setTitle(R.string.date_filter)
                .setNegativeButton(R.string.reset, v -> {
                    // Reset clears both day strings and both timestamps, restores the
                    // placeholders, reloads the pages and updates the badges before closing.
                    selectedStartDate = "";
                    selectedStartDateFromUTC = "";
                    selectedEndDate = "";
                    selectedEndDateToUTC = "";
                    mDateFilterDialog.setStartTime(R.string.select_start_time);
                    mDateFilterDialog.setEndTime(R.string.select_end_time);
                    childFragmentRefreshData();
                    showHideBadge();
                    mDateFilterDialog.dismiss();
                })
                .setPositiveButton(R.string.apply, view -> {
                    // Both dates must be chosen. Apply validates the stored dates, rebuilds both
                    // timestamps from them, and triggers the refresh and badge update.
                    if (selectedStartDate.isEmpty() || selectedEndDate.isEmpty()) {
                        Toast.makeText(mContext, getString(R.string.please_check_fields), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The order check runs on the yyyy-MM-dd strings. On failure the dialog stays
                    // open, the timestamps are cleared and nothing is refreshed.
                    if (!Utility.isStartDateBeforeEndDate(selectedStartDate, selectedEndDate)) {
                        selectedStartDateFromUTC = "";
                        selectedEndDateToUTC = "";
                        Toast.makeText(mContext, R.string.end_date_later_start_date, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Traced: a stamp string of 1700000000000 loses its last three digits and
                    // becomes 1700000000. Both stamps are rebuilt from the day strings here, so
                    // any value left behind by the pickers is overwritten.
                    String startStamp = DateAndTimeUtil.getTimeStamp(selectedStartDate, "yyyy-MM-dd") + "";
                    selectedStartDateFromUTC = startStamp.substring(0, startStamp.length() - 3);
                    String endStamp = DateAndTimeUtil.getTimeStamp(selectedEndDate, "yyyy-MM-dd") + "";
                    selectedEndDateToUTC = endStamp.substring(0, endStamp.length() - 3);
                    childFragmentRefreshData();
                    showHideBadge();
                    mDateFilterDialog.dismiss();
                })
                .setStartTime(R.string.select_start_time)
                .setStartTimeListener(view -> showStartDatePicker())
                .setEndTime(R.string.select_end_time)
                .setEndTimeListener(view -> showEndDatePicker());
        // When APP_COUNTRY is 19, the stored day is turned back into a timestamp and shown through
        // stampToDate11Netherlands; otherwise the yyyy-MM-dd string is shown as is. The end date
        // below follows the same rule.
        if (selectedStartDate != null && !selectedStartDate.isEmpty()) {
            if (BaseApplication.APP_COUNTRY == 19) {
                //如果为荷兰
                long trampSelectedStartDate = DateAndTimeUtil.getTimeStamp(selectedStartDate, "yyyy-MM-dd");
                String selectedStartDateFormatValue = DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(trampSelectedStartDate));
                mDateFilterDialog.setStartTime(selectedStartDateFormatValue);
            } else {
                mDateFilterDialog.setStartTime(selectedStartDate);
            }

        }

        if (selectedEndDate != null && !selectedEndDate.isEmpty()) {
            if (BaseApplication.APP_COUNTRY == 19) {
                //如果为荷兰
                long trampSelectedEndDate = DateAndTimeUtil.getTimeStamp(selectedEndDate, "yyyy-MM-dd");
                String selectedEndDateFormatValue = DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(trampSelectedEndDate));
                mDateFilterDialog.setEndTime(selectedEndDateFormatValue);
            } else {
                mDateFilterDialog.setEndTime(selectedEndDate);
            }
        }
        mDateFilterDialog.show();
    }

    private void showStartDatePicker() {
        // The picker opens on the stored start date when there is one, otherwise on today.
        Calendar calendar = Calendar.getInstance();

        String[] dates = selectedStartDate.split("-");
        int y = 0;
        int m = 0;
        int d = 0;

        y = selectedStartDate.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(dates[0]);
        // DatePickerDialog months start at 0, so the stored month is lowered by one: a stored "05"
        // opens as 4. The split assumes the yyyy-MM-dd shape written in onDateSet.
        m = selectedStartDate.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(dates[1]) - 1;
        d = selectedStartDate.isEmpty() ? calendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(dates[2]);

        startDatePicker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Adds 1 back to the 0-based month and pads single digits. 0 + "3" is string
                // concatenation and gives "03", so month index 2 and day 7 become "-03-07".
                String monthString = String.valueOf(month + 1);
                String dayString = String.valueOf(dayOfMonth);

                if (monthString.length() == 1) {
                    monthString = 0 + monthString;
                }
                if (dayString.length() == 1) {
                    dayString = 0 + dayString;
                }

                selectedStartDate = year + "-" + monthString + "-" + dayString;

                // The timestamp is stored as soon as a day is picked, before Apply. showHideBadge
                // counts it from then on, and Reset or a failed order check clears it again.
                String selectedFromDateToUTC = DateAndTimeUtil.getTimeStamp(selectedStartDate, "yyyy-MM-dd") + "";
                selectedStartDateFromUTC = selectedFromDateToUTC.substring(0,selectedFromDateToUTC.length()-3);

                // The dialog label follows the same country rule as when the dialog opens.
                if (BaseApplication.APP_COUNTRY == 19) {
                    // 荷兰的时间格式需要特殊化
                    long startTimeStamp = DateAndTimeUtil.getTimeStamp(selectedStartDate, "yyyy-MM-dd");
                    mDateFilterDialog.setStartTime(DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(startTimeStamp)));
                } else {
                    mDateFilterDialog.setStartTime(selectedStartDate);
                }
            }
        }, y, m, d);

        startDatePicker.show();
    }

    private void showEndDatePicker() {
        // Mirrors showStartDatePicker for the end date, writing selectedEndDate and
        // selectedEndDateToUTC instead.
        Calendar calendar = Calendar.getInstance();

        String[] dates = selectedEndDate.split("-");
        int y = 0;
        int m = 0;
        int d = 0;

        y = selectedEndDate.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(dates[0]);
        m = selectedEndDate.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(dates[1]) - 1;
        d = selectedEndDate.isEmpty() ? calendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(dates[2]);

        endDatePicker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String monthString = String.valueOf(month + 1);
                String dayString = String.valueOf(dayOfMonth);

                if (monthString.length() == 1) {
                    monthString = 0 + monthString;
                }
                if (dayString.length() == 1) {
                    dayString = 0 + dayString;
                }

                selectedEndDate = year + "-" + monthString + "-" + dayString;

                // Same three-digit cut as for the start date, stored as the end timestamp.
                String selectedFromDateToUTC = DateAndTimeUtil.getTimeStamp(selectedEndDate, "yyyy-MM-dd") + "";
                selectedEndDateToUTC = selectedFromDateToUTC.substring(0,selectedFromDateToUTC.length()-3);

                if (BaseApplication.APP_COUNTRY == 19) {
                    // 荷兰的时间格式需要特殊化
                    long endTimeStamp = DateAndTimeUtil.getTimeStamp(selectedEndDate, "yyyy-MM-dd");
                    mDateFilterDialog.setEndTime(DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(endTimeStamp)));
                } else {
                    mDateFilterDialog.setEndTime(selectedEndDate);
                }

            }
        }, y, m, d);

        endDatePicker.show();
    }


    /**
     * The getters return the live fields, not copies. Changes a caller makes to a returned list
     * change the filter state here.
     */
    public String getSelectedStartDateFromUTC() {
        return selectedStartDateFromUTC;
    }

    public String getSelectedEndDateToUTC() {
        return selectedEndDateToUTC;
    }

    public List<String> getSelectedLocations() {
        return selectedLocations;
    }

    public List<String> getSelectedStatuses() {
        return selectedStatuses;
    }

    public List<String> getSelectedIndustries() {
        return selectedIndustries;
    }

    public void childFragmentRefreshData() {

        // Does nothing until the adapter has created both pages, because these fields are set only
        // when the adapter instantiates the pages.
        if (completedFragment != null && earnedFragment != null) {

            completedFragment.isNeedCleanAllData = true;
            completedFragment.isNeedShowPreloader = true;
            completedFragment.mCurPage = 1;
            completedFragment.completedAdapter.loadMoreComplete();
            completedFragment.completedAdapter.setEnableLoadMore(false);
            completedFragment.requestData(1);

            earnedFragment.isNeedCleanAllData = true;
            earnedFragment.isNeedShowPreloader = true;
            earnedFragment.mCurPage = 1;
            earnedFragment.earnedAdapter.loadMoreComplete();
            earnedFragment.earnedAdapter.setEnableLoadMore(false);
            earnedFragment.requestData(1);
        }

    }

    /**
     * Returns null until the pager has instantiated the page; the same holds for
     * getEarnedFragment.
     */
    public CompletedFragment getCompletedFragment() {
        return completedFragment;
    }

    public EarnedFragment getEarnedFragment() {
        return earnedFragment;
    }
}
