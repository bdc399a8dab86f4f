/*
 * Backs the earning payment invoice screen. It keeps the selected year and month filters, owns the
 * invoice list bound to PaymentInvocieAdapter, loads that list for the current filters and fetches
 * the PDF url of one invoice. Network results come back through a LiveData created per call, and
 * the loaders drive a preloader, error or success state through the base class. The month and year
 * pickers also return LiveData. The year picker stores its choice in mSelectYear itself, but the
 * month picker only posts the chosen entry, so the caller has to write mSelectMonth before calling
 * getPaymentInvoiceList again.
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
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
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

public class EarningPaymentInvoiceViewModel extends BasicYYPresenter {

    private final EarningModel mEarningModel;
    /**
     * Year filter as text. pickYearPopup parses it with Integer.parseInt, so it must stay null,
     * empty or numeric.
     */
    public String mSelectYear;

    public List<String> mMonthList; // "All", then 1-12
    /**
     * Holds either the localized All label or a month number taken from mMonthList; pickMonthPopup
     * parses any other value as an integer.
     */
    public String mSelectMonth;
    /**
     * Backing list shared with mAdapter. It is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    public List<PaymentInvoiceBean> mDatas;
    public PaymentInvocieAdapter mAdapter;
    private final TransactionHistoryModel mTransactionHistoryModel;
    /**
     * Stays true until the first result is applied, and from then on reloads skip the preloader. A
     * failed load leaves it true.
     */
    private boolean isNeedShowPreloader;

    public EarningPaymentInvoiceViewModel() {
        this.mEarningModel = new EarningModel();
        this.mTransactionHistoryModel = new TransactionHistoryModel();
        this.isNeedShowPreloader = true;

        this.mDatas = new ArrayList<>();
        this.mAdapter = new PaymentInvocieAdapter(mDatas);

        // Builds 13 entries with the All label at index 0, so each month number equals its own
        // index; for example, "5" sits at index 5.
        this.mMonthList = new ArrayList<>();
        mMonthList.clear();
        mMonthList.add(CommUtils.getString(R.string.all));
        for (int i = 1; i <= 12; i++) {
            mMonthList.add(String.valueOf(i));
        }
    }

    /**
     * Static entry point the subscriber uses to apply results through the private handleData.
     */
    public static void applyInvoiceData(EarningPaymentInvoiceViewModel model, List<PaymentInvoiceBean> datas) {
        model.handleData(datas);
    }

    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    private void handleData(List<PaymentInvoiceBean> datas) {

        // A non-empty result replaces the list contents. An empty or null result clears the list
        // and installs an inflated empty view carrying a no-records message.
        if (!CheckUtil.isEmpty(datas)) {
            mDatas.clear();
            mDatas.addAll(datas);
            mAdapter.notifyDataSetChanged();
        } else {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            View emptyView = CommUtils.inflate(R.layout.item_empty_employer_subscribe_v15);
            TextView tvMsg = emptyView.findViewById(R.id.tv_empty_msg);
            tvMsg.setText(CommUtils.getString(R.string.sorry_you_do_not_have_any_record_now));
            mAdapter.setEmptyView(emptyView);

        }
        isNeedShowPreloader = false;
    }

    public LiveData<Boolean> getPaymentInvoiceList() {
        MutableLiveData<Boolean> isSuccess = new MutableLiveData<>();
        // The token, year and month are read when the call is built, so filters changed afterwards
        // need a new call.
        mEarningModel.getPaymentInvoiceList(checkTokenAndStutus(),
                        mSelectYear, mSelectMonth)
                .doOnSubscribe(disposable -> {
                    if (isNeedShowPreloader) {
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<PaymentInvoiceBean>>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        // A failure shows the error state, toasts the message and posts false, and
                        // the list is left as it was.
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        isSuccess.postValue(false);
                    }

                    @Override
                    public void onNext(List<PaymentInvoiceBean> datas) {
                        loadSuccess();
                        isSuccess.postValue(true);
                        applyInvoiceData(EarningPaymentInvoiceViewModel.this, datas);
                    }
                });


        return isSuccess;
    }

    /*
     * Fetches the PDF download url of the given invoice
     * */
    public LiveData<String> getPDFNetUrl(String invoiceId) {
        MutableLiveData<String> pdfNetUrlLD = new MutableLiveData<>();
        // This load always shows the preloader, unlike the list load. On failure nothing is posted
        // to the returned LiveData, so its observers receive no value.
        mTransactionHistoryModel.getMonthlyEarnPDF(checkTokenAndStutus(), invoiceId)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<String>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                    }

                    @Override
                    public void onNext(String pdfUrl) {
                        loadSuccess();
                        pdfNetUrlLD.postValue(pdfUrl);
                    }
                });
        return pdfNetUrlLD;

    }

    public LiveData<String> pickMonthPopup(Activity activity) {
        // oldOp is the picker index to preselect, and -1 means no preselection. The All label
        // gives 0; otherwise the month number is the index itself. For example, "7" selects index
        // 7, which holds "7".
        int oldOp = -1;
        if (!CheckUtil.isEmpty(mSelectMonth)) {
            if (mSelectMonth.equals(CommUtils.getString(R.string.all))) {
                oldOp = 0;
            } else {
                oldOp = Integer.parseInt(mSelectMonth);
            }
        }
        MutableLiveData<String> pickMonthLD = new MutableLiveData<>();
        // The picked first-level index is mapped back through mMonthList and posted; mSelectMonth
        // is not changed here.
        OptionsPickerView monthPv = new OptionsPickerBuilder(activity, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            pickMonthLD.postValue(mMonthList.get(options1));
        }).build();

        monthPv.setNPicker(mMonthList, null, null);
        if (oldOp != -1) {
            monthPv.setSelectOptions(oldOp, 0, 0);
        }
        monthPv.show();
        return pickMonthLD;
    }

    // TIME PICKER
    public LiveData<String> pickYearPopup(Activity activity) {
        MutableLiveData<String> pickYearLD = new MutableLiveData<>();
        // The selectable range runs from ten years before now up to now.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -10);
        Calendar endDate = Calendar.getInstance();

        Calendar selectedCal = Calendar.getInstance();
        // The wheel starts at the stored year when there is one, otherwise at the current year.
        if (!CheckUtil.isEmpty(mSelectYear)) {
            selectedCal.set(Calendar.YEAR, Integer.parseInt(mSelectYear));
        }

        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(activity, (date, v) -> {
            // The picked Date is turned into its millisecond timestamp as text and reduced to the
            // year, which is stored in mSelectYear before being posted.
            mSelectYear = DateAndTimeUtil.getYear(date.getTime() + "");
            pickYearLD.postValue(mSelectYear);
        });
        // Only the first flag is true, so the picker shows a year column alone.
        timePickerBuilder.setType(new boolean[]{true, false, false, false, false, false})
                .setRangDate(startDate, endDate);
        timePickerBuilder
                .setOutSideCancelable(true)
                .setLabel("", "", "", "", "", "")
                .setCancelText(CommUtils.getString(R.string.cancel))
                .setSubmitText(CommUtils.getString(R.string.confirm))
                .setSubmitColor(CommUtils.getColor(R.color.app_blue))
                .setCancelColor(CommUtils.getColor(R.color.app_blue))
                .setDate(selectedCal)
                .build().show();

        return pickYearLD;
    }


}
