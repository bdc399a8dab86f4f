/*
 * Drives the resume designer's view models and host activity under Robolectric against the backend
 * that StubBackend.start() serves, and checks what each call publishes to its LiveData. Before
 * each test, signIn points the component at that backend, drops any cached API service and stores
 * a fresh token. Results arrive asynchronously, so each step is awaited with waitFor, which idles
 * the main looper between polls so posted values and UI work land. featuredRows searches a
 * window's view tree for the rows of the featured list.
 */
package com.sollerex.component_resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollerex.component_resume.adapter.FeaturedAdapter;
import com.sollerex.component_resume.bean.ResumeMultiBean;
import com.sollerex.component_resume.bean.ResumeSkillBean;
import com.sollerex.component_resume.bean.response.ResumeDetailModelResponseData;
import com.sollerex.component_resume.bean.response.ResumeFeaturedListData;
import com.sollerex.component_resume.http.ResumeApiServiceCache;
import com.sollerex.component_resume.mvvm.vm.PreviewResumeViewModel;
import com.sollerex.component_resume.mvvm.vm.ResumeBasicEditorViewModel;
import com.sollerex.component_resume.mvvm.vm.ResumeExportPdfViewModel;
import com.sollerex.component_resume.mvvm.vm.ResumeMyDesignViewModel;
import com.sollerex.component_resume.ui.fragment.ResumeDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.StubBackend;

/**
 * The resume designer's jobs against the stand-in backend (stubs/backend/data/resume.json), each
 * test as a new member.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeJobsTest {

    @Before
    public void signIn() {
        // API_BASE_URL is a static field, so setting it here points the whole resume component at
        // the backend started for this test.
        YYConstants.API_BASE_URL = StubBackend.start();
        // Cleared so that a service cached by an earlier test, built for whatever base URL was set
        // then, is not reused.
        ResumeApiServiceCache.resumeApiService = null;
        // nanoTime gives each test run in the same JVM a different token value.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("user_token_v3", "resume-" + System.nanoTime());
    }

    @Test
    public void theDesignerOpensOnTheFeaturedTemplates() throws Exception {
        // The intent that startInstance fires is recorded by the application's shadow, and
        // getNextStartedActivity hands it back so Robolectric can build and set up the real
        // activity from it.
        YYResumeActivity.startInstance(null, null);
        Activity host = Robolectric.buildActivity(YYResumeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The featured list fills asynchronously, so this polls until the adapter holds exactly
        // three rows; featuredRows returns null while no FeaturedAdapter has any rows, hence the
        // null check before size().
        waitFor(() -> featuredRows(host.getWindow().getDecorView()) != null && featuredRows(host.getWindow().getDecorView()).size() == 3);
        assertEquals("Classic", featuredRows(host.getWindow().getDecorView()).get(0).title);
    }

    @Test
    public void theDesignerOpensOnTheRootPageItIsStartedWith() throws Exception {
        android.os.Bundle params = new android.os.Bundle();
        params.putString("template_id", "1");
        // With a root page class and template_id given, the detail fragment is expected on top
        // straight after setup, before any data has loaded.
        YYResumeActivity.startInstance(ResumeDetailFragment.class, params);
        YYResumeActivity host = Robolectric.buildActivity(YYResumeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(host.getTopFragment() instanceof ResumeDetailFragment);
        // The detail container only gains children once the template's detail has been fetched and
        // rendered.
        waitFor(() -> ((ViewGroup) host.findViewById(R.id.ll_resume_detail_container)).getChildCount() > 0);
    }

    @Test
    public void anEditedSectionIsSavedAndTheResumeBecomesADesign() throws Exception {
        ResumeBasicEditorViewModel editor = new ResumeBasicEditorViewModel();
        editor.mTemplateId = "2";
        // mTemplateId must be set before this call; the result is posted to mResumeLiveData later,
        // not returned.
        editor.getResumeDetail();
        waitFor(() -> editor.mResumeLiveData.getValue() != null);
        List<ResumeMultiBean> rows = editor.mResumeLiveData.getValue();
        // profile: title + its row (type 2); summary: title + row (type 3); education: title + entry
        assertEquals(Arrays.asList(1, 2, 1, 3, 1, 4), itemTypes(rows));
        // Skills is not yet a section of this resume, so it is among the sections offered for
        // adding.
        assertTrue(editor.mAddSectionList.stream().anyMatch(s -> "skills".equals(s.key)));

        ResumeDetailModelResponseData skills = new ResumeDetailModelResponseData();
        skills.key = "skills";
        skills.model_name = skills.model_name_back = "Skills";
        skills.add = "1";
        ResumeSkillBean skill = new ResumeSkillBean();
        skill.skill_name = "Latte art";
        skill.strength = "4";
        skills.data = new ArrayList<>(Arrays.asList(skill));
        // The section travels as its Gson JSON together with its key; mSubmitLiveData receives
        // true once the save succeeded.
        editor.submitResumeData(new com.google.gson.Gson().toJson(skills), "skills");
        waitFor(() -> editor.mSubmitLiveData.getValue() != null);
        assertTrue(editor.mSubmitLiveData.getValue());

        editor.getResumeDetail();
        // Reloaded until there are eight rows: the six above plus a title row and the one skill
        // row, so index 7 is the new skill.
        waitFor(() -> editor.mResumeLiveData.getValue() != null && editor.mResumeLiveData.getValue().size() == 8);
        ResumeMultiBean added = editor.mResumeLiveData.getValue().get(7);
        assertTrue(added instanceof ResumeSkillBean);
        assertEquals("Latte art", ((ResumeSkillBean) added).skill_name);
        // Once the resume holds a skills section it is no longer offered for adding.
        assertFalse(editor.mAddSectionList.stream().anyMatch(s -> "skills".equals(s.key)));

        ResumeMyDesignViewModel designs = new ResumeMyDesignViewModel();
        // Saving a section of template 2 is expected to make that template the first entry in the
        // member's designs.
        designs.getMyDesignList();
        waitFor(() -> designs.mMyDesignListLiveData.getValue() != null);
        assertEquals("2", designs.mMyDesignListLiveData.getValue().get(0).template_id);
    }

    @Test
    public void anEmptiedSectionIsRemovedAndCanBeAddedAgain() throws Exception {
        ResumeBasicEditorViewModel editor = new ResumeBasicEditorViewModel();
        editor.mTemplateId = "1";
        ResumeDetailModelResponseData education = new ResumeDetailModelResponseData();
        education.key = "education";
        education.model_name = education.model_name_back = "Education";
        education.data = new ArrayList<>();
        // An education section with an empty data list is submitted, which is expected to remove
        // the section entirely.
        editor.submitResumeData(new com.google.gson.Gson().toJson(education), "education");
        waitFor(() -> editor.mSubmitLiveData.getValue() != null);
        editor.getResumeDetail();
        waitFor(() -> editor.mResumeLiveData.getValue() != null);
        // Without education only four rows remain, and education is offered again in
        // mAddSectionList.
        assertEquals(4, editor.mResumeLiveData.getValue().size());
        assertTrue(editor.mAddSectionList.stream().anyMatch(s -> "education".equals(s.key)));
    }

    @Test
    public void changingTheTemplateMovesTheDesign() throws Exception {
        PreviewResumeViewModel preview = new PreviewResumeViewModel();
        preview.mTemplateId = "1";
        preview.mNewTemplateId = "3";
        // mTemplateId is the design's current template and mNewTemplateId the target; the preview
        // is expected back under template 3 with an image.
        preview.getPreviewResumeData();
        waitFor(() -> preview.mPreviewResumeLiveData.getValue() != null);
        assertEquals("3", preview.mPreviewResumeLiveData.getValue().template_id);
        assertNotNull(preview.mPreviewResumeLiveData.getValue().image);

        ResumeMyDesignViewModel designs = new ResumeMyDesignViewModel();
        designs.getMyDesignList();
        waitFor(() -> designs.mMyDesignListLiveData.getValue() != null);
        // Exactly one design remains afterwards, so the change moved the design instead of adding
        // a second one.
        assertEquals(1, designs.mMyDesignListLiveData.getValue().size());
        assertEquals("Compact", designs.mMyDesignListLiveData.getValue().get(0).title);
    }

    @Test
    public void theResumeIsExportedAsAPdfFile() throws Exception {
        ResumeExportPdfViewModel export = new ResumeExportPdfViewModel();
        export.mTemplateId = "1";
        export.getResumePdfUrl();
        waitFor(() -> export.mResumePdfLiveData.getValue() != null);
        // The pdf URL from the first call is downloaded; once mDownLoadFileLiveData is true,
        // mResponseFilePath names the written file.
        export.downloadFile(export.mResumePdfLiveData.getValue().pdf);
        waitFor(() -> export.mDownLoadFileLiveData.getValue() != null);
        assertTrue(export.mDownLoadFileLiveData.getValue());
        byte[] pdf = Files.readAllBytes(new File(export.mResponseFilePath).toPath());
        // Decoded as US-ASCII so the PDF header and the plain-text string operator carrying the
        // profile line can be matched as Java strings.
        String text = new String(pdf, "US-ASCII");
        assertTrue(text.startsWith("%PDF-1.4"));
        assertTrue(text.contains("(Alex Tan | alex.tan@example.com | +6591234567 | PART-TIME BARISTA"));
    }

    /**
     * Maps rows to their getItemType values in order, so the section layout can be compared as one
     * plain list.
     */
    private static List<Integer> itemTypes(List<ResumeMultiBean> rows) {
        List<Integer> types = new ArrayList<>();
        for (ResumeMultiBean row : rows) types.add(row.getItemType());
        return types;
    }

    /**
     * Depth-first search of the view tree. A FeaturedAdapter with no rows is passed over so the
     * search goes on into other branches; null means no filled list was found yet.
     */
    private static List<ResumeFeaturedListData> featuredRows(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof FeaturedAdapter) {
            List<ResumeFeaturedListData> rows = ((FeaturedAdapter) ((RecyclerView) root).getAdapter()).getData();
            if (!rows.isEmpty()) return rows;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                List<ResumeFeaturedListData> rows = featuredRows(((ViewGroup) root).getChildAt(i));
                if (rows != null) return rows;
            }
        }
        return null;
    }

    /**
     * Functional interface used as the lambda target for waitFor; the lambdas read effectively
     * final locals.
     */
    private interface Condition {
        boolean holds();
    }

    /**
     * Polls for up to 20 seconds of wall-clock time and throws AssertionError on timeout instead
     * of returning, so a stuck step fails the test with a clear message.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper before each check runs the tasks that were posted to it, so
            // values posted from background threads become visible.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            // The pause leaves time for background network threads to finish between polls.
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
