/*
 * Binds one MaterialItemBean into a material list row: a two-colour share text, avatar, nickname,
 * time, an owner-only delete button, save and promote buttons, and either a single video cover or
 * a three-column image grid. Every tap is forwarded to the MaterialPresenter returned by
 * getPresenter(), which is null-checked when the tap happens rather than at bind time. Delete,
 * save and promote each log a statistic event after calling the presenter. Image taps open
 * PhotoBrowserActivity through the presenter's activity.
 */
package com.priletor.microshop.productdetail.fragment.material.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.priletor.basebusiness.photobrow.view.PhotoBrowserActivity;
import com.priletor.basebusiness.utils.ViewUtils;
import com.priletor.core.widget.recyclerview.ItemViewDelegate;
import com.priletor.core.widget.recyclerview.ViewHolder;
import com.priletor.microshop.MicroShopConfig;
import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialItemBean;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenter;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.screen.ScreenUtils;
import com.calravo.core.utils.string.StringUtils;
import com.calravo.core.utils.time.TimeUtils;
import com.calravo.core.widget.CustomImageView;
import com.calravo.emoji.view.EmojiTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Item Delegate
 */

public class MaterialItemDelegate extends ItemViewDelegate<MaterialItemBean, MaterialPresenter> {

    /**
     * Row layout inflated for each material item. Every view id looked up in convert must exist in
     * it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.biz_item_layout_material;
    }


    /**
     * Visibility of the time label, delete button, video frame and image grid is set on both
     * branches, so a recycled row keeps no stale state for them. A null item returns early and
     * leaves the row as last bound.
     */
    @Override
    public void convert(final ViewHolder holder, final MaterialItemBean item, int position) {
        if (item == null) {
            return;
        }

        String shareDes = item.getShareDesc();
        // The suffix is only for display. The click handler below copies the bare getShareDesc()
        // value.
        if (MicroShopConfig.isCopyEnabled()) {
            shareDes = shareDes + "【点击复制】";
        }

        // redLength marks where the colours switch: the first getFeedback().length() characters
        // get the first colour and the rest get the second. Example: feedback "abc" with a
        // 10-character shareDes gives spans [0,3) and [3,10). Blank feedback leaves an empty first
        // span, so the whole text takes the second colour.
        int redLength = 0;
        if (!StringUtils.isBlank(item.getFeedback())) {
            redLength = item.getFeedback().length();
        }

        SpannableString ssb = new SpannableString(shareDes);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#99000000")), 0, redLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#4177f3")), redLength, shareDes.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ((EmojiTextView) holder.getView(R.id.tv_context)).setText(ssb);
        holder.getView(R.id.tv_context).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying is checked again at tap time, so a missing presenter or disabled copying
                // makes the tap do nothing.
                if (getPresenter() != null && MicroShopConfig.isCopyEnabled()) {
                    getPresenter().copyShareDesc(item.getShareDesc());
                }
            }
        });

        CustomImageView imageView = (CustomImageView) holder.getView(R.id.iv_avatar);
        // The avatar is loaded and reported to the presenter only when a URL is present. An empty
        // URL leaves the image view untouched.
        if (!StringUtils.isEmpty(item.getUser_avatar())) {
            ImageLoader.getInstance().display(imageView, item.getUser_avatar());
            if (getPresenter() != null) {
                getPresenter().onAvatarShown(item.getUser_avatar());
            }
        }


        CustomTextView customTextView = (CustomTextView) holder.getView(R.id.tv_nickname);
        if (customTextView != null) {
            // A missing nickname is shown as an empty string, so a recycled row does not keep the
            // previous name.
            customTextView.setText(StringUtils.isEmpty(item.getNick_name()) ? "" : item.getNick_name());
        }

        CustomTextView customTextView1 = (CustomTextView) holder.getView(R.id.tv_time);
        if (customTextView1 != null) {
            // Non-positive timestamps hide the label. Otherwise the stored value is multiplied by
            // 1000 before TimeUtils.formatTime; for example, 60 becomes 60000.
            if (item.getCreated_at() <= 0) {
                ViewUtils.setGone(customTextView1, true);
            } else {
                customTextView1.setText(TimeUtils.formatTime(item.getCreated_at() * 1000));
                ViewUtils.setGone(customTextView1, false);
            }
        }

        View rlDelete = holder.getView(R.id.rl_op_delete);
        // Delete is offered only when the presenter has a non-blank current user id equal to the
        // item's user id. Because equals is called on the presenter's id, a null item owner counts
        // as not matching.
        if (getPresenter() != null && !StringUtils.isBlank(getPresenter().getCurrentUserId()) && getPresenter().getCurrentUserId().equals(item.getUser_id())) {
            ViewUtils.setGone(rlDelete, false);
            rlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getPresenter() != null) {
                        getPresenter().deleteMaterial(item);

                        // Each action logs under the detail_material category with the action
                        // name, the presenter's source and extra, and the product id turned into a
                        // string by concatenation.
                        com.priletor.basebusiness.statistic.StatisticManager.getInstance().onEvent("detail_material", "delete", getPresenter().getStatisticSource(), item.getProduct_id() + "", getPresenter().getStatisticExtra());
                    }
                }
            });
        } else {
            ViewUtils.setGone(rlDelete, true);
        }

        holder.getView(R.id.tv_op_save_imgs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter() != null) {
                    getPresenter().saveImages(item);

                    com.priletor.basebusiness.statistic.StatisticManager.getInstance().onEvent("detail_material", "save", getPresenter().getStatisticSource(), item.getProduct_id() + "", getPresenter().getStatisticExtra());
                }
            }
        });

        holder.getView(R.id.tv_op_promote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter() != null) {
                    getPresenter().promote(item);

                    com.priletor.basebusiness.statistic.StatisticManager.getInstance().onEvent("detail_material", "promotion", getPresenter().getStatisticSource(), item.getProduct_id() + "", getPresenter().getStatisticExtra());
                }
            }
        });


        // Video items show the frame and hide the grid. They expect at least one entry in
        // getVideo(); only the first entry's cover and URL are used.
        if (item.isVideo()) {  // video
            ViewUtils.setGone(holder.getView(R.id.fl_video), false);
            ViewUtils.setGone(holder.getView(R.id.img_grid_view), true);
            ImageLoader.getInstance().display((SimpleDraweeView) holder.getView(R.id.iv_cover), item.getVideo().get(0).getCover_img());

            holder.getView(R.id.fl_video).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getPresenter() != null) {
                        getPresenter().playVideo(item.getVideo().get(0).getVideo_url());
                    }
                }
            });
        } else {  // imgs
            ViewUtils.setGone(holder.getView(R.id.fl_video), true);
            ViewUtils.setGone(holder.getView(R.id.img_grid_view), false);

            GridView gridView = (GridView) holder.getView(R.id.img_grid_view);
            // The 13dp spacing is the same value that getView subtracts when it sizes the cells.
            gridView.setHorizontalSpacing(ScreenUtils.dp2px(getContext(), 13));
            gridView.setVerticalSpacing(ScreenUtils.dp2px(getContext(), 13));

            gridView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    // A null image list gives an empty grid rather than an exception.
                    return item != null && item.getImages() != null ? item.getImages().size() : 0;
                }

                @Override
                public Object getItem(int i) {
                    // No item object or id is exposed. getView reads images straight from the
                    // captured item.
                    return null;
                }

                @Override
                public long getItemId(int i) {
                    return 0L;
                }

                @Override
                public View getView(final int position, View view, ViewGroup viewGroup) {
                    // A fresh cell is inflated on each call, and the view argument passed in is
                    // not reused.
                    CustomImageView imgImage = (CustomImageView) LayoutInflater.from(getContext())
                            .inflate(R.layout.biz_item_img_layout_material, null);

                    int horizontalSpace = ScreenUtils.dp2px(getContext(), 13);
                    int paddingSpace = ScreenUtils.dp2px(getContext(), 15);

                    // Three square cells per row: the screen width minus two 13dp gaps and two
                    // 15dp paddings, divided by 3 with integer division. Example: a 1080px screen
                    // at density 3 gives (1080-78-90)/3 = 304px.
                    int width = (ScreenUtils.getScreenWidth(getContext()) - horizontalSpace * 2 - paddingSpace * 2) / 3;
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width);
                    imgImage.setLayoutParams(params);

                    ImageLoader.getInstance().display(imgImage, item.getImages().get(position), R.drawable.biz_loading_material);

                    imgImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the photo browser over the whole list at the tapped position.
                            // The cast requires getImages() to hold an ArrayList at runtime.
                            if (getPresenter() != null && getPresenter().getActivity() != null && item != null && !CollectionUtils.isEmpty((Collection<?>) item.getImages())) {
                                getPresenter().getActivity().startActivity(PhotoBrowserActivity.createIntent(getPresenter().getActivity(), (ArrayList<String>) item.getImages(), position, true, null, 1));
                            }
                        }
                    });

                    return imgImage;
                }
            });
        }
    }

    /**
     * Returning null means this delegate supplies no placeholder view for empty data.
     */
    @Override
    public View getEmptyView() {
        return null;
    }
}
