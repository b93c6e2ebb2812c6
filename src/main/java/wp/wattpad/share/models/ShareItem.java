/*
 * Holds one entry of a share list: a label, an icon and the ShareMedium it shares to. The label
 * and icon can be passed directly or as resource ids resolved against the application context.
 */
package wp.wattpad.share.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import wp.wattpad.AppState;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.util.HashUtils;

public class ShareItem
{
	private String label;
	private Drawable icon;
	private ShareMedium medium;

	public ShareItem(String label, Drawable icon, ShareMedium medium)
	{
		this.label = label;
		this.icon = icon;
		this.medium = medium;
	}

	/**
	 * Resolves both resource ids immediately through AppState's context, so that context must
	 * already be available when this runs.
	 */
	public ShareItem(int label, int icon, ShareMedium medium)
	{
		Context context = AppState.getContext();
		this.label = context.getString(label);
		this.icon = context.getResources().getDrawable(icon);
		this.medium = medium;
	}

	public String getLabel()
	{
		return label;
	}

	public Drawable getIcon()
	{
		return icon;
	}

	public void setIcon(Drawable icon)
	{
		this.icon = icon;
	}

	public ShareMedium getMedium()
	{
		return medium;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof ShareItem))
		{
			return false;
		}

		ShareItem other = (ShareItem) obj;

		// The medium is compared by identity, so only the same ShareMedium instance matches. The
		// icon is ignored.
		return (label.equals(other.label) && medium == other.medium);
	}

	@Override
	public int hashCode()
	{
		int result = 23;

		result = HashUtils.hashObject(result, label);
		result = HashUtils.hashObject(result, medium);

		return result;
	}
}
