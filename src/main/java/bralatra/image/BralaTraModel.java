package bralatra.image;

import com.telvozo.common.base.BaseModel;

/**
 * 可视对讲记录
 */

public class BralaTraModel extends BaseModel {
}
