/*
 * Decides from the saved flag whether the cookies notice is needed, and shows it as a dialog that
 * can only be closed by accepting. Accepting saves the flag, so shouldShowDialog returns false on
 * later launches, and then asks the GridActivity to show its enter button.
 */
package garnevel.mejorhumoractual.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import garnevel.mejorhumoractual.R;
import garnevel.mejorhumoractual.presentation.list.GridActivity;

/**
 * The cookies notice, shown until the user accepts it once.
 */
public class CookiesManager {

    public static boolean shouldShowDialog(Context context) {
        return !PreferencesManager.getInstance(context).isCookiesAccepted();
    }

    public static void showDialog(final GridActivity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.cookies_message)
                .setCancelable(false)
                .setPositiveButton(R.string.cookies_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferencesManager.getInstance(activity).setCookiesAccepted(true);
                        activity.showEnterButton();
                    }
                })
                .show();
    }
}
