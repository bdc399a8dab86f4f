/*
 * Builds the identification section of a bursary form: a First/Repeat spinner and one
 * BursaryIDMemberShatter row per identification document for each family member. onCreate calls
 * inflateShatter, which needs the manager and containers that initView sets up.
 * setFamilyIdDocShatters clears the container and rebuilds it. Choosing "Repeat" (position 1)
 * reads the last submitted application from the activity-scoped BursarySuperViewModel and may
 * rebuild the rows from it. Each row reports add and delete clicks back here through the static
 * helpers, which insert a row holding only the types the member has not used yet or remove the
 * row. getAllIdDocuments collects every row's document together with the First/Repeat choice.
 */
package com.sollerex.bursary.shatter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.sollerex.bursary.R;
import com.sollerex.bursary.bean.BursaryOptions.IDTextBean;
import com.sollerex.bursary.bean.BursaryRequest;
import com.sollerex.bursary.bean.BursaryRequest.DeclarationDocuments;
import com.sollerex.bursary.bean.IdDoBean;
import com.sollerex.bursary.mvp.vm.BursarySuperViewModel;
import com.sollerex.bursary.utils.ViewTagFinderUtils;
import com.view.shatter.Shatter;
import com.view.shatter.ShatterManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class BursaryIDocShatter extends Shatter {

    /**
     * Owns the First/Repeat spinner and all member rows; findAllShatter on it is how rows are
     * counted and read.
     */
    private ShatterManager mShatterManager;
    private ViewGroup mFlIsFirstRepeatBox;
    private TextView mTvRepeatContent;
    private ViewGroup mFlAllFamilyIdDocBox;
    private List<String> firstOrRepeatOptions;
    private List<String> familyMembers;
    private List<IDTextBean> idOptions;
    /**
     * Documents supplied at construction, used to prefill the rows and, when not empty, preferred
     * over the last submission in mergeLastIdentificationDocuments.
     */
    private List<DeclarationDocuments> identification_documents;
    /**
     * 0 means First and 1 means Repeat; it also indexes firstOrRepeatOptions, so it must be a
     * valid position in that list.
     */
    private int isRepeatPos;

    public BursaryIDocShatter(List<String> firstOrRepeatOptions, //First/Repeat
                              List<String> familyMembers,  //{name}
                              List<IDTextBean> idOptions, //Id Options
                              int defFirstOrRepeat, //默认选择项
                              List<DeclarationDocuments> identification_documents
    ) {
        this.firstOrRepeatOptions = firstOrRepeatOptions;
        this.familyMembers = familyMembers;
        this.idOptions = idOptions;
        this.isRepeatPos = defFirstOrRepeat;
        this.identification_documents = identification_documents;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shatter_bursary_id_doc;
    }

    @Override
    public void initView(@Nullable View contentView, @Nullable Intent intent) {
        // Set up here because inflateShatter adds children to this manager; requireNonNull throws
        // when there is no lifecycle owner.
        mShatterManager = new ShatterManager(Objects.requireNonNull(getLifecycleOwner()));
        super.initView(contentView, intent);
        mFlIsFirstRepeatBox = contentView.findViewById(R.id.fl_is_first_repeat_box);
        mTvRepeatContent = contentView.findViewById(R.id.tv_repeat_content);
        mFlAllFamilyIdDocBox = contentView.findViewById(R.id.fl_all_family_id_doc_box);
    }

    @Override
    public void onCreate(@Nullable Intent arguments) {
        super.onCreate(arguments);
        /**
         * 设置First/Repeat
         */
        inflateShatter();
    }

    private void inflateShatter() {
        /**
         * 设置First/Repeat
         */
        BursarySpinnerShatter shatter1 = new BursarySpinnerShatter(
                firstOrRepeatOptions,
                this.isRepeatPos,
                (pos, item) -> {
                    // Only position 1 counts as Repeat; any other position is stored as 0.
                    if (pos == 1) {
                        this.isRepeatPos = 1;
                        mTvRepeatContent.setVisibility(View.VISIBLE);
                        // Picking Repeat at runtime fetches the last application and may rebuild
                        // all member rows.
                        getLastBursaryResetIdDocShatters();
                    } else {
                        this.isRepeatPos = 0;
                        mTvRepeatContent.setVisibility(View.GONE);
                    }
                }
        );
        mShatterManager.addShatter(mFlIsFirstRepeatBox, shatter1, true, -1, () -> {
            // firstOrRepeatOptions.get throws if isRepeatPos lies outside the list.
            shatter1.setSpinnerText(firstOrRepeatOptions.get(this.isRepeatPos));
            mTvRepeatContent.setVisibility(this.isRepeatPos == 0 ? View.GONE : View.VISIBLE);
            // An initial value of Repeat triggers the same load as picking it by hand.
            if (this.isRepeatPos == 1) {
                getLastBursaryResetIdDocShatters();
            }

            return null;
        });
        /**
         * 遍历生成 NAME-IC/PassPort
         */
        setFamilyIdDocShatters(identification_documents);
    }

    /**
     * 先取上一次的数据，然后合并进来
     */
    private void getLastBursaryResetIdDocShatters() {
        // The ViewModel is scoped to the activity, so lastBursaryRequest is shared with other
        // screens of that activity.
        BursarySuperViewModel viewModel = ViewModelProviders.of(getActivity()).get(BursarySuperViewModel.class);
        viewModel.getBursaryLastApplied().observe(getLifecycleOwner(), applied -> {
            // Boolean.TRUE is required; null or false leaves the rows untouched.
            if (applied != null && applied) {
                BursaryRequest lastBursaryRequest = viewModel.lastBursaryRequest;
                if (lastBursaryRequest != null) {
                    if (!CheckUtil.isEmpty(lastBursaryRequest.identification_documents)) {
                        YYLogUtils.w("获取上一次提交的Bursary身份证明信息");
                        mergeLastIdentificationDocuments(lastBursaryRequest.identification_documents);
                    }
                }
            }
        });
    }

    private void mergeLastIdentificationDocuments(List<DeclarationDocuments> identification_documents) {
        // The last submission is used only when no documents were supplied; otherwise the rows are
        // rebuilt from the constructor documents, which replaces any rows added or removed since.
        if (CheckUtil.isEmpty(this.identification_documents)) {
            setFamilyIdDocShatters(identification_documents);
        } else {
            setFamilyIdDocShatters(this.identification_documents);
        }
    }

    public static void addShatterFromOption(BursaryIDocShatter host, View targetView, String memberName) {
        host.addShatterAndView(targetView, memberName);
    }

    private void addShatterAndView(View targetView, String memberName) {
        // Gives -1 when targetView is not a direct child of the container, and the new row is then
        // appended at the end.
        int pos = mFlAllFamilyIdDocBox.indexOfChild(targetView);
        List<BursaryIDMemberShatter> allShatters = mShatterManager.findAllShatter(BursaryIDMemberShatter.class);
        /**
         * Key-> Member名字 Value-> IC-Chilren等
         */
        Map<String, List<String>> memberOptionMap = new HashMap();
        for (int i = 0; i < allShatters.size(); i++) {
            //获取成员和已选择的popin
            String idMemberNameAndType = allShatters.get(i).getIdMemberNameAndType();
            // Splitting at the last '-' turns "Ali-Bin-2" into the name "Ali-Bin" and the type
            // "2"; with no '-' the whole string becomes the name and the type is empty.
            int splitIndex = idMemberNameAndType.lastIndexOf('-');
            String curMemberName = splitIndex >= 0 ? idMemberNameAndType.substring(0, splitIndex) : idMemberNameAndType;
            String curType = splitIndex >= 0 ? idMemberNameAndType.substring(splitIndex + 1) : "";

            if (memberOptionMap.containsKey(curMemberName)) {
                memberOptionMap.get(curMemberName).add(curType);
            } else {
                List<String> values = new ArrayList();
                values.add(curType);
                memberOptionMap.put(curMemberName, values);
            }
        }
        /**
         * 家庭成员尚未选择的类型
         */
        List<IDTextBean> selectedTypes = new ArrayList();
        // Despite its name, selectedTypes ends up holding the options the member has not used yet.
        List<String> popinTypes = memberOptionMap.get(memberName);
        if (!CheckUtil.isEmpty(popinTypes)) {
            YYLogUtils.w("当用户" + memberName + "已经选中的类型：" + popinTypes);
            // Type ids are compared as strings, matching the key format; with options 1, 2, 3 and
            // a member already holding "1" and "3", only option 2 is left.
            selectedTypes = idOptions.stream().filter(idTextBean -> !popinTypes.contains(String.valueOf(idTextBean.id))).collect(Collectors.toList());
        }

        // The list stays empty when every option is taken, and also when the member has no entry
        // in the map, so in both cases a toast appears and no row is added.
        if (CheckUtil.isEmpty(selectedTypes)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "All types of identification have been added");
        } else {
            BursaryIDMemberShatter shatter = new BursaryIDMemberShatter(
                    true,
                    memberName,
                    selectedTypes,
                    null,
                    new BursaryIDMemberShatter.OnIDOptionListener() {
                        @Override
                        public void onAdd(View targetView, String memberName) {
                            BursaryIDocShatter.addShatterFromOption(BursaryIDocShatter.this, targetView, memberName);
                        }

                        @Override
                        public void onDelete(View targetView, Shatter targetShatter) {
                            removeShatterFromOption(BursaryIDocShatter.this, targetView, targetShatter);
                        }
                    }
            );
            // Inserting at pos + 1 places the new row directly below the row whose add button was
            // pressed.
            mShatterManager.addShatter(mFlAllFamilyIdDocBox, shatter, true, pos != -1 ? pos + 1 : -1);
        }
    }


    public static void removeShatterFromOption(BursaryIDocShatter host, View targetView, Shatter targetShatter) {
        host.removeShatterAndView(targetView, targetShatter);
    }

    private void removeShatterAndView(View targetView, Shatter targetShatter) {
        // Both steps are needed: the manager entry decides what getAllIdDocuments and
        // addShatterAndView see, and the view decides what is on screen.
        mShatterManager.remove(targetShatter);
        mFlAllFamilyIdDocBox.removeView(targetView);
    }

    private void setFamilyIdDocShatters(List<DeclarationDocuments> documents) {
        YYLogUtils.w("家庭成员：" + familyMembers + " docs:" + documents);
        // Clearing both the manager entries and the child views keeps them in step before the
        // rebuild.
        mShatterManager.removeAllShatter(BursaryIDMemberShatter.class);
        mFlAllFamilyIdDocBox.removeAllViews();
        for (int i = 0; i < familyMembers.size(); i++) {
            String familyMemberName = familyMembers.get(i);
            // Documents whose household_member_name matches no entry in familyMembers are left
            // out, and rows follow the order of familyMembers.
            List<DeclarationDocuments> targetDocuments = CheckUtil.isEmpty(documents) ? Collections.emptyList() : documents.stream().filter(item -> item.household_member_name.equals(familyMemberName)).collect(Collectors.toList());
            if (!CheckUtil.isEmpty(targetDocuments)) {
                for (int j = 0; j < targetDocuments.size(); j++) {
                    DeclarationDocuments simpleResDocFiles = targetDocuments.get(j);
                    /**
                     * 已经展示的MemberView
                     */
                    List<TextView> textViews = ViewTagFinderUtils.findTextViewsWithTag(mFlAllFamilyIdDocBox, "id" + familyMemberName);
                    BursaryIDMemberShatter shatter = new BursaryIDMemberShatter(
                            !CheckUtil.isEmpty(textViews),
                            familyMemberName,
                            idOptions,
                            simpleResDocFiles,
                            new BursaryIDMemberShatter.OnIDOptionListener() {
                                @Override
                                public void onAdd(View targetView, String memberName) {
                                    BursaryIDocShatter.addShatterFromOption(BursaryIDocShatter.this, targetView, memberName);
                                }

                                @Override
                                public void onDelete(View targetView, Shatter targetShatter) {
                                    removeShatterFromOption(BursaryIDocShatter.this, targetView, targetShatter);
                                }

                            }
                    );
                    mShatterManager.addShatter(mFlAllFamilyIdDocBox, shatter, false, -1);
                }
            } else {
                // A member without documents still gets one row showing the name, with all
                // idOptions and default values.
                BursaryIDMemberShatter shatter = new BursaryIDMemberShatter(
                        false,
                        familyMemberName,
                        idOptions,
                        null,
                        new BursaryIDMemberShatter.OnIDOptionListener() {
                            @Override
                            public void onAdd(View targetView, String memberName) {
                                BursaryIDocShatter.addShatterFromOption(BursaryIDocShatter.this, targetView, memberName);
                            }

                            @Override
                            public void onDelete(View targetView, Shatter targetShatter) {
                                removeShatterFromOption(BursaryIDocShatter.this, targetView, targetShatter);
                            }
                        }
                );
                mShatterManager.addShatter(mFlAllFamilyIdDocBox, shatter, false, -1);
            }
        }
    }

    public IdDoBean getAllIdDocuments() {
        IdDoBean idDocuments = new IdDoBean();
        idDocuments.isRepeatPos = isRepeatPos;

        // One DeclarationDocuments is returned per row, in manager order, so a member with two
        // rows contributes two entries.
        List<BursaryIDMemberShatter> idMemberShatters = mShatterManager.findAllShatter(BursaryIDMemberShatter.class);
        List<DeclarationDocuments> identificationDocs = new ArrayList<>();
        for (int i = 0; i < idMemberShatters.size(); i++) {
            DeclarationDocuments idMemberDoc = idMemberShatters.get(i).getIdMemberDoc();
            identificationDocs.add(idMemberDoc);
        }
        idDocuments.selectedIdentificationDocuments = identificationDocs;
        return idDocuments;
    }

}
