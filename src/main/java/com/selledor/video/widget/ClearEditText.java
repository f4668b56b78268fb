/*
 * Keeps the clear icon in the right compound-drawable slot in step with focus and text. The
 * constructor, onFocusChanged and onTextChanged all go through setClearIconVisible, which swaps
 * only the right slot. onTouchEvent empties the text when a finger lifts inside the right padding
 * band while the icon is set. The setText("") call then fires onTextChanged, which hides the icon
 * again.
 */
package com.selledor.video.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.selledor.video.R;

/**
 * EditText with a clear (×) icon at its right end, shown while it has focus and text; a tap on the
 * icon empties it.
 */
public class ClearEditText extends EditText {
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.edit_clear);
        // setCompoundDrawables draws a drawable with the bounds it already has, so they must be
        // set here or the icon would have zero size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // Applies the starting state that the early onTextChanged call had to skip.
        setClearIconVisible(hasFocus() && length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        // Called by the super constructor through onTextChanged, before the icon is loaded.
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        // The slots are left, top, right and bottom. Only the right one is replaced, so other
        // drawables set from XML stay.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        setClearIconVisible(hasFocus() && text.length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight counts the right drawable plus padding. For example, a 300px-wide
        // field with 48px total right padding treats a lift at x >= 252 as a tap on the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        // The event is still passed on, so EditText's own handling of the tap runs too.
        return super.onTouchEvent(event);
    }
}
