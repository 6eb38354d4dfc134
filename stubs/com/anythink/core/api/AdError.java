// Stand-in for the TopOn (anythink) ad SDK: the error an ad request ends with.
package com.anythink.core.api;

public class AdError {
    private final String info;

    public AdError(String info) {
        this.info = info;
    }

    public String getFullErrorInfo() {
        return info;
    }
}
