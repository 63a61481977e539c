package com.ralvifen.ulife.advert;

/**
 * @Title: AdvertListener
 * @Package com.ralvifen.ulife.advert
 * @Description: 该接口为广告接口
 */
public interface AdvertListener {
    /**
     * 显示
     */
    void onLoadAdComplete(Advert advert);

    /**
     * 过期广告
     */
    void onAdvertExpired(Advert advert);
}
