/*
 * Lists collected articles with a load-more row after them, and switches to the empty state when
 * there is nothing to show. setMyCollections replaces the list, or shows the empty message for
 * null or empty input. addMyCollections appends a page, and both set lastId from the last item's
 * id. removeCollection deletes the first article whose post id matches and shows the empty row
 * once none are left.
 */
package com.ixratia.boss.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.entity.CollectionArticle;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.holder.MyCollectionHolder;
import com.ixratia.boss.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionAdapter extends BaseListAdapter {
    private static final int ITEM_TYPE_COLLECTION = 1;

    private List<CollectionArticle> collections;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    public int lastId;
    public int size;

    public MyCollectionAdapter(Context context, View.OnClickListener clickListener, View.OnLongClickListener longClickListener, boolean loading) {
        super(context, loading);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        collections = new ArrayList<>();
    }

    public void setMyCollections(List<CollectionArticle> collections) {
        if (!StringUtils.isEmpty(collections)) {
            // The id is a string; Integer.parseInt throws NumberFormatException for a non-numeric
            // id, before the list is changed.
            lastId = Integer.parseInt(collections.get(collections.size() - 1).id);
            this.collections.clear();
            this.collections.addAll(collections);
            // setEmpty(false, "") also clears error and loading so the data rows show, and it
            // notifies by itself.
            setEmpty(false, "");
            notifyDataSetChanged();
        } else {
            // Rows already held are kept but hidden behind the empty row.
            setEmpty(true, "这里空空如也，快收藏几篇文章吧");
        }
    }

    public void addMyCollections(List<CollectionArticle> collections) {
        if (!StringUtils.isEmpty(collections)) {
            lastId = Integer.parseInt(collections.get(collections.size() - 1).id);
            this.collections.addAll(collections);
            notifyDataSetChanged();
        }
    }

    public void removeCollection(int postId) {
        for (int i = 0; i < collections.size(); i++) {
            CollectionArticle collectionsBean = collections.get(i);
            if (collectionsBean.post.getId() == postId) {
                // The loop breaks right after the removal, so only the first match goes and the
                // shifted indexes are never read.
                collections.remove(i);
                if (collections.size() <= 0) {
                    setEmpty(true, "好同学都会把喜欢的文章收藏起来哦");
                } else {
                    notifyDataSetChanged();
                }
                break;
            }
        }
    }

    public void setSize(List<CollectionArticle> collections) {
        this.size = collections == null ? 0 : collections.size();
    }

    @Override
    protected int getDataCount() {
        // The extra row is the load-more row. Example: 10 collections give 11 rows, and position
        // 10 gets type -5.
        return collections != null && collections.size() > 0 ? collections.size() + 1 : 0;
    }

    @Override
    protected int getDataViewType(int position) {
        //-5: 加载更多
        return collections.size() > 0 && position < collections.size() ? ITEM_TYPE_COLLECTION : -5;
    }

    @Override
    protected BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return new MyCollectionHolder(context, parent, clickListener, longClickListener);
    }

    @Override
    protected void bindDataViewHolder(BaseViewHolder holder, int position) {
        holder.bind(collections.get(position), position);
    }
}
