/*
 * Backs a group details screen: it loads a group's details and runs group actions (mute, quit,
 * dismiss, add and remove members) through GroupModel. Each request passes the result of the
 * inherited checkTokenAndStutus() first, converts the response with RxResultCompat and registers
 * its subscription in the inherited mDisposables. Details go to the long-lived
 * mGroupDetailLiveData field, while each action returns a new LiveData<Boolean> that gets true on
 * success or false on failure, so callers must observe the instance that call returns. All but
 * setGroupMute also drive the inherited loading states.
 */
package com.calderio.imcomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.GroupDetail;
import com.calderio.imcomponent.adapter.GroupDetailsAdapter;
import com.calderio.imcomponent.mvp.model.GroupModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailsViewModel extends BasicYYPresenter {
	private final GroupModel mGroupModel = new GroupModel();
	/**
	 * Shared across calls, so each successful getGroupDetail replaces the value every observer
	 * sees; nothing is posted when loading fails.
	 */
	public MutableLiveData<GroupDetail> mGroupDetailLiveData = new MutableLiveData<>();
	public List<GroupDetail.MemberBean> mDatas = new ArrayList<>();
	public GroupDetailsAdapter mAdapter = new GroupDetailsAdapter(mDatas);
	
	public void getGroupDetail(String groupId) {
		// The loading state starts inside doOnSubscribe, so it is set when the request is actually
		// subscribed, not when the chain is built.
		mGroupModel.getGroupDetail(checkTokenAndStutus(), groupId, 9999)
				.doOnSubscribe(disposable -> loadStartLoading())
				.compose(RxResultCompat.transformData())
				.subscribe(new HandleErrorVMSubscriber<GroupDetail>(CommUtils.getContext()) {
					
					@Override
					public void addDisposableToList(Disposable d) {
						mDisposables.add(d);
					}
					
					@Override
					public void onFailedMessage(String message) {
						loadError(message);
						ToastUtils.get().makeText(CommUtils.getContext(), message);
					}
					
					// postValue can be called from any thread, and LiveData delivers the latest
					// value to observers on the main thread.
					@Override
					public void onNext(GroupDetail groupDetail) {
						loadSuccess();
						mGroupDetailLiveData.postValue(groupDetail);
					}
				});
	}
	
	
	/**
	 * Sends only groupId to the model; identify, memberId and mute are handed to setMyMute after a
	 * successful response. Unlike the other requests here it does not touch the inherited loading
	 * state.
	 */
	public LiveData<Boolean> setGroupMute(String groupId, String identify, String memberId, boolean mute) {
		final MutableLiveData<Boolean> booleanMutableLiveData = new MutableLiveData<>();
		mGroupModel.setGroupMute(checkTokenAndStutus(), groupId).compose(RxResultCompat.transformData())
				.subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
					@Override
					public void addDisposableToList(Disposable d) {
						mDisposables.add(d);
					}
					
					@Override
					public void onFailedMessage(String message) {
						// Failure posts false and shows the toast, but sets no error state.
						booleanMutableLiveData.postValue(false);
						ToastUtils.get().makeText(CommUtils.getContext(), message);
					}
					
					@Override
					public void onNext(Object o) {
						booleanMutableLiveData.postValue(true);
						setMyMute(identify, memberId, mute);
					}
				});
		
		return booleanMutableLiveData;
	}
	
	private void setMyMute(String identify, String memberId, boolean mute) {
		
		
	}
	
	/**
	 * Same pattern as the other actions: loading starts on subscription, success ends it and posts
	 * true, and failure sets the error, posts false and shows the server message as a toast.
	 */
	public LiveData<Boolean> quitGroup(String groupId) {
		final MutableLiveData<Boolean> booleanMutableLiveData = new MutableLiveData<>();
		mGroupModel.quitGroup(checkTokenAndStutus(), groupId)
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
	
	public LiveData<Boolean> dismissGroup(String groupId) {
		// Each call returns its own LiveData, so two quick taps make two requests with two
		// independent results.
		final MutableLiveData<Boolean> booleanMutableLiveData = new MutableLiveData<>();
		mGroupModel.dismissGroup(checkTokenAndStutus(), groupId)
				.doOnSubscribe(disposable -> loadStartLoading())
				.compose(RxResultCompat.transformData())
				.subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
					
					@Override
					public void addDisposableToList(Disposable d) {
						mDisposables.add(d);
					}
					
					@Override
					public void onFailedMessage(String message) {
						booleanMutableLiveData.postValue(false);
						loadError(message);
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
	
	/**
	 * 添加群成员
	 */
	public LiveData<Boolean> addGroupMember(String groupId, List<String> memberIds) {
		
		final MutableLiveData<Boolean> booleanMutableLiveData = new MutableLiveData<>();
		// memberIds is passed to the model as given; an empty list or one with duplicates is not
		// checked here.
		mGroupModel.addGroupMember(checkTokenAndStutus(), groupId, memberIds)
				.doOnSubscribe(disposable -> loadStartLoading())
				.compose(RxResultCompat.transformData())
				.subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
					@Override
					public void addDisposableToList(Disposable d) {
						mDisposables.add(d);
					}
					
					@Override
					public void onFailedMessage(String message) {
						booleanMutableLiveData.postValue(false);
						loadError(message);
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
	
	/**
	 * 删除群成员
	 */
	public LiveData<Boolean> removeGroupMember(String groupId, List<String> memberIds) {
		
		final MutableLiveData<Boolean> booleanMutableLiveData = new MutableLiveData<>();
		// Calls the model's deleteGroupMember with the whole list, so several members are removed
		// in one request.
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
	
	
}
