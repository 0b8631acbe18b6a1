/*
 * Builds the header card that shows the user's avatar, nickname, four monthly figures and a level
 * badge with a hint about the next step. Each constructor inflates the card layout into this view
 * and binds its fields through ButterKnife. It then reads the stored login and bridge user JSON
 * from preferences, shows the avatar and requests head data. When the head data arrives,
 * bindHeadData fills the figures and picks the badge and hint from the parsed level and sale.
 * Level 0 starts a second request for user status, whose callback writes the hint using the sale
 * held in statusSale. Clicks on five views go to showDialog, which opens a web route through
 * ARouter or shows a tips dialog.
 */
package com.calravo.chuchutui.groupbuying.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.core.json.JsonUtils;
import com.priletor.imgroupchat.ui.CircleImageView;
import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.account.domain.JsBridgeUserInfo;
import com.calravo.chuchutui.account.domain.LoginData;
import com.calravo.chuchutui.groupbuying.bean.GroupBuyingHeadData;
import com.calravo.chuchutui.groupbuying.bean.GroupBuyingHeadResponse;
import com.calravo.chuchutui.groupbuying.bean.UserStatusData;
import com.calravo.chuchutui.groupbuying.bean.UserStatusResponse;
import com.calravo.chuchutui.groupbuying.model.GroupBuyingHeadModel;
import com.calravo.chuchutui.view.HScrollTextView;
import com.calravo.chuchutui.widget.SimpleDialog;
import com.calravo.core.imageloader.ImageLoader;

public class GroupBuyingHeadCardView extends LinearLayout{

    /**
     * Created on the first getGroupBuyingHeadData call and reused afterwards; its callback acts
     * only on head data.
     */
    GroupBuyingHeadModel headRequester;
    /**
     * Created on the first loadUserStatus call and reused afterwards; its callback acts only on
     * user status.
     */
    GroupBuyingHeadModel statusRequester;
    /**
     * Set by each loadUserStatus call and read by the status callback when its response arrives,
     * so the latest call's sale is the one shown.
     */
    private float statusSale;

    @BindView(R.id.img_person_head)
    public CircleImageView img_person_head;  //头像
    @BindView(R.id.tv_m_sales)
    public TextView tv_m_sales;      //月销售额
    @BindView(R.id.tv_m_commission)
    public TextView tv_m_commission; //月佣金
    @BindView(R.id.tv_m_bonus)
    public TextView tv_m_bonus;      //月奖励
    @BindView(R.id.tv_m_hope_bonus)
    public TextView tv_m_hope_bonus; //预计分红
    @BindView(R.id.tv_up)
    public HScrollTextView tv_up;     //横向滚动提示
    @BindView(R.id.tv_person_title)
    public TextView tv_person_title; //人员等级
    @BindView(R.id.btn_invite_tz)
    public TextView btn_invite_tz; //邀请团长
    @BindView(R.id.tv_account_name)
    public TextView tv_account_name; //帐号名称
    @BindView(R.id.tv_head_up)
    public TextView tv_head_up;   //等级升达提示
    @BindView(R.id.iv_id_v)
    public ImageView iv_id_v;   //等级图标

    /**
     * Keeps its value between responses: if a later level_info fails to parse, the previous level,
     * initially 0, decides the badge.
     */
    private int level;
    @BindView(R.id.layout_show_tips)
    public RelativeLayout layout_show_tips;

    /**
     * Extra key under which the page address is passed to the "/web/" route.
     */
    public static String webUrlKey = "web_url";
    /**
     * Kept for inflating the layout, navigating and building the dialog.
     */
    private Context context;
    private Unbinder unbinder;

    public GroupBuyingHeadCardView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public GroupBuyingHeadCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyStyle(context, attrs);
        init();
    }

    public GroupBuyingHeadCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyStyle(context, attrs);
        init();
    }

    @TargetApi(21)
    public GroupBuyingHeadCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        applyStyle(context, attrs);
        init();
    }

    private void applyStyle(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GroupBuying_HeadView);
        ta.recycle();
    }

    /**
     * bindViews must run first, because loadUserInfo writes to tv_account_name and
     * img_person_head, which stay null until ButterKnife binds them.
     */
    private void init() {
        bindViews();
        loadUserInfo();
    }

    private void bindViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Using this as the root attaches the layout's children directly to this LinearLayout.
        View view = layoutInflater.inflate(R.layout.view_group_buying_head_card, this);
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Starts empty, so the image loader falls back to the default head drawable when no login
        // user is stored.
        String headUrl = "";
        String userInfoJson = AppComponent.getInstance().getPreferences().getString("user_info_key", "");

        LoginData loginData = JsonUtils.fromJson(userInfoJson, LoginData.class);
        if (loginData != null && loginData.getUser_info() != null) {
            headUrl = loginData.getUser_info().getHead_image_url();

            // The nickname is looked up only when a login user exists, so a stored bridge user
            // alone leaves the account name unset.
            String bridgeUserInfoJson = AppComponent.getInstance().getPreferences().getString("bridge_user_info_key", "");
            JsBridgeUserInfo bridgeUserInfoBean = null;
            if (bridgeUserInfoJson != null) {
                bridgeUserInfoBean = JsonUtils.fromJson(bridgeUserInfoJson, JsBridgeUserInfo.class);
                if (bridgeUserInfoBean != null && bridgeUserInfoBean.getWeChatUserInfo()!= null) {
                    tv_account_name.setText(bridgeUserInfoBean.getWeChatUserInfo().getNickname());
                }
            }
        }

        // 加载图片
        ImageLoader.getInstance().display(img_person_head, headUrl, R.drawable.bg_default_invite_head);
        // Chained after the user info, so creating the card always starts a head data request.
        getGroupBuyingHeadData();
    }

    /**
     * 获取首页头部数据
     */
    public void getGroupBuyingHeadData() {
        // Each call sends a new request, but only one model and callback are ever created for head
        // data.
        if (headRequester == null) {
            headRequester = new GroupBuyingHeadModel(new GroupBuyingContract.GroupBuyingHeadCallback() {
                @Override
                public void onHeadDataFailed() {
                }

                @Override
                public void onHeadDataLoaded(GroupBuyingHeadResponse response) {
                    // Only responses that report data reach the views; the others are dropped
                    // silently.
                    if (response != null && response.hasData()) {
                        bindHeadData(response);
                    }
                }

                @Override
                public void onUserStatusLoaded(UserStatusResponse response) {
                }
            });
        }
        headRequester.requestHeadData();
    }

    /**
     * 绑定头部数据
     */
    private void bindHeadData(GroupBuyingHeadResponse response) {
        GroupBuyingHeadData data = response.getData();
        if (data != null) {
            // Appending "" turns each value into text whatever its type.
            tv_m_sales.setText(data.getSale() + "");
            tv_m_commission.setText(data.getCommissionValue() + "");
            tv_m_bonus.setText(data.getBonusPool() + "");
            tv_m_hope_bonus.setText(data.getUserBonus()+"");

            // Defaults to 0 when the sale text does not parse, so every threshold below treats it
            // as 0. For example, "1500.5" parses to 1500.5.
            float sale = 0;
            try {
                sale = Float.parseFloat(data.getSale());
            } catch (Exception e) {

            }

            // Reads the same data object as data above.
            GroupBuyingHeadData.LevelInfoBean levelInfoBean = response.getData().getLevel_info();
            if (levelInfoBean != null) {
                try {
                    level = Integer.parseInt(levelInfoBean.getLevel_info());
                } catch (Exception e) {
                }
                //等级显示
                tv_person_title.setVisibility(VISIBLE);
                // The invite button text is set for every level.
                btn_invite_tz.setText(getResources().getString(R.string.yq_tuanzhang));
                // Level 0 gets its hint asynchronously from loadUserStatus, which uses the parsed
                // sale.
                if (level == 0) {
                    tv_person_title.setBackgroundResource(R.drawable.v0_no_bg);
                    iv_id_v.setBackgroundResource(R.drawable.v0);
                    tv_up.setText(getResources().getString(R.string.v0_bonus));
                    loadUserStatus(sale);
                } else if (level ==  1) {
                    tv_person_title.setBackgroundResource(R.drawable.v1_no_bg);
                    iv_id_v.setBackgroundResource(R.drawable.v1);
                    // For example, sale 600 gives 1000 - 600 = 400.0, and the text "400.0" is
                    // formatted into v1_show_1. Sale 1500.5 takes the next branch and shows
                    // "499.5".
                    if (sale < 1000) {
                        tv_head_up.setText(Html.fromHtml(String.format(getResources().getString(R.string.v1_show_1), (1000 - sale) + "")));
                    }
                    else if (sale >= 1000 && sale < 2000) {
                        tv_head_up.setText(Html.fromHtml(String.format(getResources().getString(R.string.v1_show_2), (2000 - sale) + "")));
                    } else {
                        tv_head_up.setText(Html.fromHtml(getResources().getString(R.string.v1_show_3)));
                    }
                } else if (level == 2) {
                    tv_person_title.setBackgroundResource(R.drawable.v2_no_bg);
                    iv_id_v.setBackgroundResource(R.drawable.v2);
                    // Level 2 uses the same 1000 and 2000 thresholds as level 1, but with its own
                    // strings.
                    if (sale < 1000) {
                        tv_head_up.setText(Html.fromHtml(String.format(getResources().getString(R.string.v2_show_1), (1000 - sale) + "")));
                    }
                    else if (sale >= 1000 && sale < 2000) {
                        tv_head_up.setText(Html.fromHtml(String.format(getResources().getString(R.string.v2_show_2), (2000 - sale) + "")));
                    } else {
                        tv_head_up.setText(Html.fromHtml(getResources().getString(R.string.v2_show_3)));
                    }
                } else if (level >= 3) {
                    tv_person_title.setBackgroundResource(R.drawable.v3_no_bg);
                    iv_id_v.setBackgroundResource(R.drawable.v3);
                    // This level has one threshold. For example, sale 1999 shows "1.0" through
                    // v3_show_1, and 2000 or more shows v3_show_2.
                    if (sale < 2000) {
                        tv_head_up.setText(Html.fromHtml(String.format(getResources().getString(R.string.v3_show_1), (2000 - sale) + "")));
                    }
                    else {
                        tv_head_up.setText(Html.fromHtml(getResources().getString(R.string.v3_show_2)));
                    }
                }
            }
        }
    }

    /**
     * tv_tip1 and tv_tip2 open the same page. btn_invite_tz and layout_show_tips each open a page
     * of their own, and tv_mark shows a local dialog.
     */
    @OnClick({R.id.tv_tip2, R.id.btn_invite_tz, R.id.layout_show_tips,
            R.id.tv_mark,R.id.tv_tip1})
    public void showDialog(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.tv_tip1:
            case R.id.tv_tip2:
                // Builds the "/web/" route, puts the page address under webUrlKey and navigates
                // with the stored context.
                ARouter.getInstance().build("/web/")
                        .withString(webUrlKey,
                                "https://h5.shop.example/app/static/shoppingMall/bonus.html?goback=0")
                        .navigation(context);
                break;
            case R.id.btn_invite_tz:
                ARouter.getInstance().build("/web/")
                        .withString(webUrlKey,
                                "https://h5.shop.example/app/static/vipShoppingGuide/invite.html").navigation(context);
                break;
            case R.id.layout_show_tips:
                ARouter.getInstance().build("/web/")
                        .withString(webUrlKey,
                                "https://h5.shop.example/app/static/vipShoppingGuide/vipMrytRule.html").navigation(context);
                break;
            case R.id.tv_mark:
                // The cancel callback does nothing; the dialog is passed to its own showDialog to
                // display it.
                SimpleDialog simpleDialog = new SimpleDialog(context, R.layout.dialog_group_buying_tips).setCancelCallback(new SimpleDialog.CancelCallback() {
                    @Override
                    public void onCancel() {
                    }
                });
                simpleDialog.showDialog(simpleDialog);
                break;
        }
    }

    /**
     * 获取用户状态并显示升级提示
     */
    public void loadUserStatus(final float sale) {
        // Stored in a field because the callback is built only once; reading the parameter inside
        // it would freeze the sale from the first call.
        statusSale = sale;
        if(statusRequester == null){
            statusRequester = new GroupBuyingHeadModel(new GroupBuyingContract.GroupBuyingHeadCallback() {
                @Override
                public void onHeadDataFailed() {
                }

                @Override
                public void onHeadDataLoaded(GroupBuyingHeadResponse response) {
                }

                @Override
                public void onUserStatusLoaded(UserStatusResponse response) {
                    if (response != null && response.hasData()) {
                        UserStatusData data = response.getData();
                        if (data != null) {
                            // An apply status of "1" counts down from 398, and any other status
                            // counts down from 598. For example, sale 100 gives "298.0" or
                            // "498.0", both formatted into v0_show_1.
                            if ("1".equals(data.getApply_status())) {
                                tv_head_up.setText(Html.fromHtml(String.format(getResources().getString(R.string.v0_show_1),  (398 - statusSale)+"")));
                            } else {
                                tv_head_up.setText(Html.fromHtml(String.format(getResources().getString(R.string.v0_show_1),  (598 - statusSale)+"")));
                            }
                        }
                    }
                }
            });
        }
        statusRequester.requestUserStatus();
    }

}
