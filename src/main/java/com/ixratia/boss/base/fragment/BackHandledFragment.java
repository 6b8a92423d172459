/*
 * Fragment base that requires its hosting Activity to implement BackHandledInterface and registers
 * itself there as the selected fragment while started, so the host can pass back presses to it;
 * the registration is cleared on stop and the host reference is dropped on detach.
 */
package com.ixratia.boss.base.fragment;

import android.content.Context;

import com.ixratia.boss.base.dialog.BackHandledInterface;
import com.ixratia.boss.base.dialog.OnBackPressListener;

public abstract class BackHandledFragment extends BaseFragment implements OnBackPressListener {
    protected BackHandledInterface mBackHandledInterface;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, before onStart and onStop dereference the host field.
        if (!(context instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.mBackHandledInterface = (BackHandledInterface) context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.mBackHandledInterface.setSelectedFragment(this);
    }

    @Override
    public void onStop() {
        this.mBackHandledInterface.setSelectedFragment(null);
        super.onStop();
    }

    @Override
    public void onDetach() {
        this.mBackHandledInterface = null;
        super.onDetach();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
