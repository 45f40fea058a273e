/*
 * Shows a SweetAlertDialog of the given type with a title, a message and a close button labelled
 * from the app's string resources. If building or showing the dialog throws, a short toast of the
 * exception text appears instead.
 */
package ir.elmevel.mcmi3exam.utils;

import android.content.Context;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ir.elmevel.mcmi3exam.R;

public class AlertUtils {

    public static void showAlert(Context context, String alertTitle, String alertContent, int alertType) {

        try {
            SweetAlertDialog alert = new SweetAlertDialog(context, alertType)
                    .setTitleText(alertTitle)
                    .setContentText(alertContent)
                    .setConfirmText(context.getString(R.string.Caption_ButtClose));

            alert.show();
        }
        catch(Exception e) {
            Controller.showToast(context, e.toString(), Toast.LENGTH_SHORT);
        }

    }
}
