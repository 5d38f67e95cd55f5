/*
 * Adds a clear icon to an EditText. The icon sits in the right compound-drawable slot only while
 * the field has focus and holds text, and a release over that icon empties the field. Focus
 * changes, each text change and construction all call the same update, so the icon always tracks
 * both conditions.
 */
package com.meta.metaapp.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end while it is focused and not empty; tapping the icon
 * empties the text.
 */
public class ClearableEditText extends EditText {

    private Drawable clearIcon;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearIcon = getResources().getDrawable(android.R.drawable.ic_delete);
        // setCompoundDrawables draws a drawable at its own bounds, so without these bounds the
        // icon would have zero size and not appear.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    private void updateClearIcon() {
        // The left, top and bottom drawables set elsewhere are passed back unchanged; only slot 2,
        // the right one, is switched.
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slot 2 is non-null only while the icon shows. The hit zone is an icon-wide strip inside
        // the right padding: with width 400, padding 10 and a 48-pixel icon, any release at x ≥
        // 342 clears the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            // The empty text fires afterTextChanged, which hides the icon because length is now 0;
            // returning true keeps the superclass from handling this release.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
