package de.blinkt.breakvpnservice;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
