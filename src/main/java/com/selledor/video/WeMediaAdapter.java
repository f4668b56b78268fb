/*
 * Binds media feed items into grid cells and manages the backing list mDatas inherited from
 * CommonAdapter. convert sizes each cell, loads its cover with Glide and shows or hides the
 * play-time and praise counts. A throttled click opens the play screen with mDatas and the
 * position minus the header count. setDatas replaces the list and addDatas appends to it; both
 * keep only items that pass isLegalVideo and drop later items whose id repeats an earlier one. The
 * Rx pipelines run synchronously, so the list is complete before notifyDataSetChanged.
 */
package com.selledor.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selledor.video.bean.WeMediaBean;
import com.selledor.video.util.DisplayUtils;
import com.selledor.video.util.EmptyUtils;
import com.selledor.video.util.IntegerUtils;
import com.selledor.video.util.IntentUtils;
import com.selledor.video.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding2.view.RxView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WeMediaAdapter extends CommonAdapter<WeMediaBean.DataBean.FeedsBean.ListBean> {

    private Context mContext;
    /**
     * Number of header rows ahead of the data; convert subtracts it from the adapter position so
     * the click index matches mDatas. It stays 0 unless setHeaderViewCount is called.
     */
    private int mHeaderViewCount = 0;
    /**
     * Scratch list for addDatas, created on first use and cleared at the start of each call.
     */
    private List<WeMediaBean.DataBean.FeedsBean.ListBean> temList;

    /**
     * Keeps the context for Glide, cell sizing and starting the play screen.
     */
    public WeMediaAdapter(Context context, int layoutId, List<WeMediaBean.DataBean.FeedsBean.ListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
    }


    public void setHeaderViewCount(int headerViewCount) {
        this.mHeaderViewCount = headerViewCount;
    }

    @Override
    protected void convert(ViewHolder holder, final WeMediaBean.DataBean.FeedsBean.ListBean o, final int position) {

        View view = holder.getConvertView();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Width and height are recomputed on every bind from DisplayUtils with a 0.5 factor,
        // overwriting whatever the item layout declared.
        layoutParams.width = DisplayUtils.getWeMediaItemWidth(mContext, 0.5f);
        layoutParams.height = DisplayUtils.getWeMediaItemHeiht(mContext, 0.5f);
        // 加载封面图
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.home_bg_mid)
                .error(R.drawable.home_bg_mid);
        // The placeholder shows while loading, and the same drawable is shown when the thumbnail
        // fails to load.
        Glide.with(mContext)
                .load(o.getThumbnail())
                .apply(options)
                .into((ImageView) holder.getView(R.id.iv_we_media_cover));
        // A count of zero or less hides both the count text and its icon; a reused cell shows them again.
        if (IntegerUtils.parseInt(o.getPhvideo().getPlayTime()) <= 0) {
            holder.getView(R.id.tv_nickname).setVisibility(View.GONE);
            holder.getView(R.id.iv_user_avator).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_nickname).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_user_avator).setVisibility(View.VISIBLE);
        }
        if (IntegerUtils.parseInt(o.getPhvideo().getPraise()) <= 0) {
            holder.getView(R.id.tv_liketims).setVisibility(View.GONE);
            holder.getView(R.id.iv_like).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_liketims).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_like).setVisibility(View.VISIBLE);
        }
        // Both counts pass through String.valueOf and then StringUtils.changeNumberMoreThen10000
        // for display; the texts are set whatever visibility was chosen above.
        holder.setText(R.id.tv_nickname, StringUtils.changeNumberMoreThen10000(String.valueOf(o.getPhvideo().getPlayTime())));
        holder.setText(R.id.tv_liketims, StringUtils.changeNumberMoreThen10000(String.valueOf(o.getPhvideo().getPraise())));

        // A new click subscription is made on every bind; throttleFirst lets the first click
        // through and drops further clicks within the next second.
        RxView.clicks(holder.getConvertView())
                // 防止某些人连续点击
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object ignored) throws Exception {
                        // Converts the adapter position to an index in mDatas; for example,
                        // position 3 with one header gives index 2.
                        int realPosition = position - mHeaderViewCount;
                        IntentUtils.toPlayActivity(mContext, realPosition, mDatas, IntentUtils.WEMEDIA_PAGE);
                    }
                });
    }

    /**
     * 设置第一次数据
     *
     * @param weMediaDatas 数据
     */
    public void setDatas(List<WeMediaBean.DataBean.FeedsBean.ListBean> weMediaDatas) {
        // When either list is null nothing changes, but the adapter still refreshes below.
        if (mDatas != null && weMediaDatas != null) {
            // Cleared first, so mDatas ends up holding only the filtered, deduplicated items from
            // weMediaDatas, in their incoming order.
            mDatas.clear();
            // No scheduler is set, so the stream runs on the calling thread and finishes before
            // notifyDataSetChanged below.
            Observable.fromIterable(weMediaDatas)
                    .filter(new Predicate<WeMediaBean.DataBean.FeedsBean.ListBean>() {
                        @Override
                        public boolean test(@NonNull WeMediaBean.DataBean.FeedsBean.ListBean item) throws Exception {
                            return isLegalVideo(item);
                        }
                    })
                    .distinct(new Function<WeMediaBean.DataBean.FeedsBean.ListBean, String>() {
                        @Override
                        public String apply(@NonNull WeMediaBean.DataBean.FeedsBean.ListBean item) throws Exception {
                            // distinct keys on the id and keeps the first item for each id; for
                            // example, ids 1, 2, 1 leave the first 1 and the 2.
                            return item.getId();
                        }
                    })
                    .subscribe(new DisposableObserver<WeMediaBean.DataBean.FeedsBean.ListBean>() {
                        @Override
                        public void onNext(@NonNull WeMediaBean.DataBean.FeedsBean.ListBean weMediaBean) {
                            mDatas.add(weMediaBean);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addDatas(List<WeMediaBean.DataBean.FeedsBean.ListBean> weMediaDatas) {
        // A null list on either side leaves the data untouched and skips the refresh.
        if (mDatas != null && weMediaDatas != null) {
            if (temList == null) {
                temList = new ArrayList<>();
            }
            temList.clear();
            // New items are appended first so the filter and dedupe pass over old and new
            // together, and an incoming item whose id already exists is dropped while the older
            // one stays in place. For example, existing ids 1, 2 plus incoming 2, 3 leave 1, 2, 3
            // with the older 2.
            mDatas.addAll(weMediaDatas);
            Observable.fromIterable(mDatas)
                    .filter(new Predicate<WeMediaBean.DataBean.FeedsBean.ListBean>() {
                        @Override
                        public boolean test(@NonNull WeMediaBean.DataBean.FeedsBean.ListBean item) throws Exception {
                            return isLegalVideo(item);
                        }
                    })
                    .distinct(new Function<WeMediaBean.DataBean.FeedsBean.ListBean, String>() {
                        @Override
                        public String apply(@NonNull WeMediaBean.DataBean.FeedsBean.ListBean item) throws Exception {
                            return item.getId();
                        }
                    })
                    .subscribe(new DisposableObserver<WeMediaBean.DataBean.FeedsBean.ListBean>() {
                        @Override
                        public void onNext(@NonNull WeMediaBean.DataBean.FeedsBean.ListBean weMediaBean) {
                            temList.add(weMediaBean);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
            // mDatas is rebuilt only after the stream has finished iterating it, because changing
            // a list while it is being iterated throws ConcurrentModificationException; collecting
            // into temList first avoids that.
            mDatas.clear();
            mDatas.addAll(temList);
            notifyDataSetChanged();
        }
    }

    /**
     * 判断是不是合法的视频信息
     */
    private boolean isLegalVideo(WeMediaBean.DataBean.FeedsBean.ListBean item) {
        // An item counts as legal only when both it and its id are non-empty according to
        // EmptyUtils; failing items are dropped by both setDatas and addDatas.
        return !EmptyUtils.isEmpty(item) && !EmptyUtils.isEmpty(item.getId());
    }
}
