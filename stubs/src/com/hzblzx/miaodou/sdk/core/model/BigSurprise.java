// Stand-in for the Miaodou door SDK (com.hzblzx.miaodou.sdk), which no registry serves: a prize
// a door may hand out on opening (this stand-in's doors hand out none).
package com.hzblzx.miaodou.sdk.core.model;

public class BigSurprise {
}
