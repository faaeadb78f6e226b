// Stand-in for the GrowingIO Android SDK (analytics), which no registry serves.
package com.growingio.android.sdk.agent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The hooks the app calls around clicks, fragment changes and the dialogs, toasts and web clients
 * it shows. Nothing is recorded or sent here, and nothing has to be started first. The hooks that
 * stand in for the app's own call (show a dialog, set a client, read a text) still do that call.
 */
public class VdsAgent {

    private VdsAgent() {
    }

    public static void onClick(Object listener, View view) {
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onMenuItemClick(Object listener, MenuItem item) {
    }

    /** Called with the value a click handler returns. */
    public static void handleClickResult(Boolean result) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void onFragmentHiddenChanged(Fragment fragment, boolean hidden) {
    }

    public static void onFragmentHiddenChanged(android.app.Fragment fragment, boolean hidden) {
    }

    public static void onFragmentPause(Fragment fragment) {
    }

    public static void onFragmentPause(android.app.Fragment fragment) {
    }

    public static void onFragmentResume(Fragment fragment) {
    }

    public static void onFragmentResume(android.app.Fragment fragment) {
    }

    public static void setFragmentUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
    }

    public static void setFragmentUserVisibleHint(android.app.Fragment fragment, boolean isVisibleToUser) {
    }

    /** Returns the text of the field, as {@link EditText#getText()} does. */
    public static Editable trackEditTextSilent(EditText editText) {
        return editText.getText();
    }

    /** Shows the dialog fragment, as {@code fragment.show(manager, tag)} does. */
    public static void showDialogFragment(DialogFragment fragment, FragmentManager manager, String tag) {
        fragment.show(manager, tag);
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    /** Builds and shows the dialog, as {@code builder.show()} does. */
    public static void showAlertDialogBuilder(AlertDialog.Builder builder) {
        builder.show();
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void setWebChromeClient(android.webkit.WebView webView, android.webkit.WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    public static void setWebChromeClient(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.sdk.WebChromeClient client) {
        webView.setWebChromeClient(client);
    }
}
