/*
 * Reaches YY Pay's payment method page the way a member does, starting from Hong Kong's main
 * screen, then checks what picking a saved card, a new card or the wallet does on the confirm
 * screen, and that cards removed from the backend lose their row. Setup signs in, sets country 2
 * and a Hong Kong location, and lowers the backend's stored YY Pay total to 1.00 while keeping the
 * old value. Every activity it opens goes into opened, and close tears them down and restores the
 * total and location. Screens are followed through started intents and views found by their text
 * via YYPayTestScreens.withText.
 */
package com.sollerex.component_yypay;

import static com.sollerex.component_yypay.YYPayTestScreens.waitFor;
import static com.sollerex.component_yypay.YYPayTestScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYLocationConfig;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.promotionscomponent.ui.activity.ConfirmDetailsActivity;
import com.calderio.promotionscomponent.ui.activity.PromotionDetailActivity;
import com.calderio.promotionscomponent.ui.fragment.vertify.ConfrimDetailFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollerex.app_hk.ui.main.HKMainActivity;
import com.sollerex.component_yypay.ui.fragment.topup.AddBankCardFragment;
import com.sollerex.component_yypay.ui.fragment.topup.PromotionPaymentMethodsFragment;
import com.sollerex.component_yypay.ui.fragment.topup.TopUpFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.backend.StubBackend;

/**
 * YY Pay's payment cards as the program reaches them: Hong Kong's main screen, its promotions tab,
 * a deal of the day, "buy now", then the confirm screen's payment method page, which lists the
 * member's saved cards from YY Pay or takes a new one for this purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionPaymentFromStartTest {

    /**
     * Controllers of every activity opened through open, in opening order; close pauses, stops and
     * destroys each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private BasicSupportActivity confirm;
    /**
     * The member's balance record from the backend, edited in place; yyPayTotal keeps its original
     * total so close can put it back, since the change would otherwise outlast this test.
     */
    private JsonObject balance;
    private String yyPayTotal;

    @Before
    public void buyADealFromTheHongKongMainScreen() {
        YYPayTestScreens.signIn();
        BaseApplication.isTourist = false;
        BaseApplication.APP_COUNTRY = 2;
        // Country 2 is set both on the static and in shared preferences under SP_APP_COUNTRY.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString(BaseApplication.SP_APP_COUNTRY, "2");
        // The member stands in Hong Kong (the promotions tab loads once it has a location).
        YYLocationConfig.myLatitude = "22.2800";
        YYLocationConfig.myLongitude = "114.1600";
        // A YY Pay balance below the deal's price; the main screen keeps it for the pay pages.
        balance = stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "yypay", "1001").getAsJsonObject("balance");
        // Read before the overwrite below, so close restores the value the backend had before this
        // test.
        yyPayTotal = balance.get("yypay_total").getAsString();
        balance.addProperty("yypay_total", "1.00");

        // Built through open so its controller is torn down in close.
        Activity main = open(HKMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), HKMainActivity.class));
        main.findViewById(com.sollerex.app_hk.R.id.group_tab_promotion).performClick();
        int dealsId = com.calderio.promotionscomponent.R.id.recycler_view_deals_of;
        // The deals list exists and fills only after the promotions tab has loaded, so the wait
        // covers a missing view, a missing adapter and zero items.
        waitFor(() -> main.findViewById(dealsId) != null && ((RecyclerView) main.findViewById(dealsId)).getAdapter() != null
                && ((RecyclerView) main.findViewById(dealsId)).getAdapter().getItemCount() > 0);
        RecyclerView deals = main.findViewById(dealsId);
        // Exact width and at most 1920 tall, then laid out, so getChildAt(0) is a bound first row
        // whose root can be clicked.
        deals.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        deals.layout(0, 0, 1080, 1920);
        deals.getChildAt(0).findViewById(com.calderio.promotionscomponent.R.id.item_promotion_home_root).performClick();

        // started skips any other activity opened on the way and returns the detail screen's
        // intent.
        Activity detail = open(PromotionDetailActivity.class, started(PromotionDetailActivity.class));
        int titleId = com.calderio.promotionscomponent.R.id.tv_promotion_detail_title;
        // A non-empty title means the deal's detail has loaded, so buy acts on a loaded deal.
        waitFor(() -> detail.findViewById(titleId) != null && ((TextView) detail.findViewById(titleId)).length() > 0);
        detail.findViewById(com.calderio.promotionscomponent.R.id.tv_promotion_detail_buy).performClick();

        // Kept in a field because every test works on this confirm screen and its top fragment.
        confirm = (BasicSupportActivity) open(ConfirmDetailsActivity.class, started(ConfirmDetailsActivity.class));
        waitFor(() -> confirm.findViewById(com.calderio.promotionscomponent.R.id.tv_confirm_details_confirm) != null);
        // No payment method chosen yet: confirming opens YY Pay's payment method page.
        confirm.findViewById(com.calderio.promotionscomponent.R.id.tv_confirm_details_confirm).performClick();
        // Setup ends only once the payment methods fragment is on top and a view showing 5100
        // exists, which the card tests start from.
        waitFor(() -> confirm.getTopFragment() instanceof PromotionPaymentMethodsFragment
                && withText(confirm.getWindow().getDecorView(), "5100") != null);
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        YYPayTestScreens.closeAll();
        // Puts back the total saved in setup, so a lowered balance does not carry into later
        // tests.
        balance.addProperty("yypay_total", yyPayTotal);
        // The location statics are emptied again so the Hong Kong position does not carry into
        // later tests.
        YYLocationConfig.myLatitude = "";
        YYLocationConfig.myLongitude = "";
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The screen of this type that the last tap started (screens other modules opened on the way are passed over). */
    private static Intent started(Class<?> type) {
        // Each getNextStartedActivity call consumes one recorded start, so intents skipped here
        // are gone; the assertion fails when the queue runs out without a match.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(type.getName() + " was not started", intent);
        return intent;
    }

    @Test
    public void chosenCardIsShownOnTheConfirmScreen() {
        // Climbs from the text view up its parents to the row root ll_root_existing_card, the view
        // that is clicked to choose the card.
        View row = withText(confirm.getWindow().getDecorView(), "5100");
        while (row.getId() != R.id.ll_root_existing_card) row = (View) row.getParent();
        row.performClick();
        waitFor(() -> confirm.getTopFragment() instanceof ConfrimDetailFragment);
        TextView card = confirm.findViewById(com.calderio.promotionscomponent.R.id.tv_confirm_details_bank_card);
        // The confirm screen's card text is compared exactly, with no space between its parts.
        assertEquals("MasterCard5100", card.getText().toString());
    }

    @Test
    public void cardsDeletedMeanwhileLeaveNoRow() {
        JsonObject yypay = stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "yypay", "1001");
        JsonArray cards = yypay.getAsJsonArray("cards");
        // The backend's card list is swapped for an empty one; the original is kept and put back
        // in finally even if the wait times out.
        yypay.add("cards", new JsonArray());
        try {
            // what YY Pay's card page posts once it deleted a card
            EventBus.getDefault().post(new EventMessage(2046, ""));
            // The row can only vanish if the page fetches the cards again after the event.
            waitFor(() -> withText(confirm.getWindow().getDecorView(), "5100") == null);
        } finally {
            yypay.add("cards", cards);
        }
    }

    @Test
    public void aSavedCardIsPaidWithoutItsStoredCvv() throws Exception {
        View row = withText(confirm.getWindow().getDecorView(), "5100");
        while (row.getId() != R.id.ll_root_existing_card) row = (View) row.getParent();
        row.performClick();
        waitFor(() -> confirm.getTopFragment() instanceof ConfrimDetailFragment);
        confirm.findViewById(com.calderio.promotionscomponent.R.id.tv_confirm_details_confirm).performClick();
        // the card handed to the card service for this payment
        java.lang.reflect.Field selected = ConfrimDetailFragment.class.getDeclaredField("mCurSelectCard");
        selected.setAccessible(true);
        com.stripe.android.model.Card card = (com.stripe.android.model.Card) selected.get(confirm.getTopFragment());
        assertEquals("5105105105105100", card.getNumber());
        // A null CVC shows the saved card was passed on without its stored CVV.
        assertNull(card.getCvc());
    }

    @Test
    public void newCardIsHandedToTheConfirmScreenWithoutBeingSaved() {
        // The add button opens the card form on the same activity, above the method list.
        confirm.findViewById(R.id.tv_payment_methods_add).performClick();
        waitFor(() -> confirm.getTopFragment() instanceof AddBankCardFragment);
        ((EditText) confirm.findViewById(R.id.et_add_bank_card_card_num)).setText("4012888888881881");
        ((EditText) confirm.findViewById(R.id.et_add_bank_card_expire_time)).setText("12/30");
        ((EditText) confirm.findViewById(R.id.et_add_bank_card_cvv)).setText("123");
        confirm.findViewById(R.id.tv_add_bank_card_submit).performClick();
        TextView card = confirm.findViewById(com.calderio.promotionscomponent.R.id.tv_confirm_details_bank_card);
        // getText returns a CharSequence, so contentEquals compares it with the expected brand and
        // last digits.
        waitFor(() -> "Visa1881".contentEquals(card.getText()));
        // Both the card form and the method list close.
        waitFor(() -> confirm.getTopFragment() instanceof ConfrimDetailFragment);
        // The card is only for this purchase: YY Pay's saved cards stay as they were.
        for (JsonElement saved : stub.backend.endpoints.MemberRecords.of(StubBackend.get(), "yypay", "1001").getAsJsonArray("cards")) {
            // None of the saved cards may carry the newly entered number.
            assertNotEquals("4012888888881881", saved.getAsJsonObject().get("number").getAsString());
        }
    }

    @Test
    public void yyPayBelowThePriceOffersATopUp() {
        // The wallet is chosen as the payment method, which returns to the confirm screen.
        confirm.findViewById(R.id.ll_payment_methods_wallet).performClick();
        waitFor(() -> confirm.getTopFragment() instanceof ConfrimDetailFragment);
        confirm.findViewById(com.calderio.promotionscomponent.R.id.tv_confirm_details_confirm).performClick();
        // The low-balance dialog, not the payment password: its top-up button opens the top-up form here.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // The top-up form opens as a fragment on the confirm activity itself.
        waitFor(() -> confirm.getTopFragment() instanceof TopUpFragment);
    }
}
