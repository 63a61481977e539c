/*
 * Callbacks through which BonusManager delivers query and grab results; either argument may be
 * null.
 */
package com.ralvifen.ulife.bonus;

import com.ralvifen.ulife.bonus.entities.Bonus;
import com.ralvifen.ulife.bonus.entities.BonusQuery;

public interface BonusListener {

    /**
     * 红包更新回调接口
     */
    void onBonusUpdate(Bonus bonus);

    /**
     * 查询红包集回调接口
     */
    void onBonusQuery(BonusQuery query);

}
