/*
 * Stand-in for the data-binding runtime's android.databinding.DataBindingUtil (not served by any
 * registry): finds a layout's binding class through the app's DataBinderMapper (by the root's
 * "layout/<name>_0" tag).
 */
package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static DataBindingComponent sDefaultComponent = null;

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    /** The root's binding, made on the first call; null when the root is not a binding layout's. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        return (T) bind(root, sDefaultComponent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToRoot, DataBindingComponent bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToRoot);
        View root = attachToRoot && parent != null ? parent.getChildAt(parent.getChildCount() - 1) : view;
        return (T) bind(root, bindingComponent);
    }

    private static ViewDataBinding bind(View root, DataBindingComponent bindingComponent) {
        ViewDataBinding binding = ViewDataBinding.getBinding(root);
        if (binding != null) {
            return binding;
        }
        return DataBinderMapper.getDataBinder(bindingComponent, root);
    }
}
