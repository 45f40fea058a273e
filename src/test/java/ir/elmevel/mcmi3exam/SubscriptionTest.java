/*
 * Drives SubScriptionActivity against the billing helper, where each test grants purchases per SKU
 * with a payload, here the device id from Controller.getImei. The three arrays are parallel: index
 * i names one subscription's SKU, its buy button and its description text. Grants live in static
 * state shared by every test, so tearDown resets them. Within a test, grants from earlier loop
 * turns stay in place.
 */
package ir.elmevel.mcmi3exam;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.billing.BillingHelper;

import ir.elmevel.mcmi3exam.activity.SubScriptionActivity;
import ir.elmevel.mcmi3exam.utils.Controller;

import static ir.elmevel.mcmi3exam.AppTestSupport.context;
import static ir.elmevel.mcmi3exam.AppTestSupport.latestAlertText;
import static ir.elmevel.mcmi3exam.AppTestSupport.tapRipple;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SubScriptionActivity sells five subscriptions and shows one that this device owns.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    private static final String[] SKUS = {"MCMI_III_LIMITED_30_DAY", "MCMI_III_LIMITED_60_DAY",
            "MCMI_III_LIMITED_90_DAY", "MCMI_III_LIMITED_180_DAY", "MCMI_III_LIMITED_365_DAY"};
    private static final int[] BUTTONS = {R.id.RippleView_butt_activate_30_day, R.id.RippleView_butt_activate_60_day,
            R.id.RippleView_butt_activate_90_day, R.id.RippleView_butt_activate_180_day,
            R.id.RippleView_butt_activate_365_day};
    private static final int[] DESCRIPTIONS = {R.string.subscription_30_day_desc, R.string.subscription_60_day_desc,
            R.string.subscription_90_day_desc, R.string.subscription_180_day_desc, R.string.subscription_365_day_desc};

    private SubScriptionActivity activity;

    @After
    public void tearDown() {
        BillingHelper.reset();
    }

    private void open() {
        // Opens the screen as if called from the exam detail screen, through the extra
        // callFromExamDetail.
        Intent intent = new Intent(context(), SubScriptionActivity.class).putExtra("callFromExamDetail", true);
        activity = Robolectric.buildActivity(SubScriptionActivity.class, intent).setup().get();
    }

    private String imei() {
        return ((Controller) context()).getImei();
    }

    private String description() {
        return ((TextView) activity.findViewById(R.id.textview_description)).getText().toString();
    }

    @Test
    public void eachButtonBuysItsOwnSubscription() {
        for (int i = 0; i < SKUS.length; i++) {
            // A new activity each turn, since a successful purchase finishes the previous one.
            open();
            // Without a grant the purchase reports a cancel, and the screen stays open.
            tapRipple((RippleView) activity.findViewById(BUTTONS[i]));   // unpaid
            assertFalse(activity.isFinishing());

            // Granting with this device's id as payload makes the next tap succeed.
            BillingHelper.grantPurchase(SKUS[i], imei());
            tapRipple((RippleView) activity.findViewById(BUTTONS[i]));
            assertEquals(activity.getString(R.string.subscription_success_desc), description());
            assertEquals(View.GONE, activity.findViewById(R.id.layout_butt).getVisibility());
            // On success the activity shows the success text, hides the buttons, sets result code
            // 404 and finishes.
            assertEquals(404, shadowOf(activity).getResultCode());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void withoutANetworkEachButtonShowsTheAlert() {
        open();
        // With no active network every tap shows the connection alert, even though each SKU is
        // granted before its tap.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int i = 0; i < SKUS.length; i++) {
            BillingHelper.grantPurchase(SKUS[i], imei());
            tapRipple((RippleView) activity.findViewById(BUTTONS[i]));
            assertEquals(activity.getString(R.string.error_internetConnection_message), latestAlertText());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void anOwnedSubscriptionShowsOnlyWithThisDevicesPayload() {
        for (int i = 0; i < SKUS.length; i++) {
            BillingHelper.grantPurchase(SKUS[i], imei());
            open();
            // Earlier grants stay, so SKUs 0 to i are all owned here and the screen shows
            // description i. At i 2 the 30, 60 and 90 day grants exist, and the 90 day text shows.
            assertEquals(activity.getString(DESCRIPTIONS[i]), description());
            assertEquals(View.GONE, activity.findViewById(R.id.layout_butt).getVisibility());
        }
        // put replaces the payload of the 30 day grant only; the other four keep this device's id,
        // and the buttons must show again.
        BillingHelper.grantPurchase(SKUS[0], "another device");
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_butt).getVisibility());
    }
}
