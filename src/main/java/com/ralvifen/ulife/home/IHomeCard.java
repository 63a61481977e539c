/*
 * Contract for home cards: inflate a view, bind data, report type.
 */
package com.ralvifen.ulife.home;

import android.view.View;
import android.view.ViewGroup;

public interface IHomeCard {
	View initView(ViewGroup parent);
	void initData(Object object);
	int getType();
}
