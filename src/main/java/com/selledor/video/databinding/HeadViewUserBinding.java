/*
 * Holds the views of the head_view_user layout and shows a UserHomeBean user's introduction in
 * tvUserDesc. mapBindings builds an array of 11 views, with the root RelativeLayout in slot 0,
 * tvUserDesc in slot 1 and the ids in sViewsWithIds in slots 2 to 10, including userBar,
 * userDivider and tvUserLikeNum. setUser raises bit 0x1 of mDirtyFlags and invalidateAll sets 0x2.
 * executeBindings takes and clears the flags under a lock and sets the text when either is
 * present. The static inflate and bind methods create instances after checking the root view's
 * layout tag.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledor.video.BR;
import com.selledor.video.R;
import com.selledor.video.bean.UserHomeBean;

public class HeadViewUserBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id its slot in the bindings array. Slots 0 and 1 are not listed because the
     * constructor takes them as the root and tvUserDesc.
     */
    private static final SparseIntArray sViewsWithIds;

    public final ImageView ivFollow;

    public final ImageView ivLogo;

    /**
     * Begins with all bits set until the constructor's invalidateAll replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;
    private UserHomeBean.DataBean.UserInfoBean mUser;

    private final RelativeLayout mboundView0;

    public final TextView tvFans;

    public final TextView tvFansNum;

    public final TextView tvFollow;

    public final TextView tvFollowNum;

    public final TextView tvUserDesc;

    public final TextView tvUserLikeNum;

    public final LinearLayout userBar;

    public final View userDivider;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_bar, 2);
        sViewsWithIds.put(R.id.iv_logo, 3);
        sViewsWithIds.put(R.id.iv_follow, 4);
        sViewsWithIds.put(R.id.tv_fans, 5);
        sViewsWithIds.put(R.id.tv_fans_num, 6);
        sViewsWithIds.put(R.id.tv_follow_num, 7);
        sViewsWithIds.put(R.id.tv_follow, 8);
        sViewsWithIds.put(R.id.user_divider, 9);
        sViewsWithIds.put(R.id.tv_user_like_num, 10);
    }

    public HeadViewUserBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array size of 11 counts the root, tvUserDesc and the nine mapped ids.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.ivFollow = (ImageView) bindings[4];
        this.ivLogo = (ImageView) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvFans = (TextView) bindings[5];
        this.tvFansNum = (TextView) bindings[6];
        this.tvFollow = (TextView) bindings[8];
        this.tvFollowNum = (TextView) bindings[7];
        this.tvUserDesc = (TextView) bindings[1];
        // Only the root and tvUserDesc have their tags cleared, and these are the two views
        // without an id entry.
        this.tvUserDesc.setTag(null);
        this.tvUserLikeNum = (TextView) bindings[10];
        this.userBar = (LinearLayout) bindings[2];
        this.userDivider = (View) bindings[9];
        setRootTag(root);
        // Makes the first executeBindings write tvUserDesc even when no user was set, in which
        // case the text is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment replaces any pending 0x1. Both bits trigger the same update, so no
            // change is missed.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit left means setUser or invalidateAll has run since the last binding pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // BR.user is the only variable handled, and other ids return false. An object that is not
        // a UserHomeBean.DataBean.UserInfoBean fails the cast with ClassCastException.
        switch (variableId) {
            case BR.user:
                setUser((com.selledor.video.bean.UserHomeBean.DataBean.UserInfoBean) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setUser(UserHomeBean.DataBean.UserInfoBean User) {
        // The user is stored before the flag is set, so the rebind sees it.
        this.mUser = User;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    public UserHomeBean.DataBean.UserInfoBean getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because no observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset in one locked step, so a setUser racing with this pass sets
        // a new bit and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userIntroduction = null;
        com.selledor.video.bean.UserHomeBean.DataBean.UserInfoBean user = mUser;
        // Either bit passes the 0x3 mask. When user is null the introduction stays null and the
        // text is blanked.
        if ((dirtyFlags & 0x3L) != 0) {
            if (user != null) {
                // read user.introduction
                userIntroduction = user.getIntroduction();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvUserDesc, userIntroduction);
        }
    }

    public static HeadViewUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HeadViewUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (HeadViewUserBinding) DataBindingUtil.<HeadViewUserBinding>inflate(inflater, R.layout.head_view_user, root, attachToRoot, bindingComponent);
    }

    public static HeadViewUserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HeadViewUserBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then lets bind verify the root tag.
        return bind(inflater.inflate(R.layout.head_view_user, null, false), bindingComponent);
    }

    public static HeadViewUserBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HeadViewUserBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A view from any other layout throws a
        // RuntimeException that includes the tag it found.
        if (!"layout/head_view_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeadViewUserBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/
}
