/*
 * Binds a list of home-page item beans into cards that show a cover image, title, subscriber name
 * and avatar, and a like count, and opens the player when a cover is tapped. onCreateViewHolder
 * inflates the item layout, and BaseHolder looks up its child views once. onBindViewHolder then
 * fills those views for each position from the shared data list, and it also hands the whole list
 * to the play screen. Images load through Glide into custom targets that swap in local default
 * drawables while loading and on failure. Each bind also reports the item to the page-record
 * statistics singleton.
 */
package com.selledor.video.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledor.video.R;
import com.selledor.video.bean.HomePageBean;
import com.selledor.video.statistics.CommonPageRecordStatistics;
import com.selledor.video.statistics.PageActionTracker;
import com.selledor.video.util.DisplayUtils;
import com.selledor.video.util.EmptyUtils;
import com.selledor.video.util.IntentUtils;
import com.selledor.video.util.NetUtils;
import com.selledor.video.util.StringUtils;
import com.selledor.video.widget.CustomToast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;

import java.util.List;

/**
 * 精选adapter
 */
public class WellChosenAdatper extends RecyclerView.Adapter<WellChosenAdatper.BaseHolder> {

    /**
     * Public, and read by position in onBindViewHolder and getItemCount. The same list instance is
     * passed to the play activity, so its indexes must match adapter positions.
     */
    public List<HomePageBean.ItemBean> data;
    private Context mContext;
    /**
     * A title whose text is "null", in any letter case, is treated like a missing title and
     * hidden.
     */
    private final String TITLE_NULL = "null";

    public WellChosenAdatper(Context context, List<HomePageBean.ItemBean> data) {
        this.data = data;
        mContext = context;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.base_well_chosen_recyclerview_item, parent, false);
        return new BaseHolder(inflate);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {
        // Items that EmptyUtils reports as empty are skipped entirely, so a recycled holder keeps
        // whatever a previous bind put into it.
        final HomePageBean.ItemBean homePageBean = data.get(position);
        if (EmptyUtils.isNotEmpty(homePageBean)) {
            ViewGroup.LayoutParams layoutParams = holder.convertView.getLayoutParams();
            // The size is recomputed on every bind from DisplayUtils with a 0.5f factor. The
            // params object is the one the card view already holds, and it is changed in place.
            layoutParams.width = DisplayUtils.getRecommendItemWidth(mContext, 0.5f);
            layoutParams.height = DisplayUtils.getRecommendItemHeight(mContext, 0.5f);

            // Each field below sets its visibility in both branches because holders are recycled.
            // A card bound to an item without a title must hide the title that a previous item
            // showed.
            if (EmptyUtils.isNotEmpty(homePageBean.getTitle()) && !TITLE_NULL.equalsIgnoreCase(homePageBean.getTitle())) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(homePageBean.getTitle());
            } else {
                holder.title.setVisibility(View.GONE);
            }

            if (EmptyUtils.isNotEmpty(homePageBean.getSubscribe()) && EmptyUtils.isNotEmpty(homePageBean.getSubscribe().getName())) {
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(homePageBean.getSubscribe().getName());
            } else {
                holder.name.setVisibility(View.GONE);
            }

            // The like icon and count are shown or hidden together. A praise of exactly "0" hides
            // them; any other value is passed through StringUtils.changeNumberMoreThen10000 for
            // display.
            if (EmptyUtils.isNotEmpty(homePageBean.getPhvideo()) && !"0".equals(homePageBean.getPhvideo().getPraise())) {
                holder.tvLike.setVisibility(View.VISIBLE);
                holder.ivLike.setVisibility(View.VISIBLE);
                holder.tvLike.setText(StringUtils.changeNumberMoreThen10000(homePageBean.getPhvideo().getPraise()));
            } else {
                holder.tvLike.setVisibility(View.GONE);
                holder.ivLike.setVisibility(View.GONE);
            }

            // The custom target sets the default cover both when loading starts and when it fails,
            // so a recycled card does not show the previous item's image in between.
            Glide.with(mContext)
                    .load(homePageBean.getThumbnail())
                    .into(new ImageViewTarget<Drawable>(holder.cover) {
                        @Override
                        protected void setResource(@Nullable Drawable resource) {
                            holder.cover.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            holder.cover.setImageDrawable(mContext.getResources().getDrawable(R.drawable.home_bg_mid));
                        }

                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            holder.cover.setImageDrawable(mContext.getResources().getDrawable(R.drawable.home_bg_mid));
                        }
                    });

            // 没有订阅信息时加载空地址，显示默认头像
            String logo = EmptyUtils.isNotEmpty(homePageBean.getSubscribe()) ? homePageBean.getSubscribe().getLogo() : null;
            // The avatar is circle-cropped, and the user_header drawable stands in while loading
            // and after a failure.
            Glide.with(mContext)
                    .load(logo)
                    .apply(RequestOptions.circleCropTransform())
                    .into(new ImageViewTarget<Drawable>(holder.avator) {
                        @Override
                        protected void setResource(@Nullable Drawable resource) {
                            holder.avator.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            holder.avator.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_header));
                        }

                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            holder.avator.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_header));
                        }
                    });



            holder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no network the tap only shows a toast. Otherwise the click is logged
                    // with the item's position and tokens, and then the play screen opens at that
                    // position over the full list.
                    if (NetUtils.isNetAvailable(mContext)) {
                        PageActionTracker.clickBtn("home_recomment_video", "home_recommend", position, homePageBean.getSimId(), homePageBean.getrToken(), homePageBean.getvToken(), homePageBean.getVRemark());
                        // The position used here is the one captured when this card was last
                        // bound.
                        IntentUtils.toPlayActivity(mContext, position, data, IntentUtils.HOME_PAGE_WELL);
                    } else {
                        CustomToast.show(mContext, R.string.pull_refresh_error);
                    }
                }
            });

            //上报列表数据
            CommonPageRecordStatistics.getInstance().addWellChosenList(homePageBean.getId(), position, homePageBean.getReftype(), "", homePageBean.getSource(), homePageBean.getVRemark(), homePageBean.getvToken(), "");
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of throwing.
        return data == null ? 0 : data.size();
    }


    /**
     * Caches the card's child views. convertView is the well_chosen_item view found inside the
     * inflated layout, and its layout params are the ones resized on bind.
     */
    public class BaseHolder extends RecyclerView.ViewHolder {

        private View convertView;
        private ImageView cover;
        private ImageView avator;
        private TextView title;
        private TextView name;
        private ImageView ivLike;
        private TextView tvLike;

        public BaseHolder(View itemView) {
            super(itemView);
            convertView = itemView.findViewById(R.id.well_chosen_item);
            cover = (ImageView) itemView.findViewById(R.id.iv_home_cover);
            avator = (ImageView) itemView.findViewById(R.id.iv_user_avator);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            name = (TextView) itemView.findViewById(R.id.tv_nickname);
            ivLike = (ImageView) itemView.findViewById(R.id.iv_like);
            tvLike = (TextView) itemView.findViewById(R.id.tv_liketims);
        }
    }
}
