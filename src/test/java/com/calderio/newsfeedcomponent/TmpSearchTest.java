package com.calderio.newsfeedcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calderio.newsfeedcomponent.bean.NewsFeedAdatperBean;
import com.calderio.newsfeedcomponent.bean.response.DetailCommentBean;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedForYouPresenter;
import com.calderio.newsfeedcomponent.ui.activity.NewsFeedParentActivity;
import com.calderio.newsfeedcomponent.bean.response.FollowList;
import com.calderio.newsfeedcomponent.bean.response.GroupMemberResponseData;
import com.calderio.newsfeedcomponent.mvp.presenter.CreateGroupViewModel;
import com.calderio.newsfeedcomponent.mvp.presenter.GroupDetailsViewModel;
import com.calderio.newsfeedcomponent.mvp.presenter.GroupListViewModel;
import com.calderio.newsfeedcomponent.mvp.presenter.GroupMemberViewModel;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedDetailPresenter;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedGenericListPresenter;
import com.calderio.newsfeedcomponent.ui.fragment.detail.NewsFeedDetailFragment;
import com.calderio.newsfeedcomponent.ui.fragment.detail.NewsFeedDetailReportFragment;
import com.calderio.newsfeedcomponent.ui.fragment.follow.FollowsListFragment;
import com.calderio.newsfeedcomponent.ui.fragment.group.CircleGroupListFragment;
import com.calderio.newsfeedcomponent.ui.fragment.group.CreateEditCircleGroupFragment;
import com.calderio.newsfeedcomponent.ui.fragment.hot.NewsHotNewsFragment;
import com.calderio.newsfeedcomponent.ui.fragment.main.NewsFeedForYouFragment;
import com.calderio.newsfeedcomponent.ui.fragment.main.NewsFeedGroupFragment;
import com.calderio.newsfeedcomponent.ui.fragment.other.PostNewsFeedFragment;
import com.calderio.newsfeedcomponent.ui.fragment.profile.NewsFeedProfilePageFragment;
import com.calderio.newsfeedcomponent.ui.fragment.search.NewsFeedSearchResultLatestFragment;
import com.calderio.newsfeedcomponent.widget.topic.TopicEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * One test per news feed job, each screen opened as the program opens it (the host activity, or
 * the router that the other modules call), against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class TmpSearchTest extends NewsFeedTestBase {
    private static NewsFeedAdatperBean post(java.util.List<?> rows, String text) {
        for (Object row : rows) {
            NewsFeedAdatperBean bean = (NewsFeedAdatperBean) row;
            if (bean.contentDesc != null && bean.contentDesc.contains(text)) return bean;
        }
        return null;
    }

    @Test
    public void searchFindsThePostsOfAKeyword() throws Exception {
        router.startSearchNewsFeedActivity(null, true);
        NewsFeedParentActivity activity = openStarted();
        Class<com.calderio.newsfeedcomponent.ui.fragment.search.NewsFeedSearchAllFragment> searchAll =
                com.calderio.newsfeedcomponent.ui.fragment.search.NewsFeedSearchAllFragment.class;
        try { waitFor(() -> !rows(fragment(activity, searchAll), R.id.recycler).isEmpty()); } catch (AssertionError e) {
            Object f = fragment(activity, searchAll);
            com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedSearchAllViewModel vm = field(f, "mPresenter");
            System.out.println("DBG frag=" + f + " state=" + ((androidx.fragment.app.Fragment) f).getLifecycle().getCurrentState()
                + " value=" + vm.mSearchLiveData.getValue() + " active=" + vm.mSearchLiveData.hasActiveObservers() + " obs=" + vm.mSearchLiveData.hasObservers()
                + " datas=" + vm.mDatas.size() + " adapterData=" + vm.mAdapter.getData().size() + " rv=" + ((androidx.fragment.app.Fragment) f).getView().findViewById(R.id.recycler));
            throw e;
        }
        androidx.fragment.app.Fragment all = fragment(activity, searchAll);
        assertEquals("weekend", ((com.calderio.newsfeedcomponent.bean.response.SearchMemberBean) rows(all, R.id.recycler).get(0)).mTopics.get(0).name);
        ((android.widget.EditText) all.getView().findViewById(R.id.et_search)).setText("latte");
        all.getView().findViewById(R.id.iv_search).performClick();
        waitFor(() -> fragment(activity, NewsFeedSearchResultLatestFragment.class) != null
                && post(rows(fragment(activity, NewsFeedSearchResultLatestFragment.class), R.id.recycler_view), "First latte art") != null);
    }

}
