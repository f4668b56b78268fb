/*
 * Shows one account's video thumbnails in a horizontal strip inside a recommend row, loading each
 * image with Glide through shared rounded center-crop options. Tapping a thumbnail records a click
 * statistic whose labels depend on whether the context is an ActivityMain, then opens the player
 * with the full list, the tapped position and the account's subscribe data.
 */
package com.selledor.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selledor.video.ActivityMain;
import com.selledor.video.R;
import com.selledor.video.bean.ListBean;
import com.selledor.video.bean.SubscribeBean;
import com.selledor.video.statistics.PageActionTracker;
import com.selledor.video.util.EmptyUtils;
import com.selledor.video.util.IntentUtils;
import com.selledor.video.util.ListUtils;
import com.selledor.video.widget.GlideRoundTransformCenterCrop;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class RecommendInnerAdapter extends RecyclerView.Adapter<RecommendInnerAdapter.ImageHolder> {

    private List<ListBean> data;
    private Context mContext;
    private SubscribeBean subscribeBeen;
    private RequestOptions options;

    public RecommendInnerAdapter(List<ListBean> listBeen, SubscribeBean subscribeBeen, Context mContext) {
        this.data = listBeen;
        this.subscribeBeen = subscribeBeen;
        this.mContext = mContext;
        // Built once per adapter and reused for every thumbnail: center-crop with rounded corners,
        // the home_bg_mid drawable as both placeholder and error image, and high load priority.
        options = new RequestOptions()
                .centerCrop()
                .placeholder(com.selledor.video.R.drawable.home_bg_mid)
                .error(com.selledor.video.R.drawable.home_bg_mid)
                .priority(Priority.HIGH)
                .transform(new GlideRoundTransformCenterCrop());
    }

    /**
     * A null or empty input leaves the current list untouched. Otherwise the contents are replaced
     * in place, which also changes the list object passed to the constructor.
     */
    public void setData(List<ListBean> listBeans){
        if(!ListUtils.isEmpty(listBeans)) {
            data.clear();
            data.addAll(listBeans);
        }
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.pager_galley_item, parent, false);
        return new ImageHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        // An empty list binds nothing, so no listener is attached.
        if (EmptyUtils.isNotEmpty(data)) {
            final ListBean bean = data.get(position);
            Glide.with(mContext).load(bean.getThumbnail()).apply(options).into(holder.thumnail);
           holder.thumnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The statistic labels come only from the type of the context: an ActivityMain
                    // uses the home-page labels and any other context uses the cold-start
                    // follow-page labels.
                    if(mContext instanceof  ActivityMain)
                    {
                        //首页的统计
                        PageActionTracker.clickBtn("home_attention_video", "home_attention", position, bean.getSimId(), bean.getrToken(), bean.getvToken(), bean.getvMark());
                    }else
                    {
                        //关注页面，冷启动的统计
                        PageActionTracker.clickBtn("home_follow_recomment_video", "focus_cold", position, bean.getSimId(), bean.getrToken(), bean.getvToken(), bean.getvMark());
                    }
                    // The whole list is passed along with the tapped position, together with the
                    // account's subscribe data and the HOME_PAGE_RECOMMEND_UN_FOCUS source flag.
                    IntentUtils.toPlayActivityFromRecommend(mContext, position, data, subscribeBeen, IntentUtils.HOME_PAGE_RECOMMEND_UN_FOCUS);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data == null?0:data.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        private ImageView thumnail;//缩略图

        public ImageHolder(View itemView) {
            super(itemView);
            thumnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
        }
    }

}
