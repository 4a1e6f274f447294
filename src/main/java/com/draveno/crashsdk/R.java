package com.draveno.crashsdk;

public final class R {
    private R() {
    }
}
