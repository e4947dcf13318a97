package com.ss.union.login.sdk.model;

import java.io.Serializable;

/**
 * A phone area: display name and code such as "+86".
 */
public class AreaInfo implements Serializable {
    /**
     * Serializable, so it can travel as an Intent or Bundle extra.
     */
    public String name;
    public String code;

    public AreaInfo(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
