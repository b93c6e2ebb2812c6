package wp.wattpad.dev;

import b.e.b.legend;

import org.json.JSONObject;

/**
 * Function object that forwards one JSONObject to the fragment's parseResponse.
 */
final class ParseResponseReference extends b.e.b.drama
	implements b.e.a.anecdote
{
	ParseResponseReference(ServerABTestSettingsActivity.ServerABTestSettingsFragment fragment)
	{
		// Arity 1, bound to the fragment that parseResponse is called on.
		super(1, fragment);
	}

	@Override
	public final b.g.article e()
	{
		return legend.a(ServerABTestSettingsActivity.ServerABTestSettingsFragment.class);
	}

	@Override
	public final String f()
	{
		return "parseResponse";
	}

	@Override
	public final String g()
	{
		// Must match the real parseResponse name and signature.
		return "parseResponse(Lorg/json/JSONObject;)Ljava/util/Map;";
	}

	@Override
	public final Object invoke(Object obj)
	{
		JSONObject jsonobject = (JSONObject)obj;
		return ServerABTestSettingsActivity.ServerABTestSettingsFragment.parseResponse((ServerABTestSettingsActivity.ServerABTestSettingsFragment)a, jsonobject);
	}
}
