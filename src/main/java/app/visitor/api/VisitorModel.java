/*
 * Adds no members of its own; it gives the inherited model members this type name.
 */
package app.visitor.api;

import com.telvozo.common.base.BaseModel;

public class VisitorModel extends BaseModel {
}
