/*
 * Wraps a provided XmlParser in a new InlineVastParser, and get() and provideVastResponseParser()
 * share the same path.
 */
package wp.wattpad.ads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.ads.video.vast.InlineVastParser;
import wp.wattpad.util.XmlParser;

/**
 * Dagger factory for InlineVastParser. Each get() builds a new parser around whatever XmlParser
 * the provider returns at that moment.
 */
public final class ProvideVastResponseParserFactory implements Factory
{
	private final AdsModule module;
	private final Provider<XmlParser> xmlParserProvider;

	public ProvideVastResponseParserFactory(AdsModule adsModule, Provider<XmlParser> xmlProvider)
	{
		module = adsModule;
		xmlParserProvider = xmlProvider;
	}

	public static ProvideVastResponseParserFactory create(AdsModule adsModule, Provider<XmlParser> xmlProvider)
	{
		return new ProvideVastResponseParserFactory(adsModule, xmlProvider);
	}

	public InlineVastParser provideVastResponseParser()
	{
		// The XmlParser is fetched fresh on each call and then null-checked by the Kotlin
		// intrinsic, which throws if the provider returned null.
		XmlParser xmlParser = xmlParserProvider.get();
		Intrinsics.checkParameterIsNotNull(xmlParser, "xmlParser");
		// Dagger's checkNotNull throws NullPointerException with this message if the value is
		// null. A value just produced by new is never null, so the parser passes straight through.
		return Preconditions.checkNotNull(new InlineVastParser(xmlParser), "Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public Object get()
	{
		return provideVastResponseParser();
	}
}
