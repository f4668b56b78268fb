/*
 * Holds the views of the head_view_media layout and shows a WeMediaBean user's desc in tvUserDesc.
 * mapBindings fills an array of views, with the root in slot 0, tvUserDesc in slot 1 and the ids
 * in sViewsWithIds in slots 2 to 8. Changes are tracked in mDirtyFlags: setUser sets bit 0x1 and
 * invalidateAll sets 0x2. executeBindings then reads and clears the flags under a lock and
 * rewrites the text when either bit is set. Instances come from the static inflate and bind
 * methods, which check the root view's layout tag.
 */
package com.selledor.video.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selledor.video.BR;
import com.selledor.video.R;
import com.selledor.video.bean.WeMediaBean;

public class HeadViewMediaBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the bindings array. Indexes 0 and 1 are absent because the
     * constructor reads them as the root and tvUserDesc.
     */
    private static final SparseIntArray sViewsWithIds;

    public final ImageView ivFollow;

    public final ImageView ivLogo;

    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;
    private WeMediaBean.DataBean.UserInfoBean mUser;

    private final LinearLayout mboundView0;

    public final TextView tvFans;

    public final TextView tvFansNum;

    public final TextView tvFollow;

    public final TextView tvFollowNum;

    public final TextView tvUserDesc;

    public final TextView tvUserVideoNum;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_logo, 2);
        sViewsWithIds.put(R.id.iv_follow, 3);
        sViewsWithIds.put(R.id.tv_fans, 4);
        sViewsWithIds.put(R.id.tv_fans_num, 5);
        sViewsWithIds.put(R.id.tv_follow_num, 6);
        sViewsWithIds.put(R.id.tv_follow, 7);
        sViewsWithIds.put(R.id.tv_user_video_num, 8);
    }

    public HeadViewMediaBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // An array size of 9 covers the root, tvUserDesc and the seven ids mapped above.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ivFollow = (ImageView) bindings[3];
        this.ivLogo = (ImageView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvFans = (TextView) bindings[4];
        this.tvFansNum = (TextView) bindings[5];
        this.tvFollow = (TextView) bindings[7];
        this.tvFollowNum = (TextView) bindings[6];
        this.tvUserDesc = (TextView) bindings[1];
        this.tvUserDesc.setTag(null);
        this.tvUserVideoNum = (TextView) bindings[8];
        setRootTag(root);
        // Marks the binding dirty so the first executeBindings sets tvUserDesc even before a user
        // is given, in which case the text is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 is dropped. Nothing is lost because both
            // bits lead to the same text update.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero means setUser or invalidateAll ran after the last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.user is accepted, and any other id returns false. A value of another type throws
        // ClassCastException in the cast.
        switch (variableId) {
            case BR.user:
                setUser((com.selledor.video.bean.WeMediaBean.DataBean.UserInfoBean) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setUser(WeMediaBean.DataBean.UserInfoBean User) {
        // The field is assigned before the flag is raised, so the rebind reads the new user.
        this.mUser = User;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    public WeMediaBean.DataBean.UserInfoBean getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the binding observes no fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setUser arriving during binding
        // raises a fresh bit and causes another rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userDesc = null;
        com.selledor.video.bean.WeMediaBean.DataBean.UserInfoBean user = mUser;
        // The mask 0x3 matches either bit. A null user leaves userDesc null and blanks the text.
        if ((dirtyFlags & 0x3L) != 0) {
            if (user != null) {
                // read user.desc
                userDesc = user.getDesc();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvUserDesc, userDesc);
        }
    }

    public static HeadViewMediaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HeadViewMediaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (HeadViewMediaBinding) DataBindingUtil.<HeadViewMediaBinding>inflate(inflater, R.layout.head_view_media, root, attachToRoot, bindingComponent);
    }

    public static HeadViewMediaBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HeadViewMediaBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then passes the root to bind, which checks the tag.
        return bind(inflater.inflate(R.layout.head_view_media, null, false), bindingComponent);
    }

    public static HeadViewMediaBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HeadViewMediaBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's, such as the root of another layout, is rejected
        // with a RuntimeException.
        if (!"layout/head_view_media_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeadViewMediaBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/
}
