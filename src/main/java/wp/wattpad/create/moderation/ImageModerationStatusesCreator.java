/*
 * A Parcelable.Creator that rebuilds ImageModerationStatuses from a Parcel. createFromParcel reads
 * a single Bundle and hands it to ImageModerationStatuses.fromBundle, and newArray allocates a
 * typed array of the requested size.
 */
package wp.wattpad.create.moderation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class ImageModerationStatusesCreator
	implements Parcelable.Creator
{

	ImageModerationStatusesCreator()
	{
	}

	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return readStatuses(parcel);
	}

	@Override
	public Object[] newArray(int size)
	{
		return newStatusesArray(size);
	}

	/**
	 * The lint warning about reading a Bundle without a class loader is suppressed here. A null
	 * Bundle from the parcel makes the following Kotlin null check throw.
	 */
	@SuppressLint("ParcelClassLoader")
	public ImageModerationStatuses readStatuses(Parcel parcel)
	{
		Intrinsics.checkParameterIsNotNull(parcel, "parcel");
		Bundle bundle = parcel.readBundle();
		Intrinsics.checkExpressionValueIsNotNull(bundle, "parcel.readBundle()");
		return ImageModerationStatuses.fromBundle(bundle);
	}

	public ImageModerationStatuses[] newStatusesArray(int size)
	{
		return new ImageModerationStatuses[size];
	}
}
