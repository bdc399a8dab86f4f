package com.calderio.newsfeedcomponent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calderio.newsfeedcomponent.ui.activity.NewsFeedParentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DebugDumpTest extends NewsFeedTestBase {
    static void dump(View v, String indent) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v instanceof androidx.recyclerview.widget.RecyclerView && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() != null ? " items=" + ((androidx.recyclerview.widget.RecyclerView) v).getAdapter().getItemCount() : ""));
        if (v.getClass().getSimpleName().startsWith("Jzvd")) return;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
    }

    @Test
    public void dumpHome() throws Exception {
        ShadowLog.stream = System.out;
        NewsFeedParentActivity.startInstance(null, null);
        NewsFeedParentActivity activity = openStarted();
        try { waitFor(() -> shows(activity, "First latte art")); } catch (AssertionError e) { }
        dump(activity.getWindow().getDecorView(), "");
    }
}
