/*
 * Loads the personalised news feed and carries out the actions a user can take on its posts:
 * voting in polls, commenting, liking, following authors, sharing, and opening a group's details.
 * The feed request reshapes each returned item on a background thread, building the image lists
 * that polls, single images, videos and grids need, then hands the list to the view. Every request
 * first gets a token and returns early if there is none. Every subscription is added to the shared
 * mDisposables. Feed, vote and comment results go to callbacks on the view; the other actions
 * return a LiveData that the caller observes for the outcome.
 */
package com.calderio.newsfeedcomponent.mvp.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.BaseException;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.danikula.videocache.core.VideoCachePreloadManager;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.newsfeedcomponent.bean.NewsFeedAdatperBean;
import com.calderio.newsfeedcomponent.bean.response.DetailCommentBean;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedLikeBean;
import com.calderio.newsfeedcomponent.mvp.model.FollowModel;
import com.calderio.newsfeedcomponent.mvp.model.GroupModel;
import com.calderio.newsfeedcomponent.mvp.model.NewsFeedModel;
import com.calderio.newsfeedcomponent.mvp.view.INewsFeedView;
import com.calderio.newsfeedcomponent.utils.NewsSizeUtils;
import com.calderio.ninegrid.ImageInfo;
import com.calderio.router.bean.GroupDetailResponseData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter bound to an INewsFeedView. Its feed request keeps the ids already received across
 * calls so each later page request can send them.
 */
public class NewsFeedForYouPresenter extends BasicYYPresenter<INewsFeedView> {


    private final NewsFeedModel mNewsFeedModel;
    /**
     * Ids of every feed item received so far, in arrival order. Each feed request sends a copy of
     * this list and appends the ids of its own results only if the list has not changed in the
     * meantime. It is public, so outside code may read or reset it between requests.
     */
    public List<String> mCommentNewsFeedIds =  new ArrayList<>();
    private final FollowModel mFollowModel;
    private final GroupModel mGroupModel;
    /**
     * Each presenter builds its own feed, follow and group models, so no model state is shared
     * between presenter instances.
     */
    public NewsFeedForYouPresenter(INewsFeedView newsFeedView){
        super(newsFeedView);
        mNewsFeedModel = new NewsFeedModel();
        mFollowModel = new FollowModel();
        mGroupModel = new GroupModel();
    }


    public void getAllNewsFeedForYou(){
        // Without a token the view is told through TokenOrNetWorkError and no request is made. The
        // action methods below skip that callback and simply return.
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            mView.TokenOrNetWorkError();
            return;
        }
        // The snapshot is what gets sent and what onNext later compares against, so the ids sent
        // with a request are exactly the ones it was built from.
        List<String> sentIds = new ArrayList<>(mCommentNewsFeedIds);
        // Filled inside the map step and read only in onNext, after the map has finished for this
        // response.
        List<String> newIds = new ArrayList<>();
        mNewsFeedModel.getAllNewsFeed(token,"10", sentIds,"5"
                        ,null
                        ,null
                        ,null
                )
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> {
                    if(mView != null){
                        mView.RequestBefore();
                    }
                })
                .observeOn(Schedulers.io())
                .map(newsFeedBean -> {
                    List<NewsFeedAdatperBean> newsFeedBeanList = newsFeedBean.getList();
                    List<NewsFeedAdatperBean> newsFeedResultList =  new ArrayList<>();
                    // A response with a null or empty list yields an empty result, and
                    // onAllNewsFeedSuccess is still called with it.
                    if(!CheckUtil.isEmpty(newsFeedBeanList)){
                        for(int i = 0 ; i < newsFeedBeanList.size() ; i ++){
                            NewsFeedAdatperBean newsFeedAdatperBean = newsFeedBeanList.get(i);
                            // Every item's id is collected, whatever its type, in response order.
                            newIds.add(newsFeedAdatperBean.getId());
                            if(newsFeedAdatperBean.getType().equals("poll")){
                                // Only image polls are reshaped here. A poll with any other option
                                // type keeps its fields exactly as received.
                                if(newsFeedAdatperBean.getBallotOptionType().equals("Image")){
                                    List<NewsFeedAdatperBean.OptionBean> options = newsFeedAdatperBean.resources;
                                    List<ImageInfo> images = new ArrayList<>();
                                    for(int m = 0 ; m < options.size() ; m ++){
                                        NewsFeedAdatperBean.OptionBean optionBean = options.get(m);
                                        ImageInfo imageInfo = new ImageInfo();
                                        imageInfo.setThumbnailUrl(optionBean.getImgurl());
                                        imageInfo.setBigImageUrl(optionBean.getImgurl());
                                        images.add(imageInfo);
                                        // The first option with non-empty votes becomes the user's
                                        // choice, unless the item already arrived marked as
                                        // selected. For example, votes of empty, non-empty,
                                        // non-empty give selected index 1; index 2 is ignored
                                        // because the flag is already set.
                                        if(!CheckUtil.isEmpty(optionBean.getVotes())){
                                            if(!newsFeedAdatperBean.isMyIsMyOptionSelected()){
                                                newsFeedAdatperBean.setMyIsMyOptionSelected(true);
                                                newsFeedAdatperBean.setMyPollSelectedIndex(m);
                                            }
                                        }
                                    }
                                    // One ImageInfo per option, in option order, so poll image
                                    // positions match option indexes.
                                    newsFeedAdatperBean.setMyPollImages(images);
                                }
                            }else{//非投票类型：图片或视频
                                // Non-poll items always get a fresh image list. If there are no
                                // resources the list stays empty.
                                List<ImageInfo> images = new ArrayList<>();
                                if(!CheckUtil.isEmpty(newsFeedAdatperBean.resources)){
                                    // A single resource is shown as one image, sized by
                                    // NewsSizeUtils for that layout.
                                    if(newsFeedAdatperBean.resources.size()==1){//单图
                                        NewsFeedAdatperBean.OptionBean optionBean = newsFeedAdatperBean.resources.get(0);
                                        ImageInfo imageInfo = new ImageInfo();
                                        imageInfo.setThumbnailUrl(optionBean.getImgurl());
                                        imageInfo.setBigImageUrl(optionBean.getImgurl());
                                        NewsSizeUtils.get(mActivity).setupNewsSigleImageSize(imageInfo);
                                        images.add(imageInfo);
                                    }else if(newsFeedAdatperBean.resources.size()==2){//视频，视频有封面预览图
                                        if(newsFeedAdatperBean.getResource_type() == 2){//视频
                                            // The item type is overwritten to "Video" here, so
                                            // later code sees a video rather than the server's
                                            // type.
                                            newsFeedAdatperBean.setType("Video");
                                            // The first resource is taken as the cover image and
                                            // gets the video size.
                                            NewsFeedAdatperBean.OptionBean optionBean = newsFeedAdatperBean.resources.get(0);
                                            ImageInfo imageInfo = new ImageInfo();
                                            imageInfo.setThumbnailUrl(optionBean.getImgurl());
                                            imageInfo.setBigImageUrl(optionBean.getImgurl());
                                            NewsSizeUtils.get(mActivity).setupNewsVideoSize(imageInfo);
                                            images.add(imageInfo);

                                            // The second resource's URL is both kept as the second
                                            // ImageInfo and queued for cache preloading under the
                                            // item's index in this response.
                                            NewsFeedAdatperBean.OptionBean optionBean1 = newsFeedAdatperBean.resources.get(1);

                                            ImageInfo imageInfo1 = new ImageInfo();
                                            imageInfo1.setThumbnailUrl(optionBean1.getImgurl());
                                            imageInfo1.setBigImageUrl(optionBean1.getImgurl());
                                            images.add(imageInfo1);
                                            //进行视频预加载
                                            VideoCachePreloadManager.getInstance(CommUtils.getContext()).addPreloadTask(optionBean1.getImgurl(), i);
                                        }else{
                                            // Two non-video resources are kept as two plain images
                                            // with no size setup.
                                            for(int m = 0 ; m < newsFeedAdatperBean.resources.size() ; m ++){
                                                NewsFeedAdatperBean.OptionBean optionBean = newsFeedAdatperBean.resources.get(m);
                                                ImageInfo imageInfo = new ImageInfo();
                                                imageInfo.setThumbnailUrl(optionBean.getImgurl());
                                                imageInfo.setBigImageUrl(optionBean.getImgurl());
                                                images.add(imageInfo);
                                            }
                                        }

                                    }else{//多张大于二张的图片，设置9宫格
                                        // Three or more resources are kept in order without size
                                        // setup.
                                        for(int m = 0 ; m < newsFeedAdatperBean.resources.size() ; m ++){
                                            NewsFeedAdatperBean.OptionBean optionBean = newsFeedAdatperBean.resources.get(m);
                                            ImageInfo imageInfo = new ImageInfo();
                                            imageInfo.setThumbnailUrl(optionBean.getImgurl());
                                            imageInfo.setBigImageUrl(optionBean.getImgurl());
                                            images.add(imageInfo);
                                        }
                                    }
                                }
                                // Poll selection fields are reset on every non-poll item so they
                                // never carry a stale choice into the view.
                                newsFeedAdatperBean.setMyNewsResources(images);
                                newsFeedAdatperBean.setMyIsMyOptionSelected(false);
                                newsFeedAdatperBean.setMyPollSelectedIndex(-1);
                            }
                            newsFeedResultList.add(newsFeedAdatperBean);
                        }
                    }
                    return newsFeedResultList;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<List<NewsFeedAdatperBean>>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Tracked in the presenter's shared list, so the request is disposed along
                        // with the presenter's other work.
                        mDisposables.add(disposable);
                    }


                    @Override
                    public void onError(Throwable e) {
                        // The base handler runs first. The message passed to the view then comes
                        // from mRxErrorHandler's mapping of the throwable.
                        super.onError(e);
                        BaseException exception = mRxErrorHandler.handleError(e);
                        if(mView!=null) {
                            mView.RequestFailed(exception.getMyErrorMessage());
                        }
                    }

                    @Override
                    public void onNext(List<NewsFeedAdatperBean> newsFeedAdatperBeans) {
                        // Appends only if nothing changed the list since this request copied it.
                        // For example, if sentIds was [a] and an earlier response has already made
                        // it [a, b], this response's ids are not added.
                        if(mCommentNewsFeedIds.equals(sentIds)){
                            mCommentNewsFeedIds.addAll(newIds);
                        }
                        if(mView!=null){
                            mView.onAllNewsFeedSuccess(newsFeedAdatperBeans);
                        }
                    }
                });
    }


    /**
     * 投票选项选中
     */
    public void chooseVoteOption(String optionId, NewsFeedAdatperBean newsFeedAdatperBean, NewsFeedAdatperBean.OptionBean optionBean, int selectItemPosition) {
        // With no token the vote is silently dropped and the view gets no callback.
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return;
        }
        mNewsFeedModel.voteOptionChoose(token, optionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<ErrorBean>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }





                    @Override
                    public void onError(Throwable e) {
                        // A transport failure reports the same arguments as a non-200 reply, so
                        // the view can restore that item and position either way.
                        super.onError(e);
                        if(mView!=null){
                            mView.onVoteChooseFailed(newsFeedAdatperBean,optionBean,selectItemPosition);
                        }
                    }

                    @Override
                    public void onNext(ErrorBean errorBean) {

                        // Success means the body code is 200. Any other code is treated exactly
                        // like an error.
                        if(errorBean.getCode() == 200){
                            if(mView!=null){
                                mView.onVoteChooseSuccess();
                            }
                        }else{
                            if(mView!=null){
                                mView.onVoteChooseFailed(newsFeedAdatperBean,optionBean,selectItemPosition);
                            }
                        }
                    }
                });
    }

    /**
     * 给某一条动态添加普通评论
     */
    public void commentNewsFeed(String newsId,String content,int commentPosition) {
        // With no token nothing is sent and the view is not told.
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return;
        }
        // Sends an empty string and "0" with the content, as the request for a plain comment on
        // the post.
        mNewsFeedModel.commentNewsFeed(token, newsId, "", "0", content)
                .doOnSubscribe(disposable ->  {
                    // The loading state starts on subscription and is ended by either loadError or
                    // loadSuccess below.
                    loadStartLoading();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<DetailCommentBean.CommentListBean>(CommUtils.getContext()){
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // The failure is shown three ways: the load error state, a toast, and the
                        // view's failed callback with the position of the comment.
                        loadError(errorMessage);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        if(mView!=null){
                            mView.commentNewsFeedFailed(commentPosition);
                        }
                    }

                    @Override
                    public void onNext(DetailCommentBean.CommentListBean commentListBean) {
                        // The returned comment is not used. Only the position of the comment is
                        // passed to the view.
                        loadSuccess();
                        if(mView!=null){
                            mView.commentNewsFeedSuccess(commentPosition);
                        }
                    }
                });
    }


    /**
     * 获取小组详情
     */
    public LiveData<GroupDetailResponseData> getGroupDetail(String id) {
        // The LiveData is returned at once and filled later. It never emits if the token is empty
        // or the reply is not 200.
        MutableLiveData<GroupDetailResponseData> liveData = new MutableLiveData<>();
        // The token is read directly from SharedPreferences under "user_token_v3" rather than
        // through checkTokenAndStutus like the other calls.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if(!TextUtils.isEmpty(token)){
            // Builds the authorization value sent to the group model by prefixing the stored token
            // with "bearer".
            String tokenV3 = "bearer" + token;
            mGroupModel.getGroupDetail(id, tokenV3)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> loadStartLoading())
                    .subscribe(new HandleErrorVMSubscriber<BaseBean<GroupDetailResponseData>>(CommUtils.getContext()) {

                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String errorMessage) {
                            // On failure the LiveData gets no value, so observers hear only
                            // through the toast and the load error state.
                            loadError(errorMessage);
                            ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);

                        }

                        @Override
                        public void onNext(BaseBean<GroupDetailResponseData> baseBean) {
                            loadSuccess();
                            // Only a 200 body code posts the data. Any other code leaves the
                            // LiveData empty and shows the server's message in a dialog.
                            if (baseBean.getCode() == 200) {
                                liveData.postValue(baseBean.getData());
                            }else {
                                CustomDialog customDialog = new CustomDialog(mActivity);
                                // The dialog closes only through its OK button, not by touching
                                // outside it.
                                customDialog.setCanceledOnTouchOutside(false);
                                customDialog.setTitle("Alert")
                                        .setMessage(baseBean.getMessage())
                                        .setPositiveButton("OK", v -> customDialog.dismiss());
                                customDialog.show();
                            }
                        }
                    });
        }

        return liveData;
    }

    /**
     * 点赞某一条NewsFeed
     */
    public LiveData<NewsFeedLikeBean> likeNewsFeed(String newsFeedId,String type) {
        // Returned as is, with no value, when there is no token.
        MutableLiveData<NewsFeedLikeBean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
        mNewsFeedModel.likeNewsFeed(token, newsFeedId,type)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorSubscriber<NewsFeedLikeBean>(mActivity){

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failure posts null, so observers must check for null to tell a failed
                        // like from a result.
                        liveData.postValue(null);
                    }

                    @Override
                    public void onNext(NewsFeedLikeBean newsFeedLikeBean) {
                        liveData.postValue(newsFeedLikeBean);
                    }
                });
        return liveData;
    }

    /**
     * 关注某一条动态作者
     * memberId: the member id of the post's author
     */
    public LiveData<Boolean> newsFeedFollow(String memberId) {
        // Observers get true or false after a request. With no token nothing is ever posted.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }

        mFollowModel.newsfeedFollow(token,memberId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()){
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // A failure shows a toast and posts false, the same value a non-200 reply
                        // gives.
                        ToastUtils.get().makeText(mActivity, errorMessage);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(ErrorBean followBean) {
                        // Only body code 200 counts as followed. Any other code posts false.
                        if(followBean.getCode() == 200){
                            liveData.postValue(true);
                        }else{
                            liveData.postValue(false);
                        }
                    }
                });
        return liveData;
    }

    /**
     * 分享NewsFeed
     */
    public LiveData<NewsFeedLikeBean> newsFeedShare(String id) {
        // The LiveData emits only on success. A failed share shows a toast and the load error
        // state but posts nothing, and with no token nothing happens at all.
        MutableLiveData<NewsFeedLikeBean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
        mNewsFeedModel.newsFeedShare(token, id)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<NewsFeedLikeBean>(CommUtils.getContext()){
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadError(errorMessage);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                    }

                    @Override
                    public void onNext(NewsFeedLikeBean newsFeedLikeBean) {
                        // The loading state is ended before the result is posted to observers.
                        loadSuccess();
                        liveData.postValue(newsFeedLikeBean);
                    }
                });
        return liveData;
    }

}
