/*
 * Shows one tab's group-buying products in a vertical RecyclerView and pages them in through its
 * presenter. The tab bean from the arguments drives the work: its query is used for the first
 * refresh in loadData and for each onLoadMore page, and its template is sent with the chosen
 * products in submitSelection. The presenter answers through showItems, which tags every item with
 * the tab and then replaces or extends the single items list the adapter wraps. handleArguments
 * must set tabItem before loadData, onLoadMore or submitSelection run, since those read it without
 * a null check.
 */
package com.calravo.chuchutui.groupbuying.productlist;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.priletor.basebusiness.mvp.BaseFragment;
import com.priletor.basebusiness.view.ScrollableHelper;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.core.widget.recyclerview.BaseRVMultiAdapter;
import com.priletor.core.widget.recyclerview.HeaderFooterRVAdapter;
import com.priletor.core.widget.recyclerview.OnScrollListener;
import com.priletor.core.widget.recyclerview.footerview.FooterLoadingView;
import com.priletor.core.widget.recyclerview.footerview.LoadingFooter;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.groupbuying.bean.GroupBuyingData;
import com.calravo.chuchutui.groupbuying.adapter.GroupProductAdapter;
import com.calravo.chuchutui.groupbuying.bean.GroupProductItemBean;
import com.calravo.chuchutui.groupbuying.view.GroupBuyingContract;
import com.calravo.chuchutui.utils.DensityUtils;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupProductListFragment extends BaseFragment<GroupProductListPresenter> implements ScrollableHelper.ScrollableContainer,
		OnScrollListener.Callback, GroupProductListContract.ProductListView {
	@BindView(R.id.group_product_list_recyclerview)
	RecyclerView mRecyclerView;

	/**
	 * Filled by the members injector from the same PreferenceStore provider used for the base
	 * fragment.
	 */
	PreferenceStore tracker;

	/**
	 * This same list instance is handed to the adapter, so changes made here reach the adapter
	 * before it is notified.
	 */
	private List<GroupProductItemBean> items = new ArrayList<GroupProductItemBean>();
	private BaseRVMultiAdapter adapter;
	private HeaderFooterRVAdapter headerFooterAdapter;
	private FooterLoadingView footerView;
	private boolean loading = false;
	/**
	 * Nothing in this class clears it, so items chosen by the fallback in submitSelection stay for
	 * later calls.
	 */
	private List<GroupProductItemBean> selectedItems = new ArrayList<>();
	private GroupBuyingData.BannerTitleBean tabItem;
	private OnScrollListener scrollListener;

	private GroupBuyingContract.StopListener stopListener;

	public static GroupProductListFragment newInstance(Bundle param) {
		LogUtil.d("groupdebug", "newInstance");
		GroupProductListFragment fragment = new GroupProductListFragment();
		if (param != null) {
			fragment.setArguments(param);
		}
		return fragment;
	}

	@Override
	public void handleArguments(Bundle bundle, boolean restored) {
		// Without a bundle, tabItem stays null, and the later methods that read it would fail.
		if (bundle == null) {
			return;
		}

		tabItem = (GroupBuyingData.BannerTitleBean) getArguments().getSerializable(
				"TAB_ITEM_DATA");

	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_group_product_list;
	}

	@Override
	public void initView() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getContext());

		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setHasFixedSize(true);
		footerView = new FooterLoadingView(getContext());
		// Zero is fully transparent ARGB, so the footer shows the list background.
		footerView.setBackgroundColor(0);

		// 15dp is converted to pixels and is only applied above adapter position 0.
		mRecyclerView.addItemDecoration(new TopSpaceDecoration(DensityUtils.dp2px(15f)));
	}

	@Override
	public void initListener() {

		scrollListener = new OnScrollListener(this);
		mRecyclerView.setOnScrollListener(scrollListener);
	}

	@Override
	public void loadData() {
		LogUtil.d("groupdebug", "开始请求数据！！！" + tabItem.getQuery());
		// Asks for the first page; results come back through showItems with append false.
		presenter.refresh(tabItem.getQuery());
	}

	@Override
	public void showItems(List<GroupProductItemBean> data, boolean append) {
		LogUtil.d("groupdebug", "onShowView");
		// Each item is tagged with the current tab before it is stored or shown.
		for (GroupProductItemBean itemBean : data) {
			itemBean.setBannerTitle(tabItem);
		}
		// In replace mode the list is refilled here, before the adapter may be created, so a new
		// adapter starts with the right data.
		if (!append) {
			items.clear();
			items.addAll(data);
		}

		// Created lazily on the first result; the adapter gets the presenter so item views can
		// call back into it.
		if (adapter == null) {
			adapter = new BaseRVMultiAdapter<>(getContext(), items);
			adapter.register(GroupProductItemBean.class, new GroupProductAdapter());
			adapter.setPresenter(presenter);
		}

		// The footer is attached once, and the RecyclerView is given the wrapper rather than the
		// inner adapter.
		if (headerFooterAdapter == null) {
			headerFooterAdapter = new HeaderFooterRVAdapter(getContext(),
					adapter);
			headerFooterAdapter.addFooterView(footerView);
			mRecyclerView.setAdapter(headerFooterAdapter);
		}

		if (append) {
			items.addAll(data);
			// Example: with 10 items and a page of 5, the list grows to 15 and the insert is
			// reported from position 10, with count 5.
			adapter.notifyItemRangeInserted(items.size() - data.size(),
					data.size());
		} else {
			adapter.setData(items);
			adapter.notifyDataSetChanged();
		}
	}

	public void submitSelection() {
		// With nothing loaded, nothing is submitted.
		if (CollectionUtils.isEmpty(items)) {
			return;
		}

		// Nothing selected yet: fall back to the first three items
		if (CollectionUtils.isEmpty(selectedItems)) {
			// With 2 items, both are taken; with 7, only indices 0, 1 and 2 are taken.
			if (items.size() <= 3) {
				selectedItems.addAll(items);
			} else {
				for (int i = 0; i <= 2; i++) {
					selectedItems.add(items.get(i));
				}
			}
		}
		// The tab's template is sent with the selection so the presenter knows which layout the
		// products are for.
		presenter.submitProducts(tabItem.getTemplate(),
				selectedItems);
	}

	@Override
	public LoadingFooter showLoading() {
		return footerView;
	}

	@Override
	public View getScrollableView() {
		return mRecyclerView;
	}

	@Override
	public void onFirstVisibleChanged(int first, int last) {

	}

	@Override
	public void onScrollChanged(int position, int offset, boolean up) {

	}

	@Override
	public void onLoadMore() {
		// Scroll callbacks can arrive before a presenter is injected; in that case paging is
		// skipped.
		if (presenter == null) return;
		if (scrollListener != null) {
			// Marks the listener as loading before the request is made for the next page.
			scrollListener.startLoading();
		}
		presenter.loadNextPage(tabItem.getQuery());
		Log.e("onStop", "aaaa");
		// Notifies the optional stop listener right after the next page is requested.
		if (stopListener != null){
			stopListener.onStop();
		}
	}

	@Override
	public void showGotoTop(boolean gotoTop) {
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		Log.e("onScrolled", dx + " : " + dy);
	}

	/**
	 * Adds space above the first adapter position only; every other item keeps the default
	 * offsets.
	 */
	class TopSpaceDecoration extends RecyclerView.ItemDecoration {
		int offset;

		public TopSpaceDecoration(int offset) {
			this.offset = offset;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			// getChildAdapterPosition gives a position in the wrapper adapter, so position 0 is
			// the first product because the footer comes after it.
			if (parent.getChildAdapterPosition(view) == 0) {
				outRect.top = offset;
			}
		}
	}

	/**
	 * Optional; onLoadMore checks for null before using it.
	 */
	public void setStopListener(GroupBuyingContract.StopListener stopListener) {
		this.stopListener = stopListener;
	}

	public GroupBuyingContract.StopListener getStopListener() {
		return stopListener;
	}
}
