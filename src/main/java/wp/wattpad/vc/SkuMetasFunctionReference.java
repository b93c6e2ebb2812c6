package wp.wattpad.vc;

import java.util.Iterator;

import org.json.JSONObject;

/** Function reference to SkuMetaParser.skuMetas(JSONObject): maps every key of the object to a SKU meta. */
final class SkuMetasFunctionReference
  extends b.e.b.drama
  implements b.e.a.anecdote
{
  SkuMetasFunctionReference(SkuMetaParser parser)
  {
    super(1, parser);
  }
  
  @Override
  public Object invoke(Object o)
  {
    JSONObject obj = (JSONObject)o;
    SkuMetaParser parser = (SkuMetaParser)this.a;
    Iterator<String> keys = obj.keys();
    // One element per key, in the key iteration order. Each key is mapped with the whole object
    // available.
    return b.h.comedy.b(b.h.comedy.b(b.h.comedy.a(keys), (b.e.a.anecdote)new SkuMetaMapper(parser, obj)));
  }

  /**
   * Reflection metadata naming the referenced method. Keep these three in sync with skuMetas' name
   * and signature.
   */
  @Override
  public final b.g.article e()
  {
    return b.e.b.legend.a(SkuMetaParser.class);
  }

  @Override
  public final String f()
  {
    return "skuMetas";
  }

  @Override
  public final String g()
  {
    return "skuMetas(Lorg/json/JSONObject;)Ljava/util/List;";
  }
}
