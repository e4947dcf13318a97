// Stands in for the account library's setup (obfuscated name c): keeps the host-app provider.
package com.ss.android.a;

public class c {
    private static com.ss.android.a_2 provider;

    public static void a(com.ss.android.a_2 hostProvider) {
        provider = hostProvider;
    }
}
