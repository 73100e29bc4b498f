/*
 * Builds modal alert dialogs and turns server error codes into localized messages.
 * createAlertDialog returns a dialog that is created but not shown, so the caller must still call
 * show(). errorCodeMessage only reads string resources through the given context.
 */
package com.selmevia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import it.nps.demo.R;

public class AlertDialogUtils {

	public static AlertDialog createAlertDialog(Context context, String title, String message, String positiveBtn,
			DialogInterface.OnClickListener positiveListener, String negativeBtn, DialogInterface.OnClickListener negativeListener) {

		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle(title);
		alert.setMessage(message);
		// Back presses and outside taps do not close this dialog; only one of its buttons can.
		alert.setCancelable(false);

		// A null label leaves that button out entirely. A null listener is replaced by an empty
		// one, so the button still appears and a click only dismisses the dialog.
		if (positiveBtn != null) {
			if (positiveListener != null) {
				alert.setPositiveButton(positiveBtn, positiveListener);
			} else {
				alert.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
			}
		}
		if (negativeBtn != null) {
			if (negativeListener != null) {
				alert.setNegativeButton(negativeBtn, negativeListener);
			} else {
				alert.setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
			}
		}
		return alert.create();

	}
	
	/**
	 * Codes "01" to "07" and "90" each pick their own string. "99", null and any other value fall
	 * back to the generic message, so the empty initial value is never returned.
	 */
	public static String errorCodeMessage(Context context, String errorCode) {
		String message = "";

		if ("01".equals(errorCode)) {
			message = context.getResources().getString(R.string.error_code_user_not_found);
		} else if ("02".equals(errorCode)) {
			message = context.getResources().getString(R.string.error_code_user_not_active);
		} else if ("03".equals(errorCode)) {
			message = context.getResources().getString(R.string.error_code_wrong_password);
		} else if ("04".equals(errorCode)) {
			message = context.getResources().getString(R.string.error_code_location_not_found);
		} else if ("05".equals(errorCode)) {
			message = context.getResources().getString(R.string.error_code_location_not_active);
		} else if ("06".equals(errorCode)) {
			message = context.getResources().getString(R.string.error_code_invalid_token);
		} else if ("07".equals(errorCode)) {
			message = context.getResources().getString(R.string.error_code_mandatory_field_empty);
		} else if ("90".equals(errorCode)) {
			message = context.getResources().getString(R.string.error_code_maintenance);
		} else if ("99".equals(errorCode)) {
			message = context.getResources().getString(R.string.error_code_generic);
		} else {
			message = context.getResources().getString(R.string.error_code_generic);
		}
		return message;
	}

}
