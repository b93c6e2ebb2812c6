/*
 * Builds a VastConverter on demand by pulling an InlineVastParser, a WrapperVastParser and an
 * XmlParser from their providers and passing all three to the converter's constructor. get() is
 * the Factory entry point and forwards to provideVastParser(), so both paths give the same result.
 */
package wp.wattpad.ads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.ads.video.vast.VastConverter;
import wp.wattpad.ads.video.vast.InlineVastParser;
import wp.wattpad.ads.video.vast.WrapperVastParser;
import wp.wattpad.util.XmlParser;

/**
 * Dagger factory for VastConverter. Nothing is cached here: every get() asks each provider again and
 * builds a new parser.
 */
public final class ProvideVastParserFactory implements Factory
{
	private final AdsModule module;
	private final Provider<InlineVastParser> vastResponseParserProvider;
	private final Provider<WrapperVastParser> vastWrapperParserProvider;
	private final Provider<XmlParser> xmlParserProvider;

	public ProvideVastParserFactory(AdsModule adsModule, Provider<InlineVastParser> inlineVastParserProvider, Provider<WrapperVastParser> wrapperVastParserProvider, Provider<XmlParser> xmlProvider)
	{
		module = adsModule;
		vastResponseParserProvider = inlineVastParserProvider;
		vastWrapperParserProvider = wrapperVastParserProvider;
		xmlParserProvider = xmlProvider;
	}

	public static ProvideVastParserFactory create(AdsModule adsModule, Provider<InlineVastParser> inlineVastParserProvider, Provider<WrapperVastParser> wrapperVastParserProvider, Provider<XmlParser> xmlProvider)
	{
		return new ProvideVastParserFactory(adsModule, inlineVastParserProvider, wrapperVastParserProvider, xmlProvider);
	}

	public VastConverter provideVastParser()
	{
		// All three providers are queried before any null check runs, in the order inline,
		// wrapper, XML. Whether the two parsers share an XmlParser with the one fetched here
		// depends on how those providers are scoped.
		InlineVastParser vastResponseParser = vastResponseParserProvider.get();
		WrapperVastParser vastWrapperParser = vastWrapperParserProvider.get();
		XmlParser xmlParser = xmlParserProvider.get();
		// These Kotlin checks throw as soon as a provider yields null and name the offending
		// value, so the converter is never built with a missing parser.
		Intrinsics.checkParameterIsNotNull(vastResponseParser, "vastResponseParser");
		Intrinsics.checkParameterIsNotNull(vastWrapperParser, "vastWrapperParser");
		Intrinsics.checkParameterIsNotNull(xmlParser, "xmlParser");
		return Preconditions.checkNotNull(new VastConverter(vastResponseParser, vastWrapperParser, xmlParser), "Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public Object get()
	{
		return provideVastParser();
	}
}
