package com.ralvifen.ulife.push;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * 魅族通道的消息接收器，继承 MeizuPushReceiver 接收透传的消息
 */

public class MfrMzMessageReceiver extends MeizuPushReceiver {

}
