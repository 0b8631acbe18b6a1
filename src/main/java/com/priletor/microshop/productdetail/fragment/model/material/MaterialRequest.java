/*
 * Loads a product's materials one page at a time and reports each result to a callback. The
 * setters fill the filters (product, material, source, uid, type, title), and each request sends
 * all of them together with the page number. page remembers the last page that loaded, and it
 * advances only after a good answer. Every result first checks callback.isDestroyed(), so answers
 * that arrive after the screen is gone are dropped.
 */
package com.priletor.microshop.productdetail.fragment.model.material;

import com.priletor.basebusiness.mvp.BaseModel;
import com.priletor.basebusiness.repository.RequestParamsBuilder;
import com.priletor.core.network.retrofit.UrlConfig;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.microshop.business.repository.IMSApiService;
import com.priletor.microshop.business.repository.MSApiHost;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenter2;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * Loads a product's materials page by page: a refresh starts again at page 1, otherwise the next
 * page follows; the pages go to the callback given.
 */
public class MaterialRequest extends BaseModel<MaterialPresenter2.MaterialCallback, MaterialResponse> {
    private String productId;
    private String materialId;
    private String source;
    private String uid;
    private String type;
    private String title;
    /**
     * The last page that loaded; it starts at 0, so the first non-refresh request asks for page 1.
     */
    private int page;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPreferenceStore(PreferenceStore preferenceStore) {
        this.preferenceStore = preferenceStore;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void request(UrlConfig urlConfig, final boolean refresh, final MaterialPresenter2.MaterialCallback callback) {
        // For example, with page = 2, loading more asks for page 3, while a refresh asks for page
        // 1 whatever page holds.
        final int next = refresh ? 1 : page + 1;
        Map<String, String> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("material_id", materialId);
        params.put("source", source);
        params.put("uid", uid);
        params.put("type", type);
        params.put("title", title);
        params.put("page", String.valueOf(next));
        toSubscribe(urlConfig.createService(MSApiHost.MICRO_SHOP_HOST, IMSApiService.class).getMaterials(RequestParamsBuilder.build(params)),
                new Consumer<MaterialResponse>() {
                    @Override
                    public void accept(MaterialResponse response) throws Exception {
                        // Answers that arrive after the callback's screen is gone are dropped
                        // without a call.
                        if (callback.isDestroyed()) {
                            return;
                        }
                        // A missing answer, a server failure and an answer with no data are all
                        // reported through onRequestFailed, with the server's info as the message
                        // when there is an answer.
                        if (response == null || !response.isSuccess() || !response.hasData()) {
                            callback.onRequestFailed(new IllegalStateException(response == null ? "no answer" : response.getInfo()), refresh);
                            return;
                        }
                        // page changes only here, so a failed load-more leaves it unchanged and
                        // the next try asks for the same page again.
                        page = next;
                        // A refresh replaces the list and ends the refresh; otherwise the page is
                        // appended and the load-more ends.
                        if (refresh) {
                            callback.onMaterialLoaded(response);
                            callback.onRefreshComplete();
                        } else {
                            callback.onMoreMaterialLoaded(response);
                            callback.onLoadMoreComplete();
                        }
                        // Called after the page has been delivered, so the last page is still
                        // shown before no-more is signalled.
                        if (!response.getData().isHas_more()) {
                            callback.onNoMoreData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (!callback.isDestroyed()) {
                            // The refresh flag tells the callback whether the refresh or the
                            // load-more has failed.
                            callback.onRequestFailed(throwable, refresh);
                        }
                    }
                });
    }
}
