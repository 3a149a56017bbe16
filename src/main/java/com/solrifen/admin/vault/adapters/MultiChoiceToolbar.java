/*
 * Created only through its Builder, which sets the titles, the multi-choice colours and the
 * navigation icon, then calls setSelectedCount(0) so the toolbar starts in its default look. After
 * that, an adapter calls setSelectedCount after each change. A positive count shows the count and
 * the multi-choice colours on the toolbar and status bar; zero restores the title, background and
 * status-bar colour captured at construction.
 */
package com.solrifen.admin.vault.adapters;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Switches a Toolbar between its default look (title, colours and back icon) and the selection
 * look (the number selected, in the multi-choice colours) as the adapter reports the selection.
 */
public class MultiChoiceToolbar {
    private final AppCompatActivity activity;
    private final Toolbar toolbar;
    private final Drawable defaultBackground;
    private final int defaultStatusBarColour;
    private String defaultTitle;
    private String multiChoiceTitle;
    private int multiChoiceColour;
    private int multiChoiceDarkColour;

    private MultiChoiceToolbar(AppCompatActivity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
        // Captured before anything changes it, so a count of zero can put back the exact original
        // drawable rather than a plain colour.
        defaultBackground = toolbar.getBackground();
        // The status-bar colour exists only from Lollipop on. Below that, 0 is kept and
        // setStatusBarColour does nothing.
        defaultStatusBarColour = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? activity.getWindow().getStatusBarColor() : 0;
    }

    public void setSelectedCount(int count) {
        if (count > 0) {
            // Trimmed so that an empty multi-choice title shows just the number, e.g. "2"; with
            // "selected" it reads "2 selected".
            toolbar.setTitle((count + " " + multiChoiceTitle).trim());
            // multiChoiceColour and multiChoiceDarkColour are colour resource ids, resolved here
            // on each call.
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, multiChoiceColour));
            setStatusBarColour(ContextCompat.getColor(activity, multiChoiceDarkColour));
        } else {
            toolbar.setTitle(defaultTitle);
            toolbar.setBackground(defaultBackground);
            setStatusBarColour(defaultStatusBarColour);
        }
    }

    private void setStatusBarColour(int colour) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(colour);
        }
    }

    public static class Builder {
        private final MultiChoiceToolbar multiChoiceToolbar;

        public Builder(AppCompatActivity activity, Toolbar toolbar) {
            multiChoiceToolbar = new MultiChoiceToolbar(activity, toolbar);
        }

        public Builder setTitles(String defaultTitle, String multiChoiceTitle) {
            multiChoiceToolbar.defaultTitle = defaultTitle;
            multiChoiceToolbar.multiChoiceTitle = multiChoiceTitle;
            return this;
        }

        public Builder setMultiChoiceColours(int colour, int darkColour) {
            multiChoiceToolbar.multiChoiceColour = colour;
            multiChoiceToolbar.multiChoiceDarkColour = darkColour;
            return this;
        }

        public Builder setDefaultIcon(int icon, View.OnClickListener listener) {
            multiChoiceToolbar.toolbar.setNavigationIcon(icon);
            multiChoiceToolbar.toolbar.setNavigationOnClickListener(listener);
            return this;
        }

        public MultiChoiceToolbar build() {
            // Applies a count of 0 so the defaults are on screen before any selection.
            multiChoiceToolbar.setSelectedCount(0);
            return multiChoiceToolbar;
        }
    }
}
