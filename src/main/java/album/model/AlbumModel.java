/*
 * Empty model for the album screen; all behavior comes from BaseModel.
 */
package album.model;

import com.telvozo.common.base.BaseModel;

public class AlbumModel extends BaseModel {
}
