/*
 * Connects UserInfoEditActivity to its layout. The constructor looks up five display views by id
 * and stores them in the activity's fields. It then finds five tappable zones and routes each tap
 * to activity.click. The one-argument constructor uses the window's decor view as the root for
 * every lookup. The zone views are kept in this object so unbind can detach their listeners; after
 * unbind the activity's fields are null and a second call throws.
 */
package com.ixratia.boss.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.BaseActivity_ViewBinding;

public class UserInfoEditActivity_ViewBinding extends BaseActivity_ViewBinding {

    private UserInfoEditActivity activity;

    @UiThread
    public UserInfoEditActivity_ViewBinding(UserInfoEditActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public UserInfoEditActivity_ViewBinding(final UserInfoEditActivity activity, View source) {
        // The base binding uses the same activity and root first; super.unbind runs last, so the
        // two orders mirror each other.
        super(activity, source);
        this.activity = activity;

        // Each required lookup throws an exception whose text names the field if the id is missing
        // from the layout or the view is not of the given class, so a renamed id fails at bind
        // time rather than at first use.
        activity.mAvatarView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarView'", ImageView.class);
        activity.mNickNameView = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mNickNameView'", TextView.class);
        activity.mSexView = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mSexView'", TextView.class);
        activity.mBirthdayView = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mBirthdayView'", TextView.class);
        activity.mIntroView = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mIntroView'", TextView.class);

        // All five zones call the same activity.click, which has to tell them apart by the clicked
        // view. The debouncing listener ignores taps until it re-enables itself on the main
        // thread, so a quick double tap reaches click once.
        avatarZone = Utils.findRequiredView(source, R.id.avatar_zone, "method 'click'");
        avatarZone.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                activity.click(clickedView);
            }

        });

        nicknameZone = Utils.findRequiredView(source, R.id.nickname_zone, "method 'click'");
        nicknameZone.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                activity.click(clickedView);
            }

        });

        sexZone = Utils.findRequiredView(source, R.id.sex_zone, "method 'click'");
        sexZone.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                activity.click(clickedView);
            }

        });

        birthdayZone = Utils.findRequiredView(source, R.id.birthday_zone, "method 'click'");
        birthdayZone.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                activity.click(clickedView);
            }

        });

        introZone = Utils.findRequiredView(source, R.id.intro_zone, "method 'click'");
        introZone.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                activity.click(clickedView);
            }

        });
    }

    /**
     * Held only so unbind can remove the listener; null after unbind.
     */
    private View avatarZone;

    private View nicknameZone;

    private View sexZone;

    private View birthdayZone;

    private View introZone;

    @Override
    public void unbind() {
        UserInfoEditActivity activity = this.activity;
        // A null activity means unbind already ran, so a repeated call throws instead of passing
        // silently.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else so any later unbind hits the check above.
        this.activity = null;

        activity.mAvatarView = null;
        activity.mNickNameView = null;
        activity.mSexView = null;
        activity.mBirthdayView = null;
        activity.mIntroView = null;

        // Removing each listener drops the anonymous class, and with it the activity reference
        // that the zone view was holding.
        avatarZone.setOnClickListener(null);
        avatarZone = null;

        nicknameZone.setOnClickListener(null);
        nicknameZone = null;

        sexZone.setOnClickListener(null);
        sexZone = null;

        birthdayZone.setOnClickListener(null);
        birthdayZone = null;

        introZone.setOnClickListener(null);
        introZone = null;

        // The base class clears its own bindings last, the reverse of the constructor's order.
        super.unbind();
    }

}
