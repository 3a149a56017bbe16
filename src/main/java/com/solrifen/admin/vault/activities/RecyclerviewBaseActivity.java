package com.solrifen.admin.vault.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.solrifen.admin.vault.R;
import com.solrifen.admin.vault.ads.AdIntegration;

/**
 * Base of list screens that carry their own Toolbar (id toolbar) in the layout that
 * setActivityIdentifier names.
 */
public abstract class RecyclerviewBaseActivity extends AdIntegration {
    protected Toolbar toolbar;

    protected abstract int setActivityIdentifier();

    protected abstract int toolbarTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setActivityIdentifier());
    }

    /**
     * Binds toolbar to the Toolbar of the layout now on screen, also when a subclass sets its
     * content again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        toolbar = findViewById(R.id.toolbar);
    }
}
