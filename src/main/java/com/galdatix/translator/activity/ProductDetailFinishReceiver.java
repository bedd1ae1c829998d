/*
 * Finishes the ProductDetailActivity it was built with whenever a broadcast arrives; the activity
 * registers it locally for did.refresh.noteplan and unregisters it in onDestroy.
 */
package com.galdatix.translator.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProductDetailFinishReceiver extends BroadcastReceiver {

    final ProductDetailActivity activity;

    ProductDetailFinishReceiver(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
