/*
 * Binds a list of ServiceFunction entries to grid cells, each showing an icon loaded from a URI
 * and a title, and gives every cell a click handler. On click the handler first reports a behavior
 * event carrying the title. It then takes the first matching branch of an else-if chain, keyed on
 * the entry's target string or, failing that, its title. A branch may open a screen, a web page or
 * a mini-app, or show a "coming soon" toast. initNotification must run before simpleNotice,
 * because it creates the manager and builder that simpleNotice reuses; on Android O and later it
 * also registers a notification channel.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import chat.HousekeeperChatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.network.Utils;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.PushMessage;
import com.ralvifen.ulife.model.ServiceFunction;
import com.ralvifen.ulife.model.ZeroKeyInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.activity.CarVisitActivity;
import com.ralvifen.ulife.ui.activity.HelpListActivity;
import com.ralvifen.ulife.ui.activity.HouseActivity;
import com.ralvifen.ulife.ui.activity.NewFieldActivity;
import com.ralvifen.ulife.ui.activity.NoticeActivity;
import com.ralvifen.ulife.ui.activity.OpenDoorMiaodouActivity;
import com.ralvifen.ulife.ui.activity.OpenDoorZeroActivity;
import com.ralvifen.ulife.ui.activity.ParkingLotActivity;
import com.ralvifen.ulife.ui.activity.ParkingZeroOneActivity;
import com.ralvifen.ulife.ui.activity.PropertyPaysActivity;
import com.ralvifen.ulife.ui.activity.PropertyRepairActivity;
import com.ralvifen.ulife.ui.activity.SaleAndRentalActivity;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.ui.activity.SuggestionActivity;
import com.ralvifen.ulife.ui.activity.WelfareActivity;
import com.ralvifen.ulife.utils.IconLoader;
import com.ralvifen.ulife.utils.LunchMiniApp;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;
import com.mx01.control.app.InitData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridViewMainAdapter extends BaseAdapter{

	/**
	 * When set, entries whose target is a URL are handed to this listener instead of opening
	 * ServiceActivity; no other branch consults it.
	 */
	public RecyclerViewItemClickListener mListener;
	/**
	 * One field shared by all getView calls; it only holds the holder of the cell being bound at
	 * that moment.
	 */
	private ViewHolder holder;
	private Activity mActivity;
	private List<ServiceFunction> mList;

	/**
	 * Both stay null until initNotification runs, and the one builder is reused by every
	 * simpleNotice call.
	 */
	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mBuilder;

	public GridViewMainAdapter(Activity activity, List<ServiceFunction> list) {
		super();
		this.mActivity = activity;
		this.mList = list;
	}
	
	@Override
	public int getCount() {
		// The count reads the list live, so the list must be non-null and the adapter must be
		// notified after the list changes.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with an item when the list is reordered.
		return position;
	}

	public void setOnItemClickListner(RecyclerViewItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ServiceFunction serviceFunctions = mList.get(position);
		
		// A null convertView means a new cell: it is inflated and its child views are cached in a
		// ViewHolder stored as the tag; a recycled cell gets its holder back from that tag.
		if(convertView == null){
			holder = new ViewHolder();
			// Inflating with a null parent means the layout params of the XML root are not
			// applied.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.main_fun_gridview_item, null);
			holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.im_fun);
			holder.txtDes = (TextView) convertView.findViewById(R.id.txt_des);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.imageView.setImageURI(Uri.parse(serviceFunctions.getFuncIcon()));
		holder.txtDes.setText(serviceFunctions.getFuncTitle());
		// The listener is replaced on every bind, so a recycled cell always routes to the item now
		// at this position, captured through the final serviceFunctions and position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The event map holds one key, "part", whose value is a fixed prefix plus the
				// clicked title.
				Map<String,String> umengMap = new HashMap<>(4);
				umengMap.put("part","首页_点击" + serviceFunctions.getFuncTitle());
				BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIN_FUNCTION, umengMap);
				//管家
				if ("findHousekeeper".equals(serviceFunctions.getTarget())||"找管家".equals(serviceFunctions.getFuncTitle())) {
					// Because && short-circuits, the audit-status check only runs for a logged-in
					// user; if either check fails, no screen opens and no entry event is reported.
					if (XUtil.checkUserIsLogin(mActivity)&&
							BindCommunityManager.getInstance().checkAuditStatus(mActivity)) {
						Intent intent = new Intent(mActivity, HousekeeperChatActivity.class);
						mActivity.startActivity(intent);
						BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_FIND_PROPERTY);
					}

					//手机开门
				} else if ("openDoor".equals(serviceFunctions.getTarget())||"手机开门".equals(serviceFunctions.getFuncTitle())) {
					if (XUtil.checkUserIsLogin(mActivity)&&
							BindCommunityManager.getInstance().checkAuditStatus(mActivity)) {
						// The door screen depends on the bound community. If the ZeroKeyInfo
						// stored under "door_type" lists the current community key, ignoring case,
						// OpenDoorZeroActivity opens; otherwise OpenDoorMiaodouActivity opens. For
						// example, a list holding "ab12" with current key "AB12" gives the first.
						ZeroKeyInfo zeroKeyInfo = SharePreferenceUtil.getInstance().getObject("door_type", ZeroKeyInfo.class);
						boolean isZero = false;
						if (zeroKeyInfo != null){
							// The current area is read only when a ZeroKeyInfo was stored.
							BindCurrentArea currentArea = BindCommunityManager.getInstance().getBindCurrentArea();
							for (String key : zeroKeyInfo.getCommunities()){
								if (key.equalsIgnoreCase(currentArea.getCommunityPkno())){
									isZero = true;
									break;
								}
							}
						}
						Intent intent ;
						if (isZero){
							intent = new Intent(mActivity, OpenDoorZeroActivity.class);
						}else{
							intent = new Intent(mActivity, OpenDoorMiaodouActivity.class);
						}
						intent.putExtra("source", "常用功能区");
						mActivity.startActivity(intent);
						BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_OPEN_DOOR);
					}

					//投诉建议
				} else if ("SuggestionActivity".equals(serviceFunctions.getTarget())||"投诉建议".equals(serviceFunctions.getFuncTitle())) {
					if (XUtil.checkUserIsLogin(mActivity) &&
							BindCommunityManager.getInstance().checkAuditStatus(mActivity)) {
						Intent intent = new Intent(mActivity, SuggestionActivity.class);
						mActivity.startActivity(intent);
						BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_COMPLAINT_SUBJECT);
					}

					//社区公告
				}else if ("gonggao".equals(serviceFunctions.getTarget())||"社区公告".equals(serviceFunctions.getFuncTitle())) {
					if (XUtil.checkUserIsLogin(mActivity)&&
							BindCommunityManager.getInstance().checkAuditStatus(mActivity)) {
						Intent gonggao = new Intent();
						gonggao.setClass(mActivity, NoticeActivity.class);
						mActivity.startActivity(gonggao);
						BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_COMMUNITY_NOTICE);
					}

					//签到
				}else if ("QIANDAO".equals(serviceFunctions.getTarget())||"签到".equals(serviceFunctions.getFuncTitle())) {
					// Unlike the branches above, this branch and the two parking branches open
					// their screens without a login check.
					Intent welfareIntent = new Intent();
					welfareIntent.setClass(mActivity, WelfareActivity.class);
					mActivity.startActivity(welfareIntent);
					BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_USER_SIGN);

					//零壹停车
				}else if ("LINGYITINGCHE".equals(serviceFunctions.getTarget())||"零壹停车".equals(serviceFunctions.getFuncTitle())) {
					Intent intent = new Intent();
					intent.setClass(mActivity, ParkingZeroOneActivity.class);
					mActivity.startActivity(intent);

					//智慧停车
				}else if ("TINCCHECHANG".equals(serviceFunctions.getTarget())||"智慧停车".equals(serviceFunctions.getFuncTitle())) {
					Intent intent = new Intent();
					intent.setClass(mActivity, ParkingLotActivity.class);
					mActivity.startActivity(intent);
					BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_PARKING);

					//楼盘推荐
				} else if ("LOUPANTUIJIAN".equals(serviceFunctions.getTarget())||
						"楼盘推荐".equals(serviceFunctions.getFuncTitle())) {
					Intent intent = new Intent();
					intent.setClass(mActivity, HouseActivity.class);
					mActivity.startActivity(intent);

					//使用帮助
				} else if ("BANGZHU".equals(serviceFunctions.getTarget())||
						"使用帮助".equals(serviceFunctions.getFuncTitle())) {
					Intent intent = new Intent();
					intent.setClass(mActivity, HelpListActivity.class);
					mActivity.startActivity(intent);
					BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_USER_HELP);

					//租售
				} else if ("SaleAndRentalActivity".equals(serviceFunctions.getTarget())
						|| serviceFunctions.getFuncTitle().contains("租售")) {
					if(XUtil.checkUserIsLogin(mActivity)) {
						Intent intent = new Intent(mActivity, SaleAndRentalActivity.class);
						mActivity.startActivity(intent);
					}
					//报修
				}else if ("PropertyRepairActivity".equals(serviceFunctions.getTarget())||
						"物业报修".equals(serviceFunctions.getFuncTitle())) {
					if (XUtil.checkUserIsLogin(mActivity)&&
							BindCommunityManager.getInstance().checkAuditStatus(mActivity)) {
						Intent intent = new Intent(mActivity, PropertyRepairActivity.class);
						mActivity.startActivity(intent);
						BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_PROPERTY_REPAIR);
					}
					//缴费
				}else if ("PropertyPaysActivity".equals(serviceFunctions.getTarget())||
						"物业缴费".equals(serviceFunctions.getFuncTitle())) {
					if (XUtil.checkUserIsLogin(mActivity)&&
							BindCommunityManager.getInstance().checkAuditStatus(mActivity)) {
						Intent intent = new Intent(mActivity, PropertyPaysActivity.class);
						mActivity.startActivity(intent);
						BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_PROPERTY_FEE);
					}
				} else if (("访客邀请").equals(serviceFunctions.getFuncTitle())) {
					Intent intent = new Intent(mActivity, CarVisitActivity.class);
					mActivity.startActivity(intent);
					BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_INVITE);

					//华发新天地
				}else if ("XINTIANDI".equals(serviceFunctions.getTarget()) ||
						"华发新天地".equals(serviceFunctions.getFuncTitle())) {
					Intent intent = new Intent(mActivity, NewFieldActivity.class);
					mActivity.startActivity(intent);
					BehaviorDataReport.reportEvent(32);
					//家政
				}else if("家政".equals(serviceFunctions.getFuncTitle())){

					Toaster.showLong(mActivity,"即将开放");
					//智能家居
				}else if("智能家居".equals(serviceFunctions.getFuncTitle())){
					if (XUtil.checkUserIsLogin(mActivity)&&
							BindCommunityManager.getInstance().checkAuditStatus(mActivity)) {
						// A random string and a verification string derived from it go to
						// InitData.init together with the user's phone, access token, device id
						// and the external house id. That call is only made when the bound area
						// has a non-empty house id; otherwise a toast is shown.
						String randomStr = Utils.generateRandomStr();
						if (TextUtils.isEmpty(BindCommunityManager.getInstance().getBindCurrentArea().getExternalHouseId())) {
							Toaster.showLong(mActivity,"没有houseId，本小区还没启动此功能");
						} else {
							InitData.init(mActivity,
									UserInfo.getInstance().getUser().getPhone(),
									UserInfo.getInstance().getUser().getAccessToken(),
									Utils.getDeviceId(mActivity),
									randomStr, Utils.getUpperVerifyStr(randomStr),
									BindCommunityManager.getInstance().getBindCurrentArea().getExternalHouseId());
						}
					}
					//网页链接
				}else if (VerifyUtil.isUrl(serviceFunctions.getTarget())){
					if (mListener != null){
						v.setTag(GridViewMainAdapter.this);
						mListener.onItemClick(v,position);
					}else{
						Intent intent = new Intent();
						intent.setClass(mActivity, ServiceActivity.class);
						// Targets containing the containUrl() fragment require login and get the
						// app's web parameters appended. A target ending in "/page" becomes
						// "/page?" followed by the parameters, while a target that already has "?"
						// gets the parameters appended directly.
						if (serviceFunctions.getTarget().contains(XUtil.containUrl())) {
							if (XUtil.checkUserIsLogin(mActivity)) {
								if (serviceFunctions.getTarget().contains("?")) {
									intent.putExtra("target", serviceFunctions.getTarget() + XUtil.getAppendWebUrlParams(mActivity));
								} else {
									intent.putExtra("target", serviceFunctions.getTarget() + "?" + XUtil.getAppendWebUrlParams(mActivity));
								}
								// A title extra is only added when the sub-title is non-null and
								// non-empty.
								if (serviceFunctions.getSubFuncTitle() != null && !"".equals(serviceFunctions.getSubFuncTitle())){
									intent.putExtra("title", serviceFunctions.getSubFuncTitle());
								}
								mActivity.startActivity(intent);
							}
						} else {
							// Other URLs are passed on unchanged and open without a login check.
							intent.putExtra("target", serviceFunctions.getTarget());
							mActivity.startActivity(intent);
						}
					}


					// These title-based events are reported whether the click went to the
					// listener, opened a page, or stopped at the login check.
					if ("优邻聚".equals(serviceFunctions.getFuncTitle())) {
						BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_NEIGHBOR_SOCIAL);
					} else if ("周边商家".equals(serviceFunctions.getFuncTitle())) {
						BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_NEARBY_SHOP);
					} else if("全民营销".equals(serviceFunctions.getFuncTitle())){
						BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_HOUSE_RECOMMEND);
					} else if ("证券开户".equals(serviceFunctions.getFuncTitle())) {
						BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_SECURITY);
					}
					//小程序，格式为 mapp://路径;参数
				} else if (serviceFunctions.getTarget().startsWith("mapp://")) {
					String[] mp = serviceFunctions.getTarget().substring(7).split(";");
					LunchMiniApp app = new LunchMiniApp();
					app.initWX(mActivity);
					app.lunch(mp[0], mp.length > 1 ? mp[1] : "");
				} else {
					Toaster.showLong(mActivity,"即将开放");
				}
			}
		});
		
		return convertView;
	}



	/**
	 * Caches a cell's two child views so that recycled cells skip findViewById.
	 */
	class ViewHolder{
		SimpleDraweeView imageView;
		TextView txtDes;
	}
	/**
	 * Must be called before simpleNotice. On API 26 and above, the builder is tied to the channel
	 * returned by createChannel.
	 */
	public void initNotification() {
		mNotificationManager = (NotificationManager) mActivity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			mBuilder = new NotificationCompat.Builder(mActivity, createChannel());
		} else {
			mBuilder = new NotificationCompat.Builder(mActivity);
		}
	}
	/**
	 * Only reached on Android O or later, where NotificationChannel exists, and only after
	 * mNotificationManager is set. Registering the same channel id again updates the existing
	 * channel instead of adding a second one.
	 */
	public String createChannel() {
		String CHANNEL_ONE_ID = "RalvifenChannelID";
		String CHANNEL_ONE_NAME = "RalvifenChannel";
		NotificationChannel notificationChannel = new NotificationChannel(
				CHANNEL_ONE_ID, CHANNEL_ONE_NAME,
				NotificationManager.IMPORTANCE_DEFAULT);
		notificationChannel.enableLights(true);
		notificationChannel.setLightColor(Color.GREEN); // 设置指示灯颜色
		notificationChannel.setShowBadge(true); // 设置是否显示角标
		mNotificationManager.createNotificationChannel(notificationChannel);
		return CHANNEL_ONE_ID;
	}
	/**
	 * Requires initNotification first. The large icon is fetched from the message image URL at
	 * 144x144 inside this call, before the notification is built. Reusing a notifyID replaces the
	 * notification already shown under that id.
	 */
	public void simpleNotice(int notifyID, PushMessage info,
							 PendingIntent contentIntent) {
		mBuilder.setTicker(info.getTitle());
		mBuilder.setSmallIcon(R.mipmap.logo);
		mBuilder.setContentTitle(info.getTitle());
		mBuilder.setContentText(info.getContent());
		if (!TextUtils.isEmpty(info.getImageUrl())) {
			Bitmap txtBitmap = IconLoader.getBitmapFormUrl(
					info.getImageUrl(), 144, 144);
			mBuilder.setLargeIcon(txtBitmap);
		}
		// Auto-cancel removes the notification once the user taps it.
		mBuilder.setAutoCancel(true);
		if (contentIntent != null) {
			mBuilder.setContentIntent(contentIntent);
		}
		// 将构建好的通知对象传递给 NotificationManager 对象
		mNotificationManager.notify(notifyID, mBuilder.build());
	}


}
