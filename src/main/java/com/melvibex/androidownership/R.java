package com.melvibex.androidownership;

public final class R {
    private R() {
    }
}
