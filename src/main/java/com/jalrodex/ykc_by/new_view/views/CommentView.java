/*
 * A vertical column of CheckBoxes, one for each comment label. The boxes start from a
 * comma-separated list of labels and can be read back as the same kind of string.
 */
package com.jalrodex.ykc_by.new_view.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.jalrodex.ykc_by.new_beans.LabelBean;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The labels a comment may carry, each one the user can select and unselect.
 */
public class CommentView extends LinearLayout {

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * selected: the labels checked at first, comma-separated, or null.
     */
    public void initData(ArrayList<LabelBean> dict, String selected) {
        // Clears the old boxes first, so calling this again rebuilds the list instead of adding to
        // it; a null dict leaves the view empty.
        removeAllViews();
        if (dict == null) {
            return;
        }
        for (LabelBean label : dict) {
            CheckBox box = new CheckBox(getContext());
            box.setText(label.getName());
            // A box is checked only when a name in selected matches its label exactly, spaces
            // included. For example, "Fast,Clean" checks the boxes named Fast and Clean.
            box.setChecked(selected != null && Arrays.asList(selected.split(",")).contains(label.getName()));
            addView(box);
        }
    }

    /**
     * The checked labels, comma-separated; "" when none is.
     */
    public String getSelectLabels() {
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because initData adds nothing but CheckBoxes.
            CheckBox box = (CheckBox) getChildAt(i);
            if (box.isChecked()) {
                // The comma goes before every label except the first, so two checked boxes A and B
                // give "A,B", which initData reads back the same way.
                labels.append(labels.length() > 0 ? "," : "").append(box.getText());
            }
        }
        return labels.toString();
    }
}
