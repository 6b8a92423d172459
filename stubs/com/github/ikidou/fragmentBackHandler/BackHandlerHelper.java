// Stand-in for FragmentBackHandler's BackHandlerHelper (com.github.ikidou.fragmentBackHandler): hands the
// back key to the fragments of an activity or of a fragment.
package com.github.ikidou.fragmentBackHandler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public final class BackHandlerHelper {

    private BackHandlerHelper() {
    }

    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    /**
     * The shown fragments that implement FragmentBackHandler are asked, the last added first; if
     * none uses the key, a back stack entry is popped if there is one.
     *
     * @return true when the back key was used
     */
    public static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            if (isShown(child) && child instanceof FragmentBackHandler
                    && ((FragmentBackHandler) child).onBackPressed()) {
                return true;
            }
        }
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    /**
     * Visible and, inside a pager, the current page: the others are not resumed or have no user
     * visible hint, depending on the adapter.
     */
    @SuppressWarnings("deprecation")
    private static boolean isShown(Fragment fragment) {
        return fragment.isVisible() && fragment.isResumed() && fragment.getUserVisibleHint();
    }
}
