/*
 * Measures the time between start() and stop() on the elapsed-realtime clock and reports it in
 * seconds as a custom analytics event. Calls must come in start-then-stop pairs, because stop()
 * resets the start time.
 */
package wp.wattpad.ads.tam;

import android.os.SystemClock;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.math.BigDecimal;

import kotlin.jvm.internal.Intrinsics;

public final class TamLatencyTracker
{
	private final Answers reporter;
	private long startTime;
	private long duration;

	public TamLatencyTracker( Answers answers )
	{
		Intrinsics.checkParameterIsNotNull( answers, "answers" );
		reporter = answers;
	}

	public final void start()
	{
		startTime = SystemClock.elapsedRealtime();
	}

	public final void stop() throws Throwable
	{
		// A zero start time means start() was not called since the last stop(). This is because
		// stop() resets it to zero, so two stop() calls in a row throw.
		if ( startTime <= 0L )
		{
			throw ( (Throwable) new IllegalStateException( "Cannot end tracking without starting it." ) );
		} else
		{
			duration = SystemClock.elapsedRealtime() - startTime;
			double seconds = duration;
			Double.isNaN( seconds );
			// For example, a duration of 1234 ms gives 1.234 s, which rounds half-up to 1.23
			// before it is reported.
			float floatValue = BigDecimal.valueOf( seconds / 1000.0D ).setScale( 2, BigDecimal.ROUND_HALF_UP ).floatValue();
			reporter.logCustom( ( new CustomEvent( "Display Ads Metrics" ) ).putCustomAttribute( "TAM callback duration (s)", (Number) Float.valueOf( floatValue ) ) );
			startTime = 0L;
			return;
		}
	}
}
