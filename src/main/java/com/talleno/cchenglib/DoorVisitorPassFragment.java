/*
 * Shows the visitor pass codes held by DeviceProxy in a list, and hands a tapped code to the share
 * listener stored on OEHelper. Once the view exists, init wires the adapter to mVisitInfo.
 * getVisitorInfo then fills the list, first from the proxy's cache and then from a network
 * request, and refreshListView refills mVisitInfo in place. A failed request sets isSuccess to
 * false, after which onResume or becoming visible in a pager asks again.
 */
package com.talleno.cchenglib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talleno.cchenglib.listener.ShareListener;
import com.oecommunity.accesscontrol.DeviceProxy;
import com.oecommunity.accesscontrol.api.bean.DoorVisitor;
import com.oecommunity.core.callback.RequestCallback;
import com.oecommunity.core.callback.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoorVisitorPassFragment extends Fragment {
    DeviceProxy mDeviceProxy;
    ListView mLvCodes;
    TextView mTvWarn;

    private VisitorPassAdapter mListAdapter;
    /**
     * Passed to the adapter in init and refilled in place by refreshListView, so item clicks index
     * the same list that is on screen.
     */
    private ArrayList<DoorVisitor> mVisitInfo = new ArrayList<>();
    private boolean isFirstRequest = true;
    /**
     * Set to false on a failed request and never set back, so after one failure every onResume and
     * every visible-hint call sends a new request.
     */
    private boolean isSuccess = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_visitor_pass, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDeviceProxy = DeviceProxy.getInstance(getActivity());
        mLvCodes = view.findViewById(R.id.lv_pwd);
        mTvWarn = view.findViewById(R.id.tv_warn);
        init();
        // Runs after init so that mListAdapter exists before refreshListView calls
        // notifyDataSetChanged.
        getVisitorInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isSuccess) {
            getVisitorInfo();
        }
    }

    private void init() {
        mListAdapter = new VisitorPassAdapter(getActivity(), mVisitInfo);
        mLvCodes.setAdapter(mListAdapter);
        mLvCodes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareListener listener = OEHelper.sShareListener;
                if (listener != null) {
                    HashMap<String, Object> extern_info = new HashMap<>();
                    // The share text is formatted from the clicked row's address and pwd, and the
                    // listener receives it under the key "eningContent" with the integer argument
                    // 1.
                    String content = getResources().getString(R.string.family_visitor_share_msg, mVisitInfo.get(position).getAddress(), mVisitInfo.get(position).getPwd());
                    extern_info.put("eningContent", content);
                    listener.eningShare(getActivity(), 1, extern_info);
                } else {
                    TallenoUtils.showMsg(getActivity(), R.string.family_visitor_no_share);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads when the page becomes visible in a pager, but only if an earlier request failed.
        if (isVisibleToUser) {
            if (!isSuccess) {
                getVisitorInfo();
            }
        }
    }

    public void getVisitorInfo() {
        // The flag is read and cleared before use, so only the first call shows cached data and
        // later calls go straight to the request.
        boolean isFirst = isFirstRequest;
        isFirstRequest = false;
        if (isFirst) {
            refreshListView(mDeviceProxy.loadVisitorCache());
        }

        // A successful result replaces whatever the cache showed; on failure the earlier list
        // stays on screen.
        mDeviceProxy.loadVisitorCode(new RequestCallback<List<DoorVisitor>>() {
            @Override
            public void onResult(Result<List<DoorVisitor>> result) {
                if (result.isSuccess()) {
                    refreshListView(result.getData());
                } else {
                    isSuccess = false;
                }
            }
        });
    }

    private void refreshListView(List<DoorVisitor> result) {
        // Returns when the fragment has no context, as the request callback can arrive after the
        // fragment is detached.
        if (getContext() == null) {
            return;
        }
        mVisitInfo.clear();
        // With null input the list stays empty and the warning keeps its previous visibility.
        if (result != null) {
            mVisitInfo.addAll(result);
            // Only the first entry is checked. An empty list hides the warning, and so does a
            // first code that isValidPwd accepts; any other first code shows it.
            if (mVisitInfo.isEmpty() || mDeviceProxy.isValidPwd(mVisitInfo.get(0))) {
                mTvWarn.setVisibility(View.GONE);
            } else {
                mTvWarn.setVisibility(View.VISIBLE);
            }
        }
        mListAdapter.notifyDataSetChanged();
    }
}
