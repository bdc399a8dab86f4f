/*
 * Binds the rows of a resume editor list, where each ResumeMultiBean's itemType picks one of five
 * row layouts and the matching branch of convert fills it in. Title rows (type 1) show or hide
 * their divider and add icon from the bean's key and add fields. Type 4 rows hand off to
 * handCommonTypeData, which picks a bean class and the fields to show from the string key. Every
 * clickable area is registered as a child click, so taps reach whatever item-child click listener
 * the owner of this adapter sets.
 */
package com.sollerex.component_resume.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_resume.R;
import com.sollerex.component_resume.bean.ResumeAddLanguageBean;
import com.sollerex.component_resume.bean.ResumeCommonDataBean;
import com.sollerex.component_resume.bean.ResumeEducationBean;
import com.sollerex.component_resume.bean.ResumeMultiBean;
import com.sollerex.component_resume.bean.ResumePersonalInfoBean;
import com.sollerex.component_resume.bean.ResumeProfileBean;
import com.sollerex.component_resume.bean.ResumeProjectsBean;
import com.sollerex.component_resume.bean.ResumeSkillBean;
import com.sollerex.component_resume.bean.ResumeTrainingCertificationsBean;
import com.sollerex.component_resume.bean.ResumeWorkExperienceBean;

import java.util.List;

/**
 * Rows are bound by casting each ResumeMultiBean to the subclass its type or key implies, so the
 * list must only hold beans whose runtime class matches those fields; a mismatch throws
 * ClassCastException while binding.
 */
public class ResumeBasicEditorAdapter extends BaseMultiItemQuickAdapter<ResumeMultiBean, BaseViewHolder> {
    public ResumeBasicEditorAdapter(List<ResumeMultiBean> data) {
        // The list passed in becomes the adapter's data, and each item's itemType must be one of
        // the values registered below to get a layout.
        super(data);
        // 1: title, 2: profile, 3: summary, 4: common, 5: language
        addItemType(1, R.layout.item_resume_basic_editor_title);
        addItemType(2, R.layout.item_resume_basic_editor_profile);
        addItemType(3, R.layout.item_resume_basic_editor_sumary);
        addItemType(4, R.layout.item_resume_basic_editor_common);
        addItemType(5, R.layout.item_resume_basic_editor_language);
    }

    @Override
    public void convert(BaseViewHolder helper, ResumeMultiBean item) {
        // An itemType with no case below gets no binding at all, so its views keep whatever a
        // recycled holder showed before.
        switch (item.itemType) {
            case 1:
                // Both icons are registered as child clicks, so a tap on them goes to the
                // item-child click listener rather than the row click listener.
                helper.addOnClickListener(R.id.iv_item_resume_basic_editor_title_add,
                        R.id.iv_item_resume_basic_editor_title_editor);
                // Title rows must be ResumeCommonDataBean, and key and add must be non-null
                // because equals is called on them directly.
                ResumeCommonDataBean titleBean = (ResumeCommonDataBean) item;
                helper.setText(R.id.tv_item_resume_basic_editor_title, titleBean.model_name);
                // Only the "profile" section hides the divider; every other key shows it.
                if (titleBean.key.equals("profile")) {
                    helper.setGone(R.id.iv_item_resume_basic_editor_title_divide, false);
                    helper.setGone(R.id.iv_item_resume_basic_editor_title_editor, false);
                } else {

                    helper.setGone(R.id.iv_item_resume_basic_editor_title_divide, true);
                }


                // After the branch above, the editor icon is hidden on every title row, whatever
                // its key.
                helper.setGone(R.id.iv_item_resume_basic_editor_title_editor, false);


                // The add icon is shown only when add is exactly "1"; any other value, such as "0"
                // or "", hides it.
                if (titleBean.add.equals("1")) {
                    helper.setGone(R.id.iv_item_resume_basic_editor_title_add, true);
                } else {

                    helper.setGone(R.id.iv_item_resume_basic_editor_title_add, false);
                }

                break;
            case 3:
                // The whole summary layout is the click target, and only the description text is
                // bound here.
                helper.addOnClickListener(R.id.ll_resume_basic_editor_summary);
                ResumeCommonDataBean summaryBean = (ResumeCommonDataBean) item;
                helper.setText(R.id.tv_item_resume_basic_editor_summary_des, summaryBean.description);

                break;

            case 4:
                helper.addOnClickListener(R.id.ll_item_resume_basic_editor_common_root);

                // Registering the click first means a common row stays clickable even when
                // handCommonTypeData later hides both of its text views.
                handCommonTypeData(helper, item);
                break;

            case 2:
                helper.addOnClickListener(R.id.ll_item_resume_basic_editor_profile_root);

                // The profile row shows name and phone and loads avatar into the head view through
                // GlideImageEngine, along with a default head drawable.
                ResumeProfileBean profileBean = (ResumeProfileBean) item;
                helper.setText(R.id.tv_item_resume_basic_editor_profile_name, profileBean.full_name)
                        .setText(R.id.tv_item_resume_basic_editor_profile_phone, profileBean.phone);
                ImageView head = helper.getView(R.id.iv_item_resume_basic_editor_profile_head);
                GlideImageEngine.get().imageLoad(head,
                        profileBean.avatar,
                        com.calderio.componentservice.R.drawable.im_default_head);
                break;

            case 5:

                // The language texts carry fixed labels, so spoken "Fluent" is shown as "Spoken
                // Proficiency | Fluent".
                helper.addOnClickListener(R.id.ll_item_reusme_basic_editor_language_root);
                ResumeAddLanguageBean languageBean = (ResumeAddLanguageBean) item;
                helper.setText(R.id.tv_item_resume_basic_editor_language_title, languageBean.title)
                        .setText(R.id.tv_item_resume_basic_editor_language_spoken, "Spoken Proficiency | " + languageBean.spoken)
                        .setText(R.id.tv_item_resume_basic_editor_language_written, "Written Proficiency | " + languageBean.written);
                break;

        }
    }

    /**
     * Dispatches on item.key, which must be non-null, and each key is tied to one bean class. A
     * key that matches no branch binds no text, so the holder keeps the text a previous row set.
     * Both text views are shown first, and the first seven keys then set text only.
     */
    private void handCommonTypeData(BaseViewHolder helper, ResumeMultiBean item) {
        helper.setGone(R.id.tv_item_resume_basic_editor_common_title, true)
                .setGone(R.id.tv_item_resume_basic_editor_common_des, true);
        // Keys are tried in order and the first equal one wins; each branch casts to a different
        // bean class, so the key decides which fields are read.
        if (item.key.equals("personal_information")) {
            ResumePersonalInfoBean data = (ResumePersonalInfoBean) item;
            helper.setText(R.id.tv_item_resume_basic_editor_common_title, data.passport_date)
                    .setText(R.id.tv_item_resume_basic_editor_common_des, data.gender);
        } else if (item.key.equals("education")) {
            ResumeEducationBean data = (ResumeEducationBean) item;
            helper.setText(R.id.tv_item_resume_basic_editor_common_title, data.degree_name)
                    .setText(R.id.tv_item_resume_basic_editor_common_des, data.organization);
        } else if (item.key.equals("work_experience")) {
            ResumeWorkExperienceBean data = (ResumeWorkExperienceBean) item;
            helper.setText(R.id.tv_item_resume_basic_editor_common_title, data.job_title)
                    .setText(R.id.tv_item_resume_basic_editor_common_des, data.organization);
        } else if (item.key.equals("skills")) {
            ResumeSkillBean data = (ResumeSkillBean) item;
            helper.setText(R.id.tv_item_resume_basic_editor_common_title, data.skill_name)
                    .setText(R.id.tv_item_resume_basic_editor_common_des, data.description);
        } else if (item.key.equals("training_certifications")) {
            ResumeTrainingCertificationsBean data = (ResumeTrainingCertificationsBean) item;
            helper.setText(R.id.tv_item_resume_basic_editor_common_title, data.certification_name)
                    .setText(R.id.tv_item_resume_basic_editor_common_des, data.organization);
        } else if (item.key.equals("projects")) {
            ResumeProjectsBean data = (ResumeProjectsBean) item;
            helper.setText(R.id.tv_item_resume_basic_editor_common_title, data.project_name)
                    .setText(R.id.tv_item_resume_basic_editor_common_des, data.description);

        } else if (item.key.equals("hardware_technology")) {
            ResumeCommonDataBean data = (ResumeCommonDataBean) item;
            helper.setText(R.id.tv_item_resume_basic_editor_common_title, data.name)
                    .setText(R.id.tv_item_resume_basic_editor_common_des, data.level);

        } else if (item.key.equals("personal_interest")) {
            ResumeCommonDataBean data = (ResumeCommonDataBean) item;
            // An empty or null title hides the title view but leaves its old text in place, since
            // setText is only called when there is a title.
            if (TextUtils.isEmpty(data.title)) {
                helper.setGone(R.id.tv_item_resume_basic_editor_common_title, false);
            } else {
                helper.setText(R.id.tv_item_resume_basic_editor_common_title, data.title)
                        .setGone(R.id.tv_item_resume_basic_editor_common_title, true);
            }

            // The description is hidden when empty, yet it is still set unconditionally below, so
            // a recycled holder never keeps the previous row's description.
            if (TextUtils.isEmpty(data.description)) {
                helper.setGone(R.id.tv_item_resume_basic_editor_common_des, false);
            } else {

                helper.setGone(R.id.tv_item_resume_basic_editor_common_des, true);
            }

            // With description null or "", the view is cleared while hidden; for example "Reading"
            // is shown and set.
            helper.setText(R.id.tv_item_resume_basic_editor_common_des, data.description);
        } else if (item.key.equals("declaration")) {
            // Same show, hide and set rules as the personal_interest branch, applied to a
            // declaration row.
            ResumeCommonDataBean data = (ResumeCommonDataBean) item;
            if (TextUtils.isEmpty(data.title)) {
                helper.setGone(R.id.tv_item_resume_basic_editor_common_title, false);
            } else {
                helper.setText(R.id.tv_item_resume_basic_editor_common_title, data.title)
                        .setGone(R.id.tv_item_resume_basic_editor_common_title, true);
            }

            if (TextUtils.isEmpty(data.description)) {
                helper.setGone(R.id.tv_item_resume_basic_editor_common_des, false);
            } else {

                helper.setGone(R.id.tv_item_resume_basic_editor_common_des, true);
            }

            helper.setText(R.id.tv_item_resume_basic_editor_common_des, data.description);
        } else if (item.key.equals("references")) {
            // Same title and description rules as personal_interest, for references.
            ResumeCommonDataBean data = (ResumeCommonDataBean) item;
            if (TextUtils.isEmpty(data.title)) {
                helper.setGone(R.id.tv_item_resume_basic_editor_common_title, false);
            } else {
                helper.setText(R.id.tv_item_resume_basic_editor_common_title, data.title)
                        .setGone(R.id.tv_item_resume_basic_editor_common_title, true);
            }

            if (TextUtils.isEmpty(data.description)) {
                helper.setGone(R.id.tv_item_resume_basic_editor_common_des, false);
            } else {

                helper.setGone(R.id.tv_item_resume_basic_editor_common_des, true);
            }

            helper.setText(R.id.tv_item_resume_basic_editor_common_des, data.description);
        } else if (item.key.equals("career_highlight")) {
            // Same rules again, for a career highlight row.
            ResumeCommonDataBean data = (ResumeCommonDataBean) item;
            if (TextUtils.isEmpty(data.title)) {
                helper.setGone(R.id.tv_item_resume_basic_editor_common_title, false);
            } else {
                helper.setText(R.id.tv_item_resume_basic_editor_common_title, data.title)
                        .setGone(R.id.tv_item_resume_basic_editor_common_title, true);
            }

            if (TextUtils.isEmpty(data.description)) {
                helper.setGone(R.id.tv_item_resume_basic_editor_common_des, false);
            } else {

                helper.setGone(R.id.tv_item_resume_basic_editor_common_des, true);
            }

            helper.setText(R.id.tv_item_resume_basic_editor_common_des, data.description);
        } else if (item.key.equals("custom_section")) {
            // Same rules, for a user-defined section.
            ResumeCommonDataBean data = (ResumeCommonDataBean) item;
            if (TextUtils.isEmpty(data.title)) {
                helper.setGone(R.id.tv_item_resume_basic_editor_common_title, false);
            } else {
                helper.setText(R.id.tv_item_resume_basic_editor_common_title, data.title)
                        .setGone(R.id.tv_item_resume_basic_editor_common_title, true);
            }

            if (TextUtils.isEmpty(data.description)) {
                helper.setGone(R.id.tv_item_resume_basic_editor_common_des, false);
            } else {

                helper.setGone(R.id.tv_item_resume_basic_editor_common_des, true);
            }

            helper.setText(R.id.tv_item_resume_basic_editor_common_des, data.description);

        } else if (item.key.equals("portfolio")) {
            // Same rules, for a portfolio row.
            ResumeCommonDataBean data = (ResumeCommonDataBean) item;
            if (TextUtils.isEmpty(data.title)) {
                helper.setGone(R.id.tv_item_resume_basic_editor_common_title, false);
            } else {
                helper.setText(R.id.tv_item_resume_basic_editor_common_title, data.title)
                        .setGone(R.id.tv_item_resume_basic_editor_common_title, true);
            }
            if (TextUtils.isEmpty(data.description)) {
                helper.setGone(R.id.tv_item_resume_basic_editor_common_des, false);
            } else {

                helper.setGone(R.id.tv_item_resume_basic_editor_common_des, true);
            }


            helper.setText(R.id.tv_item_resume_basic_editor_common_des, data.description);
        } else if (item.key.equals("awards")) {
            // Same rules, for an awards row.
            ResumeCommonDataBean data = (ResumeCommonDataBean) item;
            if (TextUtils.isEmpty(data.title)) {
                helper.setGone(R.id.tv_item_resume_basic_editor_common_title, false);
            } else {
                helper.setText(R.id.tv_item_resume_basic_editor_common_title, data.title)
                        .setGone(R.id.tv_item_resume_basic_editor_common_title, true);
            }

            if (TextUtils.isEmpty(data.description)) {
                helper.setGone(R.id.tv_item_resume_basic_editor_common_des, false);
            } else {

                helper.setGone(R.id.tv_item_resume_basic_editor_common_des, true);
            }

            helper.setText(R.id.tv_item_resume_basic_editor_common_des, data.description);
        } else if (item.key.equals("extra_curricular")) {
            // Same rules, for extra-curricular entries; a key after this matches nothing and binds
            // no text.
            ResumeCommonDataBean data = (ResumeCommonDataBean) item;
            if (TextUtils.isEmpty(data.title)) {
                helper.setGone(R.id.tv_item_resume_basic_editor_common_title, false);
            } else {
                helper.setText(R.id.tv_item_resume_basic_editor_common_title, data.title)
                        .setGone(R.id.tv_item_resume_basic_editor_common_title, true);
            }

            if (TextUtils.isEmpty(data.description)) {
                helper.setGone(R.id.tv_item_resume_basic_editor_common_des, false);
            } else {

                helper.setGone(R.id.tv_item_resume_basic_editor_common_des, true);
            }

            helper.setText(R.id.tv_item_resume_basic_editor_common_des, data.description);

        }

    }
}
