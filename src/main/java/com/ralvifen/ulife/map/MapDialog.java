/*
 * Shows a sheet at the bottom of the screen that offers navigation to one destination in Gaode or
 * Baidu maps, or cancel. The coordinates and destination name are stored at construction. onCreate
 * inflates the layout, sets the window's gravity, animation and width, and wires all three buttons
 * to onClick. onClick hands the stored values to MapHelper for the chosen app and then dismisses
 * the sheet in every case.
 */
package com.ralvifen.ulife.map;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.utils.XUtil;

public class MapDialog extends Dialog implements View.OnClickListener {
	private Context			mContext;
	private double longitude;
	private double latitude;

	private String targetArea;
	/**
	 * Arguments come in longitude-then-latitude order, the same order the MapHelper methods take.
	 */
	public MapDialog(Context context, double Longitude, double Latitude, String targetArea) {
		super(context, R.style.dialogs);
		this.mContext = context;
		this.targetArea = targetArea;
		longitude=Longitude;
		latitude=Latitude;
	}

	private TextView btnBaidu,btnGaoda,btn_cancel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.map_dialog, null);
		btnBaidu = (TextView) view.findViewById(R.id.btn_baidu);
		btnGaoda = (TextView) view.findViewById(R.id.btn_gaode);
		btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
		setContentView(view);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);
		// Sets the window width to the display width minus 20 dp, so the sheet is narrower than
		// the screen.
		Display d = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = (d.getWidth() - XUtil.dip2px(mContext, 20.0F));
		dialogWindow.setAttributes(p);

		btnBaidu.setOnClickListener(this);
		btnGaoda.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other view, including cancel, matches neither branch and only reaches dismiss.
		if(v.getId() ==R.id.btn_gaode) {
			MapHelper.openGaode(mContext, longitude, latitude,targetArea);
		} else if (v.getId()==R.id.btn_baidu) {
			MapHelper.openBaidu(mContext, longitude, latitude,targetArea);
		}
		// Runs after a map launch as well, so the sheet closes whether or not the app opened.
		dismiss();
	}
}
