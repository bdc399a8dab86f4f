/*
 * Holds the state of a yearly salary bill screen: the chosen year mSelectYear and the list mDatas
 * that the adapter mAdapter displays. pickYearPopup shows a year-only picker, stores the confirmed
 * year and posts it. getSalaryBillList then requests bills for whatever mSelectYear holds at that
 * moment and passes the rows to handleData, which replaces the adapter's contents in place.
 * getPDFNetUrl fetches a download link for one month on its own. Every request records its
 * disposable in the shared mDisposables and reports loading through the base presenter.
 */
package com.calderio.yywalletcomponent.mvp.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.yywalletcomponent.adapter.PaymentInvocieAdapter;
import com.calderio.yywalletcomponent.bean.response.PaymentInvoiceBean;
import com.calderio.yywalletcomponent.mvp.model.EarningModel;
import com.calderio.yywalletcomponent.mvp.model.TransactionHistoryModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SalaryBillViewModel extends BasicYYPresenter {

    private final EarningModel mEarningModel = new EarningModel();
    private final TransactionHistoryModel mTransactionHistoryModel = new TransactionHistoryModel();

    public String mSelectYear;
    /**
     * This is the same list instance the adapter was built with, so it is only ever cleared and
     * refilled, never reassigned.
     */
    public List<PaymentInvoiceBean> mDatas = new ArrayList<>();
    public PaymentInvocieAdapter mAdapter;


    /**
     * Stays true until the first successful load, so only that first request shows the loading
     * indicator. After a failure it stays true, so the next attempt shows the indicator again.
     */
    private boolean isNeedShowPreloader = true;

    {
        // The instance initializer runs before any constructor body, so mAdapter exists as soon as
        // the object does.
        mAdapter = new PaymentInvocieAdapter(mDatas);
    }

    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    private void handleData(List<PaymentInvoiceBean> data) {
        // A non-empty result replaces every row. A null or empty result clears the rows and
        // installs an empty view with a "no record" message.
        if (!CheckUtil.isEmpty(data)) {
            mDatas.clear();
            mDatas.addAll(data);
            mAdapter.notifyDataSetChanged();
        } else {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            // A new empty view is inflated each time an empty result arrives.
            View emptyView = CommUtils.inflate(R.layout.item_empty_employer_subscribe_v15);
            ((TextView) emptyView.findViewById(R.id.tv_empty_msg)).setText(CommUtils.getString(R.string.sorry_you_do_not_have_any_record_now));
            mAdapter.setEmptyView(emptyView);
        }
        // The flag is cleared after any successful response, including an empty one.
        isNeedShowPreloader = false;
    }

    public LiveData<String> getPDFNetUrl(String month) {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        // The month is passed through unchanged, and transformData unwraps the response into the
        // URL string.
        mTransactionHistoryModel.getMonthlyEarnPDF(checkTokenAndStutus(), month)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<String>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadError(errorMsg);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                    }

                    @Override
                    public void onNext(String s) {
                        loadSuccess();
                        liveData.postValue(s);
                    }
                });
        return liveData;
    }

    /**
     * The Boolean LiveData only signals the outcome: true on success, false on failure. The rows
     * themselves go into mAdapter through handleData.
     */
    public LiveData<Boolean> getSalaryBillList() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mEarningModel.getSalaryBillList(checkTokenAndStutus(), mSelectYear).doOnSubscribe(
                disposable -> {
                    // Later reloads skip the loading indicator once a first result has been shown.
                    if (isNeedShowPreloader) {
                        loadStartLoading();
                    }
                }
        ).compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<PaymentInvoiceBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadError(errorMsg);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        // After the error is reported and toasted, false is posted so the caller
                        // can react, for example by ending a refresh.
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(List<PaymentInvoiceBean> s) {
                        loadSuccess();
                        // The success flag is posted first, then handleData updates the rows and
                        // the adapter.
                        liveData.postValue(true);
                        handleData(s);
                    }
                });
        return liveData;
    }

    public LiveData<String> pickYearPopup(Activity activity) {

        MutableLiveData<String> liveData = new MutableLiveData<>();

        // The selectable range runs from ten years before now up to the current moment.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -10);

        Calendar endDate = Calendar.getInstance();

        Calendar selectedDate = Calendar.getInstance();

        // The picker opens on the previously chosen year if there is one, otherwise on the current
        // year. mSelectYear must hold a numeric string here, or parseInt throws.
        if (!CheckUtil.isEmpty(mSelectYear)) {
            selectedDate.set(Calendar.YEAR, Integer.parseInt(mSelectYear));
        }

        TimePickerBuilder timePickerBuilder;
        timePickerBuilder = new TimePickerBuilder(activity, (date, v) -> {
            // The picked date's millisecond timestamp is turned into a year string, stored in
            // mSelectYear for the next getSalaryBillList call, and posted.
            mSelectYear = DateAndTimeUtil.getYear(date.getTime() + "");
            liveData.postValue(mSelectYear);
        });


        // Only the first column, the year, is shown.
        timePickerBuilder.setType(new boolean[]{true, false, false, false, false, false}).setRangDate(startDate, endDate);

        // Tapping outside or pressing cancel closes the picker without calling the listener, so
        // mSelectYear and the LiveData stay unchanged.
        timePickerBuilder.setOutSideCancelable(true)
                .setLabel("", "", "", "", "", "")
                .setCancelText(CommUtils.getString(R.string.cancel))
                .setSubmitText(CommUtils.getString(R.string.confirm))
                .setSubmitColor(CommUtils.getColor(R.color.app_blue))
                .setCancelColor(CommUtils.getColor(R.color.app_blue))
                .setDate(selectedDate)
                .build().show();
        // The LiveData is returned right away and stays empty until the user confirms a year.
        return liveData;
    }

}
