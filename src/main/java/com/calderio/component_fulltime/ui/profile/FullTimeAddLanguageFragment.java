/*
 * Edits the resume's languages as a column of inflated rows inside mLlLanguages. The rows
 * themselves hold the entries; no separate list is kept while the screen is open. init loads the
 * stored languages and turns each one into a row through addRow. save reads every row back into
 * AddLanguageBean objects and submits them, and on success posts the resume refresh event and
 * closes the page. Both requests add their disposables to mDisposables, which onDestroy clears.
 */
package com.calderio.component_fulltime.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.AddLanguageBean;
import com.calderio.component_fulltime.mvvm.model.LanguageModel;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The resume's languages: one row per language with spoken and written levels (1 to 5 stars).
 * Save sends every row that has a name, replacing the stored list, and refreshes the resume.
 */
public class FullTimeAddLanguageFragment extends BasicSupportFragment<BasicYYPresenter> {
    private final LanguageModel mLanguageModel = new LanguageModel();
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private LinearLayout mLlLanguages;
    private String mResumeId;

    public static FullTimeAddLanguageFragment newInstance(String resumeId) {
        Bundle bundle = new Bundle();
        bundle.putString("resumeId", resumeId);
        FullTimeAddLanguageFragment fragment = new FullTimeAddLanguageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_full_time_add_language;
    }

    @Override
    public BasicYYPresenter createPresenters() {
        return new BasicYYPresenter() {
        };
    }

    @Override
    public void onDestroy() {
        // Disposes every request still running, so no callback reaches this fragment's views after
        // it is destroyed.
        mDisposables.clear();
        super.onDestroy();
    }

    @Override
    public void init() {
        mResumeId = getArguments().getString("resumeId");
        mLlLanguages = mRootView.findViewById(R.id.ll_languages);
        mRootView.findViewById(R.id.iv_back).setOnClickListener(v -> finishPage());
        mRootView.findViewById(R.id.tv_add_language_row).setOnClickListener(v -> addRow(null));
        mRootView.findViewById(R.id.btn_language_save).setOnClickListener(v -> save());
        // Loads the stored languages for mResumeId; after RxResultCompat.transformData the
        // subscriber receives the language list itself.
        mLanguageModel.getLanguageList(mPresenter.checkTokenAndStutus(), mResumeId)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<AddLanguageBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        // A blank row is added after the message so the form still has one row to
                        // fill in.
                        addRow(null);
                    }

                    @Override
                    public void onNext(List<AddLanguageBean> list) {
                        for (AddLanguageBean bean : list) {
                            addRow(bean);
                        }
                        // An empty stored list also gets one blank row, so the screen always opens
                        // with at least one row.
                        if (list.isEmpty()) {
                            addRow(null);
                        }
                    }
                });
    }

    private void addRow(AddLanguageBean bean) {
        // The row is inflated against mLlLanguages to get its layout params, but it is attached
        // only by addView below, so it is added once.
        View row = LayoutInflater.from(mActivity).inflate(R.layout.item_add_language, mLlLanguages, false);
        // A null bean gives a blank row with the layout's default ratings; otherwise the name and
        // both levels are filled in.
        if (bean != null) {
            ((EditText) row.findViewById(R.id.et_language_name)).setText(bean.lang);
            ((RatingBar) row.findViewById(R.id.rb_language_spoken)).setRating(bean.spoken);
            ((RatingBar) row.findViewById(R.id.rb_language_written)).setRating(bean.written);
        }
        // Each row's delete icon removes only that row; nothing is sent until save.
        row.findViewById(R.id.iv_language_delete).setOnClickListener(v -> mLlLanguages.removeView(row));
        mLlLanguages.addView(row);
    }

    private void save() {
        List<AddLanguageBean> list = new ArrayList<>();
        // Rows are read in on-screen order, so the submitted list keeps that order.
        for (int i = 0; i < mLlLanguages.getChildCount(); i++) {
            View row = mLlLanguages.getChildAt(i);
            String name = ((EditText) row.findViewById(R.id.et_language_name)).getText().toString().trim();
            // Rows without a trimmed name are dropped, so default blank rows are not sent. If
            // every row is blank, an empty list is submitted.
            if (CheckUtil.isEmpty(name)) continue;
            // Ratings are cast to int, which drops any fraction: 3.5 stars is sent as 3.
            list.add(new AddLanguageBean(name,
                    (int) ((RatingBar) row.findViewById(R.id.rb_language_spoken)).getRating(),
                    (int) ((RatingBar) row.findViewById(R.id.rb_language_written)).getRating()));
        }
        mLanguageModel.submitLanguage(mPresenter.checkTokenAndStutus(), mResumeId, list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(ErrorBean bean) {
                        // Only code 200 counts as success. Any other code shows the reply's
                        // message and keeps the page open for another try.
                        if (bean.getCode() == 200) {
                            LiveEventBus.get("event_fulltime_resume_refresh").post(true);
                            finishPage();
                        } else {
                            ToastUtils.get().showFailText(CommUtils.getContext(), bean.getMessage());
                        }
                    }
                });
    }
}
