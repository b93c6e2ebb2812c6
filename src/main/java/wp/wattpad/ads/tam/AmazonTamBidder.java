/*
 * Requests an Amazon TAM bid for a slot type and slot UUID as a Single of String. The DTBAdRequest
 * given to the constructor is shared with the subscriber through the static accessor.
 */
package wp.wattpad.ads.tam;

import com.amazon.device.ads.DTBAdRequest;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

public final class AmazonTamBidder implements TamBidder
{
	private final DTBAdRequest adRequest;

	public AmazonTamBidder( DTBAdRequest dtbAdRequest )
	{
		Intrinsics.checkParameterIsNotNull( dtbAdRequest, "dtbAdRequest" );
		adRequest = dtbAdRequest;
	}

	// Accessor used by the bid subscriber.
	public static final DTBAdRequest getAdRequest( AmazonTamBidder instance )
	{
		return instance.adRequest;
	}

	@Override
	public Single<String> requestBid( TamAdSlot.Type type, String slotUUID )
	{
		Intrinsics.checkParameterIsNotNull( type, "type" );
		Intrinsics.checkParameterIsNotNull( slotUUID, "slotUUID" );
		// Single.create is lazy, so no bid request is made until subscription, and each new
		// subscription runs the subscriber again with the same DTBAdRequest.
		Single<String> single = Single.create( new TamBidRequestOnSubscribe( this, type, slotUUID ) );
		Intrinsics.checkExpressionValueIsNotNull( single, "Single.create { emitter \u2026\n            })\n        }" );
		return single;
	}
}
