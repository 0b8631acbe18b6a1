/*
 * Shows a product's materials in a list that asks the MaterialPresenter2 for the next page when
 * scrolled to its end. newInstance packs every input into the arguments; initView hands them to
 * the presenter before loadData triggers the first page. The presenter reports back through the
 * three MaterialView methods. The upload button shows only for a seller and opens the upload
 * screen for the product.
 */
package com.priletor.microshop.productdetail.fragment.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.account.domain.LoginData;
import com.priletor.basebusiness.mvp.BaseFragment;
import com.priletor.core.json.JsonUtils;
import com.priletor.core.widget.recyclerview.BaseRVMultiAdapter;
import com.priletor.microshop.R;
import com.priletor.microshop.model.ProductBean;
import com.priletor.microshop.productdetail.activity.view.UploadPictureActivity;
import com.priletor.microshop.productdetail.fragment.material.adapter.MaterialItemDelegate;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialItemBean;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenter;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenter2;

import java.util.List;

/**
 * The material tab of a product page: the product's materials, a page more at the end of the
 * list; a seller uploads a material of his own.
 */
public class MaterialFragmentNew extends BaseFragment<MaterialPresenter2> implements MaterialPresenter2.MaterialView {
    /**
     * Argument key for the flag that shows the upload button.
     */
    private static final String ARG_SELLER = "is_seller";
    private BaseRVMultiAdapter<MaterialItemBean> adapter;

    /**
     * The product goes in as Serializable; the presenter and the upload button read it back.
     */
    public static MaterialFragmentNew newInstance(String pageSource, String adId, String trackId, String cckUid,
                                                  String title, boolean isSeller, ProductBean product) {
        Bundle args = new Bundle();
        args.putString(MaterialPresenter.ARG_SOURCE, pageSource);
        args.putString(MaterialPresenter.ARG_AD_ID, adId);
        args.putString(MaterialPresenter.ARG_TRACK_ID, trackId);
        args.putString(MaterialPresenter.ARG_CCK_UID, cckUid);
        args.putString(MaterialPresenter2.ARG_TITLE, title);
        args.putBoolean(ARG_SELLER, isSeller);
        args.putSerializable(MaterialPresenter2.ARG_PRODUCT, product);
        MaterialFragmentNew fragment = new MaterialFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_fragment_material;
    }

    @Override
    public void initView() {
        // Must come before loadMaterials, which reads the product and title from these arguments
        // when it first builds its request.
        presenter.setArguments(getArguments());
        final RecyclerView list = (RecyclerView) getView().findViewById(R.id.material_list);
        final LinearLayoutManager layout = new LinearLayoutManager(getContext());
        list.setLayoutManager(layout);
        // Only MaterialItemDelegate is registered, matching the view type that the presenter sets
        // on every row.
        adapter = new BaseRVMultiAdapter<MaterialItemBean>(getContext(), null, presenter).register(new MaterialItemDelegate());
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only on downward scrolls that reach the last item. The presenter ignores
                // the call once the last page has come.
                if (dy > 0 && layout.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    presenter.loadMaterials(false);
                }
            }
        });
        // Only sellers see the upload button.
        getView().findViewById(R.id.material_upload).setVisibility(getArguments().getBoolean(ARG_SELLER) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initListener() {
        getView().findViewById(R.id.material_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product argument is needed here; without it, the tap would fail.
                ProductBean product = (ProductBean) getArguments().getSerializable(MaterialPresenter2.ARG_PRODUCT);
                Intent intent = new Intent(getActivity(), UploadPictureActivity.class);
                intent.putExtra("product_id", product.getProduct_id());
                intent.putExtra("ad_id", getArguments().getString(MaterialPresenter.ARG_AD_ID));
                // The current user id is sent as "pid".
                intent.putExtra("pid", presenter.getCurrentUserId());
                intent.putExtra("business_type", "material");
                intent.putExtra("channel_type", "3");
                intent.putExtra("avatar", avatar());
                startActivity(intent);
            }
        });
    }

    /** The user's head picture as the log-in saved it; "" without one. */
    private static String avatar() {
        // Parses the saved login JSON; any null step falls back to "".
        LoginData login = JsonUtils.fromJson(AppComponent.getInstance().getPreferences().getString("user_info_key", ""), LoginData.class);
        return login == null || login.getUser_info() == null || login.getUser_info().getHead_image_url() == null
                ? "" : login.getUser_info().getHead_image_url();
    }

    @Override
    public void loadData() {
        // The first load is a refresh, which shows progress and replaces any rows.
        presenter.loadMaterials(true);
    }

    @Override
    public void showMaterials(List<MaterialItemBean> materials) {
        // Hides the empty note before showing rows, so a later page clears an earlier empty state.
        getView().findViewById(R.id.material_empty).setVisibility(View.GONE);
        adapter.setData(materials);
    }

    @Override
    public void showEmptyView() {
        getView().findViewById(R.id.material_empty).setVisibility(View.VISIBLE);
    }

    @Override
    public void onMaterialDeleted(MaterialItemBean item) {
        adapter.getData().remove(item);
        adapter.notifyDataSetChanged();
        // Deleting the last row brings back the empty note.
        if (adapter.getItemCount() == 0) {
            showEmptyView();
        }
    }
}
