/*
 * Wraps a HeaderListAdapter and groups its items into sections keyed by header id. It answers
 * section counts and header views and passes every item call straight to the wrapped adapter. The
 * section array is built in the constructor. When the wrapped adapter reports a change, the array
 * is rebuilt and the same notification goes to this adapter's own observers.
 */
package app.ui.header;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter that separates data into sections based on header ids.
 */
public class SectionedAdapter extends BaseAdapter
    implements SectionedListAdapter {
  public HeaderListAdapter adapter;
  public Section[] sections;

  public SectionedAdapter(HeaderListAdapter adapter) {
    this.adapter = adapter;
    adapter.registerDataSetObserver(new DataChangeObserver());
    sections = buildSections(adapter);
  }

  /**
   * One pass over all items: the first item seen with a header id opens a section starting at that
   * index, and each item with that id adds one to its count. Ids need not be contiguous. For
   * example, ids A, A, B, A give A(start 0, count 3) and B(start 2, count 1), so a section's range
   * can span other sections' items.
   */
  public Section[] buildSections(HeaderListAdapter adapter) {
    HashMap<Long, Section> sectionMap = new HashMap<Long, Section>();
    ArrayList<Section> sections = new ArrayList<Section>();

    for (int i = 0; i < adapter.getCount(); i++) {
      long sectionId = adapter.getHeaderId(i);
      Section section = sectionMap.get(sectionId);
      if (section == null) {
        section = new Section(i);
        sections.add(section);
      }
      section.count++;
      sectionMap.put(sectionId, section);
    }
    return sections.toArray(new Section[sections.size()]);
  }

  @Override
  public int getNumHeaders() {
    return sections.length;
  }

  @Override
  public int getCountForHeader(int section) {
    return sections[section].count;
  }

  @Override
  public View getHeaderView(int section, View convertView, ViewGroup parent) {
    // The header view comes from the wrapped adapter at the first position of the section.
    return adapter.getHeaderView(sections[section].startIndex, convertView,
        parent);
  }

  @Override
  public int getCount() {
    return adapter.getCount();
  }

  @Override
  public Object getItem(int position) {
    return adapter.getItem(position);
  }

  @Override
  public long getItemId(int position) {
    return adapter.getItemId(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return adapter.getView(position, convertView, parent);
  }

  @Override
  public int getViewTypeCount() {
    return adapter.getViewTypeCount();
  }

  @Override
  public int getItemViewType(int position) {
    return adapter.getItemViewType(position);
  }

  @Override
  public boolean hasStableIds() {
    return adapter.hasStableIds();
  }

  public final class DataChangeObserver extends DataSetObserver {
    public DataChangeObserver() {
    }

    @Override
    public void onChanged() {
      // Sections are rebuilt before notifying, so observers read counts that match the new data.
      sections = buildSections(adapter);
      notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
      sections = buildSections(adapter);
      notifyDataSetInvalidated();
    }
  }

  /**
   * Inner class to keep position where each section starts and size of section.
   */
  public class Section {
    public int startIndex;
    public int count;

    public Section(int startIndex) {
      super();
      this.startIndex = startIndex;
      this.count = 0;
    }
  }
}
