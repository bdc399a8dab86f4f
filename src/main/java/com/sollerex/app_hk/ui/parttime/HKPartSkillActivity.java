/*
 * Lets the user choose entries on two pages of a ViewPager and then submit both selections. The
 * two lists passed in the Intent each seed one page fragment. Fifty milliseconds after init, the
 * view model fetches the full skill list, and the observer hands that list to every page that
 * implements IFragmentSkill. The two text tabs and page swipes keep the highlighted tab in step
 * with the page, and the title bar's reset action calls onReset on each page. Submitting reads
 * page 0 and page 1, requires both selections to be non-empty and sends them through the view
 * model. On a true result it posts true on the "2005" event channel and finishes.
 */
package com.sollerex.app_hk.ui.parttime;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.router.bean.EmployeeSkillsBean;
import com.sollerex.app_hk.mvvm.presenter.HKSkillsViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

public class HKPartSkillActivity extends BasicSupportActivity<HKSkillsViewModel> implements View.OnClickListener {
    private EasyTitleBar mEasyTitleBar;
    private ViewPager mViewPager;
    private TextView mTvTabSkill;
    private TextView mTvTabCategory;
    /**
     * Start as the lists read from the Intent and seed the two pages. submitSkills replaces them
     * with copies of the current selections, even when validation then fails.
     */
    private ArrayList<EmployeeSkillsBean> mSkillList, mCategorySkillList;
    /**
     * Index order matters: 0 is the skills list page and 1 is the category page. onClick and
     * submitSkills address the pages by these indexes.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    private View mButtonSkillsSubmit;

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_hk.R.layout.activity_employee_skills_hk;
    }

    /**
     * Views must be looked up before the pager and listeners use them. initViewPager builds the
     * pages from the lists set in getDataFromIntent, so that must already have run for the pages
     * to receive the passed lists.
     */
    @Override
    public void init() {
        StatusBarUtils.immersive(this);
        initView();
        initViewPager();
        initListener();
        initData();
    }

    private void initData() {
        // The fetch is posted to run after init returns. Its result arrives through the
        // mListLiveData observer registered in initObserver, not here.
        CommUtils.getHandler().postDelayed(() -> mPresenter.getSkillsList(), 50);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // Keys must match those written by startInstance. An absent extra leaves the field null.
        mSkillList = intent.getParcelableArrayListExtra("employee_skill");
        mCategorySkillList = intent.getParcelableArrayListExtra("category_skills");
    }

    private void initListener() {
        mTvTabSkill.setOnClickListener(this);
        mTvTabCategory.setOnClickListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mEasyTitleBar.addRightText(CommUtils.getString(R.string.reset), new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                // Only pages implementing IFragmentSkill are reset; with no pages, nothing
                // happens.
                if (mFragments.size() > 0) {
                    for (int i = 0; i < mFragments.size(); i++) {
                        Fragment fragment = mFragments.get(i);
                        if (fragment instanceof IFragmentSkill) {
                            ((IFragmentSkill) fragment).onReset();
                        }
                    }
                }
            }
        });

        mButtonSkillsSubmit.setOnClickListener(this);
    }

    private void initView() {
        mEasyTitleBar = findViewById(com.sollerex.app_hk.R.id.title_employee_skills);
        mTvTabSkill = findViewById(com.sollerex.app_hk.R.id.tv_tab_skill);
        mTvTabCategory = findViewById(com.sollerex.app_hk.R.id.tv_tab_category);
        mViewPager = findViewById(com.sollerex.app_hk.R.id.view_pager);
        mButtonSkillsSubmit = findViewById(com.sollerex.app_hk.R.id.button_skills_submit);
    }

    private void initViewPager() {


        mFragments.add(
                HKSkillsListFragment.newInstance(mSkillList)
        );
        mFragments.add(
                HKSkillsCategoryFragment.newInstance(mCategorySkillList)
        );

        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(adapter);
    }


    /**
     * The indicator is set directly as well as from onPageSelected, so the highlight updates even
     * when the selection callback does not fire, such as when the tab for the current page is
     * tapped.
     */
    private void setCurrentPage(int position) {
        mViewPager.setCurrentItem(position);
        setIndicator(position);
    }

    /**
     * Position 0 gives the skill tab white text on the blue shape. Any other position gives that
     * styling to the category tab and makes the other tab black on white.
     */
    private void setIndicator(int position) {

        if (position == 0) {
            mTvTabSkill.setTextColor(CommUtils.getColor(R.color.white));
            mTvTabSkill.setBackgroundResource(R.drawable.shape_round_blue);
            mTvTabCategory.setTextColor(CommUtils.getColor(R.color.black));
            mTvTabCategory.setBackgroundResource(R.drawable.shape_round_white);
        } else {
            mTvTabSkill.setTextColor(CommUtils.getColor(R.color.black));
            mTvTabSkill.setBackgroundResource(R.drawable.shape_round_white);
            mTvTabCategory.setTextColor(CommUtils.getColor(R.color.white));
            mTvTabCategory.setBackgroundResource(R.drawable.shape_round_blue);
        }
    }

    /**
     * The flag lets the start succeed when the shared context is not an Activity.
     */
    public static void startInstance(ArrayList<EmployeeSkillsBean> skillList, ArrayList<EmployeeSkillsBean> skillCategoryList) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, HKPartSkillActivity.class);
        intent.putParcelableArrayListExtra("employee_skill", skillList);
        intent.putParcelableArrayListExtra("category_skills", skillCategoryList);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == com.sollerex.app_hk.R.id.tv_tab_skill) {
            setCurrentPage(0);
        } else if (viewId == com.sollerex.app_hk.R.id.tv_tab_category) {
            setCurrentPage(1);
        } else if (viewId == com.sollerex.app_hk.R.id.button_skills_submit) {
            submitSkills();
        }
    }

    private void submitSkills() {
        // The casts have no instanceof check, so both pages must implement IFragmentSkill.
        List<EmployeeSkillsBean> selectedSkills = ((IFragmentSkill) mFragments.get(0)).getSelectedSkills();
        YYLogUtils.d("selectedSkills:" + selectedSkills.toString());
        mSkillList = new ArrayList<>(selectedSkills);
        List<EmployeeSkillsBean> selectedSkillsCategory = ((IFragmentSkill) mFragments.get(1)).getSelectedSkills();
        YYLogUtils.d("selectedSkillsCategory:" + selectedSkillsCategory.toString());
        mCategorySkillList = new ArrayList<>(selectedSkillsCategory);

        // Skills are checked first, so when both selections are empty only the skills toast shows.
        if (CheckUtil.isEmpty(mSkillList)) {
            ToastUtils.get().makeText(mActivity, getString(R.string.select_pass_work_exprience));
            return;
        }
        if (CheckUtil.isEmpty(mCategorySkillList)) {
            ToastUtils.get().makeText(mActivity, getString(R.string.please_select_looking_for_work_type));
            return;
        }

        // The selection lists themselves are sent, not the copies stored in the fields.
        mPresenter.submitSkills(selectedSkills,
                selectedSkillsCategory).observe(this, isSuccess -> {
            // A null or false result does nothing, and the user stays on the screen.
            if (isSuccess != null && isSuccess) {
                submitSkillsSuccessed();
            }
        });
    }

    @Override
    public void initObserver() {
        super.initObserver();

        // Each emission gives the same full list to every IFragmentSkill page, and each page then
        // shows it in its own way.
        mPresenter.mListLiveData.observe(this, dataList -> {
            if (mFragments.size() > 0) {
                for (int i = 0; i < mFragments.size(); i++) {
                    Fragment fragment = mFragments.get(i);
                    if (fragment instanceof IFragmentSkill) {
                        ((IFragmentSkill) fragment).setupAllSkills(dataList);
                    }
                }
            }

        });
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    /**
     * Listeners elsewhere on the "2005" channel receive true before this screen closes.
     */
    public void submitSkillsSuccessed() {
        ToastUtils.get().makeText(mContext, R.string.successful);
        LiveEventBus.get("2005", Boolean.class).post(true);
        mActivity.finish();
    }
}
