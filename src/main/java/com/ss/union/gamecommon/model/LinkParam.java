package com.ss.union.gamecommon.model;

/** An extra name/value pair passed along when a link is opened. */
public class LinkParam {
    /**
     * Public, mutable fields; nothing here checks either for null.
     */
    public String name;
    public String value;
}
