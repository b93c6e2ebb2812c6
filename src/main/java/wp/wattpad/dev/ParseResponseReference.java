/*
 * A Kotlin function reference bound to one fragment. It lets the fragment's parseResponse be
 * passed wherever a one-argument function from JSONObject to Map is expected.
 */
package wp.wattpad.dev;

import kotlin.jvm.internal.Reflection;

import org.json.JSONObject;

final class ParseResponseReference extends kotlin.jvm.internal.FunctionReference
	implements kotlin.jvm.functions.Function1
{
	ParseResponseReference(ServerABTestSettingsActivity.ServerABTestSettingsFragment fragment)
	{
		// Arity 1 with the fragment as the bound receiver; invoke reads that receiver back later.
		super(1, fragment);
	}

	/**
	 * Owner, name and signature describe the referenced function to Kotlin reflection, so they
	 * must match parseResponse's real name and JVM signature.
	 */
	@Override
	public final kotlin.reflect.KDeclarationContainer getOwner()
	{
		return Reflection.getOrCreateKotlinClass(ServerABTestSettingsActivity.ServerABTestSettingsFragment.class);
	}

	@Override
	public final String getName()
	{
		return "parseResponse";
	}

	@Override
	public final String getSignature()
	{
		return "parseResponse(Lorg/json/JSONObject;)Ljava/util/Map;";
	}

	@Override
	public final Object invoke(Object response)
	{
		JSONObject responseJson = (JSONObject)response;
		// The receiver is cast back to the fragment type that the constructor was given.
		return ServerABTestSettingsActivity.ServerABTestSettingsFragment.parseResponse((ServerABTestSettingsActivity.ServerABTestSettingsFragment)receiver, responseJson);
	}
}
