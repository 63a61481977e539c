/*
 * Subclass of BaseModel that adds nothing of its own.
 */
package app.model.extra;

import com.telvozo.common.base.BaseModel;

public class SimpleModel extends BaseModel {
}
