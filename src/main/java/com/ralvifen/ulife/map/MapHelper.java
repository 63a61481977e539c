/*
 * Starts navigation to a destination in a map app. openNavMap shows MapDialog, whose buttons call
 * openGaode or openBaidu. Each of those builds an app-specific URI from the latitude, longitude
 * and destination name and starts it as an activity. Any exception, such as when no app handles
 * the intent, is logged and shown to the user as a short toast.
 */
package com.ralvifen.ulife.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class MapHelper {
	/**
	 * 导航到该目标
	 * @param Longitude
	 * @param Latitude
	 * @param targetArea
	 */
	public static void openNavMap(Context context,double Longitude,double Latitude,String targetArea){
		MapDialog dialog = new MapDialog(context,Longitude, Latitude,targetArea);
		dialog.show();
	}
	/**
	 * 打开高德地图
	 * @param Longitude
	 * @param Latitude
	 * @param targetArea
	 */
	static void openGaode(Context context,double Longitude,double Latitude,String targetArea) {
		try {
			// The URI puts latitude before longitude, which is the reverse of this method's
			// parameter order.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route/plan?sourceApplication=" + "示例应用"
				+ "&dlat=" + Latitude + "&dlon=" + Longitude+ "&dname=" + targetArea
				+ "&dev=0&t=0"));
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			context.startActivity(intent);
		} catch (Exception mE) {	// 判断是否安装了高德客户端
			mE.printStackTrace();
			Toast.makeText(context,"没有安装高德地图客户端，请先下载该地图应用",Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * 打开百度地图
	 * @param Longitude
	 * @param Latitude
	 * @param targetArea
	 */
	static void openBaidu(Context context,double Longitude,double Latitude,String targetArea) {
		try {
			Intent intent = new Intent();
			// Baidu's URI joins the destination name and "latitude,longitude" with a pipe, and
			// declares WGS-84 coordinates in driving mode.
			intent.setData(Uri.parse("baidumap://map/direction?destination=name:" + targetArea
					+ "|latlng:" + Latitude + "," + Longitude +
					"&mode=driving&coord_type=wgs84"));
			// Pinning the Baidu package makes startActivity throw ActivityNotFoundException when
			// that app is absent, and the catch turns this into the toast.
			intent.setPackage("com.baidu.BaiduMap");
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context,"没有安装百度地图客户端，请先下载该地图应用",Toast.LENGTH_SHORT).show();
		}

	}
}
