/*
 * Shows a screen offering five time-limited subscription products, each keyed by a product id
 * string, and runs their purchase through BillingHelper. onCreate must read the intent and
 * Controller, find the views and build the billing listeners before wiring the buttons, because
 * the listeners use controller, descriptionView and buttonLayout. When setup finishes, the helper
 * queries the inventory. A purchase whose developer payload equals controller.getImei() is
 * consumed, its description is shown and the buttons are hidden. Each button starts the purchase
 * flow with that same payload. When the screen is opened with callFromExamDetail set, a successful
 * purchase returns resultCode to the caller and closes the screen.
 */
package ir.elmevel.mcmi3exam.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Inventory;
import app.billing.Purchase;

import app.database.ExamDao;
import app.prefs.AppPreferences;
import ir.elmevel.mcmi3exam.R;
import ir.elmevel.mcmi3exam.utils.AlertUtils;
import ir.elmevel.mcmi3exam.utils.Controller;

public class SubScriptionActivity extends BaseActivity {
	private Controller controller;
	private Toolbar toolbar;
	private RippleView activate30DayButton;
	private RippleView activate60DayButton;
	private RippleView activate90DayButton;
	private RippleView activate180DayButton;
	private RippleView activate365DayButton;
	private TextView	descriptionView;
	private RelativeLayout buttonLayout;
	/**
	 * Passed to setResult after a successful purchase when the screen was opened from exam detail;
	 * nothing in this class changes it.
	 */
	private int resultCode = 404;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onSupportNavigateUp(){
		// The toolbar's up arrow behaves like the back key and closes this screen.
		onBackPressed();
		return false;
	}

	/**
	 * Sets MainActivity's purchase-updated flag before the consume starts, so the flag is set even
	 * if the consume later fails. The helper then consumes the purchase asynchronously, and only a
	 * successful result is logged.
	 */
	private void consumePurchase(Purchase purchase){
		MainActivity.setPurchaseUpdated(true);
		billingHelper.consumeAsync(purchase,new BillingHelper.OnConsumeFinishedListener() {
			@Override
			public void onConsumeFinished(Purchase purchase, BillingResult result) {
				if (result.isSuccess()) {
					Log.d("examapp.example", "NATIJE masraf: " + result.getResponse() + result.getMessage());
				}
			}
		});
	}

	/**
	 * Relies on onCreate calling setSupportActionBar(toolbar) first, so these calls configure that
	 * toolbar; the parameter itself is not read.
	 */
	private void setupActionBar(Toolbar toolbar) {
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setDisplayShowHomeEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);
	}

	/**
	 * All five buttons run the same steps with their own product id. With a network connection
	 * each launches the purchase flow; without one it shows a warning alert. An exception from
	 * launching is only printed.
	 */
	private void setupPurchaseButtons() {
		activate30DayButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				if (controller.isNetworkConnected()) {
					try {

						// The last argument is the same value the listeners compare with
						// getDeveloperPayload(), so changing it here would make new purchases fail
						// the owner check.
						billingHelper.launchPurchaseFlow(SubScriptionActivity.this, "MCMI_III_LIMITED_30_DAY", 1396, purchaseListener, controller.getImei());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					AlertUtils.showAlert(SubScriptionActivity.this, getString(R.string.error_internetConnection_title), getString(R.string.error_internetConnection_message), SweetAlertDialog.WARNING_TYPE);
				}
			}
		});
		activate60DayButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				if (controller.isNetworkConnected()) {
					try {

						billingHelper.launchPurchaseFlow(SubScriptionActivity.this, "MCMI_III_LIMITED_60_DAY", 1396, purchaseListener, controller.getImei());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					AlertUtils.showAlert(SubScriptionActivity.this, getString(R.string.error_internetConnection_title), getString(R.string.error_internetConnection_message), SweetAlertDialog.WARNING_TYPE);
				}
			}
		});
		activate90DayButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				if (controller.isNetworkConnected()) {
					try {

						billingHelper.launchPurchaseFlow(SubScriptionActivity.this, "MCMI_III_LIMITED_90_DAY", 1396, purchaseListener, controller.getImei());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					AlertUtils.showAlert(SubScriptionActivity.this, getString(R.string.error_internetConnection_title), getString(R.string.error_internetConnection_message), SweetAlertDialog.WARNING_TYPE);
				}
			}
		});
		activate365DayButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				if (controller.isNetworkConnected()) {
					try {

						billingHelper.launchPurchaseFlow(SubScriptionActivity.this, "MCMI_III_LIMITED_365_DAY", 1396, purchaseListener, controller.getImei());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					AlertUtils.showAlert(SubScriptionActivity.this, getString(R.string.error_internetConnection_title), getString(R.string.error_internetConnection_message), SweetAlertDialog.WARNING_TYPE);
				}
			}
		});
		activate180DayButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				if (controller.isNetworkConnected()) {
					try {

						billingHelper.launchPurchaseFlow(SubScriptionActivity.this, "MCMI_III_LIMITED_180_DAY", 1396, purchaseListener, controller.getImei());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					AlertUtils.showAlert(SubScriptionActivity.this, getString(R.string.error_internetConnection_title), getString(R.string.error_internetConnection_message), SweetAlertDialog.WARNING_TYPE);
				}
			}
		});
	}

	private void initBilling(){
		// The key is read from AppPreferences and passed through controller.decrypt before the
		// helper is built. The listeners are assigned before startSetup so the setup callback can
		// hand inventoryListener to queryInventoryAsync.
		billingHelper = new BillingHelper(this, controller.decrypt(AppPreferences.getRsaKey(this), "MCMI-III-EXAM"));
		/**
		 *  A {@link BillingHelper.OnQueryInventoryFinishedListener} that checks the user's inventory for an owned subscription
		 */
		inventoryListener = new BillingHelper.OnQueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
				Log.d("examapp.example", "Query inventory finished.");

				// On failure the method returns before isSubscribed is written, so the field keeps
				// its previous value.
				if (result.isFailure()) {
					Log.d("examapp.example", "Failed to query inventory: " + result);
					return;
				}
				Log.d("examapp.example", "Query inventory was successful.");

				/*
                 * Check each subscription in turn; an owned one only counts if its
                 * developer payload matches the owner token.
                 */

				isSubscribed = inventory.hasPurchase("MCMI_III_LIMITED_30_DAY");
				// Products are checked in the order 30, 60, 90, 180, 365 days. The first one that
				// is owned and carries a payload equal to ownerToken is consumed and shown, and
				// later ones are skipped. Example: owning 60 and 180 with matching payloads
				// consumes only the 60-day purchase.
				String ownerToken = controller.getImei();
				// When the product is not owned the token is never compared, because the && below
				// stops at a false isSubscribed.
				String subscribeToken = isSubscribed ? inventory.getPurchase("MCMI_III_LIMITED_30_DAY").getDeveloperPayload() : "";
				if ((isSubscribed && subscribeToken.equals(ownerToken)) ){
					consumePurchase( inventory.getPurchase("MCMI_III_LIMITED_30_DAY"));
					descriptionView.setText(getString(R.string.subscription_30_day_desc));
					buttonLayout.setVisibility(View.GONE);
				}else{
					isSubscribed = inventory.hasPurchase("MCMI_III_LIMITED_60_DAY");
					subscribeToken = isSubscribed ? inventory.getPurchase("MCMI_III_LIMITED_60_DAY").getDeveloperPayload() : "";
					if ((isSubscribed && subscribeToken.equals(ownerToken)) ){
						consumePurchase( inventory.getPurchase("MCMI_III_LIMITED_60_DAY"));
						descriptionView.setText(getString(R.string.subscription_60_day_desc));
						buttonLayout.setVisibility(View.GONE);
					}else{
						isSubscribed = inventory.hasPurchase("MCMI_III_LIMITED_90_DAY");
						subscribeToken = isSubscribed ? inventory.getPurchase("MCMI_III_LIMITED_90_DAY").getDeveloperPayload() : "";
						if ((isSubscribed && subscribeToken.equals(ownerToken)) ){
							consumePurchase( inventory.getPurchase("MCMI_III_LIMITED_90_DAY"));
							descriptionView.setText(getString(R.string.subscription_90_day_desc));
							buttonLayout.setVisibility(View.GONE);
						}else{
							isSubscribed = inventory.hasPurchase("MCMI_III_LIMITED_180_DAY");
							subscribeToken = isSubscribed ? inventory.getPurchase("MCMI_III_LIMITED_180_DAY").getDeveloperPayload() : "";
							if ((isSubscribed && subscribeToken.equals(ownerToken)) ){
								consumePurchase( inventory.getPurchase("MCMI_III_LIMITED_180_DAY"));
								descriptionView.setText(getString(R.string.subscription_180_day_desc));
								buttonLayout.setVisibility(View.GONE);
							}else{
								isSubscribed = inventory.hasPurchase("MCMI_III_LIMITED_365_DAY");
								subscribeToken = isSubscribed ? inventory.getPurchase("MCMI_III_LIMITED_365_DAY").getDeveloperPayload() : "";
								if ((isSubscribed && subscribeToken.equals(ownerToken)) ){
									consumePurchase( inventory.getPurchase("MCMI_III_LIMITED_365_DAY"));
									descriptionView.setText(getString(R.string.subscription_365_day_desc));
									buttonLayout.setVisibility(View.GONE);
								}	
							}
						}
					}
				}
				// isSubscribed reflects the last product checked. For example, an owned 30-day
				// purchase with a different payload and nothing else owned runs every check down
				// to 365 and logs NOT PREMIUM.
				Log.d("examapp.example", "User is " + (isSubscribed ? "PREMIUM" : "NOT PREMIUM"));

				Log.d("examapp.example", "Initial inventory query finished; enabling main UI.");
			}


		};
		
		/**
		 * Callback that notifies when a purchase is finished.
		 */
		purchaseListener = new BillingHelper.OnPurchaseFinishedListener() {
			@Override
			public void onPurchaseFinished(BillingResult result, Purchase purchase) {
				// A failed result returns here without touching the UI or consuming anything.
				if (result.isFailure()) {
					Log.d("examapp.example", "Error purchasing: " + result);
					return;
				}
				// A purchase of any product id other than these five is ignored.
				if (!purchase.getSku().equals("MCMI_III_LIMITED_30_DAY") &&
						!purchase.getSku().equals("MCMI_III_LIMITED_60_DAY") &&
						!purchase.getSku().equals("MCMI_III_LIMITED_90_DAY") &&
						!purchase.getSku().equals("MCMI_III_LIMITED_180_DAY") &&
						!purchase.getSku().equals("MCMI_III_LIMITED_365_DAY")) {
					return;
				}
				String ownerToken = controller.getImei();
				String purchaseToken = purchase.getDeveloperPayload();
				// A null payload is tested explicitly here. A null or mismatched payload leaves
				// the buttons visible, and nothing is consumed.
				if (purchaseToken == null || !purchaseToken.equals(ownerToken)) {
					Log.d("examapp.example", "Developer payload does not match owner token.");
					return;
				}

				// The UI is updated before consumePurchase, so the success text shows even if the
				// consume that follows fails.
				Controller.showToast(SubScriptionActivity.this, getString(R.string.successBuy), Toast.LENGTH_SHORT);
				descriptionView.setText(getString(R.string.subscription_success_desc));
				buttonLayout.setVisibility(View.GONE);
				consumePurchase( purchase);

				// Only when the screen was opened with callFromExamDetail does it return
				// resultCode to its caller and close; otherwise it stays open showing the success
				// text.
				if(callFromExamDetail) {
					setResult(resultCode);
					finish();
				}
			}
		};
		
		Log.d("examapp.example", "Starting setup.");
		billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
			@Override
			public void onSetupFinished(BillingResult result) {
				Log.d("examapp.example", "Setup finished.");

				if (!result.isSuccess()) {
					Log.d("examapp.example", "Problem setting up In-app Billing: " + result);
					Controller.showToast(SubScriptionActivity.this, getString(R.string.errorBillingService), Toast.LENGTH_SHORT);
				}
				// Query the inventory, also when setup reported a problem
				billingHelper.queryInventoryAsync(inventoryListener);
			}
			
		});
	}

	/**
	 * Must run before setupPurchaseButtons and before any billing callback fires, since both use
	 * these fields.
	 */
	private void findViews(){
		activate30DayButton = (RippleView) findViewById(R.id.RippleView_butt_activate_30_day);
		activate60DayButton = (RippleView) findViewById(R.id.RippleView_butt_activate_60_day);
		activate90DayButton = (RippleView) findViewById(R.id.RippleView_butt_activate_90_day);
		activate180DayButton = (RippleView) findViewById(R.id.RippleView_butt_activate_180_day);
		activate365DayButton = (RippleView) findViewById(R.id.RippleView_butt_activate_365_day);
		descriptionView = (TextView) findViewById(R.id.textview_description);
		buttonLayout = (RelativeLayout) findViewById(R.id.layout_butt);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
	}


	private void readIntentAndController(){
		// A missing extra defaults to false, so the screen stays open after a purchase.
		callFromExamDetail = getIntent().getBooleanExtra("callFromExamDetail",false);
		// The application object is cast to Controller, so the app must run with Controller as its
		// application class or the cast throws.
		controller = (Controller) getApplicationContext();
		new ExamDao(this);
	}

	private void setupStatusBar() {
		Window window = getWindow();
		// Status bar colouring needs API 21; on older versions the window is left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
		}
	}

	/**
	 * Set from the intent extra in readIntentAndController.
	 */
	boolean callFromExamDetail = false;
	/**
	 * Written only by inventoryListener and read there for logging.
	 */
	boolean isSubscribed = false;
	BillingHelper billingHelper;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription_exam);
		setupStatusBar();
		// Order matters: controller must exist before initBilling decrypts the key, and the views
		// must be found before any billing callback writes to them.
		readIntentAndController();
		findViews();
		initBilling();
		// setSupportActionBar has to come before setupActionBar, which configures the bar it
		// installs.
		setSupportActionBar(toolbar);
		setupActionBar(toolbar);
		setupPurchaseButtons();
	}

	@Override
	public void onDestroy() {
		// Releases the billing helper, then clears the field after disposal.
		if(billingHelper != null){
			billingHelper.dispose();
		}
		billingHelper = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Results from the purchase screen opened by launchPurchaseFlow come back here. The helper
	 * checks each result first, and any result it does not handle goes to the default handling.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Pass on the activity result to the helper for handling
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			// Not handled by the billing helper
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			// Handled by the billing helper.
			Log.d("examapp.example", "onActivityResult handled by IABUtil.");
		}
	}


	/**
	 * Listener that's called when we finish querying the items and subscriptions we own
	 */
	BillingHelper.OnQueryInventoryFinishedListener inventoryListener;

	/**
	 * Callback for when a purchase is finished
	 */
	BillingHelper.OnPurchaseFinishedListener purchaseListener;
}
