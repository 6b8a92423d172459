/*
 * Supplies fragments to a ViewPager, batching attach, add and remove operations into one
 * FragmentTransaction that instantiateItem or destroyItem opens lazily and finishUpdate commits
 * synchronously. Fragments are found again by a tag built from the container id and getItemTag, so
 * a fragment still held by the manager is reattached rather than recreated through getItem.
 * setPrimaryItem tracks the shown fragment and switches its menu visibility and user-visible hint.
 * destroyItem keeps that primary fragment unless setDistoryAll(true) was called. saveState returns
 * null and restoreState does nothing.
 */
package com.ixratia.boss.module.tabHome;

import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class MenuControlFragmentPagerAdapter extends PagerAdapter {
    private static final String TAG = "FragmentPagerAdapter";
    private static final boolean DEBUG = false;
    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;
    private boolean mDestroyAll = false;

    public MenuControlFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragment tags embed the container id, so a container without an id could not locate its
        // fragments again.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // One transaction collects every add, attach and remove made between startUpdate and
        // finishUpdate.
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        final String itemTag = getItemTag(position);
        final String name = makeFragmentName(container.getId(), itemTag);
        // Example: container id 7 and position 2 give the tag android:switcher:7:2; a fragment
        // still registered under it is attached again instead of being built anew.
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            // The subclass is asked for a new fragment only when nothing is registered under the
            // tag.
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment,
                    makeFragmentName(container.getId(), itemTag));
        }
        // Newly instantiated pages start with their menu hidden and not user-visible until
        // setPrimaryItem picks them.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    public void setDistoryAll(boolean misDistoryAll) {
        mDestroyAll = misDistoryAll;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        Fragment fragment = (Fragment) object;
        // With destroy-all set, every leaving fragment is removed; otherwise the primary fragment
        // stays in the manager so a later instantiateItem finds it by tag and reattaches it.
        if (mDestroyAll) {
            mCurTransaction.remove(fragment);
        } else {
            if (fragment != mCurrentPrimaryItem) {
                mCurTransaction.remove(fragment);
            }
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Flags change only when the primary fragment actually changes, hiding the old one before
        // showing the new one.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Runs the batch at once and does not throw if the host has already saved its state;
            // clearing the field makes the next update open a fresh transaction.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is matched to its fragment by identity of the fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * The default tag is the position number; overriding it changes which fragment instantiateItem
     * finds for a position.
     */
    public String getItemTag(int position) {
        return String.valueOf(position);
    }

    private static String makeFragmentName(int viewId, String id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    public abstract Fragment getItem(int position);

    public Fragment getCurrentPrimaryItem() {
        return mCurrentPrimaryItem;
    }
}
