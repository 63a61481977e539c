package app.ui.header;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Sectioned list header adapter.
 */
public interface SectionedListAdapter extends ListAdapter {
  /**
   * Returns the number of headers in the list.
   * 
   * @return number of headers
   */
  int getNumHeaders();

  /**
   * Returns the number of items for a given header.
   * 
   * @param section
   *            section of the list
   * @return number of items in the header
   */
  int getCountForHeader(int section);

  /**
   * Returns the header view for a given section.
   * 
   * @param section
   *            header section corresponding to the header view
   * @param convertView
   *            previous instance of the view
   * @param parent
   *            parent view of this view
   * @return view that represents the header
   */
  View getHeaderView(int section, View convertView, ViewGroup parent);
}
