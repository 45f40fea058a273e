/*
 * Drives ExamActivationActivity over a freshly stored exam in every case. open stores the exam and
 * its answers before launching the activity, which reads them on setup, and passes the exam id as
 * a String extra. Each test taps one of the three RippleViews, then reads the outcome from the
 * toast, the latest SweetAlert text, the started intent and the exam's stored complete status.
 * grantPurchase and reset are static BillingHelper calls, so tearDown clears any grant before the
 * next test.
 */
package ir.elmevel.mcmi3exam;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.andexert.library.RippleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.billing.BillingHelper;
import app.database.ExamDao;
import app.prefs.AppPreferences;

import ir.elmevel.mcmi3exam.activity.ExamActivationActivity;
import ir.elmevel.mcmi3exam.activity.SubScriptionActivity;
import ir.elmevel.mcmi3exam.utils.Controller;

import java.util.function.IntUnaryOperator;

import static ir.elmevel.mcmi3exam.AppTestSupport.ODD_YES;
import static ir.elmevel.mcmi3exam.AppTestSupport.context;
import static ir.elmevel.mcmi3exam.AppTestSupport.latestAlertText;
import static ir.elmevel.mcmi3exam.AppTestSupport.tapRipple;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ExamActivationActivity checks that the exam is complete and X is in range, then finishes
 * it through a purchase, an activation code or the subscription screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamActivationTest {
    private ExamActivationActivity activity;
    private int examId;

    @After
    public void tearDown() {
        BillingHelper.reset();
    }

    private void open(IntUnaryOperator answers) {
        examId = AppTestSupport.newExam("A", 1);
        AppTestSupport.answer(examId, answers);
        Intent intent = new Intent(context(), ExamActivationActivity.class).putExtra("examheaderId", String.valueOf(examId));
        // setup() takes the activity through create, start and resume, so its views exist before
        // any tap.
        activity = Robolectric.buildActivity(ExamActivationActivity.class, intent).setup().get();
    }

    private void tap(int rippleId) {
        tapRipple((RippleView) activity.findViewById(rippleId));
    }

    /**
     * Reads the status straight from the database, so it shows what the tap stored: 0 while the
     * exam is open and 1 once it is completed.
     */
    private int completeStatus() {
        return new ExamDao(context()).openReadableDatabase().getExamCompleteStatus(examId);
    }

    @Test
    public void aPurchaseGrantedByTheStoreCompletesTheExam() {
        open(ODD_YES);
        // The purchase is granted before the tap, for this product and for the IMEI that
        // Controller reports.
        BillingHelper.grantPurchase("MCMI_III_LIMITED", ((Controller) context()).getImei());
        tap(R.id.RippleView_butt_activateexam);

        assertEquals(activity.getString(R.string.successBuy), ShadowToast.getTextOfLatestToast());
        assertEquals(1, completeStatus());
        // 135 is the raw X that the ODD_YES answers score, the same figure other tests check after
        // completion.
        assertEquals(135, new ExamDao(context()).openReadableDatabase().getRawScores(examId).getX());
        // getLseh in AppPreferences must hold the id of the exam just completed.
        assertEquals(examId, AppPreferences.getLseh(context()));
        assertEquals(activity.getString(R.string.Complete_ExamHeader_Content), latestAlertText());
        // Dismissing the alert and then idling the looper lets its listener run; only after that
        // are the 202 result and finishing seen.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(202, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnpaidPurchaseCompletesNothing() {
        // Nothing is granted here, so the same tap must leave no toast, no completion and the
        // activity open.
        open(ODD_YES);
        tap(R.id.RippleView_butt_activateexam);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, completeStatus());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void incompleteExamsShowTheirErrors() {
        // Each row lists the question numbers left unanswered (0), and errors[i] is the alert
        // expected for cases[i].
        int[][] cases = {
                {65},                                           // a mandatory question open
                {2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24},   // 12 open
                {10, 11}};                                      // two adjacent open
        int[] errors = {R.string.Complete_ExamHeader_Error_QuestionMandatory,
                R.string.Complete_ExamHeader_Error_QuestionAnswer,
                R.string.Complete_ExamHeader_Error_QuestionAnswerOrder};
        for (int i = 0; i < cases.length; i++) {
            int[] open = cases[i];
            // Each pass stores a new exam and builds a new activity, so one case's answers never
            // carry into the next; unlisted questions follow ODD_YES.
            open(n -> java.util.Arrays.stream(open).anyMatch(q -> q == n) ? 0 : ODD_YES.applyAsInt(n));
            tap(R.id.RippleView_butt_subscription);
            assertEquals(activity.getString(errors[i]), latestAlertText());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // 11 open questions, none adjacent, pass the checks.
        open(n -> n % 2 == 0 && n <= 22 ? 0 : ODD_YES.applyAsInt(n));
        tap(R.id.RippleView_butt_subscription);
        assertEquals(SubScriptionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void xOutsideItsRangeIsRefused() {
        // Answering every question yes gives raw X 231, which is refused, and the alert quotes
        // that value.
        open(n -> 1);   // raw X 231
        tap(R.id.RippleView_butt_activateexam);
        assertTrue(latestAlertText().startsWith(activity.getString(R.string.Validate_ExamHeader_Content_X)));
        assertTrue(latestAlertText().contains("231"));
        assertEquals(0, completeStatus());
    }

    @Test
    public void theSubscriptionButtonOpensTheSubscriptionScreen() {
        open(ODD_YES);
        tap(R.id.RippleView_butt_subscription);
        // The subscription screen is started for a result and told through callFromExamDetail
        // where it was opened from.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SubScriptionActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("callFromExamDetail", false));
    }

    @Test
    public void activationIsRefusedByTheLicenceServer() {
        open(ODD_YES);
        // No code or purchase is in place, and this tap must end in the activation error alert
        // with the exam still open.
        tap(R.id.RippleView_butt_activate);
        assertEquals(activity.getString(R.string.Error_ActivateApp_Content), latestAlertText());
        assertEquals(0, completeStatus());
    }

    @Test
    public void withoutANetworkNothingIsAsked() {
        open(ODD_YES);
        // A null active network makes ConnectivityManager report no connection. Because a purchase
        // is granted anyway, only the network check can stop the completion.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BillingHelper.grantPurchase("MCMI_III_LIMITED", ((Controller) context()).getImei());
        tap(R.id.RippleView_butt_activateexam);
        assertEquals(activity.getString(R.string.error_internetConnection_message), latestAlertText());
        assertEquals(0, completeStatus());
    }
}
