/*
 * Runs the store search screen as the view for SearchPresenter. Text changes go to autoSearch, the
 * search button and tapped keys go to search or searchKeyword, and reaching the list's end goes to
 * loadNextPage. Only one of three areas is visible at a time, the hot-key and history panel, the
 * suggestions or the results; show chooses it and hides the no-result view on each switch.
 * settingText stops the text watcher from treating text written by the presenter as typing.
 */
package com.tormedex.activity.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ishugui.R;
import com.iss.view.common.CommonUtil;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.BookstoreSearchBeanInfo;
import com.tormedex.bean.BookstoreSearchResultBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.PageView.ObservableRecyclerView;
import com.tormedex.view.PageView.OnLoadNextListener;
import com.tormedex.view.PageView.PageState;

import java.util.List;

import adapter.TypeDetailAdapter;
import app.ui.contract.BookstoreSearchView;
import app.util.AppBootstrap;
import presenter.SearchPresenter;

/**
 * The store's search: hot keys and history until text is typed, then suggestions (shelf books
 * and suggested keys), then results 20 a page, the next page loading at the list's end. The
 * presenter may call from its background work, so what changes the screen runs on the main
 * thread.
 */
public class SearchActivity extends FragmentActivity implements BookstoreSearchView {
    private SearchPresenter presenter;
    private EditText input;
    private View panel;
    private LinearLayout hot;
    private LinearLayout history;
    private View clear;
    private LinearLayout suggest;
    private RelativeLayout loading;
    private View none;
    private ObservableRecyclerView results;
    private final TypeDetailAdapter adapter = new TypeDetailAdapter(this);
    /**
     * True only while showSearchHint writes into the input.
     */
    private boolean settingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        input = findViewById(R.id.search_input);
        panel = findViewById(R.id.search_panel);
        hot = findViewById(R.id.search_hot);
        history = findViewById(R.id.search_history);
        clear = findViewById(R.id.search_clear);
        suggest = findViewById(R.id.search_suggest);
        loading = findViewById(R.id.search_loading);
        none = findViewById(R.id.search_none);
        results = findViewById(R.id.search_results);
        results.setAdapter(adapter);
        presenter = new SearchPresenter(this);
        // Reaching the list's end asks for the next page. Whether the list can load more depends
        // on the state that showSearchResult and resetSearch set.
        results.setLoadNextListener(new OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                presenter.loadNextPage();
            }
        });
        findViewById(R.id.search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.search(input.getText().toString().trim(), "ssk", "1", false);
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clearHistory();
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (settingText) {
                    return;
                }
                // Any non-empty text asks for suggestions. Clearing the box brings the panel back
                // at once, without a request.
                if (s.length() > 0) {
                    presenter.autoSearch(s.toString());
                } else {
                    show(panel);
                }
            }
        });
        // The presenter is told to select page 0 only after every listener is in place.
        presenter.selectPage(0);
    }

    /** Shows one of the panel, the suggestions and the results. */
    private void show(View part) {
        // The three areas exclude each other: show(results) makes the results visible and hides
        // panel and suggest. none is hidden on every switch, so showSearchResult must set it after
        // calling show.
        for (View v : new View[]{panel, suggest, results}) {
            v.setVisibility(v == part ? View.VISIBLE : View.GONE);
        }
        none.setVisibility(View.GONE);
    }

    private TextView row(LinearLayout parent, String text, View.OnClickListener click) {
        TextView view = new TextView(this);
        view.setText(text);
        // View.setPadding takes pixels, not density-independent units.
        view.setPadding(20, 12, 20, 12);
        view.setOnClickListener(click);
        parent.addView(view);
        return view;
    }

    @Override
    public void loadData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showSearchKey(final BookstoreSearchBeanInfo.BookstoreSearchKeyBean key) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the hint changes; the box's text is left alone.
                input.setHint(key.title);
            }
        });
    }

    /**
     * replace (a new search's first page) takes the place of the results shown; later pages are
     * added.
     */
    @Override
    public void showSearchResult(BookstoreSearchResultBeanInfo result, boolean replace, String page) {
        List<BookSimpleBean> books = result == null ? null : result.getSearchBookBeans();
        adapter.setBookList(books, !replace);
        show(results);
        // The no-result view appears only for a new search with no rows at all. An empty later
        // page leaves the earlier results without the message.
        none.setVisibility(replace && adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        // A page of at least 20 books keeps more loading possible, and fewer marks the end. A last
        // page of exactly 20 therefore leads to one more request, which returns an empty page and
        // ends the list.
        results.setState(books != null && books.size() >= 20 ? PageState.Loadable : PageState.End);
    }

    @Override
    public void showSearchHint(String hint, boolean toLocalData) {
        // afterTextChanged runs inside setText, so setting the flag around it makes the watcher
        // return early and no auto-search starts.
        settingText = true;
        input.setText(hint);
        settingText = false;
    }

    @Override
    public void addSearchWatcher(SearchWatcher watcher) {
        showWatcher(watcher);
    }

    /**
     * A new search (loading) starts with no results shown.
     */
    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            // Only the start of a load acts. loading false leaves the list as it is.
            adapter.setBookList(null, false);
        }
    }

    @Override
    public void setHistoryCount(final int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a count of 0 acts, removing the history rows and the clear button. Any
                // other count changes nothing here.
                if (count == 0) {
                    history.removeAllViews();
                    clear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void removeSearchWatcher(SearchWatcher watcher) {
        showWatcher(watcher);
    }

    /**
     * No keys were suggested for the text: the suggestions go.
     */
    @Override
    public void clearHistory() {
        suggest.removeAllViews();
    }

    /**
     * The hot keys and history are ready: they take the place of the suggestions.
     */
    @Override
    public void removeSearchCallback(final SearchWatcher watcher) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The panel is brought forward only when the box is empty, so typed suggestions or
                // results stay on screen. The rows are rebuilt either way.
                if (input.length() == 0) {
                    show(panel);
                }
                showWatcher(watcher);
            }
        });
    }

    private void showWatcher(SearchWatcher watcher) {
        // Both lists are rebuilt from scratch on each call, so repeated calls do not duplicate
        // rows.
        hot.removeAllViews();
        for (final BookstoreSearchBeanInfo.BookstoreSearchKeyBean key : watcher.getKeyList()) {
            row(hot, key.title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.searchKeyword(key.title, "rmss", "1", false);
                }
            });
        }
        history.removeAllViews();
        for (final String word : watcher.getHistoryList()) {
            // Each history entry is a horizontal line of two rows: the word, which searches again,
            // and ×, which deletes that entry.
            LinearLayout line = new LinearLayout(this);
            row(line, word, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.searchKeyword(word, "lsss", "1", false);
                }
            });
            row(line, "×", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.deleteHistory(word);
                }
            });
            history.addView(line);
        }
        // The clear button shows only while the history has entries.
        clear.setVisibility(watcher.getHistoryList().isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Suggestions: shelf books open in the reader, keys search at once.
     */
    @Override
    public void addSearchCallback(final SearchCallback callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Suggestions that arrive after the box has been emptied are dropped, so they do
                // not cover the panel.
                if (input.length() == 0) {
                    return;
                }
                show(suggest);
                // Book rows come first and key rows after them, each in the order the callback
                // gives.
                suggest.removeAllViews();
                for (final BookInfo book : callback.getLocalBooks()) {
                    row(suggest, book.bookname, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A shelf book opens straight through AppBootstrap, with no search.
                            AppBootstrap.getInstance().openBook(SearchActivity.this, book.bookid);
                        }
                    });
                }
                for (final String key : callback.getKeys()) {
                    row(suggest, key, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.searchKeyword(key, "lxss", "1", true);
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean isSearching() {
        // Searching means the results area is on screen, as show(results) leaves it.
        return results.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showEmptyView() {
        show(results);
    }

    @Override
    public RelativeLayout getSearchLayout() {
        // The loading layout doubles as the search layout.
        return loading;
    }

    /**
     * A search that failed: its page may load again at the list's end.
     */
    @Override
    public void resetSearch() {
        loading.setVisibility(View.GONE);
        // Only a list stuck in Loading goes back to Loadable. An End state stays, so a finished
        // search does not start loading again.
        if (results.getState() == PageState.Loading) {
            results.setState(PageState.Loadable);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showMessage(String msg) {
        CommonUtil.showToast(msg);
    }

    @Override
    public void showMessage(int msgId) {
        CommonUtil.showToast(msgId);
    }

    /**
     * This page shows no dialogs.
     */
    @Override
    public void showDialogByType(int dialogId) {
    }

    @Override
    public void dissMissDialog() {
    }
}
