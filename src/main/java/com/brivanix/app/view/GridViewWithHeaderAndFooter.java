/*
 * Lets a GridView show header and footer rows by wrapping the caller's adapter. Each added view
 * sits in a FrameLayout measured to the grid's inner width. FixedRowsAdapter then reserves one
 * whole row of cells per header and per footer, and pads the items with invisible cells up to
 * whole rows. Positions map to items by subtracting the header cells, and data-change observers go
 * straight to the wrapped adapter.
 */
package com.brivanix.app.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with header and footer views. Each one fills a row of its own: the adapter is wrapped
 * so that the view takes the first cell at the grid's full width and the other cells of the row
 * stay empty. Item clicks reach the listeners with the header cells taken off the position.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    AdapterView.OnItemClickListener clickListener;
    AdapterView.OnItemLongClickListener longClickListener;
    /**
     * Both lists hold the FrameLayout wrappers made by fullRow, not the views passed in.
     */
    final ArrayList<View> headers = new ArrayList<View>();
    final ArrayList<View> footers = new ArrayList<View>();

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        headers.add(fullRow(v));
    }

    void addFooterView(View v) {
        footers.add(fullRow(v));
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    /**
     * The column count; 1 until the grid has been measured.
     */
    public int getNumColumnsCompatible() {
        // Clamping to 1 keeps the divisions and the modulo in FixedRowsAdapter away from zero or
        // negative divisors.
        return Math.max(getNumColumns(), 1);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new FixedRowsAdapter(adapter));
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        clickListener = listener;
        // The caller's listener is kept in a field, and a GridItemListener is registered with the
        // grid in its place.
        super.setOnItemClickListener(new GridItemListener(this));
    }

    View fullRow(View v) {
        FrameLayout row = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The grid's width minus its horizontal padding. The height spec passes through
                // unchanged, so the wrapped view keeps its own height.
                int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                        - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                        - GridViewWithHeaderAndFooter.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        row.addView(v);
        return row;
    }

    /**
     * An empty cell as tall as the cell before it, so a row is as tall as its first cell (the
     * grid takes a row's height from its last cell).
     */
    View emptyCell() {
        View cell = new View(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The cell looks up its own place among the grid's current children, so the first
                // child gets height 0.
                int index = GridViewWithHeaderAndFooter.this.indexOfChild(this);
                View before = index > 0 ? GridViewWithHeaderAndFooter.this.getChildAt(index - 1) : null;
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), before == null ? 0 : before.getMeasuredHeight());
            }
        };
        // INVISIBLE keeps the measured size but draws nothing.
        cell.setVisibility(INVISIBLE);
        return cell;
    }

    /**
     * Header rows, then the items filled up to whole rows, then footer rows.
     */
    class FixedRowsAdapter extends BaseAdapter implements Filterable {
        final ListAdapter items;

        FixedRowsAdapter(ListAdapter items) {
            this.items = items;
        }

        /**
         * With 2 headers, 3 columns and 7 items this gives 2*3 + ((7+2)/3)*3 = 6 + 9 = 15. Items
         * fill positions 6 to 12, positions 13 and 14 are padding, and footers start at 15.
         */
        int itemsEnd() {
            int columns = getNumColumnsCompatible();
            return headers.size() * columns + (items.getCount() + columns - 1) / columns * columns;
        }

        /**
         * The item index of a position, or -1 for a cell that holds no item.
         */
        int itemIndex(int position) {
            // In that example, position 6 gives index 0, while header and padding cells give -1.
            int index = position - headers.size() * getNumColumnsCompatible();
            return index >= 0 && index < items.getCount() ? index : -1;
        }

        @Override
        public int getCount() {
            // In that example, one footer makes 15 + 3 = 18 cells.
            return itemsEnd() + footers.size() * getNumColumnsCompatible();
        }

        @Override
        public Object getItem(int position) {
            int index = itemIndex(position);
            return index < 0 ? null : items.getItem(index);
        }

        @Override
        public long getItemId(int position) {
            int index = itemIndex(position);
            return index < 0 ? -1 : items.getItemId(index);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // false makes the grid ask isEnabled for each position, so header, footer and padding
            // cells cannot be clicked.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = itemIndex(position);
            return index >= 0 && items.isEnabled(index);
        }

        @Override
        public int getViewTypeCount() {
            return items.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int index = itemIndex(position);
            // Cells that are not items report IGNORE_ITEM_VIEW_TYPE, so the grid never recycles
            // them into item slots.
            return index < 0 ? IGNORE_ITEM_VIEW_TYPE : items.getItemViewType(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = itemIndex(position);
            if (index >= 0) return items.getView(index, convertView, parent);
            int columns = getNumColumnsCompatible();
            int end = itemsEnd();
            // Only the first cell of a header row shows the header. With 3 columns, position 3
            // gives header 1, and positions 4 and 5 get empty cells.
            if (position % columns == 0 && position < headers.size() * columns) return headers.get(position / columns);
            // In the example, position 15 gives footer 0, and positions 16 and 17 are empty.
            if (position % columns == 0 && position >= end) return footers.get((position - end) / columns);
            return emptyCell();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // The wrapped adapter's notifyDataSetChanged refreshes the grid, and the counts are
            // then recomputed from the current headers, footers and columns.
            items.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            items.unregisterDataSetObserver(observer);
        }

        @Override
        public Filter getFilter() {
            // Filtering is delegated, so the wrapped adapter must implement Filterable.
            return ((Filterable) items).getFilter();
        }
    }
}
