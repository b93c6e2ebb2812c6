/*
 * Supplies the scrolling reader's list rows, one per ReaderItem: part headers, social-proof
 * counts, interstitials, part-end footers and paragraph rows. A paragraph row is inflated with a
 * placeholder height and a blank cover and tagged with its ParagraphItem and comment helper. Its
 * text is then requested from the controller's paragraph buffer, and a ScrollParagraphListener
 * fills the row when the text arrives. Paragraph and interstitial rows dereference the controller,
 * so setReaderDelegate must have supplied a non-null one before these rows are shown. The layout
 * mode is INTERSTITIAL while any interstitial item is held and TEXT otherwise.
 */
package wp.wattpad.reader.readingmodes.scrolling;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.Collection;
import java.util.List;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.ReaderParagraphBuffer;
import wp.wattpad.reader.comment.helpers.CommentCallback;
import wp.wattpad.reader.comment.helpers.ParagraphCommentHelper;
import wp.wattpad.reader.controller.ReaderController;
import wp.wattpad.reader.readingmodes.common.ReaderFragment;
import wp.wattpad.reader.readingmodes.common.views.PartSocialProofView;
import wp.wattpad.reader.readingmodes.common.views.ReaderHeaderView;
import wp.wattpad.reader.readingmodes.common.views.ReaderPartEndFooter;
import wp.wattpad.reader.readingmodes.scrolling.models.HeaderItem;
import wp.wattpad.reader.readingmodes.scrolling.models.InterstitialItem;
import wp.wattpad.reader.readingmodes.scrolling.models.ParagraphItem;
import wp.wattpad.reader.readingmodes.scrolling.models.PartEndItem;
import wp.wattpad.reader.readingmodes.scrolling.models.ReaderItem;
import wp.wattpad.reader.readingmodes.scrolling.models.SocialProofItem;
import wp.wattpad.reader.utils.PaginationHelper;
import wp.wattpad.reader.utils.ParagraphSpanCache;
import wp.wattpad.reader.utils.PartUtils;
import wp.wattpad.reader.utils.TextSpanLoader;
import wp.wattpad.ui.views.SelectableTextView;
import wp.wattpad.util.fonts.FontSettings;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

public class ReaderParagraphAdapter extends ArrayAdapter<ReaderItem> {
   private static final String TAG;
   /**
    * Read by ParagraphEdgeListener to forward selection and edge events; it may be null.
    */
   ActionListener actionListener;
   /**
    * Notified by ScrollParagraphListener when a paragraph download starts; it may be null.
    */
   EdgeListener edgeListener;
   /**
    * Recomputed by updateLayoutMode on construction and in addAll, and set back to TEXT by clear.
    */
   private ReaderFragment.ContentType layoutMode;
   Story story;
   /**
    * Mode 2 makes fetchParagraph receive true as its last argument; leaving mode 2 refreshes the
    * list.
    */
   private int viewMode;
   private LayoutInflater inflater;
   private ReaderController readerDelegate;
   private TextSpanLoader spanLoader;
   /**
    * One cache is shared by every row's bind, so unchanged text can be detected and its comments
    * kept.
    */
   final ParagraphSpanCache paragraphSpanCache;
   private final FontSettings fontSettings;
   private final CommentCallback commentCallback;
   /**
    * Created by setReaderDelegate only when the controller has a buffer; it stays null otherwise.
    */
   PaginationHelper paginationHelper;
   /**
    * Set by the first bind that gets null text, so the load-error toast is shown only once after
    * that.
    */
   boolean hasLoadError;

   static {
      TAG = "fable";
   }

   public ReaderParagraphAdapter(Activity activity, TextSpanLoader textSpanLoader, FontSettings fontSettings, CommentCallback commentCallback, Story story, List<ReaderItem> paragraphs) {
      // -1 is passed as the layout resource because every row is built in the overridden getView.
      super(activity, -1, paragraphs);
      this.paragraphSpanCache = new ParagraphSpanCache();
      this.spanLoader = textSpanLoader;
      this.fontSettings = fontSettings;
      this.commentCallback = commentCallback;
      this.story = story;
      this.inflater = activity.getLayoutInflater();
      this.updateLayoutMode();
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      if(this.getItem(position) instanceof HeaderItem) {
         HeaderItem headerItem = (HeaderItem)this.getItem(position);
         // A new header view is bound; a recycled one is updated in place with the same story,
         // part index and controller.
         if(convertView == null) {
            convertView = new ReaderHeaderView(this.getContext());
            ((ReaderHeaderView)convertView).bind(this.story, headerItem.getPartIndex(), this.readerDelegate);
         } else {
            ((ReaderHeaderView)convertView).update(this.story, headerItem.getPartIndex(), this.readerDelegate);
         }

         return convertView;
      } else if(this.getItem(position) instanceof SocialProofItem) {
         View socialProofView = convertView;
         if(convertView == null) {
            socialProofView = new PartSocialProofView(this.getContext());
         }

         SocialProofItem socialProofItem = (SocialProofItem)this.getItem(position);
         // A negative part index returns the view without setting counts, so a recycled view keeps
         // the counts it showed last.
         if(socialProofItem.getPartIndex() < 0) {
            return socialProofView;
         } else {
            Part part = PartUtils.getPartAt(this.story, socialProofItem.getPartIndex());
            ((PartSocialProofView)socialProofView).setCounts(part.getStats().getReadCount(), part.getStats().getVoteCount(), part.getStats().getCommentCount());
            return socialProofView;
         }
      } else if(this.getItem(position) instanceof InterstitialItem) {
         InterstitialItem interstitialItem = (InterstitialItem)this.getItem(position);
         // The interstitial is reported each time its row is built, including when a recycled row
         // is rebound.
         this.readerDelegate.onInterstitialReached(interstitialItem.getParagraphIndex(), interstitialItem.getPartIndex());
         return convertView == null? this.inflater.inflate(R.layout.transparent_interstitials_view, parent, false):convertView;
      } else {
         if(this.getItem(position) instanceof PartEndItem) {
            if(convertView == null) {
               convertView = new ReaderPartEndFooter(this.getContext());
            }

            ReaderPartEndFooter footer = (ReaderPartEndFooter)convertView;
            PartEndItem partEndItem = (PartEndItem)this.getItem(position);
            footer.bind(this.story, partEndItem.getPartIndex(), this.readerDelegate, this.fontSettings);
            footer.setPadding(0, 0, 0, 0);
            // Each bind registers a new pre-draw listener on the footer and a new layout-change
            // listener on the parent.
            footer.getViewTreeObserver().addOnPreDrawListener(new FooterPreDrawListener(this, footer, parent));
            parent.addOnLayoutChangeListener(new FooterLayoutChangeListener(this, parent, footer));
            return convertView;
         } else {
            ViewGroup paragraphLayout;
            if(convertView == null) {
               paragraphLayout = (ViewGroup)this.inflater.inflate(R.layout.reader_paragraph_layout, parent, false);
            } else {
               paragraphLayout = (ViewGroup)convertView;
            }

            SelectableTextView textView = (SelectableTextView)paragraphLayout.findViewById(R.id.content);
            // Only a newly inflated row gets the 1000-pixel minimum height as a placeholder; the
            // bind clears it once text arrives.
            if(convertView == null) {
               textView.setMinHeight(1000);
            }

            Part part = PartUtils.getPartAt(this.story, this.getItem(position).getPartIndex());
            // A new comment helper is built on every bind, in PREVIEW mode for editable parts and
            // NORMAL mode otherwise.
            ParagraphCommentHelper commentHelper = new ParagraphCommentHelper(this.getContext(), textView, this.readerDelegate, this.spanLoader, PartUtils.isEditable(part)?ReaderFragment.Mode.PREVIEW:ReaderFragment.Mode.NORMAL, this.commentCallback);
            commentHelper.initialize();
            ParagraphItem paragraphItem = (ParagraphItem)this.getItem(position);
            paragraphItem.setTextView(textView);
            // The tag lets the buffer callback check that the row still shows the paragraph it
            // requested.
            paragraphLayout.setTag(new ParagraphTag(paragraphItem, commentHelper));
            View blankView = paragraphLayout.findViewById(R.id.blank_view);
            // 0 is View.VISIBLE; the blank view covers the row in the theme's background colour
            // until the posted BlankViewRunnable runs.
            blankView.setVisibility(0);
            blankView.setBackgroundColor(this.spanLoader.getReaderTheme().getBackgroundColor());
            paragraphLayout.post(new BlankViewRunnable(this, blankView, paragraphLayout));
            Logger.log(TAG, LogCategory.OTHER, "load at position: " + position + " part index: " + paragraphItem.getPartIndex() + " paragraph: " + paragraphItem.getParagraphIndex());
            ReaderParagraphBuffer paragraphBuffer = this.readerDelegate.getBuffer();
            // The last argument is true only while the view mode is 2.
            paragraphBuffer.fetchParagraph(new ScrollParagraphListener(this, paragraphLayout, textView, commentHelper, blankView), paragraphItem.getPartIndex(), paragraphItem.getParagraphIndex(), this.viewMode == 2);
            return paragraphLayout;
         }
      }
   }

   public void setViewMode(int viewMode) {
      // Leaving mode 2 refreshes the list and posts a ViewModeRunnable to the UI thread before the
      // new mode is stored; any other change only stores the value.
      if(this.viewMode == 2 && viewMode != 2) {
         this.notifyDataSetChanged();
         ThreadUtils.runOnUiThread(new ViewModeRunnable(this));
      }

      this.viewMode = viewMode;
   }

   public void setReaderDelegate(ReaderController readerDelegate) {
      this.readerDelegate = readerDelegate;
      if(readerDelegate != null) {
         ReaderParagraphBuffer paragraphBuffer = readerDelegate.getBuffer();
         if(paragraphBuffer != null) {
            // Built from the item count at the moment the controller is set, with 6 as its last
            // argument.
            this.paginationHelper = new PaginationHelper(paragraphBuffer, this.getCount(), 6);
         }
      }

   }

   @Override
   public int getItemViewType(int position) {
      // ReaderItem types 1 to n map to 0 to n-1, the range a ListView expects when
      // getViewTypeCount returns n.
      return this.getItem(position).getType() - 1;
   }

   @Override
   public int getViewTypeCount() {
      return ReaderItem.ItemType.values().length;
   }

   @Override
   public void addAll(Collection<? extends ReaderItem> paragraphs) {
      // Items are added one at a time, and the layout mode is recomputed once at the end.
      for(ReaderItem paragraph : paragraphs) {
         this.add(paragraph);
      }

      this.updateLayoutMode();
   }

   @Override
   public void clear() {
      super.clear();
      // An emptied adapter holds no interstitial, so TEXT is set directly without a scan.
      this.layoutMode = ReaderFragment.ContentType.TEXT;
   }

   public void setEdgeListener(EdgeListener edgeListener) {
      this.edgeListener = edgeListener;
   }

   @Override
   public boolean isEnabled(int position) {
      // No row can be clicked or selected through the list itself.
      return false;
   }

   public void setActionListener(ActionListener actionListener) {
      this.actionListener = actionListener;
   }

   private void updateLayoutMode() {
      this.layoutMode = ReaderFragment.ContentType.TEXT;

      // The scan stops at the first interstitial. Example: items header, paragraph, interstitial
      // give INTERSTITIAL, while header, paragraph give TEXT.
      for(int index = 0; index < this.getCount(); ++index) {
         if(this.getItem(index) instanceof InterstitialItem) {
            this.layoutMode = ReaderFragment.ContentType.INTERSTITIAL;
            break;
         }
      }

   }

   public ReaderFragment.ContentType getLayoutMode() {
      return this.layoutMode;
   }

   public interface ActionListener {
      void onReachTop();

      void onReachBottom();

      void onParagraphSelected(ParagraphItem paragraph, SelectableTextView textView);

      void onParagraphUnselected(ParagraphItem paragraph, SelectableTextView textView);
   }

   public interface EdgeListener {
      void onLoadPrevious();

      void onLoadNext();
   }

   /**
    * Attached to each paragraph row so callbacks can find the row's current item and comment
    * helper.
    */
   public static class ParagraphTag {
      ParagraphItem paragraph;
      private ParagraphCommentHelper commentHelper;

      public ParagraphTag(ParagraphItem paragraph, ParagraphCommentHelper commentHelper) {
         this.paragraph = paragraph;
         this.commentHelper = commentHelper;
      }

      public ParagraphItem getParagraph() {
         return this.paragraph;
      }

      public ParagraphCommentHelper getCommentHelper() {
         return this.commentHelper;
      }
   }
}
