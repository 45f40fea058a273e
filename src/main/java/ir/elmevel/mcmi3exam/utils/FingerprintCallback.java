/*
 * Runs a fingerprint scan and reports each outcome as text in a status view. authenticate starts
 * the scan with this object as its callback, and the framework then calls the overridden methods,
 * which all pass their message to showResult. Only success does more than set text: it colors the
 * view, stores a login flag in the "mySettings" preferences, opens MainActivity and finishes the
 * current screen. The context must therefore be an Activity, and it needs the USE_FINGERPRINT
 * permission for a scan to start.
 */
package ir.elmevel.mcmi3exam.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.widget.TextView;

import ir.elmevel.mcmi3exam.R;
import ir.elmevel.mcmi3exam.activity.MainActivity;

/**
 * Fingerprint authentication callback that shows the result in a text view
 * and opens the main screen on success.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintCallback extends FingerprintManagerCompat.AuthenticationCallback {

    /**
     * Used for string resources, colors and preferences, and cast to Activity on success so that
     * the screen can be finished.
     */
    private Context context;
    private TextView statusView;

    public FingerprintCallback(Context context, TextView statusView) {
        this.context = context;
        this.statusView = statusView;
    }


    /**
     * Codes follow FingerprintManager's error constants. A canceled authentication leaves the status text
     * unchanged on purpose. Codes not listed also change nothing.
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        switch (errMsgId) {
            case FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE:
                showResult(context.getString(R.string.fingertprint_error_hw_unavailable), false);
                break;
            case FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS:
                showResult(context.getString(R.string.fingertprint_error_unable_to_process), false);
                break;
            case FingerprintManager.FINGERPRINT_ERROR_TIMEOUT:
                showResult(context.getString(R.string.fingertprint_error_timeout), false);
                break;
            case FingerprintManager.FINGERPRINT_ERROR_NO_SPACE:
                showResult(context.getString(R.string.fingertprint_error_no_space), false);
                break;
            case FingerprintManager.FINGERPRINT_ERROR_CANCELED:
                break;
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
                showResult(context.getString(R.string.fingertprint_error_lockout), false);
                break;
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // Fires when a fingerprint was read but not recognized.
        showResult(context.getString(R.string.desc_fingerprint_error), false);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Only the too-fast help code produces a message. Other help codes are ignored.
        if(helpMsgId == FingerprintManager.FINGERPRINT_ACQUIRED_TOO_FAST)
            showResult(context.getString(R.string.fingertprint_help), false);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        showResult(context.getString(R.string.desc_fingerprint_succeeded), true);
    }

    public void authenticate(FingerprintManagerCompat fingerprintManager, FingerprintManagerCompat.CryptoObject cryptoObject) {

        CancellationSignal fingerprintManagerCancel = new CancellationSignal();

        // Without the runtime permission the method returns silently, so no scan starts and the
        // status view keeps its current text.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Flags are 0 and the handler is null. The cancellation signal is created on each call
            // and is held only in this local variable.
            fingerprintManager.authenticate(cryptoObject, 0,
                    fingerprintManagerCancel, this, null);
        } catch (Exception e) {
            // Any exception from starting the scan shows the same help text used for a too-fast
            // touch, not an error message.
            showResult(context.getString(R.string.fingertprint_help), false);
        }
    }

    /**
     * Every outcome sets the text, but the color changes only on success, so failure messages keep
     * whatever color the view already had.
     */
    public void showResult(String text, Boolean success){
        statusView.setText(text);
        if(success){
            statusView.setTextColor(ContextCompat.getColor(context, R.color.textColor_Success));

            SharedPreferences preferences = context.getSharedPreferences("mySettings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // apply updates the in-memory preferences at once and writes to disk asynchronously,
            // so MainActivity can read the flag straight away.
            editor.putInt("appLoginFlag", 1);
            editor.apply();

            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
            ((Activity)context).finish();
        }
    }
}
