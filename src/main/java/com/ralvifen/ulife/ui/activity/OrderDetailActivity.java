/*
 * Empty activity whose whole behaviour comes from BaseActivity.
 */
package com.ralvifen.ulife.ui.activity;

import com.ralvifen.ulife.base.BaseActivity;

public class OrderDetailActivity extends BaseActivity {
}
