/*
 * Runs member actions for one group: removing a single member and making a member an admin. Both
 * requests go through GroupModel with the inherited checkTokenAndStutus() result, start the
 * loading state on subscription and register their subscription in mDisposables. Each returns a
 * fresh LiveData<Boolean> that gets true on success, or false after the error state is set and the
 * server message is shown as a toast.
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

import java.util.ArrayList;
import java.util.List;

public class GroupMemberViewModel extends BasicYYPresenter {
	private GroupModel mGroupModel = new GroupModel();
	
	
	public LiveData<Boolean> removeGroupMember(String groupId, String removeId) {
		
		final MutableLiveData<Boolean> booleanMutableLiveData = new MutableLiveData<>();
		// The model takes a list, so the single id is wrapped: removeId "u1" becomes ["u1"] and
		// uses the same model call as bulk removal.
		List<String> memberIds = new ArrayList<>();
		memberIds.add(removeId);
		mGroupModel.deleteGroupMember(checkTokenAndStutus(), groupId, memberIds)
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
						ToastUtils.get().makeText(CommUtils.getContext(), message);
						booleanMutableLiveData.postValue(false);
					}
					
					@Override
					public void onNext(Object o) {
						loadSuccess();
						booleanMutableLiveData.postValue(true);
					}
				});
		return booleanMutableLiveData;
		
	}
	
	public LiveData<Boolean> setGroupAdmin(String groupId, String adminId) {
		final MutableLiveData<Boolean> booleanMutableLiveData = new MutableLiveData<>();
		// Only one id per call; adminId is passed to the model unchanged.
		mGroupModel.setGroupAdmin(checkTokenAndStutus(), groupId, adminId)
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
						ToastUtils.get().makeText(CommUtils.getContext(), message);
						// Observers get false only after loadError has set the error state.
						booleanMutableLiveData.postValue(false);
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
