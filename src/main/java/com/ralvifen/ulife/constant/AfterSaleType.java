/*
 * Holds three after-sale type strings, each value spelled exactly like its constant name.
 */
package com.ralvifen.ulife.constant;

public class AfterSaleType {
    public final static String EXCHANGE_GOODS = "EXCHANGE_GOODS";
    public final static String RETURN_GOOD = "RETURN_GOOD";
    public final static String RETURN_MONEY = "RETURN_MONEY";
}
