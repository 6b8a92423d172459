/*
 * Shows a column's articles below a header row. The header is the columnInfo object itself: it is
 * kept as the first item of searchInfos with item_type ITEM_TYPE_HEADER, and it carries the
 * column's sortType and formatType. Each article row gets an item_type from formatType:
 * FORMAT_LIST gives ITEM_TYPE_LARGE_PICTURE and FORMAT_LARGE_PICTURE gives ITEM_TYPE_LIST.
 * updateListFormat flips formatType and retypes the rows the same way. createDataViewHolder picks
 * the holder from that item_type, and lastId records the last article's id after each page.
 */
package com.ixratia.boss.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.ixratia.boss.utils.AdapterHelper;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.entity.SearchInfo;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.holder.ColumnArticleHeaderViewHolder;
import com.ixratia.boss.ui.holder.ColumnArticleLargePictureViewHolder;
import com.ixratia.boss.ui.holder.ColumnArticleListViewHolder;

import java.util.ArrayList;
import java.util.List;

//专栏文章列表
public class ColumnArticleAdapter extends BaseListAdapter {
    /**
     * Row view types 0 to 2 are stored in each item's item_type and stay clear of the base class's
     * status codes -2 to -5.
     */
    private static final int ITEM_TYPE_LARGE_PICTURE = 0;
    private static final int ITEM_TYPE_HEADER = 1;
    private static final int ITEM_TYPE_LIST = 2;

    public static final int FORMAT_LIST = 2;
    public static final int FORMAT_LARGE_PICTURE = 3;

    /**
     * Values for columnInfo.sortType, toggled by updateListSort.
     */
    public static final int SORT_TIME_ASC = 4;
    public static final int SORT_TIME_DESC = 5;

    /**
     * Id of the last item shown, the next page's offset.
     */
    public int lastId;
    public int size;
    private List<SearchInfo> searchInfos;
    public SearchInfo columnInfo;
    private View.OnClickListener clickListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public ColumnArticleAdapter(Context context, boolean loading, View.OnClickListener clickListener, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        super(context, loading);
        this.clickListener = clickListener;
        this.checkedChangeListener = checkedChangeListener;
        searchInfos = new ArrayList<>();
        // The header starts newest first and in FORMAT_LIST.
        columnInfo = new SearchInfo();
        columnInfo.sortType = SORT_TIME_DESC;
        columnInfo.formatType = FORMAT_LIST;
    }

    public void setSearchInfoList(List<SearchInfo> searchInfos) {
        // The list is rebuilt from scratch: the header first, then the articles.
        this.searchInfos.clear();
        if (columnInfo != null) {
            columnInfo.item_type = ITEM_TYPE_HEADER;
            this.searchInfos.add(columnInfo);
        }
        if (!StringUtils.isEmpty(searchInfos)) {
            // With an empty argument this block is skipped, lastId keeps its old value, and only
            // the header row remains.
            lastId = searchInfos.get(searchInfos.size() - 1).id;
            // Example: with formatType FORMAT_LIST each article gets ITEM_TYPE_LARGE_PICTURE (0)
            // and is drawn by ColumnArticleLargePictureViewHolder.
            int item_type = columnInfo.formatType == FORMAT_LIST ? ITEM_TYPE_LARGE_PICTURE : ITEM_TYPE_LIST;
            for (SearchInfo info : searchInfos) {
                info.item_type = item_type;
            }
            this.searchInfos.addAll(searchInfos);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows and leaves the header untouched; lastId moves to the last
     * appended item, so the next page starts after it.
     */
    public void addSearchInfoList(List<SearchInfo> searchInfos) {
        if (!StringUtils.isEmpty(searchInfos)) {
            lastId = searchInfos.get(searchInfos.size() - 1).id;
            int item_type = columnInfo.formatType == FORMAT_LIST ? ITEM_TYPE_LARGE_PICTURE : ITEM_TYPE_LIST;
            for (SearchInfo info : searchInfos) {
                info.item_type = item_type;
            }
            this.searchInfos.addAll(searchInfos);
            // Only the appended rows are inserted, so the header and the rows shown are not rebound;
            // the load-more row after them is, as the screen then sets whether the bottom is reached.
            notifyItemRangeInserted(this.searchInfos.size() - searchInfos.size(), searchInfos.size());
            // Example: a header plus 10 rows, then 10 appended, gives a list of 21; rows 11 to 20
            // are inserted and index 21, just past the data, is refreshed.
            notifyItemChanged(this.searchInfos.size());
        }
    }

    //排序
    public void updateListSort() {
        // Only the stored sortType is toggled; the rows are not reordered or redrawn here, and any
        // other sort value is left unchanged.
        if (columnInfo.sortType == SORT_TIME_DESC) {
            columnInfo.sortType = SORT_TIME_ASC;
        } else if (columnInfo.sortType == SORT_TIME_ASC) {
            columnInfo.sortType = SORT_TIME_DESC;
        }
    }

    //列表转换
    public void updateListFormat() {
        // Nothing happens on an empty list; with only the header present, formatType is still
        // toggled.
        if (!StringUtils.isEmpty(searchInfos)) {
            if (columnInfo.formatType == FORMAT_LIST) {
                for (int i = 0, size = searchInfos.size(); i < size; i++) {
                    // Index 0 is the header row and keeps ITEM_TYPE_HEADER.
                    if (i != 0) {
                        searchInfos.get(i).item_type = ITEM_TYPE_LIST;
                    }
                }
                columnInfo.formatType = FORMAT_LARGE_PICTURE;
            } else if (columnInfo.formatType == FORMAT_LARGE_PICTURE) {
                for (int i = 0, size = searchInfos.size(); i < size; i++) {
                    if (i != 0) {
                        searchInfos.get(i).item_type = ITEM_TYPE_LARGE_PICTURE;
                    }
                }
                columnInfo.formatType = FORMAT_LIST;
            }
            notifyDataSetChanged();
        }
    }

    public void setSize(List<SearchInfo> searchInfos) {
        // A null list gives 0.
        this.size = searchInfos == null ? 0 : searchInfos.size();
    }

    @Override
    protected int getDataCount() {
        return AdapterHelper.getItemCountInner(searchInfos, 1);
    }

    @Override
    protected int getDataViewType(int position) {
        //-5: 加载更多
        int item_type = position < searchInfos.size() ? searchInfos.get(position).item_type : -5;
        return AdapterHelper.getItemViewTypeInner(searchInfos, position, item_type, 1);
    }

    @Override
    protected BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return viewType == ITEM_TYPE_HEADER ? new ColumnArticleHeaderViewHolder(context, parent, clickListener, checkedChangeListener) :
                viewType == ITEM_TYPE_LARGE_PICTURE ? new ColumnArticleLargePictureViewHolder(context, parent, clickListener)
                        : new ColumnArticleListViewHolder(context, parent, clickListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // No payload means a full bind through the base class (status rows included); a payload
        // refreshes only part of the item at position.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position);
        } else {
            holder.bindPayloads(searchInfos.get(position), payloads, position);
        }
    }

    @Override
    protected void bindDataViewHolder(BaseViewHolder holder, int position) {
        holder.bind(searchInfos.get(position), position);
    }
}
