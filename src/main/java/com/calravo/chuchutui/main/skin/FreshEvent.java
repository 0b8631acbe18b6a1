package com.calravo.chuchutui.main.skin;

/**
 * Posted to have the tabs of these modules load their pages again.
 */
public class FreshEvent {
    private final String[] moduleName;

    public FreshEvent(String... moduleName) {
        this.moduleName = moduleName;
    }

    public String[] getModuleName() {
        return moduleName;
    }
}
