/*
 * Share target backed by an Android ResolveInfo and identified by its label plus the package name
 * of the resolved activity.
 */
package wp.wattpad.share.models;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.util.HashUtils;

public class AppShareItem extends ShareItem {
	private ResolveInfo resolveInfo;

	public AppShareItem(ResolveInfo resolveInfo, String label, Drawable icon, ShareMedium medium) {
		super(label, icon, medium);

		this.resolveInfo = resolveInfo;
	}

	public ResolveInfo getResolveInfo() {
		return resolveInfo;
	}

	/**
	 * Two items are equal when their labels match and either both lack a package name or both have
	 * the same one. The medium is ignored. An item with a package and one without are never equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AppShareItem)) {
			return false;
		}

		AppShareItem other = (AppShareItem) obj;

		if (!getLabel().equals(other.getLabel())) {
			return false;
		}

		if (!hasValidPackage() && !other.hasValidPackage()) {
			return true;
		}

		if (hasValidPackage() && other.hasValidPackage()) {
			return this.resolveInfo.activityInfo.packageName.equals(other.resolveInfo.activityInfo.packageName);
		} else {
			return false;
		}
	}

	private boolean hasValidPackage() {
		return (resolveInfo != null && resolveInfo.activityInfo != null && resolveInfo.activityInfo.packageName != null);
	}

	/**
	 * Mirrors equals by mixing in the package name only when it is present, so equal items produce
	 * the same hash.
	 */
	@Override
	public int hashCode() {
		int result = 23;

		result = HashUtils.hashObject(result, getLabel());

		if (hasValidPackage()) {
			result = HashUtils.hashObject(result, this.resolveInfo.activityInfo.packageName);
		}

		return result;
	}
}
