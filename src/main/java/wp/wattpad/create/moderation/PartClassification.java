/*
 * An immutable value holder that pairs a part id with its image classifications and a canPublish
 * flag. Equality, hashing and toString are all based on these three fields. Each field also has a
 * second getter with a different name, and both getters return the same value.
 */
package wp.wattpad.create.moderation;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PartClassification
{

	/**
	 * Both id and images must be non-null, or the Kotlin checks throw; the list reference is
	 * stored as given, so later changes to that list show through this object.
	 */
	public PartClassification(String id, List<ImageClassification> images, boolean canPublish)
	{
		Intrinsics.checkParameterIsNotNull(id, "id");
		Intrinsics.checkParameterIsNotNull(images, "images");
		this.id = id;
		this.images = images;
		this.canPublish = canPublish;
	}

	public final String getId()
	{
		return id;
	}

	public final List<ImageClassification> getImages()
	{
		return images;
	}

	public final boolean getCanPublish()
	{
		return canPublish;
	}

	public final String getIdentifier()
	{
		return id;
	}

	public final List<ImageClassification> getImageList()
	{
		return images;
	}

	@Override
	public boolean equals(Object obj)
	{
label0:
		{
			if (this != obj)
			{
				if (!(obj instanceof PartClassification))
					break label0;
				PartClassification other = (PartClassification)obj;
				// Instances are equal when id and images match under Intrinsics.areEqual, which
				// compares with equals and tolerates null, and canPublish is the same; an
				// identical reference falls straight through to true.
				if (!Intrinsics.areEqual(id, other.id) || !Intrinsics.areEqual(images, other.images) || canPublish != other.canPublish)
					break label0;
			}
			return true;
		}
		return false;
	}

	public final boolean isCanPublish()
	{
		return canPublish;
	}

	@Override
	public int hashCode()
	{
		int idHash;
		int imagesHash;
		int l;
		int i1;
		int canPublishHash;
		int k;
		if (id != null)
			idHash = id.hashCode();
		else
			idHash = 0;
		// The hash is (idHash*31 + imagesHash)*31 + flag, where a null field hashes to 0.
		l = idHash * 31;
		if (images != null)
			imagesHash = images.hashCode();
		else
			imagesHash = 0;
		k = imagesHash + l;
		i1 = 31 * k;
		canPublishHash = 0;
		// canPublish maps to 1 or 0. For example, an id hash of 5, an images hash of 2 and
		// canPublish true give (5*31+2)*31+1 = 4868.
		if (canPublish)
			k = 1;
		else
			k = 0;
		if (k != 0)
			canPublishHash = 1;
		else
			canPublishHash = k;
		return canPublishHash + i1;
	}

	@Override
	public String toString()
	{
		return (new StringBuilder()).append("PartClassification(id=").append(id).append(", images=").append(images).append(", canPublish=").append(canPublish).append(")").toString();
	}

	private final String id;
	private final List<ImageClassification> images;
	private final boolean canPublish;
}
