package com.ixbevia.teamkonnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Predicate;

/**
 * The dialog a test means among those shown: the app's loaders show their progress dialogs (which
 * are AlertDialogs too) over or after it, so the latest dialog isn't always the one a user answers.
 */
final class Dialogs {

    private Dialogs() {
    }

    /** The latest alert still showing that matches, passing by progress dialogs; null if none. */
    static AlertDialog alert(Predicate<AlertDialog> matches) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()
                    && matches.test((AlertDialog) dialog)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** The latest alert still showing; null if none. */
    static AlertDialog alert() {
        return alert(dialog -> true);
    }

    /** The latest showing alert's message; null if none. */
    static String message() {
        AlertDialog alert = alert();
        return alert == null ? null : String.valueOf(shadowOf(alert).getMessage());
    }

    /** The latest showing alert that offers items in a list (a single- or multi-choice dialog); null if none. */
    static AlertDialog list() {
        return alert(dialog -> dialog.getListView() != null);
    }

    /** Whether a progress dialog still shows, holding the user's taps until its load is done. */
    static boolean loading() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing());
    }
}
