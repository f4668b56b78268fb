package android.databinding;

import android.view.View;

import com.selledor.video.databinding.HeadViewMediaBinding;
import com.selledor.video.databinding.HeadViewUserBinding;

/**
 * Maps a layout root to its binding class by the root's "layout/<name>_0" tag. The data-binding
 * code generator is not run here; its binding classes are checked in, and this is their table.
 */
class DataBinderMapper {

    static ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View root) {
        Object tag = root.getTag();
        if ("layout/head_view_user_0".equals(tag)) {
            return HeadViewUserBinding.bind(root, bindingComponent);
        }
        if ("layout/head_view_media_0".equals(tag)) {
            return HeadViewMediaBinding.bind(root, bindingComponent);
        }
        return null;
    }
}
