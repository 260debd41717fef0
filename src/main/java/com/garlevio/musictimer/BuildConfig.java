package com.garlevio.musictimer;

public final class BuildConfig {
}
