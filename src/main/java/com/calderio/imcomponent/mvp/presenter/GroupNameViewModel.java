/*
 * Renames a group: editGroupName sends the group id and new name to GroupModel along with the
 * inherited checkTokenAndStutus() result, drives the loading state and returns a LiveData<Boolean>
 * made for that call.
 */
package com.calderio.imcomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.imcomponent.mvp.model.GroupModel;

import io.reactivex.disposables.Disposable;

public class GroupNameViewModel extends BasicYYPresenter {
	
	private GroupModel mGroupModel = new GroupModel();
	
	/**
	 * 修改群名
	 */
	public LiveData<Boolean> editGroupName(String groupId, String newName) {
		final MutableLiveData<Boolean> booleanMutableLiveData = new MutableLiveData<>();
		// newName is not trimmed or checked for emptiness here; any check must happen before this
		// call or on the server.
		mGroupModel.editGroupName(checkTokenAndStutus(), groupId, newName)
				.doOnSubscribe(disposable -> loadStartLoading())
				.compose(RxResultCompat.transformData())
				.subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
					@Override
					public void addDisposableToList(Disposable d) {
						mDisposables.add(d);
					}
					
					@Override
					public void onFailedMessage(String message) {
						loadError(message);
						// A failure sets the error state, posts false and then shows the server's
						// message.
						booleanMutableLiveData.postValue(false);
						ToastUtils.get().makeText(CommUtils.getContext(), message);
					}
					
					@Override
					public void onNext(Object o) {
						loadSuccess();
						booleanMutableLiveData.postValue(true);
					}
				});
		
		return booleanMutableLiveData;
		
	}
}
