/*
 * Feeds currency packages into a RecyclerView and reports package taps. While the product list is
 * empty, it reports four rows of the loading type, which are inflated from the loading layout and
 * left unbound. Once items are set, each row uses the package layout, gets a click listener, and
 * is filled from its InAppCurrencyProduct with featured or plain colors. Clicks go into a private
 * subject, which getClicks exposes only as a hidden observable.
 */
package wp.wattpad.vc;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import kotlinx.android.extensions.LayoutContainer;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import wp.wattpad.ui.views.DiagonalBackgroundLayout;
import wp.wpbeta.R;

public final class CurrencyProductAdapter
  extends RecyclerView.Adapter
{
  /**
   * Starts empty, so the adapter shows loading placeholders until setItems supplies products.
   */
  private List<InAppCurrencyProduct> items = (List) Collections.emptyList();
  /**
   * getClickSubject hands out this subject itself, while getClicks exposes only the hidden view of
   * it.
   */
  private final PublishSubject<String> clickSubject = PublishSubject.create();
  private final Observable<String> clicks;
  
  public CurrencyProductAdapter()
  {
    // hide() wraps the subject so subscribers to getClicks cannot cast it back and push values
    // themselves.
    clicks = clickSubject.hide();
  }
  
  public static final PublishSubject getClickSubject(CurrencyProductAdapter adapter)
  {
    return adapter.clickSubject;
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    bindViewHolder((CurrencyViewHolder)holder, position);
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return createHolder(parent, viewType);
  }
  
  public final List<InAppCurrencyProduct> getItems()
  {
    return items;
  }
  
  public final void setItems(List<InAppCurrencyProduct> items)
  {
    // Only swaps the list reference; no RecyclerView notification is made here.
    this.items = items;
  }
  
  public final Observable<String> getClicks()
  {
    return clicks;
  }
  
  public CurrencyViewHolder createHolder(ViewGroup parent, int viewType)
  {
    // The view type is a ViewType ordinal, matching getItemViewType. Only product rows get a click
    // listener; loading rows have none.
    if (viewType == ViewType.PRODUCT.ordinal())
    {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_currency_package, parent, false);
      CurrencyViewHolder holder = new CurrencyViewHolder(view);
      view.setOnClickListener((View.OnClickListener)new ProductClickListener(this, view, holder));
      return holder;
    }
    View view = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.item_currency_loading, parent, 
      false);
    return new CurrencyViewHolder(view);
  }
  
  public void bindViewHolder(CurrencyViewHolder holder, int position)
  {
    // Guards the loading placeholders. With an empty list, getItemCount is 4 but items.size() is
    // 0, so positions 0 to 3 are skipped and keep the loading layout as inflated.
    if (position < items.size())
    {
      InAppCurrencyProduct product = items.get(position);
      TextView numberView = (TextView)holder.findView(R.id.currency_number);
      numberView.setText((CharSequence)product.getFormattedValue());
      TextView priceView = (TextView)holder.findView(R.id.currency_price);
      priceView.setText((CharSequence)product.getSkuDetails().getPrice());
      TextView nameView = (TextView)holder.findView(R.id.currency_name);
      Context context = holder.getContainerView().getContext();
      // The value only selects the plural form; no format arguments are passed, and the number
      // itself appears in currency_number.
      nameView.setText(context.getResources().getQuantityString(
        R.plurals.n_coins, product.getValue()));
      // Both branches set the same background, diagonal colors, price background, text colors and
      // banner visibility, so a recycled holder never keeps the other style. The diagonal layout
      // gets color resource ids, while the other colors are first resolved through ContextCompat.
      if (product.isFeatured())
      {
        ((ConstraintLayout)holder.findView(R.id.currency_package_layout))
          .setBackgroundColor(ContextCompat.getColor(holder.getContainerView().getContext(), R.color.light_orange));
        ((DiagonalBackgroundLayout)holder.findView(R.id.diagonal_background)).setColors(R.color.light_orange, R.color.wattpad_orange);
        ((TextView)holder.findView(R.id.currency_price))
          .setBackgroundColor(ContextCompat.getColor(holder.getContainerView().getContext(), R.color.off_orange));
        ((TextView)holder.findView(R.id.currency_name)).setTextColor(Color.WHITE);
        ((TextView)holder.findView(R.id.currency_number)).setTextColor(Color.WHITE);
        TextView bannerView = (TextView)holder.findView(R.id.popular_banner);
        bannerView.setVisibility(View.VISIBLE);
      }
      else
      {
        ((ConstraintLayout)holder.findView(R.id.currency_package_layout))
          .setBackgroundColor(ContextCompat.getColor(holder.getContainerView().getContext(), R.color.lightest_grey));
        ((DiagonalBackgroundLayout)holder.findView(R.id.diagonal_background)).setColors(R.color.lightest_grey, R.color.lighter_grey);
        ((TextView)holder.findView(R.id.currency_price))
          .setBackgroundColor(ContextCompat.getColor(holder.getContainerView().getContext(), R.color.wattpad_orange));
        ((TextView)holder.findView(R.id.currency_name))
          .setTextColor(ContextCompat.getColor(holder.getContainerView().getContext(), R.color.grey));
        ((TextView)holder.findView(R.id.currency_number))
          .setTextColor(ContextCompat.getColor(holder.getContainerView().getContext(), R.color.greyish_brown));
        TextView bannerView = (TextView)holder.findView(R.id.popular_banner);
        bannerView.setVisibility(View.GONE);
      }
    }
  }
  
  /** Shows four loading placeholders until products are available. */
  @Override
  public int getItemCount()
  {
    int i;
    if (!((Collection)items).isEmpty()) {
      i = items.size();
    } else {
      i = 4;
    }
    return i;
  }
  
  @Override
  public int getItemViewType(int position)
  {
    int i;
    // Every position shares one type: LOADING (ordinal 0) while items is empty and PRODUCT
    // (ordinal 1) otherwise, so the list never mixes the two.
    ViewType viewType = items.isEmpty() ? ViewType.LOADING : ViewType.PRODUCT;
    i = viewType.ordinal();
    return i;
  }
  
  public static enum ViewType
  {
    LOADING,  PRODUCT;
  }
  
  public static final class CurrencyViewHolder
    extends RecyclerView.ViewHolder
    implements LayoutContainer
  {
    /**
     * Created lazily on the first findView call.
     */
    private HashMap<Integer, View> viewCache;
    private final View containerView;

    @Override
    public View getContainerView() {
        return containerView;
    }
    
    public CurrencyViewHolder(View containerView)
    {
      super(containerView);
      this.containerView = containerView;
    }

    /** Looks up a view inside the container once and caches it by id. */
    public View findView(int id) {
        if (viewCache == null) viewCache = new HashMap<>();

        View view = viewCache.get(id);
        // An id that is not found is stored as null, and a null entry counts as not cached, so
        // that lookup repeats on every call.
        if (view == null) {
            View container = getContainerView();
            // Returns null without caching when the holder has no container view.
            if (container == null) {
                return null;
            }

            view = container.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }
  }
}
