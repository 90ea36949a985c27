package com.zaldalin.framework;

public interface Audio {
    /**
     * Each sound asked for here counts toward loadingComplete.
     */
    Sound newSound(String fileName);

    /** True once every sound asked for has been reported loaded. */
    boolean loadingComplete();
}
