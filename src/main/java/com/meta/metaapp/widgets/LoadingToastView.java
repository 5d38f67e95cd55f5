/*
 * Shows a loading spinner with one line of text, stacked vertically and centered. show sets the
 * text and makes the view visible, and hide removes it from layout.
 */
package com.meta.metaapp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a line of text, shown while a request runs.
 */
public class LoadingToastView extends LinearLayout {

    private TextView textView;

    public LoadingToastView(Context context) {
        // Delegates with null attributes, so both constructors build the same children.
        this(context, null);
    }

    public LoadingToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        textView = new TextView(context);
        addView(textView);
    }

    public void show(String text) {
        textView.setText(text);
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden view also gives up its space in the layout.
        setVisibility(GONE);
    }
}
