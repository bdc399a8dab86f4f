/*
 * Shows the resume's certificates in a list whose adapter is built here over mDatas and loaded
 * from CertificateModel for mResumeId. Tapping a name opens the edit screen with the certificate's
 * id, the bin icon deletes it at once, and Add opens the add screen with the resume id. The list
 * reloads when the add or edit screens post their finish event. It also reloads after a successful
 * delete, which additionally posts the resume refresh event for its listeners.
 */
package com.calderio.component_fulltime.ui.profile;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.FullCertificateBean;
import com.calderio.component_fulltime.mvvm.model.CertificateModel;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The resume's certificates: tap edits one, the bin deletes it, Add opens the add screen. The
 * list reloads after any add or edit.
 */
public class FullTimeCertificateListFragment extends BasicSupportFragment<BasicYYPresenter> {
    private final CertificateModel mCertificateModel = new CertificateModel();
    private final List<FullCertificateBean> mDatas = new ArrayList<>();
    private BaseQuickAdapter<FullCertificateBean, BaseViewHolder> mAdapter;
    private String mResumeId;

    public static FullTimeCertificateListFragment newInstance(String resumeId) {
        Bundle bundle = new Bundle();
        bundle.putString("resumeId", resumeId);
        FullTimeCertificateListFragment fragment = new FullTimeCertificateListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_full_time_certificate_list;
    }

    @Override
    public BasicYYPresenter createPresenters() {
        return new BasicYYPresenter() {
        };
    }

    @Override
    public void init() {
        // Read before load runs, because both the list request and the Add screen use it.
        mResumeId = getArguments().getString("resumeId");
        RecyclerView recyclerView = mRootView.findViewById(R.id.recycler_view_certificate);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new BaseQuickAdapter<FullCertificateBean, BaseViewHolder>(R.layout.item_full_time_certificate, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, FullCertificateBean item) {
                // Both the name and the delete icon are registered as child-click views, so they
                // are the only parts of a row that reach the listener below.
                helper.setText(R.id.tv_certificate_name, item.name)
                        .addOnClickListener(R.id.tv_certificate_name, R.id.iv_certificate_delete);
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FullCertificateBean item = mDatas.get(position);
            if (view.getId() == R.id.iv_certificate_delete) {
                // Any clicked view that is not the delete icon is the name, which opens the
                // editor.
                delete(item.id);
            } else {
                // Edit is opened with the certificate's own id, while Add below passes the resume
                // id.
                start(FullTimeCertificateEditFragment.newInstance(item.id));
            }
        });
        mRootView.findViewById(R.id.iv_back).setOnClickListener(v -> finishPage());
        mRootView.findViewById(R.id.tv_add_certificate).setOnClickListener(v -> start(FullTimeCertificateAddFragment.newInstance(mResumeId)));
        // Reloads whenever the add or edit screen posts this event; the posted value is ignored.
        LiveEventBus.get("event_add_edit_certificate_finish", Boolean.class).observe(this, b -> load());
        load();
    }

    private void load() {
        mCertificateModel.getCertificateList(mPresenter.checkTokenAndStutus(), mResumeId)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<FullCertificateBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(List<FullCertificateBean> list) {
                        // Each load replaces the whole list. An empty reply leaves the list empty,
                        // with no empty view set.
                        mDatas.clear();
                        mDatas.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void delete(String id) {
        mCertificateModel.deleteCertificate(mPresenter.checkTokenAndStutus(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(ErrorBean bean) {
                        // On code 200 the resume refresh event is posted and the list is reloaded
                        // here directly, because this fragment does not observe that event. Other
                        // codes show the server's message.
                        if (bean.getCode() == 200) {
                            LiveEventBus.get("event_fulltime_resume_refresh").post(true);
                            load();
                        } else {
                            ToastUtils.get().showFailText(CommUtils.getContext(), bean.getMessage());
                        }
                    }
                });
    }
}
