/*
 * Shows a user's payment sign-up records as cards. Each card has a fee-type label, a status badge,
 * the account holder, bank and account number, and an optional button area. updateItems replaces
 * the records. onBindViewHolder picks the badge text, colour and button visibility from each
 * record's status and detail flag. Taps on the button area either open the signed contract in a
 * viewer app or go to onItemVerify, and taps elsewhere on the card go to onItemClick. The listener
 * is fixed at construction and is checked with checkObjectIsNull before each call.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.model.SignContent;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.view.DescItemView;

import java.util.ArrayList;
import java.util.List;

public class SignPayAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<SignContent> signList;
    private final OnItemClickListener clickListener;

    public SignPayAdapter(Context context, OnItemClickListener clickListener) {
        this.mContext = context;
        this.clickListener = clickListener;
        signList = new ArrayList<>(10);
    }

    /**
     * The caller's records are copied into the adapter's own list, so later changes to histories
     * do not appear until the next update.
     */
    public void updateItems(List<SignContent> histories) {
        signList.clear();
        signList.addAll(histories);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Views that implement the library's footer callback get a footer holder, and any other
        // view passed here gets a plain holder.
        if (view instanceof IFooterCallBack) {
            return new FooterItemHolder(view);
        } else {
            return new HeaderItemHolder(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_sign_layout, parent, false);
        return new SignItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        SignItemHolder signHolder = (SignItemHolder) holder;
        SignContent content = signList.get(position);
        // The business type is stored as a string and parsed on every bind, so a value that is not
        // a decimal integer throws NumberFormatException. Codes 703 and 708 get their own labels,
        // and every other code gets the generic one.
        if (703 == Integer.parseInt(content.getBusinessType())) {
            signHolder.tvType.setText("物业费托收: ");
        } else if (708 == Integer.parseInt(content.getBusinessType())) {
            signHolder.tvType.setText("停车费托收: ");
        } else {
            signHolder.tvType.setText("其他费用托收: ");
        }

        // Each branch sets the visibility of both the divider and the button area, because card
        // views are recycled and a previous card's buttons would otherwise carry over.
        switch (content.getStatus()) {
            case 0:
                signHolder.tvStatus.setText("已提交");
                signHolder.tvStatus.setBackground(ContextCompat.getDrawable(mContext,
                        R.drawable.tab_yellow_15dp_radius));
                signHolder.lineView.setVisibility(View.GONE);
                signHolder.flButtons.setVisibility(View.GONE);
                break;
            case 1:
                signHolder.tvStatus.setText("待验证");
                signHolder.tvStatus.setBackground(ContextCompat.getDrawable(mContext,
                        R.drawable.tab_yellow_15dp_radius));
                // 下载验证协议, 根据detailFlag
                if (content.getDetailFlag() == 0) {
                    signHolder.flButtons.setVisibility(View.GONE);
                    signHolder.lineView.setVisibility(View.GONE);
                } else {
                    // With a non-zero detail flag, a card awaiting verification shows only the
                    // verify button on a yellow background. The download button is hidden because
                    // a recycled card may have shown it.
                    signHolder.lineView.setVisibility(View.VISIBLE);
                    signHolder.flButtons.setVisibility(View.VISIBLE);
                    signHolder.btnDownload.setVisibility(View.GONE);
                    signHolder.btnVerify.setVisibility(View.VISIBLE);
                    signHolder.flButtons.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_yellow_5_radius));
                }
                break;
            case 2:
                signHolder.tvStatus.setText("待签约");
                signHolder.tvStatus.setBackground(ContextCompat.getDrawable(mContext,
                        R.drawable.tab_yellow_15dp_radius));
                signHolder.lineView.setVisibility(View.GONE);
                signHolder.flButtons.setVisibility(View.GONE);
                break;
            case 3:
                signHolder.tvStatus.setText("签约成功");
                // 下载签约文件detailFlag
                if (content.getDetailFlag() == 0) {
                    signHolder.flButtons.setVisibility(View.GONE);
                    signHolder.lineView.setVisibility(View.GONE);
                } else {
                    // With a non-zero detail flag, a signed card shows only the download button on
                    // a white background. The verify button is hidden in both sub-cases just
                    // below.
                    signHolder.flButtons.setVisibility(View.VISIBLE);
                    signHolder.flButtons.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_white_5_radius));
                    signHolder.btnDownload.setVisibility(View.VISIBLE);
                    signHolder.lineView.setVisibility(View.VISIBLE);
                }
                signHolder.btnVerify.setVisibility(View.GONE);
                signHolder.tvStatus.setBackground(ContextCompat.getDrawable(mContext,
                        R.drawable.tab_green_15dp_radius));
                break;
            case 4:
                signHolder.tvStatus.setText("签约失败");
                signHolder.tvStatus.setBackground(ContextCompat.getDrawable(mContext,
                        R.drawable.tab_red_15dp_radius));
                signHolder.lineView.setVisibility(View.GONE);
                signHolder.flButtons.setVisibility(View.GONE);
                break;
            case 5:
                signHolder.tvStatus.setText("已解约");
                // defaultStatusBg is the badge background the layout came with, so this restores
                // that look even on a recycled view whose badge was recoloured.
                signHolder.tvStatus.setBackground(signHolder.defaultStatusBg);
                signHolder.lineView.setVisibility(View.GONE);
                signHolder.flButtons.setVisibility(View.GONE);
                break;
            default:
                signHolder.tvStatus.setText("未知");
                signHolder.tvStatus.setBackground(ContextCompat.getDrawable(mContext,
                        R.drawable.tab_red_15dp_radius));
                signHolder.lineView.setVisibility(View.GONE);
                signHolder.flButtons.setVisibility(View.GONE);
                break;
        }
        signHolder.divName.setContent(content.getUserName());
        signHolder.divBankName.setContent(content.getBank());
        signHolder.divBankCode.setContent(content.getBankNum());
        // 下载
        signHolder.flButtons.setOnClickListener(view -> {
            // The button area is visible only for status 1 or 3 with a non-zero detail flag. Only
            // status 3 with a detail flag of exactly 1 opens the contract, and every other tap
            // here reaches onItemVerify.
            if (content.getStatus()== 3 && content.getDetailFlag() == 1) {
                // The contract link is opened with a plain VIEW intent only when VerifyUtil.isUrl
                // accepts it. Otherwise a long toast tells the user the agreement is still being
                // generated.
                if (VerifyUtil.isUrl(content.getContractUrl())) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(content.getContractUrl());
                    intent.setData(content_url);
                    mContext.startActivity(intent);
                } else {
                    Toaster.showLong(mContext, "协议生成中，请稍候");
                }
            } else {
                if (!CheckParamsUtils.checkObjectIsNull(clickListener)) {
                    clickListener.onItemVerify(view, content);
                }
            }
        });
        // Taps on the whole card always go to onItemClick, whatever the status.
        signHolder.itemView.setOnClickListener(view -> {
            if (!CheckParamsUtils.checkObjectIsNull(clickListener)) {
                clickListener.onItemClick(view, content);
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return signList.size();
    }

    /**
     *  列表的顶部的和尾部的item的viewHolder
     */
    private static class FooterItemHolder extends BaseRecyclerHolder {
        public FooterItemHolder(View itemView) {
            super(itemView);
        }
    }

    private static class HeaderItemHolder extends BaseRecyclerHolder {

        public HeaderItemHolder(View itemView) {
            super(itemView);
        }
    }

    private static class SignItemHolder extends BaseRecyclerHolder {
        TextView tvType, tvStatus, btnDownload, btnVerify;
        LinearLayout llTitleLayout;
        DescItemView divName, divBankName, divBankCode;
        View lineView;
        FrameLayout flButtons;
        Drawable defaultStatusBg;

        SignItemHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);
            tvStatus = itemView.findViewById(R.id.tv_status);
            // Read before any bind changes the background, so it keeps the layout's own badge
            // drawable for the status 5 case.
            defaultStatusBg = tvStatus.getBackground();
            llTitleLayout = itemView.findViewById(R.id.ll_title_layout);
            divName = itemView.findViewById(R.id.div_name);
            // The three detail rows show their values in bold.
            divName.setContentBold(true);
            divBankName = itemView.findViewById(R.id.div_bank_name);
            divBankName.setContentBold(true);
            divBankCode = itemView.findViewById(R.id.div_bank_code);
            divBankCode.setContentBold(true);
            btnDownload = itemView.findViewById(R.id.btn_download);
            btnVerify = itemView.findViewById(R.id.btn_verify);
            flButtons = itemView.findViewById(R.id.fl_buttons);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }

    /**
     * Both methods receive the tapped view and the record bound to that card.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, SignContent content);

        void onItemVerify(View view, SignContent content);
    }

}
