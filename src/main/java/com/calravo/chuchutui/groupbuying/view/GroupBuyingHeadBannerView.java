/*
 * A LinearLayout that inflates the head banner layout into itself and shows the top rotation
 * entries. Two or more entries run an auto-playing carousel; a single entry is shown as one static
 * image. A click in either mode builds a route from the entry's template and opens it through
 * ARouter, with template and query in the bundle. Every constructor ends in init, which inflates
 * the layout and binds the fields.
 */
package com.calravo.chuchutui.groupbuying.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.route.RouteUtils;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.groupbuying.bean.GroupBuyingData;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.widget.CustomImageView;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

public class GroupBuyingHeadBannerView extends LinearLayout {
    /**
     * Kept so bindViews can inflate with the constructor's context.
     */
    private Context context;

    @BindView(R.id.banner_group_buying_header)
    public MZBannerView bannerView;
    @BindView(R.id.img_banner_top)
    public CustomImageView imgBannerTop;
    private Unbinder unbinder;

    public GroupBuyingHeadBannerView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public GroupBuyingHeadBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyAttributes(context, attrs);
        init();
    }

    public GroupBuyingHeadBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyAttributes(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GroupBuyingHeadBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        applyAttributes(context, attrs);
        init();
    }

    private void applyAttributes(Context context, AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.GroupBuying_HeadView);

        a.recycle();
    }

    private void init(){
        bindViews();
        onBindComplete();
    }

    private void bindViews(){
        // Inflating with this as the root attaches the layout as children, and ButterKnife then
        // fills bannerView and imgBannerTop from them.
        View view = LayoutInflater.from(context).inflate(R.layout.view_group_buying_head_banner,
                this);
        unbinder = ButterKnife.bind(this, view);
    }


    private void onBindComplete(){

    }
    public void setBannerData(final List<GroupBuyingData.TopRotationBean> banners) {

        // A null or empty list returns early, so the view keeps any earlier pages and listeners.
        if (banners == null || banners.size() <= 0) {
            return;
        }
        // The listener captures this list, and the carousel position indexes into it.
        bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                GroupBuyingData.TopRotationBean entity = banners.get(position);
                if (entity == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("template", entity.getTemplate());
                bundle.putString("query", entity.getQuery());
                // The route path is built from the template with "/home/"; template and query
                // travel as extras.
                ARouter.getInstance().build(RouteUtils.buildPath(entity.getTemplate(), "/home/")).with(bundle)
                        .navigation();
            }
        });
        // Pages are set even for a single entry, although only the two-or-more branch shows the
        // carousel.
        bannerView.setPages(banners, new MZHolderCreator<BannerImageHolder>() {
            @Override
            public BannerImageHolder createViewHolder() {
                return new BannerImageHolder();
            }
        });
        // With 3 entries the carousel is shown with an indicator, 3000 ms per page, and started.
        // With 1 entry the carousel is hidden and the static image shows that entry.
        if (banners.size() >= 2) {
            imgBannerTop.setVisibility(View.GONE);
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setIndicatorVisible(true);
            bannerView.setDuration(3000);
            bannerView.start();
        } else {
            bannerView.setVisibility(View.GONE);
            imgBannerTop.setVisibility(View.VISIBLE);
            imgBannerTop.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The static image always stands for the first entry.
                    GroupBuyingData.TopRotationBean entity = banners.get(0);
                    if (entity == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("template", entity.getTemplate());
                    bundle.putString("query", entity.getQuery());
                    ARouter.getInstance().build(RouteUtils.buildPath(entity.getTemplate(), "/home/"))
                            .with(bundle).navigation();
                }
            });
            ImageLoader.getInstance().display(imgBannerTop, banners.get(0).getImg_url());
        }
    }

    /**
     * One holder per carousel page: createView inflates the item and keeps its image view, and
     * onBind loads the entry's image URL into it. Being static, it holds no reference to the
     * banner view.
     */
    public static class BannerImageHolder implements MZViewHolder<GroupBuyingData.TopRotationBean> {
        private CustomImageView imageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (CustomImageView) view.findViewById(
                    R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, GroupBuyingData.TopRotationBean data) {
            ImageLoader.getInstance().display(imageView, data.getImg_url());
        }
    }
}
