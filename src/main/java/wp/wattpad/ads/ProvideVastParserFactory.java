package wp.wattpad.ads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.ads.video.vast.VastParser;
import wp.wattpad.ads.video.vast.VastResponseParser;
import wp.wattpad.ads.video.vast.VastWrapperParser;
import wp.wattpad.util.XmlParser;

/**
 * Dagger factory for VastParser. Nothing is cached here: every get() asks each provider again and
 * builds a new parser.
 */
public final class ProvideVastParserFactory implements Factory
{
	private final AdsModule module;
	private final Provider<VastResponseParser> vastResponseParserProvider;
	private final Provider<VastWrapperParser> vastWrapperParserProvider;
	private final Provider<XmlParser> xmlParserProvider;

	public ProvideVastParserFactory(AdsModule paramAdsModule, Provider<VastResponseParser> paramProvider, Provider<VastWrapperParser> paramProvider1, Provider<XmlParser> paramProvider2)
	{
		module = paramAdsModule;
		vastResponseParserProvider = paramProvider;
		vastWrapperParserProvider = paramProvider1;
		xmlParserProvider = paramProvider2;
	}

	public static ProvideVastParserFactory create(AdsModule paramAdsModule, Provider<VastResponseParser> paramProvider, Provider<VastWrapperParser> paramProvider1, Provider<XmlParser> paramProvider2)
	{
		return new ProvideVastParserFactory(paramAdsModule, paramProvider, paramProvider1, paramProvider2);
	}

	public VastParser provideVastParser()
	{
		// All three providers are queried before any null check runs, so the checks throw on the
		// first null in the order response, wrapper, xml.
		VastResponseParser vastResponseParser = vastResponseParserProvider.get();
		VastWrapperParser vastWrapperParser = vastWrapperParserProvider.get();
		XmlParser xmlParser = xmlParserProvider.get();
		Intrinsics.checkParameterIsNotNull(vastResponseParser, "vastResponseParser");
		Intrinsics.checkParameterIsNotNull(vastWrapperParser, "vastWrapperParser");
		Intrinsics.checkParameterIsNotNull(xmlParser, "xmlParser");
		return Preconditions.checkNotNull(new VastParser(vastResponseParser, vastWrapperParser, xmlParser), "Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public Object get()
	{
		return provideVastParser();
	}
}
