// Stand-in for the Spotlight library's SpotlightSequence: shows each help item as a plain
// AlertDialog, one after another, each usage id only once ever (kept in SharedPreferences).
package com.wooplr.spotlight.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayDeque;
import java.util.Queue;

public class SpotlightSequence {
    private static final String PREFS = "spotlight_usage";

    private final Activity activity;
    private final Queue<String[]> items = new ArrayDeque<String[]>();

    private SpotlightSequence(Activity activity) {
        this.activity = activity;
    }

    /** The second parameter (a SpotlightConfig in the library) is ignored. */
    public static SpotlightSequence getInstance(Activity activity, Object config) {
        return new SpotlightSequence(activity);
    }

    /**
     * The target view is ignored; the library highlights it with a spotlight overlay.
     */
    public SpotlightSequence addSpotlight(View target, String title, String subtitle, String usageId) {
        items.add(new String[]{title, subtitle, usageId});
        return this;
    }

    public void startSequence() {
        showNext();
    }

    private void showNext() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        String[] item;
        while ((item = items.poll()) != null && prefs.getBoolean(item[2], false)) {
            // already shown once: skip
        }
        if (item == null || activity.isFinishing()) return;
        prefs.edit().putBoolean(item[2], true).apply();
        new AlertDialog.Builder(activity)
                .setTitle(item[0])
                .setMessage(item[1])
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showNext();
                    }
                })
                .show();
    }
}
