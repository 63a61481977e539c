/* Stand-in for StickyGridHeaders' StickyGridHeadersGridView (com.tonicartos, served only by
 * JCenter): a GridView; the adapter given is shown as a plain grid. */
package com.tonicartos.widget.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class StickyGridHeadersGridView extends GridView {

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
