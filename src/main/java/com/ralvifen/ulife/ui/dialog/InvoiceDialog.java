/*
 * A confirmation dialog that lists each key/value pair of the given map as a bold DescItemView
 * row. The sure button dismisses the dialog, then passes the clicked view to the
 * DialogOnClickListener; the close icon only dismisses. Back and outside taps are disabled, so one
 * of those two buttons must be used. Rows follow HashMap iteration order, which does not keep
 * insertion order.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.utils.DialogOnClickListener;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.DescItemView;

import java.util.HashMap;
import java.util.Map;

public class InvoiceDialog extends Dialog {

    HashMap<String, String> itemMap;

    private LinearLayout llItemLayout;

    private Context mContext;
    private DialogOnClickListener clickListener;

    public InvoiceDialog(Context context, HashMap<String, String> msgMap, DialogOnClickListener listener) {
        super(context);
        itemMap = msgMap;
        mContext = context;
        clickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm_invoice, null);
        setContentView(view);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View close = view.findViewById(R.id.iv_close);
        View sure = view.findViewById(R.id.btn_sure);
        llItemLayout = view.findViewById(R.id.ll_item_list);

        close.setOnClickListener(v -> {
            dismiss();
        });

        sure.setOnClickListener(v -> {
            dismiss();
            // The dialog is dismissed before the listener runs.
            clickListener.onDialogClick(v);
        });

        addItemView();
    }

    private void addItemView() {
        for (Map.Entry<String, String> entry : itemMap.entrySet()) {
            DescItemView descItemView = new DescItemView(getContext());
            descItemView.setTitle(entry.getKey());
            descItemView.setContent(entry.getValue());
            descItemView.setContentBold(true);
            // Each row is full width, with 15dp side margins and 6dp top and bottom margins,
            // converted to pixels with dip2px.
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llParams.leftMargin = XUtil.dip2px(getContext(), 15);
            llParams.rightMargin = XUtil.dip2px(getContext(), 15);
            llParams.topMargin = XUtil.dip2px(getContext(), 6);
            llParams.bottomMargin = XUtil.dip2px(getContext(), 6);
            descItemView.setLayoutParams(llParams);
            llItemLayout.addView(descItemView);
        }
    }
}
