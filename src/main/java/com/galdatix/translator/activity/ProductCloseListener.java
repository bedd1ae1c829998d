/*
 * Click listener that closes the ProductDetailActivity it was given, whichever view was clicked.
 */
package com.galdatix.translator.activity;

import android.view.View;

class ProductCloseListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    ProductCloseListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
