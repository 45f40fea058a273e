/*
 * Sets the launcher badge number through ShortcutBadger; the boolean returned is true only when
 * the launcher accepted the count.
 */
package app.badge;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Shows the unread count on the launcher icon where the launcher supports it.
 */
public class BadgeUpdater {
    public static boolean updateBadgeCount(Context context, int count) {
        return ShortcutBadger.applyCount(context, count);
    }
}
