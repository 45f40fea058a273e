/*
 * Finishes an exam session for the header id passed in the intent. It first checks the stored
 * answers, then lets the user pay by one of three routes: an activation code fetched from the
 * server, a single in-app purchase, or a subscription screen opened for a result. onCreate sets up
 * shared state in a fixed order: controller and ExamDao, then views, billing, the loaded answers
 * and finally the button listeners that depend on all of them. The exam and subscription buttons
 * both run validateExamHeader and a score range check before any network or payment step. Every
 * successful route ends in showCompletionDialog, which computes results and closes the screen with
 * resultOk.
 */
package ir.elmevel.mcmi3exam.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;

import app.prefs.AppPreferences;
import app.prefs.ScoreCalculator;
import app.database.ExamDao;
import app.question.callback.ActivationView;
import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Inventory;
import app.billing.Purchase;

import ir.elmevel.mcmi3exam.R;
import ir.elmevel.mcmi3exam.model.ExamAnswer;
import ir.elmevel.mcmi3exam.utils.AlertUtils;
import ir.elmevel.mcmi3exam.utils.Controller;

import java.util.List;

public class ExamActivationActivity extends BaseActivity implements ActivationView {
    /**
     * Built in setupBilling and passed to queryInventoryAsync once billing setup finishes, so a
     * purchase already owned is found at start.
     */
    BillingHelper.OnQueryInventoryFinishedListener inventoryListener;
    private Button activateExamButton, activateButton;
    private RippleView activateExamRipple, subscriptionRipple, activateRipple;
    /**
     * resultOk is the result code given to the caller after a completed exam.
     * subscriptionRequestCode is the request code for the subscription screen, and
     * onActivityResult also compares the incoming result code against it.
     */
    private int resultOk = 202,subscriptionRequestCode = 404;
    private Controller controller;
    private ExamDao dbHelper;
    /**
     * Filled by loadExamAnswers. Only the first element is read, and only for its exam header id,
     * so every use assumes the list is non-empty: get(0) throws on an empty list.
     */
    private List<ExamAnswer> examAnswers;
    /**
     * Created by startActivation as a progress dialog. onActivationSubmitted and
     * onActivationFailed later change its type and text in place, so those callbacks rely on
     * startActivation having run first.
     */
    private SweetAlertDialog alertDialog;
    private int examHeaderId;
    private Toolbar toolbar;

    /**
     * Set from the inventory query result.
     */
    boolean premium = false;

    /**
     * Shows a cancelable progress dialog, then asks the controller for an activation code with
     * this activity as the ActivationView. The answer arrives through onActivationSubmitted or
     * onActivationFailed, which both update this same dialog.
     */
    private void startActivation(){
        alertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        alertDialog.setCancelable(true);
        alertDialog.setTitleText(getApplicationContext().getString(R.string.Progress_Wait));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        controller.requestActivationCode(this);
    }

    /**
     * Runs three database checks on the exam header in order: isMandatoryAnswered,
     * isAlmostComplete, then hasGapInUnanswered. It stops at the first check that fails, shows
     * that check's error dialog and returns false; it returns true only when all three pass. The
     * database is opened and closed around each query, so it is never left open between checks.
     */
    private boolean validateExamHeader(){
        boolean result;
        dbHelper.openReadableDatabase();
        result = dbHelper.isMandatoryAnswered(examAnswers.get(0).getExamHeaderId());
        dbHelper.closeDatabase();
        if (!result) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.Complete_ExamHeader_Title))
                    .setContentText(getString(R.string.Complete_ExamHeader_Error_QuestionMandatory))
                    .setConfirmText(getString(R.string.Caption_ButtClose))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    })
                    .show();
        }else {
            dbHelper.openReadableDatabase();
            result = dbHelper.isAlmostComplete(examAnswers.get(0).getExamHeaderId());
            dbHelper.closeDatabase();
            if (!result) {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.Complete_ExamHeader_Title))
                        .setContentText(getString(R.string.Complete_ExamHeader_Error_QuestionAnswer))
                        .setConfirmText(getString(R.string.Caption_ButtClose))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .show();
            }else {
                dbHelper.openReadableDatabase();
                result = dbHelper.hasGapInUnanswered(examAnswers.get(0).getExamHeaderId());
                dbHelper.closeDatabase();
                // Unlike the two earlier checks, a true result here is the passing case, so it
                // returns at once without a dialog.
                if (result) {
                    return result;
                }else {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.Complete_ExamHeader_Title))
                            .setContentText(getString(R.string.Complete_ExamHeader_Error_QuestionAnswerOrder))
                            .setConfirmText(getString(R.string.Caption_ButtClose))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        }
        return result;
    }

    BillingHelper billingHelper;
    BillingHelper.OnPurchaseFinishedListener purchaseListener;


    /**
     * Consumes the purchase asynchronously. The result is only logged, and callers go on without
     * waiting for it.
     */
    private void consumePurchase(Purchase purchase ){
        billingHelper.consumeAsync(purchase, new BillingHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, BillingResult result) {

                if (result.isSuccess()) {
                    Log.d("examapp.example", "NATIJE masraf: "+result.getResponse()+result.getMessage());
                }
            }
        });
    }
    /**
     * Reads getSupportActionBar, so setSupportActionBar must have run first; onCreate calls it
     * just before this method.
     */
    private void setupActionBar(Toolbar toolbar) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    private void setupRippleListeners() {
        /*activate button*/
        activateRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The activation request needs the server, so without a connection only a warning
                // is shown.
                if (!controller.isNetworkConnected()) {
                    AlertUtils.showAlert(ExamActivationActivity.this, getString(R.string.error_internetConnection_title),
                            getString(R.string.error_internetConnection_message), SweetAlertDialog.WARNING_TYPE);
                } else {
                    try {
                        startActivation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        activateExamRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // validateExamHeader shows its own error dialog, so nothing more happens here when
                // it returns false.
                if (validateExamHeader()) {
                    ExamAnswer examAnswer = examAnswers.get(0);
                    ScoreCalculator scoreCalculator = new ScoreCalculator(ExamActivationActivity.this);
                    // rawX values of 33 or less and of 179 or more are rejected. For example, a
                    // total of 33 is refused, while 34 and 178 continue. The non-short-circuit |
                    // evaluates both sides but gives the same result as ||.
                    int rawX = scoreCalculator.computeTotalScore(examAnswer.getExamHeaderId());
                    if(rawX <=33 | rawX >=179){
                        // The message is the resource string followed, on a new line, by the
                        // computed rawX, so the user sees the value that failed.
                        new SweetAlertDialog(ExamActivationActivity.this,SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getString(R.string.Complete_ExamHeader_Title))
                                .setContentText(getString(R.string.Validate_ExamHeader_Content_X)+
                                        "\nمقدار X برابر با  " +String.valueOf(rawX)+" می باشد ")
                                .setConfirmText(getString(R.string.Caption_ButtClose))
                                .setConfirmClickListener(null).showCancelButton(false).show();
                        return;
                    }


                    if (!controller.isNetworkConnected()) {
                        AlertUtils.showAlert(ExamActivationActivity.this, getString(R.string.error_internetConnection_title),
                                getString(R.string.error_internetConnection_message), SweetAlertDialog.WARNING_TYPE);
                    } else {
                        try {
                            // Starts the purchase with request code 1396 and the value from
                            // controller.getImei() as payload. The outcome reaches
                            // purchaseListener through onActivityResult and
                            // billingHelper.handleActivityResult.
                            billingHelper.launchPurchaseFlow(ExamActivationActivity.this, "MCMI_III_LIMITED", 1396, purchaseListener, controller.getImei());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        });
        // Same validation and score range check as the exam button, but payment goes through
        // SubScriptionActivity; the extra tells that screen it was opened from here.
        subscriptionRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (validateExamHeader()) {
                    ExamAnswer examAnswer = examAnswers.get(0);
                    ScoreCalculator scoreCalculator = new ScoreCalculator(ExamActivationActivity.this);
                    int rawX = scoreCalculator.computeTotalScore(examAnswer.getExamHeaderId());
                    if(rawX <=33 | rawX >=179){
                        new SweetAlertDialog(ExamActivationActivity.this,SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getString(R.string.Complete_ExamHeader_Title))
                                .setContentText(getString(R.string.Validate_ExamHeader_Content_X)+
                                        "\nمقدار X برابر با  " +String.valueOf(rawX)+" می باشد ")
                                .setConfirmText(getString(R.string.Caption_ButtClose))
                                .setConfirmClickListener(null).showCancelButton(false).show();
                        return;
                    }
                    if (!controller.isNetworkConnected()) {
                        AlertUtils.showAlert(ExamActivationActivity.this, getString(R.string.error_internetConnection_title),
                                getString(R.string.error_internetConnection_message), SweetAlertDialog.WARNING_TYPE);
                    } else {
                        Intent intent = new Intent(ExamActivationActivity.this, SubScriptionActivity.class);
                        intent.putExtra("callFromExamDetail", true);
                        // The returned result code is examined in onActivityResult.
                        startActivityForResult(intent, subscriptionRequestCode);
                    }
                }

            }

        });
    }

    /**
     * Completes the exam once payment or activation has succeeded. If
     * controller.calculateExamResults returns false, nothing is shown and the screen stays open.
     */
    private void showCompletionDialog() {
        ExamAnswer examAnswer = examAnswers.get(0);
        if (controller.calculateExamResults(this, examAnswer)) {
            // Stores examHeaderId through AppPreferences.setLseh before the dialog appears, so it
            // is saved even if the dialog never closes normally.
            AppPreferences.setLseh(this, examHeaderId);
            SweetAlertDialog completionDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
            completionDialog.setTitleText(getString(R.string.Complete_ExamHeader_Title));
            completionDialog.setContentText(getString(R.string.Complete_ExamHeader_Content));
            completionDialog.setConfirmText(getString(R.string.Caption_ButtClose));
            completionDialog.showCancelButton(false);
            // Closing the dialog in any way, not only with the confirm button, returns resultOk to
            // the caller and finishes the activity.
            completionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setResult(resultOk);
                    finish();
                }
            });
            completionDialog.show();
        }
    }



    /**
     * Prepares in-app billing. It builds the public key from two parts through controller.decrypt,
     * creates the helper and both listeners, then starts setup asynchronously. Both listeners are
     * assigned here, before startSetup, because the setup callback and the purchase flow use them.
     */
    private void setupBilling() {
        String base64Keypart1 = AppPreferences.getRsaKey(this);
        String base64Keypart2 = "YOUR_KEY_PART";
        String base64EncodedPublicKey = controller.decrypt(base64Keypart1, base64Keypart2);
        billingHelper = new BillingHelper(this, base64EncodedPublicKey);

        inventoryListener = new BillingHelper.OnQueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
                Log.d("examapp.example", "Query inventory finished.");

                // Is it a failure?
                if (result.isFailure()) {

                    Log.d("examapp.example", "Failed to query inventory: " + result);
                    return;
                }

                Log.d("examapp.example", "Query inventory was successful.");

                // Do we have the premium upgrade?
                premium = (inventory.hasPurchase("MCMI_III_LIMITED"));
                // An owned copy of MCMI_III_LIMITED is consumed at once, so the item is not left
                // in the inventory from an earlier purchase.
                if(premium) {
                    consumePurchase(inventory.getPurchase("MCMI_III_LIMITED"));
                }
                Log.d("examapp.example", "User is " + (premium ? "PREMIUM" : "NOT PREMIUM"));
                Log.d("examapp.example", "Initial inventory query finished; enabling main UI.");
            }
        };


        purchaseListener = new BillingHelper.OnPurchaseFinishedListener() {
            @Override
            public void onPurchaseFinished(BillingResult result, Purchase purchase) {

                // Is it a failure?
                if (result.isFailure()) {
                    Log.d("examapp.example", "Error purchasing: " + result);
                    return;
                }


                // Only this SKU leads to completion; any other successful purchase is ignored.
                // Consumption is started and showCompletionDialog runs right away, without waiting
                // for the consume result.
                if (purchase.getSku().equals("MCMI_III_LIMITED")) {

                    Controller.showToast(ExamActivationActivity.this, getString(R.string.successBuy), Toast.LENGTH_SHORT);
                    consumePurchase(purchase);
                    showCompletionDialog();


                }


            }
        };
        Log.d("examapp.example", "Starting setup.");

        billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                Log.d("examapp.example", "Setup finished.");

                // A failed setup only shows a toast; the inventory query below still runs in both
                // cases.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d("examapp.example", "Problem setting up In-app Billing: " + result);
                    Controller.showToast(ExamActivationActivity.this, getString(R.string.errorBillingService), Toast.LENGTH_SHORT);
                }
                billingHelper.queryInventoryAsync(inventoryListener);
            }
        });

    }

    private void findViews() {
        activateExamButton = (Button) findViewById(R.id.button_activateexam);
        activateExamRipple = (RippleView) findViewById(R.id.RippleView_butt_activateexam);
        subscriptionRipple = (RippleView) findViewById(R.id.RippleView_butt_subscription);




        activateButton = (Button) findViewById(R.id.button_activate);
        activateRipple = (RippleView) findViewById(R.id.RippleView_butt_activate);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    /**
     * examheaderId arrives as a string extra and is parsed to int, so a missing or non-numeric
     * value makes Integer.parseInt throw and the screen fails to start. The application context is
     * cast to Controller, so the application object must be of that type.
     */
    private void initData() {
        examHeaderId = Integer.parseInt(getIntent().getStringExtra("examheaderId"));
        controller = (Controller) getApplicationContext();
        dbHelper = new ExamDao(this);
    }

    private void setupStatusBar() {
        Window w = getWindow();
        // setStatusBarColor takes effect only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
        // FLAG_TRANSLUCENT_STATUS is cleared, and the call exists only from Lollipop on. Older
        // versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    private void loadExamAnswers() {
        dbHelper.openReadableDatabase();
        examAnswers = dbHelper.getExamDetails(examHeaderId);
        dbHelper.closeDatabase();
    }
    /**
     * Shown after the subscription screen returns. Confirming dismisses the dialog and finishes
     * this activity without calling setResult, so the user must press the finish button again, as
     * the message asks.
     */
    private void showSubscriptionSuccess() {
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getString(R.string.app_caption))
                .setContentText("اشتراک شما با موفقیت فعال شد " +
                        "، لطفاً مجدداً دکمه اتمام آزمون را بزنید")
                .setConfirmText(getString(R.string.Caption_ButtUnderstand))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        ExamActivationActivity.this.finish();
                    }
                }).show();

    }
    @Override
    public void onActivationSubmitted(String authCode) {
        if (!authCode.trim().equals("")) {
            dbHelper.openReadableDatabase();
            dbHelper.saveActivationCode(authCode);
            dbHelper.closeDatabase();
            AppPreferences.setActivationCode(this, authCode);
            alertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            alertDialog.setCancelable(true);
            alertDialog.setTitleText(getString(R.string.ActivateApp_Title));
            alertDialog.setContentText(getString(R.string.Success_ActivateApp_Content));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setConfirmText(getString(R.string.Caption_ButtClose));
            alertDialog.showCancelButton(false);
            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            });
            // This dismiss listener is what moves on to showCompletionDialog, so the exam is
            // completed once the success dialog closes, by confirm or any other way.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showCompletionDialog();
                }
            });

        } else {
            // No dismiss listener is set on this path, so closing the dialog leaves the user on
            // this screen to try again.
            alertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            alertDialog.setCancelable(true);
            alertDialog.setTitleText(getString(R.string.ActivateApp_Title));
            alertDialog.setContentText(getString(R.string.Error_ActivateApp_Content));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setConfirmText(getString(R.string.Caption_ButtClose));
            alertDialog.showCancelButton(false);
            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.cancel();
                }
            });
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == subscriptionRequestCode) {
            showSubscriptionSuccess();
        }else {
            // Pass on the activity result to the helper for handling
            if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Log.d("examapp.example", "onActivityResult handled by IABUtil.");
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examactivation);
        setupStatusBar();
        initData();
        findViews();
        setupBilling();
        setSupportActionBar(toolbar);
        setupActionBar(toolbar);
        loadExamAnswers();
        setupRippleListeners();
    }

    @Override
    public void onDestroy() {

        // Disposes the billing helper, then clears the field so it is not used after the activity
        // is destroyed.
        if (billingHelper != null) {
            billingHelper.dispose();

        }
        billingHelper = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }

    /**
     * Reuses the progress dialog from startActivation as an error dialog with a fixed server
     * connection message; failureMessage itself is not shown.
     */
    @Override
    public void onActivationFailed(String failureMessage) {
        alertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
        alertDialog.setCancelable(true);
        alertDialog.setTitleText(getString(R.string.ActivateApp_Title));
        alertDialog.setContentText(getString(R.string.error_connection_server));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setConfirmText(getString(R.string.Caption_ButtClose));
        alertDialog.showCancelButton(false);
        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.cancel();
            }
        });
    }
}
