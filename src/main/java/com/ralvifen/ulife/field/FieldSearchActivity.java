/*
 * Searches a project's merchants by keyword and shows the results in pages, with pull-down refresh
 * and pull-up load-more. Nothing is requested when the screen opens. A search starts when the
 * keyboard's search action fires: it stores the text in keywords, resets page and mchList, and
 * requests page 1. onRefresh and onLoadMore reuse the stored keywords, and onSuccess or onFail
 * append results, adjust page and set the empty view and load-complete state. A TextWatcher shows
 * the clear icon only while the field has text, and the clear icon empties the field and swaps in
 * a new adapter.
 */
package com.ralvifen.ulife.field;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.RalvifenRefreshViewFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewState;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.field.adapter.SearchAdapter;
import com.ralvifen.ulife.field.model.FieldMerchant;
import com.ralvifen.ulife.http.HttpFieldRequest;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.view.MainEmptyView;

import java.util.ArrayList;
import java.util.List;

public class FieldSearchActivity extends BaseActivity implements View.OnClickListener, HttpResultCallBack, XRefreshView.XRefreshViewListener {

    private int page = 1;
    /**
     * Results come five per page, and a response shorter than this marks loading complete.
     */
    private final int pageSize = 5;
    private long projectId;
    private SearchAdapter searchAdapter;
    private String keywords;
    private LoadingDialog mLoadingDialog;
    /**
     * The size given here is only the starting capacity, 10; the list grows as pages are appended.
     */
    private final List<FieldMerchant> mchList = new ArrayList<>(pageSize * 2);
    private final HttpFieldRequest fieldRequest = new HttpFieldRequest(FieldSearchActivity.this, FieldSearchActivity.this);

    EditText etSearch;
    ImageView ivSearchClear;
    TextView tvFinish;
    RecyclerView resultRecycler;
    XRefreshView refreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_search);
        etSearch = (EditText) findViewById(R.id.et_search);
        ivSearchClear = (ImageView) findViewById(R.id.iv_search_clear);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        resultRecycler = (RecyclerView) findViewById(R.id.result_recycler);
        refreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        // A missing extra gives project id 0.
        projectId = getIntent().getLongExtra("project_id", 0);
        initView();
        initData();
    }

    @Override
    public void initView() {
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setPinnedTime(1500);
        refreshView.setXRefreshViewListener(this);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(false);
        refreshView.setHideFooterWhenComplete(false);
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(false);
        searchAdapter = new SearchAdapter(FieldSearchActivity.this);
        searchAdapter.setCustomLoadMoreView(new RalvifenRefreshViewFooter(mContext));
        resultRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        resultRecycler.setItemAnimator(new DefaultItemAnimator());
        resultRecycler.setAdapter(searchAdapter);
        resultRecycler.setHasFixedSize(true);
        // In this class the dialog is only closed, in onSuccess and onFail, when it is showing.
        mLoadingDialog = new LoadingDialog(FieldSearchActivity.this, "正在加载...", true);
        refreshView.setEmptyView(new MainEmptyView(mContext, R.mipmap.ic_empty_content, R.string.empty_no_content, -1));
        ivSearchClear.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        etSearch.addTextChangedListener(textWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false for any other action leaves
                // it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    if (getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // A new search resets paging and results so the response replaces the old
                    // list. The text is kept in keywords for later refreshes and load-mores.
                    page = 1;
                    mchList.clear();
                    keywords = v.getText().toString();
                    if (!TextUtils.isEmpty(keywords)) {
                        fieldRequest.searchField(projectId, v.getText().toString(), page, pageSize);
                    } else {
                        // Empty text sends no request and instead shows the now-empty list,
                        // clearing the old results.
                        searchAdapter.updateMerchants(mchList);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Left empty because results are loaded only after the user searches.
     */
    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view id here, unlike the reference checks in the category screen.
        if (v.getId() == R.id.tv_finish) {
            finish();
        } else if (v.getId() == R.id.iv_search_clear) {
            // Setting empty text also fires textWatcher, which hides the icon as well.
            etSearch.setText("");
            ivSearchClear.setVisibility(View.GONE);
            //重置列表数据
            mchList.clear();
            searchAdapter = new SearchAdapter(FieldSearchActivity.this);
            searchAdapter.setCustomLoadMoreView(new RalvifenRefreshViewFooter(mContext));
            resultRecycler.setAdapter(searchAdapter);
        }

    }

    @Override
    public void onRefresh(boolean isPullDown) {
        page = 1;
        mchList.clear();
        // Without a stored keyword, the list is cleared but no request is sent.
        if (!TextUtils.isEmpty(keywords)) {
            fieldRequest.searchField(projectId, keywords, page, pageSize);
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        if (!TextUtils.isEmpty(keywords)) {
            // Page advances only when a request is actually sent, so a pull-up with no keyword
            // leaves page unchanged.
            fieldRequest.searchField(projectId, keywords, ++page, pageSize);
        }
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {
    }

    @Override
    public void onRelease(float direction) {
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.closeDialog();
        }
        if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            refreshView.stopRefresh();
        }
        if (mchList.size() == 0) {
            refreshView.enableEmptyView(true);
        }
        // Unlike the category screen, this runs after a refresh failure too; page is 1 then, so
        // the guard leaves it alone. A failed load of page 3 sets it back to 2.
        if (page > 1) {
            page--;
        }
        refreshView.stopLoadMore(false);
    }

    @Override
    public void onSuccess(int type, Object object) {
        if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            refreshView.stopRefresh();
        }
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.closeDialog();
        }
        // The type argument is ignored, and the payload is cast unchecked to a merchant list.
        List<FieldMerchant> newList = (List<FieldMerchant>) object;
        if (newList != null && newList.size() > 0) {
            mchList.addAll(newList);
        }
        if (mchList.size() == 0) {
            refreshView.enableEmptyView(true);
        } else {
            refreshView.enableEmptyView(false);
        }
        // With pageSize 5, three results mark loading complete and five leave it open. A null
        // response takes the else branch and also leaves loading open.
        if (newList != null && newList.size() < pageSize) {
            refreshView.setLoadComplete(true);
        } else {
            refreshView.setLoadComplete(false);
        }
        searchAdapter.updateMerchants(mchList);
    }

    /**
     * This is a field initializer, so the watcher exists before onCreate calls initView to attach
     * it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only afterTextChanged is used, to show the clear icon for non-empty text.
            if (TextUtils.isEmpty(s.toString())) {
                ivSearchClear.setVisibility(View.GONE);
            } else {
                ivSearchClear.setVisibility(View.VISIBLE);
            }
        }
    };
}
