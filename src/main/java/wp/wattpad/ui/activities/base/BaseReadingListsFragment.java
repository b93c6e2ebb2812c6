/*
 * Base fragment that shows a user's reading lists in a pull-to-refresh RecyclerView with paging
 * and optional drag-to-reorder. It owns the state that the helper classes in this package read and
 * write directly: the adapter, views, page cursor, reorder state and progress dialog. onCreateView
 * wires the adapter, touch helper, scroll listeners, divider and refresh listener, then starts the
 * first load through ReadingListManager and subscribes to list changes. onDestroy unsubscribes and
 * dismisses any progress dialog and adapter menu. Most helpers check isActivityAlive before
 * touching views, which guards against loads and changes that arrive after the fragment is gone.
 */
package wp.wattpad.ui.activities.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import wp.wattpad.AppState;
import wp.wattpad.models.Fonts;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.readinglist.ReadingListManager;
import wp.wattpad.ui.adapters.ReadingListManagementAdapter;
import wp.wattpad.ui.decorations.DividerDecoration;
import wp.wattpad.ui.views.SwipeToRefreshLayout;
import wp.wattpad.ui.views.SwipeToRefreshRecyclerView;
import wp.wattpad.util.SlidingView;
import wp.wpbeta.R;

/**
 * Base class for {@link Fragment}s containing reading lists.
 */
public abstract class BaseReadingListsFragment extends Fragment implements TopScrollable
{
	/**
	 * Log tag shared by the helper classes in this package.
	 */
	static final String TAG = "adventure";

	@Inject
	public ReadingListManager listManager;

	/**
	 * Read from the "arg_user" argument; stays null when no arguments were given, and then
	 * load-more requests are skipped.
	 */
	WattpadUser user;

	SwipeToRefreshLayout swipeRefreshLayout;
	SwipeToRefreshRecyclerView recyclerView;
	Dialog progressDialog;
	/**
	 * One listener instance serves the first load, the reload after a story removal, and load-more
	 * pages, so all results update the same adapter and cursor.
	 */
	ReadingListManager.ListsLoadListener listLoadListener = new ReadingListsLoadListener(this);

	TextView emptyStateView;
	LinearLayoutManager layoutManager;

	ReadingListManagementAdapter adapter;
	DividerDecoration dividerDecoration;
	/**
	 * Cursor that came back with the last page and is passed to the next fetch.
	 */
	String pageCursor;

	/**
	 * Reorder state, set while a drag is in progress; once the reorder succeeds, fails or is
	 * cancelled offline, it goes back to false, -1 and null.
	 */
	boolean isReordering;
	int reorderFromPosition = -1;
	ReadingList reorderingList;

	private ReadingListManager.ListChangeListener adapterListener = new ReadingListChangeHandler(this);

	/**
	 * Only set when the context is a SliderHost; cleared in onDetach so the fragment does not hold
	 * on to the slider after detaching.
	 */
	SlidingView navigationHost;

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		if (context instanceof SlidingView.SliderHost)
		{
			navigationHost = ((SlidingView.SliderHost) context).getSlider();
		}
	}

	@Override
	public void onDetach()
	{
		navigationHost = null;

		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		Bundle args = getArguments();
		if (args != null)
		{
			user = args.getParcelable("arg_user");
		}

		// Injection fills listManager, which onCreateView needs, so it must happen here, before
		// the view is created.
		AppState.getAppComponent().inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_reading_lists, container, false);

		// Set up drag and drop
		ItemTouchHelper touchHelper = new ItemTouchHelper(new ReadingListReorderCallback(this));

		// The layout's root view is itself the refresh layout.
		swipeRefreshLayout = (SwipeToRefreshLayout) view;
		recyclerView = view.findViewById(R.id.reading_lists);
		layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
		adapter = new ReadingListManagementAdapter(requireContext(), user, supportsReordering(), touchHelper,
				new ReadingListsAdapterListener(this));
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.setSwipeToRefreshLayout(swipeRefreshLayout);
		// Attaching the touch helper connects the reorder callback's drag handling to this list.
		touchHelper.attachToRecyclerView(recyclerView);
		// The loading row stays until the load listener gets the first page or a failure.
		adapter.setLoading(true);

		recyclerView.addOnScrollListener(new ReadingListsLoadMoreListener(this));
		recyclerView.addOnScrollListener(new ReadingListsScrollListener(this));

		// When a sliding tab host is present, the list's top padding and the refresh spinner's
		// offset both grow by the tab bar height; for example, a 48 px tab bar adds 48 px to the
		// top padding.
		if (navigationHost != null)
		{
			int actionBarHeight = requireContext().getResources().getDimensionPixelSize(R.dimen.fragment_tabs_height);

			recyclerView.setPadding(recyclerView.getPaddingLeft(),
					recyclerView.getPaddingTop() + actionBarHeight,
					recyclerView.getPaddingRight(),
					recyclerView.getPaddingBottom());

			swipeRefreshLayout.setProgressViewOffset(false, 0, actionBarHeight);
		}

		dividerDecoration = new ReadingListsDividerDecoration(this, requireContext().getResources().getColor(R.color.about_feed_item_border));
		recyclerView.addItemDecoration(dividerDecoration);

		this.emptyStateView = view.findViewById(R.id.empty_state);
		emptyStateView.setTypeface(Fonts.REGULAR);

		listManager.loadLists(listLoadListener, true);
		listManager.addListChangeListener(adapterListener);

		swipeRefreshLayout.setOnRefreshListener(new ReadingListsRefreshListener(this));

		return view;
	}

	@Override
	public void onDestroy()
	{
		// Unsubscribing keeps the manager from calling back into a destroyed fragment.
		listManager.removeListChangeListener(adapterListener);

		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (adapter != null)
		{
			adapter.dismissMenu();
		}

		super.onDestroy();
	}

	public boolean isRefreshing()
	{
		return swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
	}

	public void setLoadingMore(boolean isLoading)
	{
		if (isActivityAlive())
		{
			adapter.setLoading(isLoading);

			if (isLoading)
			{
				// Jumps to the last adapter position, for example position 11 when the adapter
				// reports 12 items.
				recyclerView.scrollToPosition(adapter.getItemCount() - 1);
			}
		}
	}

	protected boolean isActivityAlive()
	{
		Activity activity = getActivity();
		// Callbacks check this before using the adapter or views, which exist only after
		// onCreateView.
		return (activity != null && !activity.isFinishing() && isAdded() && !isRemoving());
	}

	@Override
	public void scrollToTop()
	{
		if (isActivityAlive())
		{
			recyclerView.scrollToPosition(0);
		}
	}

	public ReadingListManagementAdapter getAdapter()
	{
		return adapter;
	}

	// Shows the empty state (with the given message, if any) when there are no lists and no more to load.
	void updateEmptyState(String message)
	{
		// Example: after a failed first load that leaves nothing more to load, the adapter is
		// empty and the failure message shows; a null or empty message falls back to the default
		// no-lists text.
		if (!adapter.canLoadMore() && adapter.getItemCount() == 0)
		{
			if (TextUtils.isEmpty(message))
			{
				emptyStateView.setText(R.string.no_reading_lists);
			}
			else
			{
				emptyStateView.setText(message);
			}

			emptyStateView.setVisibility(View.VISIBLE);
		}
		else
		{
			emptyStateView.setVisibility(View.GONE);
		}
	}

	// To be overridden by subclasses to enable reordering.
	protected boolean supportsReordering()
	{
		return false;
	}

	// To be implemented by subclasses to provide the callbacks for the reading lists adapter.
	protected abstract AdapterCallbacks createAdapterCallbacks();

	// To be implemented by subclasses listening for events from the reading lists adapter
	public interface AdapterCallbacks extends ReadingListManagementAdapter.ReadingListActionListener { }
}
