/*
 * An immutable value holder for a story's moderation classification. It pairs an optional cover
 * ImageClassification with the list of PartClassification entries, and bases equals, hashCode and
 * toString on both fields.
 */
package wp.wattpad.create.moderation;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class StoryClassification
{

	public StoryClassification(ImageClassification cover, List<PartClassification> parts)
	{
		// Only parts is null-checked; cover may be null, and equals and hashCode both handle that.
		Intrinsics.checkParameterIsNotNull(parts, "parts");
		this.cover = cover;
		this.parts = parts;
	}

	public final ImageClassification getCover()
	{
		return cover;
	}

	public final List<PartClassification> getParts()
	{
		return parts;
	}

	@Override
	public boolean equals(Object obj)
	{
		StoryClassification other;
		if (this != obj)
			if (obj instanceof StoryClassification)
			{
				other = (StoryClassification)obj;
				// Parts are compared with the list's own equals, so they must match element by
				// element and in the same order.
				if (!Intrinsics.areEqual(cover, other.cover) || !Intrinsics.areEqual(parts, other.parts))
					return false;
			} else
			{
				return false;
			}
		return true;
	}

	@Override
	public int hashCode()
	{
		int coverHash;
		int k;
		if (cover != null)
			coverHash = cover.hashCode();
		else
			coverHash = 0;
		// The hash is coverHash*31 + partsHash, with nulls counted as 0. For example, a cover hash
		// of 3 and a parts hash of 10 give 103.
		k = coverHash * 31;
		List<PartClassification> list = parts;
		int partsHash = 0;
		if (list != null)
			partsHash = list.hashCode();
		return k + partsHash;
	}

	@Override
	public String toString()
	{
		return (new StringBuilder()).append("StoryClassification(cover=").append(cover).append(", parts=").append(parts).append(")").toString();
	}

	private final ImageClassification cover;
	private final List<PartClassification> parts;
}
