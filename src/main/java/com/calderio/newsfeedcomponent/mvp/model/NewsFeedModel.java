/*
 * Builds the news-feed requests: publishing posts, likes, comments, votes, shares, feed and search
 * lists, profile edits, level points, deletion, blocking lists and disabling posts. Most methods
 * assemble a map or argument list and return the Observable from the matching
 * NewsFeedApiServiceCache.get() call. Those calls carry the form-urlencoded content type, an
 * Accept version chosen per endpoint (v5, v6, v8, v9 or v12) and the Authorization value.
 * publishNewsFeed and editProfile instead build an OkHttpUtils form post against
 * YYConstants.API_BASE_URL and return the RequestCall for the caller to execute. The class has no
 * fields, so calls do not affect one another.
 */
package com.calderio.newsfeedcomponent.mvp.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.commBean.LevelPoints;
import com.calderio.newsfeedcomponent.bean.response.BlockingUsers;
import com.calderio.newsfeedcomponent.bean.response.DetailCommentBean;
import com.calderio.newsfeedcomponent.bean.response.MyNewsFeedBean;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedBean;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedDetail;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedLikeBean;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedLikes;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedMember;
import com.calderio.newsfeedcomponent.bean.response.SearchMemberBean;
import com.calderio.newsfeedcomponent.bean.response.SearchTopic;
import com.calderio.newsfeedcomponent.http.NewsFeedApiServiceCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * DESC: 动态数据
 */
public class NewsFeedModel {


    public NewsFeedModel() {

    }

    /**
     * FUNC:发布图片动态(使用二进制上传)
     *
     * @param description   描述
     * @param resource_type 动态类型
     * @param resourceLists 资源列表
     * @param topics        话题列表
     * @return
     */
    public Observable<ErrorBean> postNewsFeedByRetrofit(String Authorization, String description, String resource_type, List<File> resourceLists, List<String> topics) {

        // The multipart body is built only to obtain its parts list; the body itself is discarded,
        // and the parts are handed to the service method at the end.
        MultipartBody.Builder builder = new MultipartBody.Builder();

        // FORM type makes every part a form-data part named by the first argument of
        // addFormDataPart.
        builder.setType(MultipartBody.FORM);
        if (!CheckUtil.isEmpty(description)) {
            builder.addFormDataPart("description", description);
        }
        builder.addFormDataPart("resource_type", resource_type);
        if (!CheckUtil.isEmpty(topics)) {
            for (int i = 0; i < topics.size(); i++) {
                // Topics are indexed by position, so ["a","b"] produces parts topics[0]="a" and
                // topics[1]="b".
                builder.addFormDataPart("topics[" + i + "]", topics.get(i));
            }
        }
        if (!CheckUtil.isEmpty(resourceLists)) {
            for (int i = 0; i < resourceLists.size(); i++) {
                File file = resourceLists.get(i);
                // Null files are skipped but the loop index is kept, so [f0, null, f2] yields
                // parts resource[0] and resource[2] with no resource[1].
                if (file != null) {
                    // Each file becomes a streamed body with media type multipart/form-data, and
                    // the part's filename is the file's own name.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    builder.addFormDataPart("resource[" + i + "]", file.getName(), requestBody);
                }
            }
        }
        List<MultipartBody.Part> parts = builder.build().parts();
        return NewsFeedApiServiceCache.get().newsFeedPulish("application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", Authorization, parts);
    }

    /**
     * FUNC:发布动态(表单上传)
     *
     * @param description   描述
     * @param resource_type 动态类型，为"2"时资源列表第一项是视频文件路径，第二项作为video参数提交
     * @param resourceLists 资源文件路径列表
     * @param topics        话题列表
     * @param groupId       群组id
     * @return
     */
    public RequestCall publishNewsFeed(String Authorization, String description, String resource_type, List<String> resourceLists, List<String> topics, String groupId) {
        // The request is built on YYConstants.API_BASE_URL plus a fixed create path and is not
        // sent by this method; builder.build() below returns a RequestCall that the caller
        // executes.
        PostFormBuilder builder = OkHttpUtils.post()//
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/news-feed/create")//
                .addHeader("Content-Type", "application/x-www-form-urlencoded")//
                .addHeader("Accept", "application/x.yyjobs-api.v12+json")//
                .addHeader("Authorization", Authorization);

        // group_id is sent only for a non-empty groupId; otherwise the post carries no group key.
        if (!CheckUtil.isEmpty(groupId)) {
            builder.addParams("group_id", groupId);
        }
        if (!CheckUtil.isEmpty(description)) {
            builder.addParams("description", description);
        }
        // Topics are sent as topics[0], topics[1], … in list order, the same naming as
        // postNewsFeedByRetrofit.
        if (!CheckUtil.isEmpty(topics)) {
            for (int i = 0; i < topics.size(); i++) {
                builder.addParams("topics[" + i + "]", topics.get(i));
            }
        }
        builder.addParams("resource_type", resource_type);

        // resource_type must not be null, since equals is called on it. For "2", resourceLists
        // needs at least two entries: entry 0 is read as a local file and uploaded as resource[0],
        // and entry 1 is sent as the plain text parameter video, not as a file.
        if (resource_type.equals("2")) {
            File file = new File(resourceLists.get(0));
            builder.addFile("resource[0]", file.getName(), file);
            builder.addParams("video", resourceLists.get(1));
        } else if (!CheckUtil.isEmpty(resourceLists)) {
            for (int i = 0; i < resourceLists.size(); i++) {
                // Empty paths are skipped without renumbering, so ["p0", "", "p2"] uploads
                // resource[0] and resource[2].
                if (!CheckUtil.isEmpty(resourceLists.get(i))) {
                    File file = new File(resourceLists.get(i));
                    builder.addFile("resource[" + i + "]", file.getName(), file);
                }
            }
        }
        YYLogUtils.w("Topics:" + topics);
        return builder.build();
    }

    /**
     * FUNC:点赞/取消点赞新闻动态api
     *
     * @param newsFeedId 新闻动态id
     * @param emoticonId 表情图标id
     * @return
     */
    public Observable<BaseBean<NewsFeedLikeBean>> likeNewsFeed(String Authorization, String newsFeedId, String emoticonId) {

        Map<String, String> parames = new HashMap<String, String>();
        parames.put("id", newsFeedId);

        // emoticon_id is left out both when empty and when it equals "0", so "0" is treated the
        // same as no emoticon and only id is sent.
        if (!CheckUtil.isEmpty(emoticonId) && !emoticonId.equals("0")) {

            parames.put("emoticon_id", emoticonId);
        }
        return NewsFeedApiServiceCache.get().likeNewsFeed(parames, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v5+json", Authorization);
    }

    /**
     * FUNC 获取动态评论列表
     *
     * @param Authorization
     * @param newsId
     * @param curPage
     * @param page_size
     * @return
     */
    public Observable<BaseBean<DetailCommentBean>> getNewsFeedCommentList(String Authorization, String newsId, String curPage, String page_size) {

        // Paging values are passed through as given strings, after the three header arguments.
        return NewsFeedApiServiceCache.get().newsFeedCommentList("application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", Authorization, newsId, curPage, page_size);
    }

    /*
     *FUNC:获取所有动态列表
     */
    public Observable<BaseBean<NewsFeedBean>> getAllNewsFeed(String Authorization, String size, List<String> excluds_ids, String sort, String keyWord, String groupid, String resources_type) {

        Map<String, String> parames = new HashMap<>();
        parames.put("size", size);
        parames.put("sort", sort);
        // A non-empty exclusion list is joined into one string by CommUtils.list2Comma, with no
        // trailing-character cut as in GroupModel. An empty list sends "0", so exclude_id is
        // always present.
        if (!CheckUtil.isEmpty(excluds_ids)) {
            parames.put("exclude_id", CommUtils.list2Comma(excluds_ids));
        } else {
            parames.put("exclude_id", "0");
        }
        // keyword, group_id and resources_type are each optional and added only when CheckUtil
        // reports them non-empty.
        if (!CheckUtil.isEmpty(keyWord)) {
            parames.put("keyword", keyWord);
        }
        if (!CheckUtil.isEmpty(groupid)) {
            parames.put("group_id", groupid);
        }

        if (!CheckUtil.isEmpty(resources_type)) {
            parames.put("resources_type", resources_type);
        }
        YYLogUtils.w(parames.toString());
        return NewsFeedApiServiceCache.get().getAllNewsFeed("application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", Authorization, parames);
    }


    /**
     * FUNC:发送动态页停留记录
     *
     * @param Authorization
     * @return
     */
    public Observable<BaseBean<Object>> setNewsFeedStay(String Authorization) {

        return NewsFeedApiServiceCache.get().setNewsFeedStay("application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", Authorization);
    }


    /*
     *FUNC:获取最热新闻帖子api
     */
    public Observable<BaseBean<NewsFeedBean>> getHotNewsFeed(String Authorization, String size, String group_id) {

        // size and group_id go to the service as separate arguments without checks, with the v5
        // Accept type.
        return NewsFeedApiServiceCache.get().getHotNewsFeed("application/x-www-form-urlencoded", "application/x.yyjobs-api.v5+json", Authorization, size, group_id);
    }

    /*
    *FUNC:选择投票选项api
    */
    public Observable<ErrorBean> voteOptionChoose(String Authorization, String vote_option_id) {

        return NewsFeedApiServiceCache.get().newsFeedVoteChoose("application/x-www-form-urlencoded", "application/x.yyjobs-api.v5+json", Authorization, vote_option_id);
    }


    /*
    *FUNC: 获取自己的动态列表
    */
    public Observable<BaseBean<MyNewsFeedBean>> getMyNewsFeed(String Authorization, String pageIndex, String size, String memberId) {

        Map<String, String> parms = new HashMap<>();

        // Unlike the other paged calls here, both paging values arrive as strings and are used as
        // given.
        parms.put("page_size", size);
        parms.put("cur_page", pageIndex);

        if (!CheckUtil.isEmpty(memberId)) {
            // member_id is added only when non-empty.
            parms.put("member_id", memberId);
        }

        return NewsFeedApiServiceCache.get().getMyNewsFeed("application/x-www-form-urlencoded", "application/x.yyjobs-api.v5+json", Authorization, parms);
    }

    /*
    * 获取动态视频列表
    */
    public Observable<BaseBean<NewsFeedBean>> getVideosList(String Authorization) {

        return NewsFeedApiServiceCache.get().getVideosList("4", "application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", Authorization);
    }

    /*
     *FUNC:获取推荐的话题列表
     */
    public Observable<BaseBean<List<SearchTopic>>> getRecommendTopics(String Authorization) {

        return NewsFeedApiServiceCache.get().getRecommendTopics("10", "application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", Authorization);
    }

    /*
    *FUNC:获取推荐的人物列表
    */
    public Observable<BaseBean<List<SearchMemberBean>>> getRecommendPeople(String Authorization) {

        return NewsFeedApiServiceCache.get().getRecommendPeople("10", "application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", Authorization);
    }


    /*
    *FUNC:获取帖子详情
    */
    public Observable<BaseBean<NewsFeedDetail>> getNewsFeedDetailById(String Authorization, String newsId) {

        return NewsFeedApiServiceCache.get().newsFeedDetail("application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", Authorization, newsId);
    }

    /*
    *FUNC:获取点赞人物列表
    */
    public Observable<BaseBean<NewsFeedLikes>> newsFeedLikes(String Authorization, String newsId, int pageIndex, String size, String keyWord) {

        Map<String, String> parms = new HashMap<>();

        // pageIndex is converted with "" + pageIndex, while size and newsId are put as given;
        // keyword is the only optional key.
        parms.put("cur_page", "" + pageIndex);
        parms.put("page_size", size);
        parms.put("id", newsId);

        if (!CheckUtil.isEmpty(keyWord)) {
            parms.put("keyword", keyWord);
        }

        return NewsFeedApiServiceCache.get().newsFeedLikes(parms, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", Authorization);
    }

    /*
    *FUNC:修改个人资料
    */
    public RequestCall editProfile(String Authorization, String nickName, String introduction, String sex, String Birthday, String headIcoun) {
        // Returns an unexecuted RequestCall built on the base URL directly. nick_name,
        // introduction, member_sex and member_birthday are always added.
        PostFormBuilder builder = OkHttpUtils.post()//
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/news-feed/member/edit")//
                .addHeader("content-type", "application/x-www-form-urlencoded")//
                .addHeader("Accept", "application/x.yyjobs-api.v12+json")//
                .addHeader("Authorization", Authorization)//
                .addParams("nick_name", nickName)//
                .addParams("introduction", introduction)//
                .addParams("member_sex", sex)//
                .addParams("member_birthday", Birthday);

        // The avatar part is added only when headIcoun is a non-empty path; the uploaded file name
        // is taken from that path.
        if (!CheckUtil.isEmpty(headIcoun)) {
            File file = new File(headIcoun);
            builder.addFile("news_feed_avatar", file.getName(), file);
        }


        return builder.build();
    }

    //评论帖子
    public Observable<BaseBean<DetailCommentBean.CommentListBean>> commentNewsFeed(String Authorization,
                                                                                   String feedid, String commentId,
                                                                                   String toMemberId, String comment) {
        Map<String, String> parames = new HashMap<>();
        // news_feed_id and body are always sent. comment_id and to_member_id are added only when
        // non-empty, so a plain comment carries just the first two keys.
        parames.put("news_feed_id", feedid);
        parames.put("body", comment);
        if (!CheckUtil.isEmpty(commentId)) {
            parames.put("comment_id", commentId);
        }
        if (!CheckUtil.isEmpty(toMemberId)) {
            parames.put("to_member_id", toMemberId);
        }

        return NewsFeedApiServiceCache.get().commentNewsFeed(parames, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v8+json", Authorization);
    }

    /*
     *FUNC:搜索动态用户
     */
    public Observable<BaseBean<NewsFeedMember>> searchNewsFeedPeople(String Authorization, int pageIndex, String keyWord) {

        Map<String, String> parms = new HashMap<>();

        parms.put("cur_page", "" + pageIndex);
        // Page size is fixed at 15 here, unlike the 10 used by other lists in this class.
        parms.put("page_size", "15");

        if (!CheckUtil.isEmpty(keyWord)) {
            parms.put("keyword", keyWord);
        }

        return NewsFeedApiServiceCache.get().searchNewsFeedPeople(parms, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", Authorization);
    }

    /*
     *FUNC:获取搜索话题
     */
    public Observable<BaseBean<List<SearchTopic>>> searchNewsTopic(String Authorization, String keyWord) {

        Map<String, String> parms = new HashMap<>();

        // With no keyword the map is sent empty rather than omitted.
        if (!CheckUtil.isEmpty(keyWord)) {
            parms.put("keyword", keyWord);
        }

        return NewsFeedApiServiceCache.get().searchNewsTopic(parms, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", Authorization);
    }

    /*
    *FUNC:分享帖子
    */
    public Observable<BaseBean<NewsFeedLikeBean>> newsFeedShare(String Authorization, String newsFeedId) {

        return NewsFeedApiServiceCache.get().newsFeedShare(newsFeedId, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", Authorization);
    }


    /*
       *FUNC:获取等级以及等级获取积分情况
       */
    public Observable<BaseBean<LevelPoints>> getLevelAndPoint(String Authorization) {

        return NewsFeedApiServiceCache.get().getLevelAndPoint("application/x-www-form-urlencoded", "application/x.yyjobs-api.v6+json", Authorization);
    }

    /**
     * FUNC :用户删除个人的动态帖
     *
     * @param Authorization
     * @param newsId
     * @return
     */
    public Observable<ErrorBean> deleteNewsFeed(String Authorization, String newsId) {
        return NewsFeedApiServiceCache.get().deleteNewsFeed("application/x-www-form-urlencoded", "application/x.yyjobs-api.v5+json", Authorization, newsId);
    }

    //获取黑名单列表
    public Observable<BaseBean<PageInfo<BlockingUsers>>> getBlockingUsers(String auth, int page) {
        HashMap<String, String> parmas = new HashMap<>();
        // Both values are built by string concatenation, e.g. page 2 gives cur_page "2", and
        // page_size is fixed at "10"; the result is wrapped in PageInfo.
        parmas.put("cur_page", page + "");
        parmas.put("page_size", 10 + "");
        return NewsFeedApiServiceCache.get().getBlockingUsers(parmas, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", auth);
    }

    /*
    *FUNC:禁用用户帖子
    */
    public Observable<BaseBean<Object>> disableNewsFeed(String Authorization, String newsFeedId) {

        return NewsFeedApiServiceCache.get().disableNewsFeed(newsFeedId, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", Authorization);
    }
}
