/*
 * Loads the frequently asked questions and their answers from PartTimeJobModel and inflates one
 * row per question into a vertical container. init calls onPageRefresh once. Later calls replace
 * the rows with each new reply. Failures are ignored, leaving whatever rows were already shown.
 */
package com.sollerex.component_parttime.ui.fragment.job;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.PartDetailQuestion;
import com.sollerex.component_parttime.mvvm.model.PartTimeJobModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * The FAQ tab of a job's detail: the frequently asked questions and their answers
 * (job/frequently-asked-questions).
 */
public class PartJobDetailFaqFragment extends BasicSupportFragment<BasicPresenter> {

    private LinearLayout mLlQuestions;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_part_job_detail_faq;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mLlQuestions = view.findViewById(R.id.ll_faq_container);
    }

    @Override
    public void init() {
        onPageRefresh();
    }

    public void onPageRefresh() {
        // Called before initViews has found the container, it does nothing.
        if (mLlQuestions == null) return;
        String token = com.android.basiclib.uitls.SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // The saved token is sent as "bearer" followed directly by the token. With no saved token,
        // an empty string is sent.
        new PartTimeJobModel(null).getPartDetailQA(token.isEmpty() ? "" : "bearer" + token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<PartDetailQuestion>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                    }

                    @Override
                    public void onNext(List<PartDetailQuestion> questions) {
                        // Clearing first stops a repeated refresh from adding a second copy of
                        // each row.
                        mLlQuestions.removeAllViews();
                        for (PartDetailQuestion q : questions) {
                            View item = CommUtils.inflate(R.layout.item_part_detail_faq);
                            ((TextView) item.findViewById(R.id.tv_faq_question)).setText(q.question);
                            ((TextView) item.findViewById(R.id.tv_faq_answer)).setText(q.answer);
                            mLlQuestions.addView(item);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                    }
                });
    }
}
