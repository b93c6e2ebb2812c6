/*
 * Wraps a provided XmlParser in a new WrapperVastParser, in the same way as the inline-parser
 * factory, and get() forwards to provideVastWrapperParser().
 */
package wp.wattpad.ads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.ads.video.vast.WrapperVastParser;
import wp.wattpad.util.XmlParser;

/**
 * Dagger factory for WrapperVastParser. Each get() builds a new parser around the XmlParser the
 * provider currently returns.
 */
public final class ProvideVastWrapperParserFactory implements Factory
{
	private final AdsModule module;
	private final Provider<XmlParser> xmlParserProvider;

	public ProvideVastWrapperParserFactory(AdsModule adsModule, Provider<XmlParser> xmlProvider)
	{
		module = adsModule;
		xmlParserProvider = xmlProvider;
	}

	public static ProvideVastWrapperParserFactory create(AdsModule adsModule, Provider<XmlParser> xmlProvider)
	{
		return new ProvideVastWrapperParserFactory(adsModule, xmlProvider);
	}

	public WrapperVastParser provideVastWrapperParser()
	{
		// Reads the provider once per call and rejects a null XmlParser before construction, so
		// WrapperVastParser always receives a non-null parser.
		XmlParser xmlParser = xmlParserProvider.get();
		Intrinsics.checkParameterIsNotNull(xmlParser, "xmlParser");
		// Enforces Dagger's non-nullable provision contract. A freshly constructed parser cannot
		// be null, so this returns it unchanged.
		return Preconditions.checkNotNull(new WrapperVastParser(xmlParser), "Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public Object get()
	{
		return provideVastWrapperParser();
	}
}
