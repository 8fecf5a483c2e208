/*
 * Small factories for the app's feedback: a short toast shown at once, an error alert whose single
 * OK button closes it, and a loading dialog.
 */
package app.galbevo.luckywukong.helpers;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import app.galbevo.luckywukong.R;

public class ToastHelper {

    public static void showShort(Context context, String message) {
        // Shown at once, unlike the two dialogs below.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // Built but not shown: callers call show() on it.
    public static AlertDialog showErrorMessageAlert(Context context, String message) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    // Built but not shown: callers call show() on it.
    public static Dialog showProgressDialog(Context context) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage(context.getResources().getString(R.string.loading));
        // Not cancelable, so back or an outside tap will not close it; the caller must dismiss it,
        // as ProfileFragment does in both callbacks.
        pd.setCancelable(false);
        return pd;
    }
}
