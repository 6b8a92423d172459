/*
 * Builds the zone list each time the view is created, from a string array resource. It checks the
 * entry that matches the zone given to newInstance and hands the picked ZoneNumberEntity to the
 * listener. The zone travels in the fragment arguments, so it survives recreation, while the
 * listener is only a field set by newInstance. Labels and zones are filled in the same loop, so a
 * list position indexes both.
 */
package com.ixratia.boss.login.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.ixratia.boss.R;
import com.ixratia.boss.base.dialog.BottomDialogFragment;
import com.ixratia.boss.entity.login.ZoneNumberEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-sheet list of country calling codes. The zone passed in (without "+") is checked; a
 * picked row goes to the listener and closes the sheet.
 */
public class ZoneNumberDialog extends BottomDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Key under which newInstance stores the zone and onCreateView reads it back.
     */
    private static final String extraZone = "extra_zone";
    private OnItemClickListener listener;
    private final List<ZoneNumberEntity> zones = new ArrayList<>();

    /**
     * Use this instead of the constructor: only this sets the listener and the arguments that
     * onCreateView reads.
     */
    public static ZoneNumberDialog newInstance(OnItemClickListener listener, String zone) {
        ZoneNumberDialog dialog = new ZoneNumberDialog();
        dialog.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putString(extraZone, zone);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The background is set once the dialog exists; the window can be null, hence the check.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.bg_dialog_bottom);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lgn_dialog_zone_number, container, false);
        // Without arguments the zone is null, no code equals it, and no row starts checked.
        String zone = getArguments() == null ? null : getArguments().getString(extraZone);
        // Each entry is "country|code".
        List<String> labels = new ArrayList<>();
        int checked = -1;
        // Clearing stops entries from doubling when the view is created again, which would shift
        // zones against the labels.
        zones.clear();
        for (String item : getResources().getStringArray(R.array.lgn_zone_numbers)) {
            // split takes a regex, so the bar is escaped; each entry needs a bar or parts[1]
            // throws.
            String[] parts = item.split("\\|");
            ZoneNumberEntity entity = new ZoneNumberEntity();
            entity.country = parts[0];
            entity.code = parts[1];
            // checked < 0 keeps the first match when several countries share a code: if the first
            // two entries both had code 1 and the zone is 1, checked is 0.
            if (checked < 0 && entity.code.equals(zone)) {
                checked = zones.size();
            }
            zones.add(entity);
            labels.add(getString(R.string.lgn_zone_item, entity.country, entity.code));
        }
        ListView listView = view.findViewById(R.id.zone_list);
        // Single choice mode is what lets setItemChecked show the radio mark on one row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_single_choice, labels));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
            // Scrolls the list so that the checked row is in view when the sheet opens.
            listView.setSelection(checked);
        }
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is not kept when the sheet is recreated; then a pick only closes it.
        if (listener != null) {
            listener.onItemClickListener(zones.get(position));
        }
        dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the cancel button gets this listener, so any click here closes the sheet; the
        // tracking call then records the click.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnItemClickListener {
        void onItemClickListener(ZoneNumberEntity entity);
    }
}
