/*
 * Renders one home recommendation card as a single large goods image, and turns a tap on the whole
 * card into a web page visit plus two analytics events. initView must run first: it inflates the
 * layout, caches the child views that initData fills later, and stores the context the click
 * handler needs to launch the page. initData expects a HomeCard.CardItem and reads everything from
 * its info object.
 */
package com.ralvifen.ulife.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.HomeCard;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;

import java.util.HashMap;
import java.util.Map;

public class GoodsOutCard implements IHomeCard {

    ImageView flagIcon;
    TextView txtMainTitle;
    LinearLayout llRight;
    ImageView right;
    SimpleDraweeView imGoods;

    private Context mContext;
    private View rootView;

    @Override
    public View initView(ViewGroup parent) {
        mContext = parent.getContext();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.main_good_recommend, parent, false);
        imGoods = (SimpleDraweeView) rootView.findViewById(R.id.im_goods);
        flagIcon = (ImageView) rootView.findViewById(R.id.flag_icon);
        txtMainTitle = (TextView) rootView.findViewById(R.id.txt_main_title);
        right = (ImageView) rootView.findViewById(R.id.right);
        llRight = (LinearLayout) rootView.findViewById(R.id.ll_right);
        return rootView;
    }

    @Override
    public void initData(Object object) {
       // The cast throws ClassCastException for any other payload. msg is final so the click
       // listener below can still read it when the tap happens.
       final HomeCard.CardItem msg  = (HomeCard.CardItem) object;
        imGoods.setImageURI(msg.getInfo().getFullImgUrl());
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing unless the attach URL is present and VerifyUtil.isUrl accepts
                // it, so cards without a link report no events.
                if(msg.getInfo().getAttachUrl()!=null && VerifyUtil.isUrl(msg.getInfo().getAttachUrl())){
                    XUtil.startWebActivity(mContext,msg.getInfo().getAttachUrl(),
                            msg.getInfo().getTitle(),false);
                    Map<String, String> event3 = new HashMap<String, String>(4);
                    event3.put("goodsid",msg.getInfo().getReferenceId());
                    event3.put("goodsname",msg.getInfo().getTitle());
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CARD_GOODS_IMAGE,event3);
                    // The map is cleared and reused, so the second event carries only the part
                    // key, not the goods id and name.
                    event3.clear();
                    event3.put("part","推荐卡片(大图)");
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CARD_COMMON,event3);
                }
            }
        });
    }

    @Override
    public int getType() {
        return 12;
    }
}
