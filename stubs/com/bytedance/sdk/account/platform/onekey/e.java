// Stands in for the one-key login platform's config (obfuscated name e); the stand-in service needs no settings.
package com.bytedance.sdk.account.platform.onekey;

public class e {
}
