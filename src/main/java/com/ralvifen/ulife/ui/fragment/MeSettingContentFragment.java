package com.ralvifen.ulife.ui.fragment;

/**
 * MeSettingActivity 中的“我的”页内容，与主页“我的”标签同一页面。
 */
public class MeSettingContentFragment extends SettingFragment {
}
