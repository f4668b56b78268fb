/*
 * Stand-in for the data-binding runtime's android.databinding.adapters.TextViewBindingAdapter (not
 * served by any registry): the text setter the generated bindings call.
 */
package android.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        view.setText(text == null ? "" : text);
    }
}
