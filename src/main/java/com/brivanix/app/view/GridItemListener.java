/*
 * Forwards grid clicks and long clicks to the grid view's own listeners, with positions shifted
 * past the header rows so callers see item indexes starting at zero.
 */
package com.brivanix.app.view;

import android.view.View;
import android.widget.AdapterView;

class GridItemListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    final GridViewWithHeaderAndFooter gridView;

    GridItemListener(GridViewWithHeaderAndFooter gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (gridView.clickListener != null) {
            // Each header fills a whole row, so the offset is headers times columns. With 1 header
            // and 3 columns, adapter position 4 becomes item 1, and positions 0 to 2 are dropped.
            int offset = gridView.getHeaderViewCount() * gridView.getNumColumnsCompatible();
            position = position - offset;
            if (position >= 0) {
                gridView.clickListener.onItemClick(parent, view, position, id);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (gridView.longClickListener != null) {
            int offset = gridView.getHeaderViewCount() * gridView.getNumColumnsCompatible();
            position = position - offset;
            if (position >= 0) {
                gridView.longClickListener.onItemLongClick(parent, view, position, id);
            }
        }
        // Returns true even when nothing was forwarded, so every long click counts as consumed.
        return true;
    }
}
