/*
 * Shows the recruiter passed in the launching intent, loads that recruiter's employer list through
 * the presenter, and collects six star ratings, a yes/no answer and a free-text message for
 * submission. init runs initView, then initListener, then initData, so views exist before
 * listeners attach and the adapter is bound before results arrive. The star listeners write into
 * the shared array mIndexArr, whose last slot carries the yes/no answer and is filled only at
 * submit time. Employer results are kept in a full list and a shown list, and the pull icon
 * switches between showing the first three entries and showing all of them. A successful submit
 * shows a dialog whose dismissal closes the screen.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.adapter.RecruiterEmployerAdapter;
import com.calderio.employeeprofilecomponent.bean.RecruiterListBean;
import com.calderio.employeeprofilecomponent.bean.response.RecruiterEmployerResponseData;
import com.calderio.employeeprofilecomponent.mvp.presenter.OperationEvaluationPresenter;
import com.calderio.employeeprofilecomponent.mvp.view.IOperationEvaluationView;
import com.calderio.employeeprofilecomponent.widget.StarLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class OperationEvaluationActivity extends BasicYYActivity<OperationEvaluationPresenter> implements View.OnClickListener, IOperationEvaluationView {
    private TextView mRecruiterNameTv, mRecruiterEmailTv, mSubmitTv;
    private CheckBox mYesCb, mNoCb;
    private EditText mProvideEt;
    private StarLinearLayout mStarEvaluationView1, mStarEvaluationView2, mStarEvaluationView3, mStarEvaluationView4,
            mStarEvaluationView5, mStarEvaluationView6;
    private RecyclerView mEvaluationRecycler;
    private RecruiterEmployerAdapter mRecruiterEmployerAdapter;
    private RecruiterListBean mRecruiter;
    private ImageView mRecruiterHeadIv, mPullIv;
    private List<RecruiterEmployerResponseData> mAllEmployerDatas = new ArrayList<>();
    private List<RecruiterEmployerResponseData> mShowEmployerDatas = new ArrayList<>();
    /**
     * Slots 0 to 5 hold the star counts of the six rating rows, where 0 means not yet rated. Slot
     * 6 starts at -1 and is set in submitEvaluation to 0 for yes or 1 for no.
     */
    private int[] mIndexArr = {0, 0, 0, 0, 0, 0, -1};
    /**
     * True while the employer list is expanded to every entry. It starts collapsed, matching the
     * three-entry list built in showRecruiterEmployer.
     */
    private boolean isPull = false;


    @Override
    public OperationEvaluationPresenter createPresenters() {
        return new OperationEvaluationPresenter(this);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // initView and initData read fields of mRecruiter, so a launch without the "recruiter"
        // extra fails there. RecruiterListActivity puts this extra under the same key.
        mRecruiter = intent.getParcelableExtra("recruiter");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_operation_evaluation;
    }

    @Override
    public void init() {
        // The order matters: initListener attaches to views found in initView, and the results
        // requested by initData fill the adapter created in initView.
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        mYesCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Together the two boxes act as one exclusive choice. Checking one unchecks the
                // other, but unchecking a box leaves both clear, so submitEvaluation still has to
                // test that one is checked.
                if (isChecked)
                    mNoCb.setChecked(false);
            }
        });
        mNoCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    mYesCb.setChecked(false);
            }
        });
        mSubmitTv.setOnClickListener(this);
        mPullIv.setOnClickListener(this);
        mStarEvaluationView1.setChangeListener(new StarLinearLayout.ChangeListener() {
            @Override
            public void Change(int count) {
                // Each star row stores its latest count in its own slot, 0 to 5. submitEvaluation
                // reads these slots later.
                mIndexArr[0] = count;
            }
        });
        mStarEvaluationView2.setChangeListener(new StarLinearLayout.ChangeListener() {
            @Override
            public void Change(int count) {
                mIndexArr[1] = count;
            }
        });
        mStarEvaluationView3.setChangeListener(new StarLinearLayout.ChangeListener() {
            @Override
            public void Change(int count) {
                mIndexArr[2] = count;
            }
        });
        mStarEvaluationView4.setChangeListener(new StarLinearLayout.ChangeListener() {
            @Override
            public void Change(int count) {
                mIndexArr[3] = count;
            }
        });
        mStarEvaluationView5.setChangeListener(new StarLinearLayout.ChangeListener() {
            @Override
            public void Change(int count) {
                mIndexArr[4] = count;
            }
        });
        mStarEvaluationView6.setChangeListener(new StarLinearLayout.ChangeListener() {
            @Override
            public void Change(int count) {
                mIndexArr[5] = count;
            }
        });
    }

    private void initView() {
        mRecruiterHeadIv = (ImageView) findViewById(R.id.iv_operation_evaluation_recruiter_head);
        // mRecruiter must already be set from the intent when this runs.
        GlideImageEngine.get().imageLoad(mRecruiterHeadIv, mRecruiter.avatar);
        mRecruiterNameTv = (TextView) findViewById(R.id.tv_operation_evaluation_recruiter_name);
        mRecruiterNameTv.setText(mRecruiter.name);
        mRecruiterEmailTv = (TextView) findViewById(R.id.tv_operation_evaluation_recruiter_email);
        mRecruiterEmailTv.setText(mRecruiter.email);
        mYesCb = (CheckBox) findViewById(R.id.check_box_yes);
        mNoCb = (CheckBox) findViewById(R.id.check_box_no);
        mProvideEt = (EditText) findViewById(R.id.edit_text_message);
        mSubmitTv = (TextView) findViewById(R.id.tv_operation_evaluation_submit);
        mStarEvaluationView1 = (StarLinearLayout) findViewById(R.id.star_evaluation1);
        mStarEvaluationView2 = (StarLinearLayout) findViewById(R.id.star_evaluation2);
        mStarEvaluationView3 = (StarLinearLayout) findViewById(R.id.star_evaluation3);
        mStarEvaluationView4 = (StarLinearLayout) findViewById(R.id.star_evaluation4);
        mStarEvaluationView5 = (StarLinearLayout) findViewById(R.id.star_evaluation5);
        mStarEvaluationView6 = (StarLinearLayout) findViewById(R.id.star_evaluation6);
        mEvaluationRecycler = (RecyclerView) findViewById(R.id.recycler_operation_evaluation);
        mEvaluationRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is given mShowEmployerDatas itself, so this activity changes that list in
        // place and then calls notifyDataSetChanged to redraw it.
        mRecruiterEmployerAdapter = new RecruiterEmployerAdapter(mContext, mShowEmployerDatas);
        mEvaluationRecycler.setAdapter(mRecruiterEmployerAdapter);
        mPullIv = (ImageView) findViewById(R.id.iv_operation_recruiter_pull);
    }

    private void initData() {
        // Builds the presenter here if the base class has not already set one.
        if (mPresenter == null)
            mPresenter = createPresenters();
        mPresenter.getRecruiterEmployerList(mRecruiter.id);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_operation_evaluation_submit) {
            submitEvaluation();
        } else if (id == R.id.iv_operation_recruiter_pull) {
            // The pull icon only toggles when there are more than three employers. With three or
            // fewer, every entry is already shown and showRecruiterEmployer hides the icon.
            if (mAllEmployerDatas.size() > 3) {
                if (isPull) {
                    isPull = false;
                    mShowEmployerDatas.clear();
                    // Collapses back to indices 0 to 2. For example, five employers shrink to the
                    // first three.
                    mShowEmployerDatas.add(mAllEmployerDatas.get(0));
                    mShowEmployerDatas.add(mAllEmployerDatas.get(1));
                    mShowEmployerDatas.add(mAllEmployerDatas.get(2));
                    mRecruiterEmployerAdapter.notifyDataSetChanged();
                    // The pivot is set to the centre so the arrow turns in place: 0 degrees when
                    // collapsed, 180 when expanded.
                    mPullIv.setPivotX(mPullIv.getWidth() / 2);
                    mPullIv.setPivotY(mPullIv.getHeight() / 2);
                    mPullIv.setRotation(0);
                } else {
                    isPull = true;
                    mShowEmployerDatas.clear();
                    mShowEmployerDatas.addAll(mAllEmployerDatas);
                    mRecruiterEmployerAdapter.notifyDataSetChanged();
                    mPullIv.setPivotX(mPullIv.getWidth() / 2);
                    mPullIv.setPivotY(mPullIv.getHeight() / 2);
                    mPullIv.setRotation(180);
                }
            }
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    @Override
    public CharSequence setToolbarTitle() {
        return "Operation Executive Evaluation";
    }

    @Override
    public void getRecruiterEmployerSuccess(List<RecruiterEmployerResponseData> data) {
        // A null or empty result changes nothing, so the lists and the pull icon keep their
        // current state.
        if (data == null || data.size() == 0) {
        } else {
            showRecruiterEmployer(data);
        }
    }

    @Override
    public void getRecruiterEmployerListFailed(String error) {
        ToastUtils.get().makeText(mActivity, error);
    }

    @Override
    public void submitEvaluationSuccess() {
        CustomDialog mSubmitSuccessDialog = new CustomDialog(mActivity);
        mSubmitSuccessDialog.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.alert))
                .setMessage("Thank you for your feedback!")
                .setPositiveButton(CommUtils.getString(com.calderio.componentservice.R.string.Ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSubmitSuccessDialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void submitEvaluationFailed(String error) {
        // A failed submit only shows the error. The ratings and the yes/no answer stay as entered,
        // so the user can submit again.
        ToastUtils.get().makeText(mActivity, error);
    }

    private void showRecruiterEmployer(List<RecruiterEmployerResponseData> data) {
        // Replaces the full list with the new result. The shown list is then filled from it.
        mAllEmployerDatas.clear();
        mAllEmployerDatas.addAll(data);
        // With more than three entries, the first three are shown and the pull icon appears. For
        // example, five results show indices 0 to 2. Otherwise every entry is shown and the icon
        // is hidden.
        if (mAllEmployerDatas.size() > 3) {
            mPullIv.setVisibility(View.VISIBLE);
            mShowEmployerDatas.add(mAllEmployerDatas.get(0));
            mShowEmployerDatas.add(mAllEmployerDatas.get(1));
            mShowEmployerDatas.add(mAllEmployerDatas.get(2));
        } else {
            mPullIv.setVisibility(View.GONE);
            mShowEmployerDatas.addAll(mAllEmployerDatas);
        }

        mRecruiterEmployerAdapter.notifyDataSetChanged();
        YYLogUtils.e("showRecruiterEmployer--" + "data=" + data.toString());
        YYLogUtils.e("mAllEmployerDatas--" + "mAllEmployerDatas=" + mAllEmployerDatas.toString());
        YYLogUtils.e("mShowEmployerDatas--" + "mShowEmployerDatas=" + mShowEmployerDatas.toString());
    }

    private void submitEvaluation() {
        // Each of the six ratings must be non-zero. The first unrated row shows a toast and stops
        // the submit.
        for (int i = 0; i < 6; i++) {
            if (mIndexArr[i] == 0) {
                ToastUtils.get().makeText(mActivity, "Please check the data");
                return;
            }
        }
        // Exactly one box is required. Because unchecking can leave both clear, the case with
        // neither checked is rejected here.
        if (!(mYesCb.isChecked() || mNoCb.isChecked())) {
            ToastUtils.get().makeText(mActivity, "Please check the data");
            return;
        }
        // Stores the answer in slot 6. For example, ratings 5,4,3,5,5,4 with "no" send
        // {5,4,3,5,5,4,1}.
        if (mYesCb.isChecked()) mIndexArr[6] = 0;
        else mIndexArr[6] = 1;

        if (mPresenter == null)
            mPresenter = createPresenters();
        // The trimmed message is sent even if it is empty. Only the ratings and the yes/no answer
        // are checked.
        mPresenter.submitEvaluation(mRecruiter.id, mIndexArr, mProvideEt.getText().toString().trim());

    }
}
