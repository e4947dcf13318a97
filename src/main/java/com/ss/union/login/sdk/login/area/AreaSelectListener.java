package com.ss.union.login.sdk.login.area;

import com.ss.union.login.sdk.model.AreaInfo;

/**
 * Implementations must handle null before reading name or code.
 */
public interface AreaSelectListener {
    /** The picked area, or null when the picker was closed. */
    void onAreaSelected(AreaInfo areaInfo);
}
