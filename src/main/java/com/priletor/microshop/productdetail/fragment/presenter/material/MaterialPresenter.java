/*
 * Handles the actions of a material row: copy its text, delete it, save its pictures, open the QR
 * promotion of its product, and play its video. The page's arguments bundle supplies the source
 * and the ad and track ids for statistics and the QR screen, plus the user's uid. When the bundle
 * has no uid, the stored one is used. A non-injected view connects through attach, which sets both
 * the view and the arguments. Deletion is a network call that reports back to the view on the main
 * thread.
 */
package com.priletor.microshop.productdetail.fragment.presenter.material;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calravo.chuchutui.AppComponent;
import com.calravo.core.utils.clipboard.ClipboardUtils;
import com.calravo.core.utils.prefs.SharedPrefs;
import com.calravo.core.utils.text.StringUtils;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseContract;
import com.priletor.basebusiness.mvp.BasePresenter;
import com.priletor.basebusiness.repository.RequestParamsBuilder;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.basebusiness.utils.ImageSaver;
import com.priletor.microshop.business.repository.IMSApiService;
import com.priletor.microshop.business.repository.MSApiHost;
import com.priletor.microshop.productdetail.activity.view.QrPromoteActivity;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialItemBean;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialRequest;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialResponse;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * What a material row does: copies its text, deletes the user's own material, saves its pictures,
 * promotes its product by QR code and plays its video. The arguments name the page (source, ad
 * and track ids) and the user (cck_uid).
 */
public class MaterialPresenter extends BasePresenter<BaseContract.View, MaterialRequest, MaterialResponse> {
    /**
     * The argument keys the page's bundle uses.
     */
    public static final String ARG_SOURCE = "source";
    public static final String ARG_AD_ID = "ad_id";
    public static final String ARG_TRACK_ID = "track_id";
    public static final String ARG_CCK_UID = "cck_uid";

    /** What the user picked to do with a material's pictures. */
    public enum ActionType {
        /**
         * The two things a user can do with a material's pictures: save them or share them to
         * WeChat.
         */
        SAVE_IMAGES, SHARE_TO_WECHAT
    }

    /**
     * Starts as an empty bundle, so every getString on it returns null rather than failing before
     * arguments are set.
     */
    protected Bundle arguments = new Bundle();

    /** Takes a view and its page's arguments; a view that is not injected calls this. */
    public void attach(MaterialPresenter2.MaterialView view, Bundle arguments) {
        // The view is stored as the base type; deleteMaterial casts it back to MaterialView.
        this.view = view;
        setArguments(arguments);
    }

    public void setArguments(Bundle arguments) {
        // A null bundle keeps the current arguments instead of replacing them.
        if (arguments != null) {
            this.arguments = arguments;
        }
    }

    public void copyShareDesc(String desc) {
        // Without an activity there is no context for the clipboard, so nothing is copied.
        if (getActivity() == null) {
            return;
        }
        ClipboardUtils.copyText(getActivity(), desc);
        showToast("复制成功");
    }

    public void onAvatarShown(String avatarUrl) {
        // Records a fixed "detail_material"/"avatar" event.
        StatisticManager.getInstance().trackEvent("detail_material", "avatar");
    }

    /** The user's cck uid: the page's, else the stored one. */
    public String getCurrentUserId() {
        String uid = arguments.getString(ARG_CCK_UID);
        // For example, when the bundle's uid is empty, the uid stored under "cck_uid" is used, and
        // "" if none is stored.
        return StringUtils.isEmpty(uid) ? SharedPrefs.getString(getContext(), "cck_uid", "") : uid;
    }

    /**
     * Sends the material's id together with the current user's uid.
     */
    public void deleteMaterial(final MaterialItemBean item) {
        Map<String, String> params = new HashMap<>();
        params.put("material_id", item.getMaterial_id());
        params.put("cck_uid", getCurrentUserId());
        // The request runs on the IO scheduler and its answer comes back on the main thread, so
        // the view and the toasts can be touched directly.
        AppComponent.getInstance().getUrlConfig().createService(MSApiHost.MICRO_SHOP_HOST, IMSApiService.class)
                .deleteMaterial(RequestParamsBuilder.build(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BlankResponse>() {
                    @Override
                    public void accept(BlankResponse response) throws Exception {
                        // Answers that arrive after the view has been cleared are ignored.
                        if (view == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            ((MaterialPresenter2.MaterialView) view).onMaterialDeleted(item);
                            showToast("删除成功");
                        } else {
                            showToast(response.getInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view != null) {
                            // A network failure shows a toast only while a view is still attached.
                            showToast("删除失败");
                        }
                    }
                });
    }

    public void saveImages(MaterialItemBean item) {
        // Needs both an activity and an image list; a material with no images is skipped.
        if (getActivity() != null && item.getImages() != null) {
            new ImageSaver(getActivity()).saveImages(item.getImages(), true);
        }
    }

    /** Opens the QR promotion of the material's product. */
    public void promote(MaterialItemBean item) {
        // The product comes from the material, while the ad and track ids come from this page's
        // arguments.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, QrPromoteActivity.class);
        intent.putExtra(QrPromoteActivity.EXTRA_PRODUCT_ID, item.getProduct_id());
        intent.putExtra(QrPromoteActivity.EXTRA_AD_ID, arguments.getString(ARG_AD_ID));
        intent.putExtra(QrPromoteActivity.EXTRA_TRACK_ID, arguments.getString(ARG_TRACK_ID));
        activity.startActivity(intent);
    }

    public void playVideo(String videoUrl) {
        if (getActivity() != null && !StringUtils.isEmpty(videoUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(videoUrl), "video/*");
            getActivity().startActivity(intent);
        }
    }

    public String getStatisticSource() {
        // The page's source, as given in the arguments, for statistics.
        return arguments.getString(ARG_SOURCE);
    }

    public String getStatisticExtra() {
        // The track id serves as the statistics extra.
        return arguments.getString(ARG_TRACK_ID);
    }
}
