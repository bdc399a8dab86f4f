/*
 * Robolectric tests for the base library. They cover the response transformer and error subscriber
 * that turn a server envelope into data or a message, a lazily loading fragment whose presenter
 * switches the loading, error and content views, LiveData delivery of states reported from another
 * thread, date formatting from stamps in seconds or milliseconds, and the geolocation prompt of a
 * web view. The tests drive the main looper by hand through idle().
 */
package com.android.basiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.base.IBasicView;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.LoadAction;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.view.MyPDFWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * The rules every screen rests on: the server envelope, the page state a presenter reports, and
 * timestamps given in seconds or milliseconds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasicLibTest {

    /**
     * A minimal view, presenter and fragment, so the base classes can be built without any
     * screen's own logic.
     */
    public interface ListView extends IBasicView {
    }

    public static class ListPresenter extends BasicPresenter<ListView> {
        public ListPresenter(ListView view) {
            super(view);
        }
    }

    public static class ListFragment extends BasicLazzyLoadingFragment<ListPresenter> implements ListView {
        /**
         * Counts calls to initData, so the test can check that the lazy load fires once.
         */
        int loads;

        @Override
        public int getLayoutResId() {
            return R.layout.layout_placeholder1;
        }

        @Override
        public void init(View view) {
        }

        @Override
        public void initData() {
            loads++;
        }

        /**
         * Exposes the base class's presenter field so the tests can report states through it.
         */
        ListPresenter presenter() {
            return mPresenter;
        }
    }

    @Before
    public void setUp() {
        // CommUtils is given the application first, because the tests below read the context
        // through it.
        CommUtils.init(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, where posted UI work and LiveData deliveries
        // land.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> String[] request(BaseBean<T> reply) throws InterruptedException {
        // Slot 0 receives the delivered data as a string and slot 1 the failure message; a slot
        // that stays null was not reported.
        String[] result = new String[2];
        Observable.just(reply).compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<T>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        result[1] = errorMessage;
                    }

                    @Override
                    public void onNext(T data) {
                        result[0] = String.valueOf(data);
                    }
                });
        // Waits up to 100 rounds of 10 ms, about one second, for either slot to fill, and idles
        // the main looper each round in case the result is delivered there.
        for (int i = 0; i < 100 && result[0] == null && result[1] == null; i++) {
            Thread.sleep(10);
            idle();
        }
        return result;
    }

    @Test
    public void onlyCode200IsASuccessAndOtherCodesReportTheServerMessage() throws Exception {
        // A 200 reply with data reaches only onNext; the 5001 reply below reaches only
        // onFailedMessage, carrying the envelope's message unchanged.
        BaseBean<String> ok = new BaseBean<>();
        ok.code = 200;
        ok.data = "saved";
        String[] success = request(ok);
        assertEquals("saved", success[0]);
        assertNull(success[1]);

        BaseBean<String> refused = new BaseBean<>();
        refused.code = 5001;
        refused.message = "Account not activated";
        String[] failure = request(refused);
        assertNull(failure[0]);
        assertEquals("Account not activated", failure[1]);
    }

    @Test
    public void presenterStateSwitchesThePlaceholderContentAndErrorPage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ListFragment fragment = new ListFragment();
        // commitNow attaches the fragment synchronously; the idle that follows lets the
        // first-visible callbacks run, and these trigger the lazy initData.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        assertEquals("data is loaded once, when the page first shows", 1, fragment.loads);
        ListPresenter presenter = fragment.presenter();
        View root = fragment.getView();
        View content = root.findViewById(R.id.view_content);
        View placeholder = root.findViewById(R.id.view_progress);
        View error = root.findViewById(R.id.view_error);

        // Each state change is delivered through the looper, so the test idles before every check.
        presenter.loadStartLoading();
        idle();
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        presenter.loadError("Network error");
        idle();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Network error", ((TextView) root.findViewById(R.id.erroe_text)).getText().toString());

        presenter.loadSuccess();
        idle();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, placeholder.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void twoStatesReportedInARowFromARequestThreadBothReachThePage() throws Exception {
        // A null view is enough, because the test observes the presenter's LiveData directly
        // rather than a page.
        ListPresenter presenter = new ListPresenter(null);
        List<Integer> seen = new ArrayList<>();
        presenter.getActionLiveData().observeForever(action -> seen.add(action.action));
        // Both states are reported back to back from a worker thread; the expected list shows that
        // neither is lost or merged before the main looper runs.
        Thread request = new Thread(() -> {
            presenter.loadError("Network error");
            presenter.loadHideProgress();
        });
        request.start();
        request.join();
        idle();
        assertEquals(Arrays.asList(LoadAction.STATE_ERROR, LoadAction.STATE_HIDE_PROGRESS), seen);
    }

    @Test
    public void stampsInSecondsAndMillisecondsGiveTheSameDate() {
        // The stamp parsed back in milliseconds and the same stamp divided by 1000 must both
        // format to the same day; an empty stamp gives empty text, and an unparsable date gives 0.
        long millis = DateAndTimeUtil.getTimeStamp("2024-03-05 21:30:00", "yyyy-MM-dd HH:mm:ss");
        assertEquals("2024-03-05", DateAndTimeUtil.stampToDate2(String.valueOf(millis)));
        assertEquals("2024-03-05", DateAndTimeUtil.stampToDate2(String.valueOf(millis / 1000)));
        assertEquals("", DateAndTimeUtil.stampToDate2(""));
        assertEquals(0, DateAndTimeUtil.getTimeStamp("not a date", "yyyy-MM-dd"));
    }

    @Test
    public void aPageAskingForTheLocationIsNotGrantedItUnasked() {
        // Starts as true, so the test passes only if the prompt's callback is called with allow
        // set to false.
        boolean[] granted = {true};
        MyPDFWebView page = new MyPDFWebView(RuntimeEnvironment.getApplication());
        Shadows.shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://pages.example",
                (origin, allow, retain) -> granted[0] = allow);
        assertFalse(granted[0]);
    }
}
