package com.ss.union.gamecommon.util;

import com.ss.union.login.sdk.model.AreaInfo;
import com.ss.union.sdk.views.LGFormattedEditText;

/**
 * Phone number rules per area; no area picked yet means "+86".
 */
public class PhoneUtil {
    public static boolean isValidPhone(AreaInfo area, String phone) {
        // Spaces from the grouped display are removed first, so "130 0000 0000" is checked as
        // 13000000000.
        String digits = phone == null ? "" : phone.replace(" ", "");
        switch (area == null ? "+86" : area.code) {
            case "+86":
                // 11 digits, starting with 1.
                return digits.matches("1\\d{10}");
            case "+852":
            case "+853":
                return digits.matches("\\d{8}");
            case "+886":
                // A 9 and 8 more digits, with an optional leading 0, e.g. 0912345678.
                return digits.matches("0?9\\d{8}");
            default:
                // Any other area accepts 6 to 15 digits.
                return digits.matches("\\d{6,15}");
        }
    }

    /** Only mainland numbers are shown grouped (3-4-4). */
    public static boolean isFormattedArea(AreaInfo area) {
        return area == null || "+86".equals(area.code);
    }

    /** Digits only, so the "<area>-<phone>" request form keeps a single '-'. */
    public static String formatPhone(String phone) {
        return phone.replaceAll("\\D", "");
    }

    public static void applyAreaFormat(LGFormattedEditText edit, AreaInfo area) {
        edit.setFormatStyle(isFormattedArea(area) ? LGFormattedEditText.MAINLAND_STYLE : "333333333333333333");
    }
}
