/*
 * Stand-in for the badges library (com.github.arturogutierrez), which no registry here serves:
 * the two calls the app makes, written from their callers. It sets the count on the launcher icon
 * by the badge broadcast that badge-aware launchers listen to.
 */
package com.github.arturogutierrez;

import android.content.Context;
import android.content.Intent;

public final class Badges {

    public static void setBadge(Context context, int count) throws BadgesNotSupportedException {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) {
            throw new BadgesNotSupportedException("No launcher activity in " + context.getPackageName());
        }
        Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badgeIntent.putExtra("badge_count", count);
        badgeIntent.putExtra("badge_count_package_name", context.getPackageName());
        badgeIntent.putExtra("badge_count_class_name", launchIntent.getComponent().getClassName());
        context.sendBroadcast(badgeIntent);
    }

    public static void removeBadge(Context context) throws BadgesNotSupportedException {
        setBadge(context, 0);
    }
}
