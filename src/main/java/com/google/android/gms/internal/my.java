package com.google.android.gms.internal;

import android.net.Uri;
import android.text.TextUtils;

public class my {
    /**
     * Returns str unchanged after two checks: it must be non-empty and parse as an http or https
     * URI, in any letter case.
     */
    public static String a(String str) {
        com.google.android.gms.common.internal.biography.b(!TextUtils.isEmpty(str), "account type cannot be empty");
        String scheme = Uri.parse(str).getScheme();
        boolean validScheme = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        com.google.android.gms.common.internal.biography.b(validScheme, "Account type must be an http or https URI");
        return str;
    }
}
