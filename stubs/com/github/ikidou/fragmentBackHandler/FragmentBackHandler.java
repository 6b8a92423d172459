// Stand-in for FragmentBackHandler (com.github.ikidou.fragmentBackHandler): a fragment that wants the
// back key before its activity.
package com.github.ikidou.fragmentBackHandler;

public interface FragmentBackHandler {
    /**
     * @return true when the fragment used the back key
     */
    boolean onBackPressed();
}
