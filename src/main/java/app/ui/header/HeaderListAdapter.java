package app.ui.header;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter that provides a header id for each element, used for grouping.
 */
public interface HeaderListAdapter extends ListAdapter {
  /**
   * Gets header view for given view based on corresponding position index.
   * 
   * @param position
   *            index of list element
   * @param convertView
   *            view of the element
   * @param parent
   *            hierarchical parent of above view
   * @return header view for given list view
   */
  View getHeaderView(int position, View convertView, ViewGroup parent);

  /**
   * Gets long representing the header of the element at given position.
   * 
   * @param position
   *            index of list element
   * @return long identifier of header for the position
   */
  long getHeaderId(int position);
}
