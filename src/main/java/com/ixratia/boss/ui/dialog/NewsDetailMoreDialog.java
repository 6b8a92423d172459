/*
 * Bottom-sheet style settings panel for the news reader with a brightness slider and a font
 * control. The slider starts at the current system brightness and reports the chosen value to a
 * BrightnessCallback when the user lets go. The same callback goes to the font view, so
 * onCallbackListener must be called before the view is created.
 */
package com.ixratia.boss.ui.dialog;

import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.ixratia.boss.R;
import com.ixratia.db.prefs.ReaderSettings;
import com.ixratia.boss.ui.callback.BrightnessCallback;
import com.ixratia.boss.ui.widget.NewsFontControlView;
import com.ixratia.login.base.BaseDialogFragment;

public class NewsDetailMoreDialog extends BaseDialogFragment implements SeekBar.OnSeekBarChangeListener {
	BrightnessCallback callback;

	public static NewsDetailMoreDialog newInstance() {
		return new NewsDetailMoreDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_news_more_layout, container, false);
		SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(this);
		// If the system brightness setting cannot be found, getInt returns the default of 255 and
		// the slider starts there.
		seekBar.setProgress(Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255));

		NewsFontControlView newsFontControlView = (NewsFontControlView) view.findViewById(R.id.font);
		newsFontControlView.setCallback(callback);
		newsFontControlView.setTextColor(ReaderSettings.getNewsFontType());
		return view;
	}

	/**
	 * Returns this so it can be chained after newInstance(). A callback set after onCreateView
	 * still reaches the slider, but not the font control that already got the old value.
	 */
	public NewsDetailMoreDialog onCallbackListener(BrightnessCallback callback) {
		this.callback = callback;
		return this;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Brightness is reported only when the drag ends, because onProgressChanged does nothing
		// during the drag.
		if (callback != null) {
			callback.screenBrightness(seekBar.getProgress());
		}
	}
}
