package com.calderio.component_fulltime_new;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calderio.component_fulltime_new.router.FullJobInnerJumpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotFtTest extends FullTimeTestBase {
    static void shot(Activity a, String name) throws Exception {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("/tmp/ftgen/" + name + ".png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void shots() throws Exception {
        FullJobInnerJumpManager.getInstance().startFullJobMainPage(0);
        Activity main = openStarted();
        waitFor(() -> rows(main, R.id.recycler_view) == 3);
        Thread.sleep(500); waitFor(() -> true);
        shot(main, "main");
        FullJobInnerJumpManager.getInstance().startFullJobDetailPage("9001");
        Activity detail = openStarted();
        waitFor(() -> "Android Developer".equals(text(detail, R.id.tv_full_job_detail_job_title)));
        shot(detail, "detail");
        FullJobInnerJumpManager.getInstance().startFullJobChatPage("501", "9001");
        Activity chat = openStarted();
        waitFor(() -> rows(chat, R.id.rv_chat) == 2);
        shot(chat, "chat");
        FullJobInnerJumpManager.getInstance().startFullJobMainPage(2);
        Activity me = openStarted();
        Thread.sleep(500); waitFor(() -> true);
        shot(me, "profile");
    }
}
