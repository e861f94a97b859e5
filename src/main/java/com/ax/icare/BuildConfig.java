package com.ax.icare;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
