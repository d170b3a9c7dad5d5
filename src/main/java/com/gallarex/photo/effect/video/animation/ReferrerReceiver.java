/*
 * Broadcast receiver that reads the "referrer" string extra, logs it, and rebroadcasts any
 * non-null value as a "referral" action carrying a "referral" extra.
 */
package com.gallarex.photo.effect.video.animation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        Log.w("InstallReferrer" , "Referral:" + referrer);

        // A missing extra is still logged as "Referral:null", but nothing is rebroadcast.
        if (referrer != null) {
            context.sendBroadcast(new Intent("referral").putExtra("referral", referrer));
            Log.e("PlayReferral" ,"InstallReceiver_refer_code ==> " +referrer );
        }
    }
}
