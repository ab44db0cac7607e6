/*
 * Shows the app's dialogs: a permission explanation Dialog built from a layout, and three
 * DialogFragments shown on the given activity's support fragment manager. When accepted, the
 * permission dialog passes its request code and permission names on to PermissionsUtil.
 */
package com.lordalin.es.miwifi.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.fragments.RatingApp.RatingAppDialogFragment;
import com.lordalin.es.miwifi.fragments.inAppNotification.InAppNotificationDialogFragment;
import com.lordalin.es.miwifi.fragments.navigationInterceptor.NavigationInterceptorDialogFragment;

public class DialogUtils {

    /**
     * Fills the title and explanation texts, shows the dialog and returns it so the caller can
     * keep or dismiss it. Pressing accept requests the given manifest permissions under
     * requestCode, which the activity's permission result callback receives, and then closes the
     * dialog.
     */
    public static Dialog showPermissionDialog(final Activity activity, final int requestCode, String permissionTitle, String explanationMessage, final String... permissionsFromManifest) {
        final Dialog permissionDialog = new Dialog(activity, R.style.customDialogStyle);
        permissionDialog.setContentView(R.layout.permission_explanation_dialog);
        ((TextView) permissionDialog.findViewById(R.id.tvPermissionRequirementName)).setText(activity.getString(R.string.permission_name, permissionTitle));
        ((TextView) permissionDialog.findViewById(R.id.tvPermissionExplanation)).setText(explanationMessage);
        permissionDialog.findViewById(R.id.btnAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsUtil.requestPermissions(activity, requestCode, permissionsFromManifest);
                permissionDialog.dismiss();
            }
        });
        permissionDialog.show();
        return permissionDialog;
    }

    public static void showInAppNotificationDialog(FragmentActivity activity, String url) {
        InAppNotificationDialogFragment newFragment = InAppNotificationDialogFragment.newInstance(url);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Showing through a fresh transaction adds the fragment and commits that transaction. The
        // empty tag gives no distinct name to find the fragment by later.
        newFragment.show(transaction, "");
    }

    public static void showNavigationInterceptorDialog(FragmentActivity activity, String url, String route, String type, String profileId) {
        // The newInstance result is cast, so it must be a NavigationInterceptorDialogFragment or a
        // ClassCastException is thrown here.
        NavigationInterceptorDialogFragment newFragment = (NavigationInterceptorDialogFragment) NavigationInterceptorDialogFragment.newInstance(url, route, type, profileId);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        newFragment.show(transaction, "");
    }

    public static void showRateAppDialog(FragmentActivity activity) {
        RatingAppDialogFragment newFragment = (RatingAppDialogFragment) RatingAppDialogFragment.newInstance();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        newFragment.show(transaction, "");
    }
}
