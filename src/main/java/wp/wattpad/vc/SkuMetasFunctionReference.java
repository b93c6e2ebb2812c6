/*
 * Kotlin function reference bound to a SkuMetaParser, used as the mapping stage after JSON
 * parsing. invoke walks the object's keys lazily, maps each through a SkuMetaMapper holding the
 * parser and the object, and collects the results into a list. The owner, name and signature
 * overrides describe the referenced function for Kotlin reflection.
 */
package wp.wattpad.vc;

import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.Reflection;
import kotlin.sequences.SequencesKt;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.functions.Function1;

import java.util.Iterator;

import org.json.JSONObject;

/** Function reference to SkuMetaParser.skuMetas(JSONObject): maps every key of the object to a SKU meta. */
final class SkuMetasFunctionReference
  extends FunctionReference
  implements Function1
{
  SkuMetasFunctionReference(SkuMetaParser parser)
  {
    // Arity 1, with the parser as the bound receiver that invoke reads back from receiver.
    super(1, parser);
  }
  
  @Override
  public Object invoke(Object o)
  {
    JSONObject obj = (JSONObject)o;
    SkuMetaParser parser = (SkuMetaParser)this.receiver;
    Iterator<String> keys = obj.keys();
    // Keys whose mapping yields null are dropped, so the list can be shorter than the key count.
    return SequencesKt.toList(SequencesKt.mapNotNull(SequencesKt.asSequence(keys), (Function1)new SkuMetaMapper(parser, obj)));
  }

  @Override
  public final KDeclarationContainer getOwner()
  {
    return Reflection.getOrCreateKotlinClass(SkuMetaParser.class);
  }

  @Override
  public final String getName()
  {
    return "skuMetas";
  }

  @Override
  public final String getSignature()
  {
    return "skuMetas(Lorg/json/JSONObject;)Ljava/util/List;";
  }
}
