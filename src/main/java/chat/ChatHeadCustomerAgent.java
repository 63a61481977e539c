package chat;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.adapter.ChatCustomerHeadAdapter;
import chat.model.Assistants;
import chat.model.MemInfo;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.http.HttpRequestGetCustomerService;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of heads above a customer-service chat: the assistants of the chat type, loaded from the
 * server, the chosen one marked. A tap on a head (or the number a chat was opened for) makes that
 * assistant the one the screen talks to; with no assistant at all the screen shows its empty view.
 */
public class ChatHeadCustomerAgent implements HttpResultCallBack, RecyclerViewItemClickListener {

    private CustomerServiceActivity mAct;
    private RecyclerView mRecyclerView;
    private ChatCustomerHeadAdapter mAdapter;
    /**
     * The member the screen was opened for, until the list holding it has arrived.
     */
    private String mReceiverMem;

    public ChatHeadCustomerAgent(Activity act, RecyclerView recyclerView, String type, String toNumber) {
        mAct = (CustomerServiceActivity) act;
        mRecyclerView = recyclerView;
        mReceiverMem = toNumber;
        mAdapter = new ChatCustomerHeadAdapter(act, new ArrayList<MemInfo>());
        mAdapter.setOnItemClickListner(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(act, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
        if (UserInfo.getInstance().getUser() != null) {
            new HttpRequestGetCustomerService(act, this).requestStart(UserInfo.getInstance().getUser().getMembersPkno(), type);
        }
    }

    /**
     * Opens the chat with that member when the list holds it, else remembers it for the list to
     * come.
     */
    public void setReceiverMem(String toNumber) {
        mReceiverMem = toNumber;
        int index = indexOf(toNumber);
        if (index >= 0) {
            select(index);
        }
    }

    public List<MemInfo> getMemInfos() {
        return (List<MemInfo>) mAdapter.getMemInfos();
    }

    /** A member chosen elsewhere (the contact pop-up) goes first and is marked. */
    public void addMem(MemInfo memInfo) {
        mAdapter.add(0, memInfo);
        mRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    /** Marks a member already in the row. */
    public void check(MemInfo memInfo) {
        int index = indexOf(memInfo.getMembersPkno());
        if (index >= 0) {
            mAdapter.setPosition(index);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    private int indexOf(String membersPkno) {
        List<MemInfo> infos = getMemInfos();
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).getMembersPkno() != null && infos.get(i).getMembersPkno().equals(membersPkno)) {
                return i;
            }
        }
        return -1;
    }

    private void select(int index) {
        MemInfo memInfo = getMemInfos().get(index);
        memInfo.setIsNews(0);
        mAdapter.setPosition(index);
        mAdapter.notifyDataSetChanged();
        mAct.setSpeakkUser(memInfo.getMembersPkno(), memInfo.getHeadimageurl() == null ? null : memInfo.getHeadimageurl().toString());
    }

    @Override
    public void onSuccess(int type, Object result) {
        if (type == 47) {
            List<MemInfo> infos = new ArrayList<>();
            for (Object obj : (List) result) {
                if (obj instanceof Assistants) {
                    Assistants assistants = (Assistants) obj;
                    MemInfo memInfo = new MemInfo();
                    memInfo.setMembersPkno(assistants.getMembersPkno());
                    memInfo.setNickName(assistants.getNickName());
                    memInfo.setHeadimageurl(assistants.getHeadimageUrl());
                    infos.add(memInfo);
                }
            }
            Logger.e("customer heads: " + infos.size());
            if (infos.isEmpty()) {
                mAct.setNoCustomer();
                return;
            }
            mAdapter.removeAll();
            mAdapter.addAll(infos);
            mRecyclerView.setVisibility(View.VISIBLE);
            int index = mReceiverMem == null ? -1 : indexOf(mReceiverMem);
            select(index >= 0 ? index : 0);
        }
    }

    @Override
    public void onFail(int type, Object errorMessage) {
        if (type == 47) {
            mAct.setNoCustomer();
        }
    }

    @Override
    public void onFail(int type, int errorCode, Object errorMessage) {
        onFail(type, errorMessage);
    }

    @Override
    public void onItemClick(View view, int position) {
        select(position);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
