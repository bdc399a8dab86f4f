/*
 * Searches for a user by the keyword in mKeyword and hands the result back through a LiveData made
 * for each call. The request goes through the model, drives the inherited loading state and
 * registers its subscription in the inherited mDisposables, while mDatas and mAdapter are set up
 * here for the view to use.
 */
package com.calderio.imcomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.rx.transfrom.Optional;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.imcomponent.adapter.FriendSearchAdapter;
import com.calderio.imcomponent.bean.SearchFriend;
import com.calderio.imcomponent.mvp.model.FirendsModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FriendsSearchViewModel extends BasicYYPresenter {
	private final FirendsModel mFirendsModel = new FirendsModel();
	/**
	 * Read only when searchMember runs, so the view must set it first; it starts as an empty
	 * string.
	 */
	public String mKeyword = "";
	public List<SearchFriend> mDatas = new ArrayList<>();
	public FriendSearchAdapter mAdapter = new FriendSearchAdapter(mDatas);
	
	public LiveData<Optional<SearchFriend>> searchMember() {
		final MutableLiveData<Optional<SearchFriend>> mutableLiveData = new MutableLiveData<>();
		
		// A failure shows a toast and sets the error state but posts nothing, so observers of the
		// returned LiveData only ever receive a successful Optional.
		mFirendsModel.searchMember(checkTokenAndStutus(), mKeyword)
				.doOnSubscribe(disposable -> loadStartLoading())
				.compose(RxResultCompat.transformDataWithOptional())
				.subscribe(new HandleErrorVMSubscriber<Optional<SearchFriend>>(CommUtils.getContext()) {
					@Override
					public void addDisposableToList(Disposable d) {
						mDisposables.add(d);
					}
					
					@Override
					public void onFailedMessage(String message) {
						loadError(message);
						ToastUtils.get().makeText(CommUtils.getContext(), message);
					}
					
					@Override
					public void onNext(Optional<SearchFriend> searchFriendOptional) {
						loadSuccess();
						mutableLiveData.postValue(searchFriendOptional);
					}
				});
		
		return mutableLiveData;
	}
}
