package com.belrozo.videobox.sdk;

import androidx.annotation.Nullable;

/**
 * A task with a name: TaskQueue keeps only the newest pending task of each name.
 */
public abstract class NamedTask implements Runnable {
    @Nullable
    private final String name;

    protected NamedTask(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public String getName() {
        return name;
    }
}
