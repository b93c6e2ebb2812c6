package com.google.android.gms.common.internal.safeparcel;

import android.content.Intent;
import android.os.Parcel;

public final class article {
  /**
   * Puts a {@link SafeParcelable} object in an {@link Intent} as an extra with the specified key.
   * The object is serialized into a byte[].
   *
   * <p>Note that it doesn't perform any validation to ensure the integrity, or data safety. It is
   * up to the callers to ensure necessary security measures by themselves.
   *
   * @param parcelable the object which will be put as extra
   * @param intent the Intent which will hold the parcelable as extra
   * @param name the name associated with the parcelable
   */
  public static <T extends SafeParcelable> void a(final T parcelable,
      final Intent intent, final String name) {
    final Parcel parcel = Parcel.obtain();
    parcelable.writeToParcel(parcel, 0);
    final byte[] bytes = parcel.marshall();
    // The bytes are copied out before recycle, because a recycled Parcel goes back to the pool and
    // must not be read again.
    parcel.recycle();
    intent.putExtra(name, bytes);
  }
}
