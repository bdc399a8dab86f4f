/*
 * Loads all employers once and sorts them by name, ignoring case. Each employer is labelled with
 * its first letter and a running group number, and the full list is kept in mAllSkillsLiveData.
 * mDatas is the list the adapter shows: a load replaces it with every employer, and searchData
 * refills it from the stored full list without a new request. The checked flag is recomputed from
 * the caller's myIds on each load and each search, so chosen ids carry across filtering. Both
 * places that change mDatas then call notifyDataSetChanged on the shared adapter.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.adapter.InterestedEmployerAdapter;
import com.sollerex.component_parttime.bean.response.InterestedEmployer;
import com.sollerex.component_parttime.mvvm.model.AvailabityModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The employers the user may mark as interested in working at (availability/employer), grouped by
 * their first letter, with the ids already chosen checked; searchData filters them by name.
 */
public class InterestedEmployerViewModel extends BasicYYPresenter {

    private final AvailabityModel mModel = new AvailabityModel();

    /**
     * Every employer of the last load, checked as chosen.
     */
    public MutableLiveData<List<InterestedEmployer>> mAllSkillsLiveData = new MutableLiveData<>();
    /**
     * The employers shown (all, or those matching the search).
     */
    public List<InterestedEmployer> mDatas = new ArrayList<>();
    /**
     * Built over mDatas itself, so mDatas must be cleared and refilled in place, never reassigned,
     * for the adapter to see the changes.
     */
    public InterestedEmployerAdapter mAdapter = new InterestedEmployerAdapter(mDatas);

    public void getInterstedEmployers(List<String> myIds) {
        mModel.getInterestedEmployers(checkTokenAndStutus())
                .doOnSubscribe(d -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<InterestedEmployer>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<InterestedEmployer> employers) {
                        List<InterestedEmployer> all = new ArrayList<>(employers);
                        // Null names compare as empty strings, so they sort first.
                        Collections.sort(all, (a, b) -> (a.name == null ? "" : a.name).compareToIgnoreCase(b.name == null ? "" : b.name));
                        int groupId = 0;
                        String lastSort = null;
                        for (InterestedEmployer e : all) {
                            e.isCheck = myIds != null && myIds.contains(e.id);
                            // The label is the uppercased first character, so "apple" gives "A".
                            // The label is "#" when CheckUtil.isEmpty reports the name empty.
                            e.sort = CheckUtil.isEmpty(e.name) ? "#" : e.name.substring(0, 1).toUpperCase(Locale.ENGLISH);
                            // A new group starts whenever the label changes. For example, the
                            // sorted names Apex, apple and Bolt get groups 1, 1 and 2.
                            if (!e.sort.equals(lastSort)) {
                                groupId++;
                                lastSort = e.sort;
                            }
                            e.groupId = groupId;
                        }
                        // An empty list shows the no-data state, but mDatas is still cleared and
                        // the empty list is still posted.
                        if (all.isEmpty()) loadNoData();
                        else loadSuccess();
                        mDatas.clear();
                        mDatas.addAll(all);
                        mAdapter.notifyDataSetChanged();
                        mAllSkillsLiveData.setValue(all);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadError(errorMsg);
                    }
                });
    }

    /**
     * Shows the loaded employers whose name contains keyword (all of them for an empty keyword),
     * checked as myIds says.
     */
    public void searchData(String keyword, List<String> myIds) {
        // Before the first successful load there is nothing to filter, and the call does nothing.
        List<InterestedEmployer> all = mAllSkillsLiveData.getValue();
        if (all == null) return;
        mDatas.clear();
        for (InterestedEmployer e : all) {
            // Every stored employer has its flag reset, including those filtered out, so the full
            // list stays in step with myIds.
            e.isCheck = myIds != null && myIds.contains(e.id);
            // A case-insensitive substring match, so "ol" matches "Bolt". An employer with a null
            // name matches only an empty keyword.
            if (CheckUtil.isEmpty(keyword) || (e.name != null && e.name.toLowerCase(Locale.ENGLISH).contains(keyword.toLowerCase(Locale.ENGLISH)))) {
                mDatas.add(e);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
