package com.ralvifen.ulife.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.HomeCard;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders a shopping-cart card that fills a grid of image views from the item's card image list. A
 * tap opens the attached URL in a web activity and reports a cart click and a common card click.
 * initView must run first so that imgsContainer exists. data must be a CardItem with non-null
 * info.
 */
public class OrderCard implements IHomeCard {
    private Context mContext;
    private View rootView;
    GridLayout imgsContainer;

    public OrderCard() {
    }

    @Override
    public View initView(ViewGroup parent) {
        mContext = parent.getContext();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.main_good_shopcart, parent, false);
        imgsContainer = (GridLayout) rootView.findViewById(R.id.imgs_container);
        return rootView;
    }

    @Override
    public void initData(Object data) {
        final HomeCard.CardItem msg = (HomeCard.CardItem) data;
        List<String> imgs = msg.getInfo().getCardImgs();
        // Every grid child is hidden first, so a rebind with fewer images leaves no stale ones.
        // For example, four images followed by two leaves children 2 and 3 hidden.
        for (int i = 0; i < imgsContainer.getChildCount(); i++) {
            imgsContainer.getChildAt(i).setVisibility(View.INVISIBLE);
        }
        if (imgs != null && imgs.size() != 0) {
            // The list must not hold more images than the grid has children; getChildAt returns
            // null past the end and the next call then throws. Each child must also be a
            // SimpleDraweeView.
            for (int i = 0; i < imgs.size(); i++) {
                SimpleDraweeView child = (SimpleDraweeView) imgsContainer.getChildAt(i);
                child.setImageURI(imgs.get(i));
                child.setVisibility(View.VISIBLE);
            }
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msg.getInfo().getAttachUrl() != null && VerifyUtil.isUrl(msg.getInfo().getAttachUrl())) {
                    // Passes false as the last argument, where the message cards pass true.
                    XUtil.startWebActivity(mContext, msg.getInfo().getAttachUrl(), msg.getInfo().getTitle(), false);
                    Map<String, String> attr = new HashMap<>(4);
                    // The cart event is sent without attributes. The map only gets its single
                    // "part" entry for the common event that follows.
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CARD_SHOPCART);
                    attr.clear();
                    attr.put("part", "购物车卡片");
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CARD_COMMON, attr);
                }

            }
        });
    }

    @Override
    public int getType() {
        // Type 7 identifies the cart card.
        return 7;
    }
}
