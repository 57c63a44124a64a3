/*
 * Wires one included top bar: the back button and the action text report clicks to the same
 * listener, so that listener has to tell the two views apart itself. The title is set here and can
 * be changed later through setTopTitle. The action appears either when a non-empty text is passed
 * or, in the boolean form, by a flag that keeps the layout's own text.
 */
package com.jalrodex.ykc_by.ui.pubView;

import android.view.View;
import android.widget.TextView;

import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.util.Util;

/**
 * A screen's top bar (layout view_top_bar): back, title and an optional action, whose clicks go
 * to the given listener.
 */
public class TopBarView {

    private final TextView tvTitle;

    private final TextView tvAction;

    public TopBarView(View.OnClickListener listener, View topBar, String title, String actionText) {
        topBar.findViewById(R.id.top_back).setOnClickListener(listener);
        tvTitle = (TextView) topBar.findViewById(R.id.top_title);
        tvTitle.setText(title);
        tvAction = (TextView) topBar.findViewById(R.id.top_action);
        tvAction.setOnClickListener(listener);
        // An empty or null actionText leaves the action's visibility as the layout sets it.
        if (!Util.isStringEmpty(actionText)) {
            tvAction.setText(actionText);
            tvAction.setVisibility(View.VISIBLE);
        }
    }

    /**
     * showAction shows the action with the text of the layout.
     */
    public TopBarView(View.OnClickListener listener, View topBar, String title, boolean showAction) {
        this(listener, topBar, title, null);
        // The delegated call passes no text and so leaves visibility untouched, which means this
        // line alone decides whether the action shows.
        tvAction.setVisibility(showAction ? View.VISIBLE : View.GONE);
    }

    public void setTopTitle(String title) {
        tvTitle.setText(title);
    }

    public void setActionTextColor(int color) {
        tvAction.setTextColor(color);
    }
}
