package org.cocos2dx.javascript;

/**
 * Shared state of one ad slot held for the game script: a display name, the code id and the load status.
 */
public class BaseAdContainer {

    enum AdStatus { LOADING, LOADED, ERROR }

    protected final String name;
    protected final String codeId;
    /**
     * Null until a subclass sets it; the constructor leaves it unset.
     */
    protected AdStatus status;

    protected BaseAdContainer(String name, String codeId) {
        this.name = name;
        this.codeId = codeId;
    }
}
