/*
 * Binds ShareItem entries to grid cells, each showing a label and an icon from the
 * display_share_action layout. getView reuses cells through a ShareViewHolder stored in the view
 * tag. When an AppShareItem has no icon yet, getView first shows a null drawable and starts an
 * IconLoadTask. That task loads the icon from the item's ResolveInfo through the PackageManager
 * off the main thread, then calls notifyDataSetChanged so getView runs again and sets the loaded
 * icon.
 */
package wp.wattpad.share.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import wp.wattpad.models.Fonts;
import wp.wattpad.share.models.AppShareItem;
import wp.wattpad.share.models.ShareItem;
import wp.wpbeta.R;

public class ShareActionAdapter extends ArrayAdapter<ShareItem>
{
	private PackageManager packageManager;
	private LayoutInflater inflater;
	private List<ShareItem> items;

	public ShareActionAdapter(Context context, List<ShareItem> items)
	{
		// getView is overridden and inflates its own layout, so the -1 resource is not used to
		// build these cells.
		super(context, -1, items);
		packageManager = context.getPackageManager();
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Only a freshly inflated cell gets a holder and the item typeface; recycled cells keep
		// both through their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.display_share_action, parent, false);
			ShareViewHolder viewHolder = new ShareViewHolder(convertView);
			convertView.setTag(viewHolder);
			viewHolder.label.setTypeface(Fonts.ITEM_TYPEFACE);
		}
		ShareViewHolder holder = (ShareViewHolder)convertView.getTag();
		ShareItem item = this.items.get(position);
		holder.label.setText(item.getLabel());
		
		// App icons are loaded lazily off the main thread
		if (((item instanceof AppShareItem)) && (item.getIcon() == null)) {
			new IconLoadTask().execute(new AppShareItem[] { (AppShareItem)item });
		}
		holder.icon.setImageDrawable(item.getIcon());

		return convertView;
	}

	private static class ShareViewHolder
	{
		private TextView label;
		private ImageView icon;

		public ShareViewHolder(View view)
		{
			this.label = ((TextView)view.findViewById(R.id.share_label));
			this.icon = ((ImageView)view.findViewById(R.id.share_icon));
		}
	}
	
	private class IconLoadTask extends AsyncTask<AppShareItem, Void, AppShareItem>
	{
		  protected AppShareItem doInBackground(AppShareItem[] items)
	      {
	        AppShareItem item = items[0];
	        // Runs on a background thread and sets the icon on the item itself, so the adapter's
	        // list holds the icon by the time notifyDataSetChanged causes a rebind.
	        if ((item.getIcon() == null) && (item.getResolveInfo() != null))
	          item.setIcon(item.getResolveInfo().loadIcon(ShareActionAdapter.this.packageManager));
	        return item;
	      }

	      protected void onPostExecute(AppShareItem item)
	      {
	        onIconLoaded(item);
	      }

	      protected void onIconLoaded(AppShareItem item)
	      {
	        ShareActionAdapter.this.notifyDataSetChanged();
	      }
	}
}
