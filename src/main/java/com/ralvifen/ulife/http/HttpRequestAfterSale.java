/*
 * Sends the app's after-sale service requests and turns their JSON replies into model objects or
 * short Chinese status messages. Each request method starts from getVerificationParams(), adds its
 * own fields and calls doGetAction with a BlkConstant type code and an endpoint. The image upload
 * instead builds HttpRequestUploadAfterSaleImg with this object as its callback. Replies come back
 * to onSuccess or onFail under that same type code, which picks how to unpack or replace the
 * payload before handing it to the superclass. A reply whose type matches no branch in onSuccess
 * produces no success callback.
 */
package com.ralvifen.ulife.http;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.AfterSale;
import com.ralvifen.ulife.model.AfterSaleDetail;
import com.ralvifen.ulife.model.AfterSaleLogistic;
import com.ralvifen.ulife.model.RefundDetail;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class HttpRequestAfterSale extends HttpRequestAction {
    /**
     * uploadAfterSaleImg casts the inherited mContext to Activity, so that method needs an
     * Activity-backed context or it throws ClassCastException.
     */
    public HttpRequestAfterSale(Context mContext, HttpResultCallBack httpResultCallBack) {
        super(mContext, httpResultCallBack);
    }

    /**
     * pagesize
     * page
     * memberPk  会员Pkno
     */
    public void getAfterSale(int page, int num, String memberPkno, int serviceType) {
        // The caller chooses serviceType. onSuccess only parses result.list into AfterSale objects
        // for TYPE_OF_AFTER_SALE or TYPE_OF_AFTER_SALE_MORE, and onFail only forwards failures for
        // those two codes. Numbers are sent as decimal strings, so page 2 with num 10 gives "2"
        // and "10".
        Map<String, String> params=getVerificationParams();
        params.put("page", page + "");
        params.put("pagesize", num + "");
        params.put("memberPk", memberPkno);
        doGetAction(serviceType, "https://api.ulife.example/app/aftersale/aftersaleList.do", params);
    }
    
    /**
     * On success the reply's result.detail object is parsed into an AfterSaleDetail.
     */
    public void getAfterSaleDetail(String afterSaleServicePkno) {
    	Map<String, String> params=getVerificationParams();
        params.put("afterSaleServicePkno", afterSaleServicePkno);
        doGetAction(BlkConstant.TYPE_OF_AFTER_SALE_DETAIL, "https://api.ulife.example/app/aftersale/aftersaleDetail.do", params);
    }
    
    /**
     * Both outcomes are replaced by fixed messages in onSuccess and onFail, so the server's own
     * text never reaches the caller.
     */
    public void cancelAfterSale(String afterSaleServicePkno) {
    	Map<String, String> params=getVerificationParams();
        params.put("afterSaleServicePkno", afterSaleServicePkno);
        doGetAction(BlkConstant.TYPE_OF_CANCEL_AFTER_SALE, "https://api.ulife.example/app/aftersale/cancelAftersale.do", params);
    }
    
	public void toUpdateAfterSalePage(String afterSaleServicePkno) {
		Map<String, String> params=getVerificationParams();
        // The endpoint expects the key "aftersalePkno", not the method's parameter name. The
        // reply's result object is parsed straight into an AfterSaleDetail.
        params.put("aftersalePkno", afterSaleServicePkno);
        doGetAction(BlkConstant.TYPE_OF_TO_UPDATE_AFTER_SALE_PAGE, "https://api.ulife.example/app/aftersale/toUpdateAftersalePage.do", params);
	}

	/**
	 * Success and failure are both reported as fixed logistic-number messages rather than the
	 * server reply.
	 */
	public void saveLogisic(String aftersalePkno, String logisticNo) {
		Map<String, String> params=getVerificationParams();
        params.put("aftersalePkno", aftersalePkno);
        params.put("logisticNo", logisticNo);
        doGetAction(BlkConstant.TYPE_OF_SAVE_LOGISIC, "https://api.ulife.example/app/aftersale/saveOrupdateLogisic.do", params);
	}
	
	/**
	 * No extra parameters are sent. onSuccess reads a top-level "phone" field, not one nested
	 * under result.
	 */
	public void contactAfterSale() {
        doGetAction(BlkConstant.TYPE_OF_CONTACT_AFTER_SALE, "https://api.ulife.example/app/aftersale/contactPhone.do", getVerificationParams());
	}
	
	public void uploadAfterSaleImg(List<InputStream> inputStreams, String cate) {
		Map<String, String> params=getVerificationParams();
		params.put("cate", cate);
		// The upload class is handed this object and TYPE_OF_UPLOAD_AFTER_SALE_IMG, so its reply
		// is parsed as a plain List in onSuccess. Any failure is forwarded with the original
		// message.
		new HttpRequestUploadAfterSaleImg((Activity) mContext, inputStreams, 
				params, "https://api.ulife.example/app/uploader/upload.do", this, BlkConstant.TYPE_OF_UPLOAD_AFTER_SALE_IMG);
	}
	
	public void updateAfterSale(List<String> inputStreams, String aftersalePkno,
			String applyNum, String applyReason, String serviceType) {
		Map<String, String> params=getVerificationParams();
		String urls = "";
		// Joins the strings with commas and leaves no trailing comma: ["a","b","c"] becomes
		// "a,b,c", one item gives just that item, and an empty list gives "". A null list throws
		// at size().
		for(int i = 0; i < inputStreams.size(); i++){
			if(i < (inputStreams.size() - 1)){
				urls = urls + inputStreams.get(i) + ",";
			}else{
				urls = urls + inputStreams.get(i);
			}
		}
		params.put("aftersalePkno", aftersalePkno);
		params.put("fileUrls", urls);
		params.put("applyNum", applyNum);
		params.put("applyReason", applyReason);
		params.put("serviceType", serviceType);
        doGetAction(BlkConstant.TYPE_OF_UPDATE_AFTER_SALE, "https://api.ulife.example/app/aftersale/updateAftersale.do", params);
	}
	
	/**
	 * On success the reply's result.returnRecordVo object is parsed into a RefundDetail.
	 */
	public void refuseMoneyDetail(String aftersalePkno) {
		Map<String, String> params=getVerificationParams();
        params.put("aftersalePkno", aftersalePkno);
        doGetAction(BlkConstant.TYPE_OF_REFUSE_MONEY_DETAIL, "https://api.ulife.example/app/aftersale/refuseMoneyDetail.do", params);
	}
	
	//订单详情进入申请售后页面
	public void toAfterSalePage(String detailPkno) {
		// As with toUpdateAfterSalePage, the whole result object is parsed as an AfterSaleDetail,
		// not a nested "detail" field.
		Map<String, String> params=getVerificationParams();
        params.put("detailPkno", detailPkno);
        doGetAction(BlkConstant.TYPE_OF_TO_AFTER_SALE_PAGE, "https://api.ulife.example/app/aftersale/toAftersalePage.do", params);
	}

	public void saveAfterSale(List<String> inputStreams, String memberPkno, String orderdetailPkno,
			String applyNum, String applyReason, String serviceType) {
		Map<String, String> params=getVerificationParams();
		String urls = "";
		// Same comma join as in updateAfterSale: ["x","y"] becomes "x,y".
		for(int i = 0; i < inputStreams.size(); i++){
			if(i < (inputStreams.size() - 1)){
				urls = urls + inputStreams.get(i) + ",";
			}else{
				urls = urls + inputStreams.get(i);
			}
		}
		params.put("memberPkno", memberPkno);
		params.put("orderdetailPkno", orderdetailPkno);
		params.put("fileUrls", urls);
		params.put("applyNum", applyNum);
		params.put("applyReason", applyReason);
		params.put("serviceType", serviceType);
        doGetAction(BlkConstant.TYPE_OF_SAVE_AFTER_SALE, "https://api.ulife.example/app/aftersale/saveAftersale.do", params);
	}
	
	public void getAfterSaleLogistic(String aftersalePkno) {
		// On success the reply's result object is parsed into an AfterSaleLogistic.
		Map<String, String> params=getVerificationParams();
        params.put("aftersalePkno", aftersalePkno);
        doGetAction(BlkConstant.TYPE_OF_GET_AFTER_SALE_LOGISTIC, "https://api.ulife.example/app/aftersale/getAftersaleLogistic.do", params);
	}

    /**
     * The branches are separate ifs, not else-ifs. Each parse chain serialises the payload, reads
     * one key, then serialises that value again. If a key is missing, get returns null and the
     * following toString() throws NullPointerException.
     */
    @Override
    public void onSuccess(int serviceType, Object jsonObject) {
        // For example, {"result":{"list":[{...},{...}]}} becomes a List<AfterSale> with two
        // elements.
        if (serviceType == BlkConstant.TYPE_OF_AFTER_SALE || serviceType == BlkConstant.TYPE_OF_AFTER_SALE_MORE) {
            super.onSuccess(serviceType, JSONObject.parseArray(JSON.parseObject(JSON.parseObject(jsonObject.toString(), Map.class).get("result").toString(),Map.class).get("list").toString(),AfterSale.class));
        }
        if (serviceType == BlkConstant.TYPE_OF_AFTER_SALE_DETAIL) {
            super.onSuccess(serviceType, JSON.parseObject(JSON.parseObject(JSON.parseObject(jsonObject.toString(), Map.class).get("result").toString(), Map.class).get("detail").toString(), AfterSaleDetail.class));
        }
        if (serviceType == BlkConstant.TYPE_OF_CANCEL_AFTER_SALE) {
        	super.onSuccess(serviceType, "撤销成功");
        }
        if (serviceType == BlkConstant.TYPE_OF_TO_UPDATE_AFTER_SALE_PAGE) {
        	super.onSuccess(serviceType, JSON.parseObject(JSON.parseObject(jsonObject.toString(), Map.class).get("result").toString(), AfterSaleDetail.class));
        }
        if (serviceType == BlkConstant.TYPE_OF_CONTACT_AFTER_SALE) {
        	// The phone value is cast to String, so a numeric JSON value would fail the cast.
        	super.onSuccess(serviceType, (String) JSON.parseObject(jsonObject.toString(), Map.class).get("phone"));
        }
        if (serviceType == BlkConstant.TYPE_OF_UPLOAD_AFTER_SALE_IMG) {
        	// The upload reply is parsed as an untyped List, with no element class given.
        	super.onSuccess(serviceType, JSON.parseObject(jsonObject.toString(), List.class));
        }
        if (serviceType == BlkConstant.TYPE_OF_UPDATE_AFTER_SALE) {
        	super.onSuccess(serviceType, "修改申请成功");
        }
        if (serviceType == BlkConstant.TYPE_OF_SAVE_LOGISIC) {
        	super.onSuccess(serviceType, "更新物流单号成功");
        }
        if (serviceType == BlkConstant.TYPE_OF_REFUSE_MONEY_DETAIL) {
        	super.onSuccess(serviceType, JSON.parseObject(JSON.parseObject(JSON.parseObject(jsonObject.toString(), Map.class).get("result").toString(), Map.class).get("returnRecordVo").toString(), RefundDetail.class));
        }
        if (serviceType == BlkConstant.TYPE_OF_TO_AFTER_SALE_PAGE) {
        	super.onSuccess(serviceType, JSON.parseObject(JSON.parseObject(jsonObject.toString(), Map.class).get("result").toString(), AfterSaleDetail.class));
        }
        if (serviceType == BlkConstant.TYPE_OF_SAVE_AFTER_SALE) {
        	super.onSuccess(serviceType, "提交申请成功");
        }
        if (serviceType == BlkConstant.TYPE_OF_GET_AFTER_SALE_LOGISTIC) {
        	super.onSuccess(serviceType, JSON.parseObject(JSON.parseObject(jsonObject.toString(), Map.class).get("result").toString(), AfterSaleLogistic.class));
        }
    }

    @Override
    public void onFail(int serviceType, Object erroMsg) {
        // Only these types forward a failure.
        if (serviceType == BlkConstant.TYPE_OF_AFTER_SALE_DETAIL || serviceType == BlkConstant.TYPE_OF_TO_AFTER_SALE_PAGE || serviceType == BlkConstant.TYPE_OF_TO_UPDATE_AFTER_SALE_PAGE || serviceType == BlkConstant.TYPE_OF_CONTACT_AFTER_SALE
                || serviceType == BlkConstant.TYPE_OF_REFUSE_MONEY_DETAIL || serviceType == BlkConstant.TYPE_OF_GET_AFTER_SALE_LOGISTIC) {
            super.onFail(serviceType, erroMsg);
        }
        if (serviceType == BlkConstant.TYPE_OF_AFTER_SALE_MORE) {
            super.onFail(serviceType, erroMsg);
        }
        if (serviceType == BlkConstant.TYPE_OF_AFTER_SALE) {
            super.onFail(serviceType, erroMsg);
        }
        if (serviceType == BlkConstant.TYPE_OF_CANCEL_AFTER_SALE) {
        	super.onFail(serviceType, "撤销失败");
        }
        if (serviceType == BlkConstant.TYPE_OF_UPLOAD_AFTER_SALE_IMG) {
        	super.onFail(serviceType,erroMsg);
        }
        if (serviceType == BlkConstant.TYPE_OF_UPDATE_AFTER_SALE) {
        	super.onFail(serviceType, "修改申请失败");
        }
        if (serviceType == BlkConstant.TYPE_OF_SAVE_LOGISIC) {
        	super.onFail(serviceType, "更新物流单号失败");
        }
        if (serviceType == BlkConstant.TYPE_OF_SAVE_AFTER_SALE) {
        	super.onFail(serviceType, "提交申请失败");
        }
    }

	@Override
	public void onFail(int serviceType, int flag, Object erroMsg) {
		// The flag is discarded, so every failure goes through the same mapping as the
		// two-argument form.
		onFail(serviceType, erroMsg);
	}
}
