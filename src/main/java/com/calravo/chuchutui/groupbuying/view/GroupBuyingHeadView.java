/*
 * Holds the home page header and builds it on demand: either a banner or rolling news, each
 * together with the head card and a brand promise image. refreshLayout inflates the layout on the
 * first call and looks up the children that levelType needs. It then sets their visibility and,
 * when levelType is not -1, starts the rolling titles. updateHeadData is the refresh entry point.
 * It builds the layout when the needed children are missing, then pushes banner data or asks the
 * rolling news for data, and asks the card to reload its head data. The public setters check for
 * null, so calls made before the layout exists do nothing.
 */
package com.calravo.chuchutui.groupbuying.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.calravo.chuchutui.R;
import com.calravo.chuchutui.groupbuying.bean.GroupBuyingData;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.widget.CustomImageView;

import java.util.List;

/**
 * @类名: GroupBuyingHeadView
 * @包名: com.calravo.chuchutui.groupbuying.view
 * @描述: 首页头部view
 */
public class GroupBuyingHeadView extends LinearLayout {

    private Context context;
    /**
     * Null until the first setupViews call, and used there as the marker that the layout has
     * already been inflated.
     */
    public LinearLayout headCardLayout;
    private RollingNewsView rollingNewsView;
    private GroupBuyingHeadCardView cardView;
    /**
     * Only the child for the current levelType is looked up, so bannerView and rollingNewsView can
     * each stay null.
     */
    private GroupBuyingHeadBannerView bannerView;
    private CustomImageView brandPromiseImage; //品牌承诺

    /**
     * This constructor reads no attributes; like the others, it leaves inflation to refreshLayout.
     */
    public GroupBuyingHeadView(Context context) {
        super(context);
        this.context = context;
    }

    public GroupBuyingHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyAttributes(context, attrs);
    }

    public GroupBuyingHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyAttributes(context, attrs);
    }

    @TargetApi(21)
    public GroupBuyingHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        applyAttributes(context, attrs);
    }

    /**
     * 应用属性
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GroupBuying_HeadView);
        ta.recycle();
    }

    /**
     * 刷新布局
     * @param levelType
     */
    public void refreshLayout(int levelType) {
        // setupViews must run first, because startTitleScroll uses rollingNewsView, which is only
        // looked up there.
        setupViews(levelType);
        startTitleScroll(levelType);
    }

    /**
     * 根据身份设置布局
     * @param levelType
     */
    private void setupViews(int levelType) {
        // Inflates only once; inflating with this as the root again would append a second set of
        // children.
        if (headCardLayout == null) {
            LayoutInflater.from(context).inflate(R.layout.view_group_buying_head, this);
        }
        headCardLayout = (LinearLayout) findViewById(R.id.layout_head_card);
        // levelType -1 shows the banner. Any other value shows the rolling news. Each is looked up
        // only in its own branch, so the field of the other branch stays null; the card shows in both.
        if (levelType == -1) {
            bannerView = (GroupBuyingHeadBannerView) findViewById(R.id.view_head_banner);
        } else {
            // The background is set only on the rolling news branch; a later switch to -1 does not
            // reset it.
            headCardLayout.setBackground(getResources().getDrawable(R.drawable.bg_group_buying_head));
            rollingNewsView = (RollingNewsView) findViewById(R.id.stv_header_rolling);
        }
        // The card and the brand image are looked up for every levelType.
        cardView = (GroupBuyingHeadCardView) findViewById(R.id.view_head_card);
        brandPromiseImage = (CustomImageView) findViewById(R.id.iv_brand_promise);
        updateVisibility(levelType);
    }

    /**
     * 开始标题滚动
     * @param levelType
     */
    private void startTitleScroll(int levelType) {
        // Skipped for -1, where rollingNewsView is never looked up.
        if (levelType != -1) {
            getScrollTitles();
        }
    }

    /**
     * 设置品牌承诺图片url
     * @param url
     */
    public void setBrandPromiseImageUrl(String url) {
        // brandPromiseImage is null until refreshLayout has run, so earlier calls do nothing.
        if (brandPromiseImage != null) {
            ImageLoader.getInstance().display(brandPromiseImage, url, R.drawable.brand_promise);
        }
    }

    /**
     * 设置品牌承诺图片的显隐
     * @param visible
     */
    public void setBrandPromiseVisible(boolean visible) {
        if (brandPromiseImage != null) {
            if (visible) {
                brandPromiseImage.setVisibility(VISIBLE);
            } else {
                brandPromiseImage.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置轮播图的url
     * @param bannerUrls
     */
    public void setBannerData(List<GroupBuyingData.TopRotationBean> bannerUrls) {
        // Does nothing while the banner has not been looked up, which happens only for levelType
        // -1.
        if (bannerView != null) {
            bannerView.setBannerData(bannerUrls);
        }
    }

    /**
     * 获取滚动标题数据
     */
    private void getScrollTitles() {
        rollingNewsView.loadScrollTitles();
    }

    /**
     * 更新头部view数据
     * @param lelevType
     * @param bannerUrls
     */
    public void updateHeadData(int lelevType, List<GroupBuyingData.TopRotationBean> bannerUrls) {
        // Whichever branch runs, the card re-requests its head data, on top of the request it
        // makes itself when first inflated.
        if (lelevType == -1) {
            // As below, the banner's layout is built on the first update (a forced refresh may come
            // before any layout) and its card asked again; a null list leaves the current banner as it is.
            if (bannerView == null) {
                refreshLayout(lelevType);
            }
            if (bannerUrls != null) {
                setBannerData(bannerUrls);
            }
            cardView.getGroupBuyingHeadData();
        } else {
            // Builds the layout when either child is missing, then asks for fresh rolling news and
            // head data.
            if (rollingNewsView == null || cardView == null) {
                refreshLayout(lelevType);
            }
            rollingNewsView.getRollingNewsData();
            cardView.getGroupBuyingHeadData();
        }
    }

    /**
     * 根据身份设置子view的显隐
     * @param levelType
     */
    private void updateVisibility(int levelType) {
        // For -1, only the banner and the rolling news are changed, and the card keeps its current
        // visibility. For other values the card is made visible.
        if (levelType == -1) {
            if (bannerView != null) {
                bannerView.setVisibility(VISIBLE);
            }
            if (rollingNewsView != null) {
                rollingNewsView.setVisibility(GONE);
            }
            if (rollingNewsView != null) {
                rollingNewsView.setVisibility(GONE);
            }
        } else {
            if (bannerView != null) {
                bannerView.setVisibility(GONE);
            }
            if (rollingNewsView != null) {
                rollingNewsView.setVisibility(VISIBLE);
            }
            if (cardView != null) {
                cardView.setVisibility(VISIBLE);
            }
        }
    }
}
