/*
 * Banner-screen base whose getActivity returns the activity itself and whose initImageLoader does
 * nothing.
 */
package com.solrifen.admin.vault.activities;

import android.app.Activity;

import com.solrifen.admin.vault.ads.AdIntegration;

public class BaseActivity extends AdIntegration {

    public Activity getActivity() {
        return this;
    }

    public void initImageLoader() {
    }
}
