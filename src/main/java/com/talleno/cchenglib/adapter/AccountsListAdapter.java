/*
 * Backs a list of accounts on one house: row 0 is always the house owner, built from the House,
 * and each later row shows one ApprovalBean from the account list. getView inflates a row through
 * generateView only when no recycled view is given, then fillValues hides every optional part and
 * shows only what the row's type and status allow. Buttons never change data themselves; they post
 * Messages, mostly carrying the ApprovalBean, to the supplied Handler. mHasSelectItem and
 * mCurSelectItem are rebuilt by initState in the constructor and on each notifyDataSetChanged, so
 * a caller that edits the list should call notifyDataSetChanged afterwards.
 */
package com.talleno.cchenglib.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talleno.cchenglib.AuthAccountsActivity;
import com.talleno.cchenglib.TallenoUtils;
import com.talleno.cchenglib.R;
import com.talleno.cchenglib.TimeUtils;
import com.oecommunity.core.module.CacheManager;
import com.oecommunity.core.network.bean.ApprovalBean;
import com.oecommunity.core.network.bean.House;

import java.util.ArrayList;
import java.util.List;

/**
 * 户籍的 适配器
 */
public class AccountsListAdapter extends BaseAdapter {

    /**
     * 业主角色类型
     */
    private final int TYPE_LANDLORD = 0;
    /**
     * 租客和家属 角色类型
     */
    private final int TYPE_COMMON_ACCOUNT = 1;

    private Context mContext;
    /**
     * May be null; then getCount is 1, only the owner row is shown and getItem returns null.
     */
    private List<ApprovalBean> mAccountList;
    /**
     * Receives every button Message; obj is the row's ApprovalBean, or the current priority holder
     * for the owner row.
     */
    Handler mHandler;
    /**
     * Credential names read from the auth_credentials array resource at construction.
     */
    private final String[] mCardType;

    //记录当前是否有选中的业主优先呼叫用户
    private boolean mHasSelectItem = false;
    /**
     * First account in the list whose vtFirst is "1", or null; always set together with
     * mHasSelectItem by initState.
     */
    private ApprovalBean mCurSelectItem = null;
    /**
     * Supplies the owner row's name and address, so it must be non-null whenever row 0 is bound.
     */
    private House mHouse = null;


    /**
     * The list is stored as given, not copied; initState runs last, once the list is in place.
     */
    public AccountsListAdapter(List<ApprovalBean> mList, Activity context, Handler handler, House house){
        this.mHandler = handler;
        this.mAccountList = mList;
        mHouse = house;
        mCardType = context.getResources().getStringArray(R.array.auth_credentials);
        mContext = context;
        initState();
    }

    /**
     * 判断是否被设为优先呼叫
     */
    public boolean isFirst(ApprovalBean item){
        // Comparing from the literal makes a null vtFirst count as not first instead of throwing.
        if("1".equals(item.getVtFirst())){
            return true;
        }
        return false;
    }

    /**
     * 创建列表项视图及其 ViewHolder
     */
    public View generateView(int i, ViewGroup viewGroup){
        Log.i("cgj", "AccountsListAdapter generateView in");
        // Inflated against the parent for its layout params but not attached (false), since the
        // ListView attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_account_renter,viewGroup, false);
        // The holder caches each child lookup so fillValues, which runs on every bind, needs no
        // findViewById.
        AccountViewHolder holder = new AccountViewHolder();
        holder.mTvName = (TextView) view.findViewById(R.id.tv_name);
        holder.mView = view.findViewById(R.id.view);
        holder.mVPhonenumberDivider = view.findViewById(R.id.v_phonenumber_divider);
        holder.mTvPhoneNum = (TextView) view.findViewById(R.id.tv_phone_num);
        holder.mVCardnoDivider = view.findViewById(R.id.v_cardno_divider);
        holder.mTvCardNo = (TextView) view.findViewById(R.id.tv_card_no);
        holder.mVLimitationDivider = view.findViewById(R.id.v_limitation_divider);
        holder.mTvTimeLimitation = (TextView) view.findViewById(R.id.tv_time_limitation);
        holder.mVBtnDivider = view.findViewById(R.id.v_btn_divider);
        holder.mTvRemoveRenter = (TextView) view.findViewById(R.id.tv_remove_renter);
        holder.mTvModifyLimitation = (TextView) view.findViewById(R.id.tv_modify_limitation);
        holder.mTvLookCard = (TextView) view.findViewById(R.id.tv_look_card);
        holder.mTvPriorityCalled = (TextView) view.findViewById(R.id.tv_priority_called);
        holder.mTvReview = (TextView) view.findViewById(R.id.tv_review);

        holder.mLlBtnContainer = (LinearLayout) view.findViewById(R.id.ll_btn_container);
        holder.mIvAccountStatus = (ImageView) view.findViewById(R.id.iv_account_status);
        holder.mTvFlag = (TextView) view.findViewById(R.id.tv_flag);


        view.setTag(holder);
        Log.i("cgj", "AccountsListAdapter generateView out");
        return view;
    }

    /**
     * 将数据填充到列表项视图
     */
    public void fillValues(final int i, View view){

        // The view must have come from generateView, because its tag is cast to AccountViewHolder.
        AccountViewHolder holder = (AccountViewHolder) view.getTag();
        /**
         * 默认全部隐藏，剩下的显示
         */
        holder.mTvPhoneNum.setVisibility(View.GONE);
        holder.mVPhonenumberDivider.setVisibility(View.GONE);
        holder.mLlBtnContainer.setVisibility(View.GONE);
        holder.mVBtnDivider.setVisibility(View.GONE);
        holder.mTvTimeLimitation.setVisibility(View.GONE);
        holder.mVLimitationDivider.setVisibility(View.GONE);
        holder.mTvCardNo.setVisibility(View.GONE);
        holder.mVCardnoDivider.setVisibility(View.GONE);
        holder.mTvModifyLimitation.setVisibility(View.GONE);
        holder.mTvLookCard.setVisibility(View.GONE);
        holder.mTvPriorityCalled.setVisibility(View.GONE);
        holder.mTvRemoveRenter.setVisibility(View.GONE);
        holder.mTvReview.setVisibility(View.GONE);
        // The flag is made visible again because type 99 rows hide it and this view may be reused
        // for another row.
        holder.mTvFlag.setVisibility(View.VISIBLE);

        // Set by each branch that shows a button or the time limit; the button bar and its divider
        // appear only when it ends true.
        boolean showButtonBar = false;
        //业主
        if(i == TYPE_LANDLORD){
            //判断是是否有业主优先呼叫
            if(mHasSelectItem){
                // The owner's priority button is drawn selected only when no account holds
                // priority; with vtFirst "1" on any account it is drawn unselected.
                holder.mTvPriorityCalled.setSelected(false);
            }else {
                holder.mTvPriorityCalled.setSelected(true);
            }

            holder.mTvCardNo.setVisibility(View.VISIBLE);
            holder.mVCardnoDivider.setVisibility(View.VISIBLE);
            holder.mTvPriorityCalled.setVisibility(View.VISIBLE);
            // The owner row never shows a status icon.
            holder.mIvAccountStatus.setVisibility(View.GONE);

            // On the owner row the card-number field holds the house address.
            holder.mTvCardNo.setText(mHouse.getAddress());
            holder.mTvPriorityCalled.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The owner button does something only while another account holds priority.
                    // It then sends AUTH_APPROVAL_BUSINESS_MYSELF with that account, and with none
                    // selected a tap does nothing.
                    if(mHasSelectItem){
                        mHandler.obtainMessage(AuthAccountsActivity.AUTH_APPROVAL_BUSINESS_MYSELF, 0, 0, mCurSelectItem).sendToTarget();
                    }
                }
            });
            String ownerName = mHouse.getName();
            // With no owner name on the house, the last registered name is shown, passed through
            // TallenoUtils.encryptTel.
            if (ownerName == null || "".equals(ownerName)) {
                String tel = CacheManager.getInstance(mContext).getLastRegistName();
                ownerName = TallenoUtils.encryptTel(tel);
            }
            holder.mTvName.setText(ownerName);
            holder.mTvFlag.setBackgroundResource(R.drawable.shape_flag_owner);
            holder.mTvFlag.setText(R.string.auth_name_role_onwer);
            holder.mTvFlag.setTextColor(mContext.getResources().getColor(R.color.font_special));
            //业主行始终显示按钮栏
            showButtonBar = true;
        }else {
            // Row positions are offset by one for the owner row, so row 1 maps to index 0; getItem
            // takes a list index, not a row position.
            final ApprovalBean item = (ApprovalBean) getItem(i-1);
            // A status that is not a decimal integer, null included, makes Integer.parseInt throw
            // NumberFormatException and the bind fails.
            final int status = Integer.parseInt(item.getStatus());

            //仅租客有有效期
            String relation = null;
            // Without a name, the telephone passed through TallenoUtils.encryptTel is used as the
            // title.
            String title = item.getName();
            if (title == null || "".equals(title)) {
                title = TallenoUtils.encryptTel(item.getTelephone());
            }

            holder.mTvName.setText(title);

            // Type 99 shows no role flag and later no remove button; types 3, 5, 7 and 9 get the
            // family flag; every other type gets the renter flag and a non-null relation, which is
            // what turns on the time limit.
            if(item.getType() == 99){
                holder.mTvFlag.setVisibility(View.GONE);
                relation = null;
            }else if(item.getType() == 3 || item.getType() == 9 || item.getType() == 7 || item.getType() == 5){
                relation = null;
                holder.mTvFlag.setText(R.string.auth_name_role_family);
                holder.mTvFlag.setBackgroundResource(R.drawable.shape_flag_family);
                holder.mTvFlag.setTextColor(mContext.getResources().getColor(R.color.font_family_blue));
            }else{
                relation = "租客";
                holder.mTvFlag.setText(R.string.auth_name_role_renter);
                holder.mTvFlag.setBackgroundResource(R.drawable.shape_flag_renter);
                holder.mTvFlag.setTextColor(mContext.getResources().getColor(R.color.font_renter_green));
            }

            if(!TextUtils.isEmpty(item.getIdCode())){
                holder.mTvCardNo.setVisibility(View.VISIBLE);
                holder.mVCardnoDivider.setVisibility(View.VISIBLE);
                // The ID code is inserted into the auth_hint_cardno format string.
                holder.mTvCardNo.setText(mContext.getString(R.string.auth_hint_cardno,new Object[]{item.getIdCode()}));
            }

            if(!TextUtils.isEmpty(item.getTelephone())){
                holder.mTvPhoneNum.setVisibility(View.VISIBLE);
                holder.mVPhonenumberDivider.setVisibility(View.VISIBLE);
                holder.mTvPhoneNum.setText(item.getTelephone());
            }

            if(relation != null){
                holder.mVLimitationDivider.setVisibility(View.VISIBLE);
                holder.mTvTimeLimitation.setVisibility(View.VISIBLE);
                // validTime is formatted with the auth_format_date pattern, then inserted into
                // auth_hint_limitTime.
                String time = TimeUtils.getTimeStr(item.getValidTime(),new String[]{getString(R.string.auth_format_date)});
                holder.mTvTimeLimitation.setText(mContext.getString(R.string.auth_hint_limitTime,new Object[]{time}));
                // Cleared first because a reused view may still carry the listener from a status 5
                // row.
                holder.mTvTimeLimitation.setOnClickListener(null);
                // Only status 5 lets the time limit be changed. The limit text and the modify
                // button share one listener that sends AUTH_APPROVAL_MODIFY_TIME.
                if(status == 5){
                    OnClickListener listener = new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mHandler.obtainMessage(AuthAccountsActivity.AUTH_APPROVAL_MODIFY_TIME, 0, 0, item).sendToTarget();
                        }
                    };
                    holder.mTvModifyLimitation.setVisibility(View.VISIBLE);
                    holder.mTvModifyLimitation.setOnClickListener(listener);
                    holder.mTvTimeLimitation.setOnClickListener(listener);
                }
                // A renter row always shows the button bar, even when the time limit is the only
                // thing in it.
                showButtonBar = true;
            }

            // A non-empty icon takes precedence: the ID pictures are checked only when there is no
            // icon, and the two cases use different button labels.
            if(!TextUtils.isEmpty(item.getIcon())){
                holder.mTvLookCard.setText(R.string.auth_btn_look_card_photo);
                holder.mTvLookCard.setVisibility(View.VISIBLE);
                holder.mTvLookCard.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> images = new ArrayList<String>();
                        if(!TextUtils.isEmpty(item.getIcon())){
                            images.add(item.getIcon());
                        }
                    }
                });
                showButtonBar = true;
            }else if(!TextUtils.isEmpty(item.getIdPic1()) || !TextUtils.isEmpty(item.getIdPic2())){
                holder.mTvLookCard.setText(R.string.auth_btn_look_card_pics);
                holder.mTvLookCard.setVisibility(View.VISIBLE);
                holder.mTvLookCard.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> images = new ArrayList<String>();
                        if(!TextUtils.isEmpty(item.getIdPic1())){
                            images.add(item.getIdPic1());
                        }
                        if(!TextUtils.isEmpty(item.getIdPic2())){
                            images.add(item.getIdPic2());
                        }
                    }
                });
                showButtonBar = true;
            }


            // Status 1 shows the review button, which posts what 1 with the item.
            if(Integer.parseInt(item.getStatus()) == 1){
                holder.mTvReview.setVisibility(View.VISIBLE);
                holder.mTvReview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mHandler.obtainMessage(1, 0, 0, item).sendToTarget();
                    }
                });
                showButtonBar = true;
            }

            // Remove is offered for statuses 5, 13 and 2 on any type but 99; the click posts what
            // 0, 40 or 2 respectively, chosen from the status captured at bind time.
            if(status == 5 || status == 13 || status == 2){
                if(item.getType() != 99){
                    holder.mTvRemoveRenter.setVisibility(View.VISIBLE);
                    holder.mTvRemoveRenter.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(status == 5){
                                mHandler.obtainMessage(0, 0, 0, item).sendToTarget();
                            }else if(status == 13){
                                mHandler.obtainMessage(40, 0, 0, item).sendToTarget();
                            }else if(status == 2){
                                mHandler.obtainMessage(2, 0, 0, item).sendToTarget();
                            }
                        }
                    });
                    showButtonBar = true;
                }
            }

            // Status 5 swaps the status icon for the priority button, drawn selected when the
            // item's vtFirst is "1".
            if(status == 5){
                holder.mTvPriorityCalled.setVisibility(View.VISIBLE);
                holder.mIvAccountStatus.setVisibility(View.GONE);
                boolean isSelected = isFirst(item);
                holder.mTvPriorityCalled.setSelected(isSelected);
                holder.mTvPriorityCalled.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isFirst is read again at click time, so the message matches the item's
                        // current value: AUTH_APPROVAL_BUSINESS_VIDEOPHONE_PRIORITY to set priority,
                        // AUTH_APPROVAL_BUSINESS_CANCER_PRIORITY to clear it.
                        if(!isFirst(item)){
                            mHandler.obtainMessage(AuthAccountsActivity.AUTH_APPROVAL_BUSINESS_VIDEOPHONE_PRIORITY, 0, 0, item).sendToTarget();
                        }else {
                            mHandler.obtainMessage(AuthAccountsActivity.AUTH_APPROVAL_BUSINESS_CANCER_PRIORITY, 0, 0, item).sendToTarget();
                        }
                    }
                });
                showButtonBar = true;
            }else{
                holder.mIvAccountStatus.setVisibility(View.VISIBLE);
                // A null registered value counts as registered; then status 1 shows the
                // owner-verify icon, 3 the property-verify icon and 2 or 13 hide it, while any
                // other registered value shows the not-registered icon whatever the status.
                if(item.getRegistered() == null || item.getRegistered().equals("1")){
                    switch (status) {
                        case 1:
                            holder.mIvAccountStatus.setImageResource(R.drawable.flag_owner_vertify);
                            break;
                        case 3:
                            holder.mIvAccountStatus.setImageResource(R.drawable.flag_property_vertify);
                            break;
                        case 2:
                        case 13:
                            holder.mIvAccountStatus.setVisibility(View.GONE);
                            break;
                    }
                }else {
                    holder.mIvAccountStatus.setImageResource(R.drawable.flag_user_no_register);
                }
            }
        }

        // For example a type 1 account with status 5 sets it through the time limit, remove and
        // priority buttons, while a type 99 account with status 3 and no icon or pictures leaves
        // it false, so only the text fields and status icon appear.
        if(showButtonBar){
            holder.mLlBtnContainer.setVisibility(View.VISIBLE);
            holder.mVBtnDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts a dimension resource to whole pixels through getDimensionPixelSize.
     */
    public int getDimen(int id){
        return mContext.getResources().getDimensionPixelSize(id);
    }

    /**
     * Resolves a string resource through the stored Context; fillValues uses it for the date
     * format.
     */
    public String getString(int id){
        return mContext.getResources().getString(id);
    }

    /**
     * Keeps only the first account with vtFirst "1"; later matches are ignored.
     */
    private void initState(){
        Log.i("cgj", "AccountsListAdapter notifyDataSetChanged in");
        // Cleared before the scan so a list with no priority account, or a null list, drops a
        // stale selection.
        mHasSelectItem = false;
        mCurSelectItem = null;
        if(mAccountList == null){
            return;
        }
        for(ApprovalBean item : mAccountList){
            if(isFirst(item)){
                mHasSelectItem = true;
                mCurSelectItem = item;
                break;
            }
        }

    }

    @Override
    public void notifyDataSetChanged() {
        // initState runs before super so the rows redrawn by the notification see the new priority
        // holder.
        initState();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra row is the owner row, so a null or empty list still gives a count of 1.
        if(mAccountList == null){
            return 1;
        }
        return mAccountList.size()+1;
    }

    @Override
    public Object getItem(int i) {
        Log.e("cgj", "AccountsListAdapter getItem i:"+i);
        if(mAccountList == null){
            return null;
        }
        Log.e("cgj", "AccountsListAdapter getItem size:"+mAccountList.size());
        return mAccountList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Log.i("cgj", "AccountsListAdapter getView in");
        // A new row is inflated only when nothing is recycled; fillValues runs every time, which
        // is why it hides everything first.
        if(view == null){
            Log.i("cgj", "AccountsListAdapter getView 111");
            view = generateView(i, viewGroup);
        }
        Log.i("cgj", "AccountsListAdapter getView 222");
        fillValues(i, view);
        return view;
    }

    /**
     * Holds one row's child views; generateView stores it as the row's tag.
     */
    static class AccountViewHolder{
        TextView mTvName;
        TextView mTvPhoneNum;
        TextView mTvCardNo;
        TextView mTvPriorityCalled;
        TextView mTvReview;
        TextView mTvRemoveRenter;
        TextView mTvModifyLimitation;
        TextView mTvTimeLimitation;
        TextView mTvLookCard;

        View mView;
        View mVPhonenumberDivider;
        View mVCardnoDivider;
        View mVLimitationDivider;
        View mVBtnDivider;

        LinearLayout mLlBtnContainer;
        ImageView mIvAccountStatus;
        TextView mTvFlag;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the owner row; giving it its own type keeps owner and account rows in
        // separate recycling pools.
        return position == 0 ? TYPE_LANDLORD : TYPE_COMMON_ACCOUNT;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns.
        return 2;
    }
}
