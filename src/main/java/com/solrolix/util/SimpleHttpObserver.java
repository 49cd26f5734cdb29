package com.solrolix.util;

public interface SimpleHttpObserver {
    /**
     * content is never null: a failed request gives false and an empty array.
     */
    void onAsyncHttpComplete(boolean s, byte[] content);
}
