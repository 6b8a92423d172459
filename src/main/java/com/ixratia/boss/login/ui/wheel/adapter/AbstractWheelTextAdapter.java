package com.ixratia.boss.login.ui.wheel.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are inflated from a layout and show the text of getItemText in one
 * TextView of it (the layout itself when no text id is set). The item at the current index gets
 * the current text size, the others the other size, both in sp.
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {
    protected Context context;
    private LayoutInflater inflater;
    private int itemResource;
    private int itemTextResource;
    private int currentIndex;
    private int currentTextSize;
    private int otherTextSize;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
            int currentTextSize, int otherTextSize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentIndex = currentIndex;
        this.currentTextSize = currentTextSize;
        this.otherTextSize = otherTextSize;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    protected void notifyDataChangedEvent() {
        notifyChanged();
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView != null ? cachedView : inflater.inflate(itemResource, parent, false);
        TextView textView = null;
        if (itemTextResource != 0) {
            textView = view.findViewById(itemTextResource);
        } else if (view instanceof TextView) {
            textView = (TextView) view;
        }
        if (textView != null) {
            textView.setText(getItemText(index));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == currentIndex ? currentTextSize : otherTextSize);
        }
        return view;
    }
}
