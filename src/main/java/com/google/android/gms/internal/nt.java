package com.google.android.gms.internal;

public class nt implements n {
}
