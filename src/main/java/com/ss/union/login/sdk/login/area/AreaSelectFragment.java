/*
 * Shows a list of phone area codes, one row per AreaInfo given to newInstance, and reports the
 * choice to an AreaSelectListener. The list travels in the fragment arguments, is read back in
 * onCreate and is turned into rows in initViews. Picking a row removes the fragment, logs the area
 * and passes that AreaInfo to the listener. Closing passes null instead. Nothing is reported
 * unless setListener was called.
 */
package com.ss.union.login.sdk.login.area;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.gamecommon.util.FragmentUtil;
import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.login.sdk.fragment.AbsMobileContainerFragment;
import com.ss.union.login.sdk.model.AreaInfo;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectFragment extends AbsMobileContainerFragment {
    /**
     * Set by the caller after creation and cleared once a row is picked, so later taps report
     * nothing.
     */
    private AreaSelectListener listener;
    private List<AreaInfo> areas = new ArrayList<>();

    /**
     * The list is stored in the arguments bundle as a Serializable, so readAreas can read it back
     * in onCreate.
     */
    public static AreaSelectFragment newInstance(ArrayList<AreaInfo> areas) {
        AreaSelectFragment fragment = new AreaSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_areas", areas);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(AreaSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Closing reports null so the caller can restore itself; a close after a row was picked
     * reports nothing more.
     */
    @Override
    protected void onClose() {
        FragmentUtil.removeFragment(this);
        if (listener != null) {
            listener.onAreaSelected(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readAreas();
    }

    /**
     * Reads the area list from the arguments set by newInstance; if it is called without those
     * arguments, getArguments() is null.
     */
    private void readAreas() {
        areas = (ArrayList<AreaInfo>) getArguments().getSerializable("key_areas");
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Rows are inflated into the container that is looked up by name and attached to it.
        LinearLayout areaList = (LinearLayout) findButton("lg_ll_area_select_root").getView();
        for (int i = 0; i < areas.size(); i++) {
            final AreaInfo area = areas.get(i);
            View areaItem = LayoutInflater.from(getContext()).inflate(ResourceHelper.getInstance().getLayoutId("lg_tt_ss_area_item"), areaList, false);
            TextView name = (TextView) areaItem.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_area_tv_country"));
            TextView code = (TextView) areaItem.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_area_tv_number"));
            View divideLine = areaItem.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_area_divide_line"));

            name.setText(area.name);
            code.setText(area.code);
            // Only the last row hides its divider; with four areas, rows 0 to 2 show a line and
            // row 3 does not.
            if (i == areas.size() - 1) {
                divideLine.setVisibility(View.GONE);
            }
            areaList.addView(areaItem);
            areaItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is cleared after use, so a second fast tap on another row
                    // is ignored instead of reporting twice.
                    if (listener == null) {
                        return;
                    }
                    // The fragment is removed before the listener runs, so the caller can show
                    // itself again inside onAreaSelected.
                    FragmentUtil.removeFragment(AreaSelectFragment.this);
                    reportPhoneArea(area.code);
                    listener.onAreaSelected(area);
                    listener = null;
                }
            });
        }
    }

    /**
     * Maps the four known codes to labels; any other code, including null, is logged with an empty
     * label, because TextUtils.equals treats null as unequal.
     */
    private void reportPhoneArea(String phoneCode) {
        String label = "";
        if (TextUtils.equals("+86", phoneCode)) {
            label = "china";
        } else if (TextUtils.equals("+886", phoneCode)) {
            label = "taiwan";
        } else if (TextUtils.equals("+852", phoneCode)) {
            label = "hongkong";
        } else if (TextUtils.equals("+853", phoneCode)) {
            label = "macao";
        }
        logEvent("phone_area", label);
    }

    @Override
    protected String getContentLayoutName() {
        return "lg_tt_ss_login_area_select";
    }
}
