/*
 * Adapts group-buying product beans into list rows for the product-list fragment. bindItem fills
 * each row in a fixed order: title, description, cost price, share-to-earn entry, price label,
 * countdown and mark-up button, identity-dependent price blocks, image grid, action buttons, and
 * detail link. Most click handlers follow the same path: they put the target's template and query
 * into a Bundle and navigate through ARouter. Two templates are handled in place instead:
 * "MARK_UP" and "GROUP_OPEN" open dialogs on the owning fragment. The adapter's one piece of state
 * is a price formatter that is created on the first bind and then reused.
 */
package com.calravo.chuchutui.groupbuying.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.priletor.basebusiness.photobrow.view.PhotoBrowserActivity;
import com.priletor.basebusiness.widget.CountDownFormat;
import com.priletor.basebusiness.widget.CountDownTextView;
import com.priletor.basebusiness.route.RouteUtils;
import com.priletor.core.util.NumberUtils;
import com.priletor.core.widget.recyclerview.BaseRecyclerAdapter;
import com.priletor.core.widget.recyclerview.ViewHolder;
import com.calravo.chuchutui.AppApplication;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.groupbuying.PriceSpanFormatter;
import com.calravo.chuchutui.groupbuying.bean.GroupProductItemBean;
import com.calravo.chuchutui.groupbuying.countdown.CountDownSpanFormatter;
import com.calravo.chuchutui.groupbuying.productlist.ProductListFragment;
import com.calravo.chuchutui.utils.DensityUtils;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.collection.CollectionUtils;
import app.util.ColorUtils;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.text.StringUtils;
import com.priletor.basebusiness.utils.ViewUtils;
import com.calravo.core.widget.CustomImageView;

import java.util.ArrayList;

public class GroupProductAdapter extends BaseRecyclerAdapter<GroupProductItemBean,ProductListFragment> {
    public static final String TAG = "b";
    /**
     * Created lazily on the first bindItem call, using the application context, and shared by
     * every row afterwards.
     */
    private PriceSpanFormatter actionHandler;

    @Override
    public int getLayoutRes() {
        return R.layout.item_group_product_item;
    }

    @Override
    public View getEmptyView() {
        return null;
    }

    @Override
    public void bindItem(ViewHolder holder, final GroupProductItemBean item, int i) {
        if (item == null) {
            return;
        }

        if (actionHandler == null) {
            actionHandler = new PriceSpanFormatter(AppApplication.getInstance());
        }

        //标题图标
        if(item.getTitleIcon()!=null) {
            // The empty-string concatenation means a null name is shown as the text "null" rather
            // than passing null to setText.
            holder.setText(R.id.title_icon, "" + item.getTitleIcon().getName());
        } else {
            holder.setText(R.id.title_icon, "");
        }
        //title
        holder.setText(R.id.title_tv, item.getTitle());
        //商品描述
        holder.setText(R.id.description_tv, item.getDescription());
        //成本价
        holder.setText(R.id.ad_price_tv, "成本价：" + item.getCostPrice());
        //1 分享赚
        if (item.getSalesAward() != null && !TextUtils.isEmpty(item.getSalesAward().getTemplate())) {
            ViewUtils.setGone(holder.getView(R.id.sales_award_icon), false);
            ViewUtils.setGone(holder.getView(R.id.sales_award_tv), false);
            holder.setText(R.id.sales_award_tv, "" + item.getSalesAward().getTitle());
        } else {
            ViewUtils.setGone(holder.getView(R.id.sales_award_tv), true);
            ViewUtils.setGone(holder.getView(R.id.sales_award_icon), true);
        }
        //2 分享赚点击事件
        holder.getView(R.id.sales_award_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (item.getSalesAward().getTemplate() == null) {
                    return;
                }
                if ("WEB".equals(item.getSalesAward().getTemplate())) {
                    String url = parseUrl(item.getSalesAward().getQuery());
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    WebViewActivity.start(getContext(), url + "?");
                }
            }
        });
        //最低零售价

        if(item.getIdentityInfo()!=null && item.getIdentityInfo().getIdentity()==0) {

            holder.setText(R.id.lowest_price_des_tv, "团购价：");
        } else

        {
            holder.setText(R.id.lowest_price_des_tv, "最低零售价：");
        }

        holder.setText(R.id.lowest_price_tv, actionHandler.formatPrice(item.getLowestPrice(), 23, 16));
        //3 设置售价按钮
        if("4".equals(item.getStatus())){//状态为4时隐藏倒计时和设置售价按钮
            ViewUtils.setGone(holder.getView(R.id.count_down_tv), true);
            ViewUtils.setGone(holder.getView(R.id.set_price_tv), true);
        }else{
            //显示倒计时和设置售价按钮
            ViewUtils.setGone(holder.getView(R.id.count_down_tv), false);
            // The button is made visible before bindMarkUpButton runs, so that method has the
            // final say and can hide it again when the item has no mark-up button.
            ViewUtils.setGone(holder.getView(R.id.set_price_tv), false);
           bindMarkUpButton(holder, item,i);
            // Start and end times are taken as seconds and scaled to milliseconds. Example:
            // startTime "1000" becomes 1,000,000 ms. Once that moment has passed, the countdown
            // runs to the end time instead. With endTime "1100" and now at 1,050,000 ms, it counts
            // down 50,000 ms.
            if(System.currentTimeMillis() > NumberUtils.toLong(item.getStartTime())*1000L) {
                //已开团，倒计时到团购结束
                startCountDown((CountDownTextView) holder.getView(R.id.count_down_tv),NumberUtils.toLong(item.getEndTime())*1000L- System.currentTimeMillis(), createCountDownStyle("距团购结束  ",true,true),false);
            }else{
                //开团时间
                startCountDown((CountDownTextView) holder.getView(R.id.count_down_tv), NumberUtils.toLong(item.getStartTime())*1000L- System.currentTimeMillis(), createCountDownStyle("开团时间  ",true,true),false);
            }

        }

        //4 身份为0时隐藏价格和佣金信息
        if(item.getIdentityInfo()!=null && item.getIdentityInfo().getIdentity()==0) {
            ViewUtils.setGone(holder.getView(R.id.cck_price_tv), true);
            ViewUtils.setGone(holder.getView(R.id.cck_price_icon), true);
            ViewUtils.setGone(holder.getView(R.id.ad_price_tv), true);
            // For identity 0, the cost price, the combined price, and the commission block are all
            // hidden. For any other identity, or a missing identity info, they are shown.
            ViewUtils.setGone(holder.getView(R.id.sale_commissions_ll), true);
        }else {
            ViewUtils.setGone(holder.getView(R.id.cck_price_tv), false);
            ViewUtils.setGone(holder.getView(R.id.cck_price_icon), false);
            ViewUtils.setGone(holder.getView(R.id.ad_price_tv), false);
            ViewUtils.setGone(holder.getView(R.id.sale_commissions_ll), false);

            // The displayed price is base price plus commission, each parsed as a double. Example:
            // "10.5" and "2" give 12.5 before formatting.
            holder.setText(R.id.cck_price_tv, NumberUtils.formatPrice(NumberUtils.toDouble(item.getBasePrice()) + NumberUtils.toDouble(item.getCommission())));
        }

        //图片列表
        GridView gridView = (GridView) holder.getView(R.id.img_grid_view);
        bindImageGrid(item, gridView);
        // 按钮
        bindGroupButtons(holder, item);


        //5 跳转到商品详情
        holder.getView(R.id.jump_product_detail_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getTemplate() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("template", item.getTemplate());
                bundle.putString("query", item.getQuery());
                // The target path is built from the item's template. The same template and query
                // also travel in the bundle for the destination to read.
                ARouter.getInstance().build(RouteUtils.buildPath(item.getTemplate(), "/home/")).with(bundle).navigation();


            }
        });



    }


    /**
     * 出售价格 设置按钮
     */
    private void bindMarkUpButton(ViewHolder holder, final GroupProductItemBean item,final int position) {

        // Hidden when the item carries no mark-up button. Note that the listener is not cleared in
        // that case.
        CustomTextView markUpButton = (CustomTextView) holder.getView(R.id.set_price_tv);
        if (item.getMarkUpButton() == null) {
            ViewUtils.setGone(markUpButton, true);
        } else {
            markUpButton.setText("" + item.getMarkUpButton().getName());
            markUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getMarkUpButton().getTemplate() == null) {
                        return;
                    }

                    // "MARK_UP" opens the price dialog on the owning fragment. It passes the row
                    // position so that the fragment knows which item the new price belongs to.
                    if ("MARK_UP".equals(item.getMarkUpButton().getTemplate())) {//点击弹出价格设置框
                        getFragment().showAddPriceDialog(item,position);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("template", item.getMarkUpButton().getTemplate());
                        bundle.putString("query", item.getMarkUpButton().getQuery());
                        ARouter.getInstance().build(RouteUtils.buildPath(item.getMarkUpButton().getTemplate(), "/home/")).with(bundle).navigation();
                    }
                }
            });


        }
    }

    /**
     * 绑定团购发起按钮
     */
    private void bindGroupButtons(ViewHolder holder, final GroupProductItemBean item) {
        CustomTextView btn1 = (CustomTextView) holder.getView(R.id.group_btn1_tv);
        CustomTextView btn2 = (CustomTextView) holder.getView(R.id.group_btn2_tv);

        // At most two buttons are shown. Any entries after index 1 are ignored, and the second
        // view stays hidden unless the list has more than one entry.
        if (CollectionUtils.isEmpty(item.getButtons())) {
            ViewUtils.setGone(btn1, true);
            ViewUtils.setGone(btn2, true);
        } else {
            ViewUtils.setGone(btn1, false);
            ViewUtils.setGone(btn2, true);
            final GroupProductItemBean.ButtonBean button = item.getButtons().get(0);
            btn1.setText("" + button.getName());

            // 动态改变按钮颜色颜色
            ((GradientDrawable) btn1.getBackground().mutate()).setColor(Color.parseColor(button.getColor()));

            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (button.getTemplate() == null) {
                        return;
                    }

                    // "GROUP_OPEN" opens the open-team dialog with the product id and lowest
                    // price. Any other non-null template is routed like the other buttons.
                    if (button.getTemplate().equals("GROUP_OPEN")) {//弹出开启团购页面
                        getFragment().showOpenTeamDialog(item.getProductId(),item.getLowestPrice());
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("template", button.getTemplate());
                        bundle.putString("query", button.getQuery());
                        ARouter.getInstance().build(RouteUtils.buildPath(button.getTemplate(), "/home/")).with(bundle).navigation();
                    }
                }
            });

            if (item.getButtons().size() > 1) {
                ViewUtils.setGone(btn1, false);
                ViewUtils.setGone(btn2, false);
                final GroupProductItemBean.ButtonBean button2 = item.getButtons().get(1);
                btn2.setText("" + button2.getName());
                // 动态改变按钮颜色颜色
                ((GradientDrawable) btn2.getBackground().mutate()).setColor(Color.parseColor(button2.getColor()));
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (button2.getTemplate() == null) {
                            return;
                        }

                        if (button2.getTemplate().equals("GROUP_OPEN")) {//弹出开启团购页面
                            getFragment().showOpenTeamDialog(item.getProductId(),item.getLowestPrice());
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("template", button2.getTemplate());
                            bundle.putString("query", button2.getQuery());
                            ARouter.getInstance().build(RouteUtils.buildPath(button2.getTemplate(), "/home/")).with(bundle).navigation();
                        }
                    }
                });

            }

        }
    }

    /**
     * Replaces the grid's adapter on every bind, so each row's grid reads the image list of the
     * item it is currently bound to.
     */
    private void bindImageGrid(final GroupProductItemBean item, GridView gridView) {
        gridView.setHorizontalSpacing(DensityUtils.dipToPx(7.0f));
        gridView.setVerticalSpacing(DensityUtils.dipToPx(7.0f));

        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A null item or a null image list gives an empty grid instead of an exception.
                if (item != null && item.getImages() != null) {
                    return item.getImages().size();
                } else {
                    return 0;
                }
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                CustomImageView view = (CustomImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_grid_layout_group_buy, null);
                int screenPadding = DensityUtils.dipToPx(27f);
                int padding = DensityUtils.dipToPx(7f);

                // Cell side is a third of the screen width left after two 27dp margins and two 7dp
                // gaps. Example: a 1080px screen at density 3 gives (1080 - 162 - 42) / 3 = 292px
                // square cells.
                int w = (DensityUtils.getScreenWidth(getContext()) -  2 *screenPadding -2 *padding) / 3;

                view.setLayoutParams(new AbsListView.LayoutParams(w, w));

                ImageLoader.getInstance().display(view, item.getImages().get(position), R.drawable.biz_loading_material);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the photo browser only while the fragment is attached to an
                        // activity and the item still has images. The image list is cast to
                        // ArrayList, so getImages() must return one. The position passed in
                        // selects which image opens first.
                        if (!(getFragment() == null ||
                                getFragment().getActivity() == null)
                                && !(item == null ||
                                CollectionUtils.isEmpty(item.getImages()))) {
                            getFragment().getActivity().startActivity(PhotoBrowserActivity.createIntent(getFragment().getActivity(),
                                    (ArrayList<String>) item.getImages(), position,
                                    true, null, 1));
                        }

                    }
                });

                return view;
            }

        });
    }

    /**
     * 开始计时
     */
    private void startCountDown(CountDownTextView countDownTextView, long countDownTime, CountDownTextView.Callback callback, boolean highFraction) {

        // The callback, fraction flag, and remaining time are all set before start(), so the first
        // tick already uses the row's style and duration. The view is then made visible, whatever
        // state it was left in by the recycled row.
        countDownTextView.setCallback(callback).setHighFraction(highFraction).setCountDownTime(countDownTime).start();
        ViewUtils.setGone(countDownTextView, false);
    }

    /**
     * 给倒计时控件使用
     */
    private CountDownTextView.Callback createCountDownStyle(String des, boolean endAfterDDDDHHMMSSFF, boolean useMillisAsFraction) {
        String textFormat;
        // The descriptive prefix is followed by a day/hour/minute pattern; seconds are not part of
        // this format.
        textFormat = des+"1d天HH时mm分";

        CountDownSpanFormatter spanFormatter;
        // The formatter receives the prefix length, for example 7 for "距团购结束  " or 6 for "开团时间  ",
        // so it can tell the prefix apart from the time fields.
        spanFormatter = new CountDownSpanFormatter(des.length(), new CountDownFormat(textFormat), DensityUtils.dipToPx(1.8f));

        spanFormatter.setColors(getContext().getResources().getColor(R.color.color_white),
                ColorUtils.createGradient("#343434", "#FB205E"));

        spanFormatter.setSecondaryColors(ColorUtils.createGradient("#666666", "#FB205E"),
                getContext().getResources().getColor(R.color.color_transparent));

        int bg = getContext().getResources().getColor(R.color.color_transparent);

        return spanFormatter;
    }

    /**
     * Returns null for empty input or unparseable JSON, and also when the object has no "url" key.
     * Callers treat any empty result as "do nothing".
     */
    private String parseUrl(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        String url = null;
        try {
            url = JSON.parseObject(json).getString("url");
        } catch (Exception e) {
            // The log message falls back to an empty string when the exception has no message.
            LogUtils.e(TAG, "parse url exception:" + (e == null || StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage()));
        }
        return url;
    }

}
