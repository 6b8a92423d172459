// Stand-in for sticky-headers-recyclerview's StickyRecyclerHeadersAdapter (com.timehop.stickyheadersrecyclerview),
// whose served build uses the support RecyclerView: the same contract on androidx RecyclerView.
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    /**
     * Items with the same id share one header; a negative id means the item has none.
     */
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
