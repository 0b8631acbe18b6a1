/*
 * Blocks the screen with an alert that asks for phone-state and storage permissions and offers a
 * single button to the app's system settings page. Back key, outside taps and cancelling are all
 * disabled, so the dialog closes itself from onResume: each time the fragment resumes, for
 * instance on return from settings, both permissions are checked again and, once granted, the
 * callback fires and the dialog closes. onStart sizes and dims the window through two overridable
 * hooks. show replaces an instance that is already added, and it logs a failure rather than
 * throwing it.
 */
package com.calravo.chuchutui.widget.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.priletor.basebusiness.util.AppInfoUtils;
import com.calravo.chuchutui.permission.PermissionChecker;
import com.calravo.chuchutui.permission.PermissionHelper;
import com.calravo.chuchutui.splash.PermissionCallback;
import com.calravo.core.utils.log.LogUtil;

public class CheckPermissionDialog extends DialogFragment {
    private PermissionCallback permissionCallback;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The message names the app twice, each time fetched from AppInfoUtils.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage("为了保证您正常使用" + AppInfoUtils.getAppName(getActivity()) + ",请允许获取您的电话和存储权限，否则" + AppInfoUtils.getAppName(getActivity()) + "将无法正常运行")
                .setCancelable(false)
                .setPositiveButton("前往设置页面", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package-scheme Uri with this app's package name makes the
                        // details-settings intent open this app's own page.
                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        getActivity().startActivity(intent);
                    }
                })
                .create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so it never reaches the dialog; other keys
                // pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no callback set the check is skipped entirely, so the dialog stays open even after
        // both permissions are granted.
        if (permissionCallback == null) {
            return;
        }
        // PermissionChecker decides which check applies: PermissionHelper when the custom check is
        // needed, the standard ContextCompat check otherwise. Both demand the two permissions
        // together; if either is missing nothing happens and the dialog stays.
        if (PermissionChecker.needsCustomCheck()) {
            if (PermissionHelper.hasPermissions(getActivity(), Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The callback runs before dismiss, while the fragment is still attached.
                permissionCallback.onPermissionGranted();
                dismiss();
            }
        } else {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                permissionCallback.onPermissionGranted();
                dismiss();
            }
        }
    }

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Dim is 0.4 by default, width fills the screen and the window is centred.
        windowParams.dimAmount = getDimAmount();
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Only a positive height is used as pixels; the default -1 fails the test and gives
        // WRAP_CONTENT, as does 0.
        if (getDialogHeight() > 0) {
            windowParams.height = getDialogHeight();
        } else {
            windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // An instance that is already added is removed first so show can add it again;
            // commitAllowingStateLoss lets that removal go through even after state was saved.
            if (isAdded()) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
            super.show(manager, tag);
        } catch (Exception e) {
            LogUtil.warn("BaseBottomDialog", "BaseBottomDialog is crashed " + e.getMessage());
        }
    }

    /**
     * Subclasses can override this and getDialogHeight to change the dim level and height used in
     * onStart.
     */
    public float getDimAmount() {
        return 0.4f;
    }

    public int getDialogHeight() {
        return -1;
    }

}
