package com.fenmetor.context;

public final class R$raw {
    /**
     * Three consecutive raw IDs of type 5, 0x7F050000 through 0x7F050002.
     */
    public static final int androidpn = 2131034112;
    public static final int cacerts = 2131034113;
    public static final int system = 2131034114;

    public R$raw() {
    }
}
