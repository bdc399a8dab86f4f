/*
 * Loads the user's waiting list into a paged JobLWaitingAdapter, which the caller assigns to
 * mJobAdapter before any result arrives. getWaitingList requests one page and reports success or
 * failure through the LiveData it returns. handleWaitingResult then chooses between replacing,
 * appending, showing the empty view or ending load-more, and handleData turns server items into
 * JobAdapterBean rows. The public flags start true and are reset to false after every handled
 * result, and mCurPage is only read here.
 */
package com.fenridor.yyjobs.mvp.presenter;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.utils.NumberUtils;
import com.sollerex.component_parttime.bean.JobAdapterBean;
import com.sollerex.component_parttime.bean.WaitingListResult;
import com.sollerex.component_parttime.mvvm.model.PartTimeWaitingModel;
import com.fenridor.yyjobs.adapter.job.JobLWaitingAdapter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class WaitingListPresenter extends BasicYYPresenter {


    private final PartTimeWaitingModel mWaitingModel;

    public JobLWaitingAdapter mJobAdapter;

    public int mCurPage = 1;

    public boolean isNeedShowPreloader = true;
    public boolean isNeedCleanAllData = true;
    public List<JobAdapterBean> mDatas = new ArrayList<>();

    public WaitingListPresenter(Activity activity) {
        super(activity);
        mWaitingModel = new PartTimeWaitingModel();
    }


    private void handleWaitingResult(List<WaitingListResult.WaitingBean> data) {
        // Load-more is re-enabled for every result before the branches below may end it.
        mJobAdapter.setEnableLoadMore(true);
        if (!CheckUtil.isEmpty(data)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                // When refreshing, the adapter is notified of the cleared data before handleData
                // adds the new page.
                mJobAdapter.notifyDataSetChanged();
            }
            handleData(data);
        } else {

            // 当前没有数据
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mJobAdapter.notifyDataSetChanged();
                mJobAdapter.setEmptyView(R.layout.item_empty_runner_v8);
            } else {
                mJobAdapter.loadMoreEnd();
            }
        }
        // Both flags are reset after every result, so later results append unless the caller sets
        // isNeedCleanAllData to true again.
        isNeedCleanAllData = false;
        isNeedShowPreloader = false;
    }

    private void handleData(List<WaitingListResult.WaitingBean> data) {
        List<JobAdapterBean> beans = new ArrayList<>();
        JobAdapterBean bean;
        for (int i = 0; i < data.size(); i++) {

            // Computed as (end − start) / 60, using integer division, times (hour rate / 60). For
            // example, a 7230 difference gives 120, and a rate of "12" gives 0.2, so the result is
            // 24. It is computed only when the server sends no estimated salary; then a null or
            // non-numeric rate makes parseFloat throw.
            boolean hasServerSalary = !CheckUtil.isEmpty(data.get(i).job_estimated_salary) && !data.get(i).job_estimated_salary.equals("0.00");
            String estimated_salary = hasServerSalary ? "" : NumberUtils.formatZhengNum("" + (data.get(i).job_end_date - data.get(i).job_start_date) / 60l * (Float.parseFloat(data.get(i).job_hour_rate) / 60f));

            // For APP_COUNTRY values 4, 8, 9, 10 and 11, the locally computed estimate is further
            // passed through amountConversion. A server-sent salary is left untouched.
            if (!hasServerSalary && (BaseApplication.APP_COUNTRY == 4
                    || BaseApplication.APP_COUNTRY == 8
                    || BaseApplication.APP_COUNTRY == 9
                    || BaseApplication.APP_COUNTRY == 10 || BaseApplication.APP_COUNTRY == 11))
                estimated_salary = NumberUtils.amountConversion(String.valueOf(estimated_salary));
            // The salary argument repeats the server check. It uses the server value when that
            // value is present and not "0.00", and the computed estimate otherwise. The item's own
            // estimated_salary field is passed separately.
            beans.add(bean = new JobAdapterBean(""+data.get(i).job_id, data.get(i).job_image, data.get(i).job_industry_name, data.get(i).job_employer_company_name, data.get(i).job_title, data.get(i).job_start_date + "", data.get(i).job_end_date + "", data.get(i).job_address, data.get(i).job_hour_rate, data.get(i).waiting_state, data.get(i).waiting_state_name, 0, "", "", !CheckUtil.isEmpty(data.get(i).job_estimated_salary) && !data.get(i).job_estimated_salary.equals("0.00") ? data.get(i).job_estimated_salary : estimated_salary, false, data.get(i).job_unit, data.get(i).estimated_salary, data.get(i).vip));
        }
        // All rows of the page are added in a single call.
        mJobAdapter.addData(beans);
        // On the first load both flags are still true, because handleWaitingResult clears them
        // only after handleData returns. So loadMoreComplete runs only for later results, unless
        // the caller sets a flag back to true.
        if (!isNeedShowPreloader && !isNeedCleanAllData) {
            mJobAdapter.loadMoreComplete();
        }
    }

    /**
     * Returns a new LiveData on each call. It gets TRUE when a response arrives and FALSE on
     * failure. If checkTokenAndStutus yields no token, nothing is requested and the LiveData never
     * gets a value.
     */
    public LiveData<Boolean> getWaitingList(int page) {

        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (!CheckUtil.isEmpty(token)) {

            mWaitingModel.getWaitingList(token, page).doOnSubscribe((Disposable disposable) -> loadStartLoading()).compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<WaitingListResult>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }


                        @Override
                        public void onFailedMessage(String error) {
                            loadError(error);
                            liveData.postValue(Boolean.FALSE);
                        }

                        @Override
                        public void onNext(WaitingListResult data) {
                            loadSuccess();
                            // TRUE is posted before the list is handled, and also when data is
                            // null, in which case the adapter is left unchanged.
                            liveData.postValue(Boolean.TRUE);
                            if (data != null) {
                                List<WaitingListResult.WaitingBean> result = data.list;
                                // The isEmpty check in handleWaitingResult decides between the
                                // data and no-data branches for this list.
                                handleWaitingResult(result);
                            }


                        }
                    });

        }
        return liveData;
    }
}
