package wp.wattpad.reader.utils;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.ParagraphStyle;

import wp.wattpad.create.publishing.MyStoryUtils;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.spannable.CommentSpan;
import wp.wattpad.util.spannable.SpannableUtils;

/**
 * Static helpers over a story's parts list. Lookups by ID use equals, so the first matching index
 * wins.
 */
public class PartUtils {
  
  /**
   * <p>
   * Finds the index of the current part of the story.
   * </p>
   * 
   * @return The index of the current part in the story's parts list, or 0 if it can't be found.
   */
  public static int getCurrentPartIndex(Story story) {
    // A missing reading position counts as the first part, and so does a part ID that is not in
    // the list.
    if (story.getReadingPosition().getPartId() == null) {
      return 0;
    }

    for (int i = 0; i < story.getParts().size(); i++) {
      if (story.getReadingPosition().getPartId().equals(story.getParts().get(i).getId())) {
        return i;
      }
    }
    
    return 0;
  }
  
  /**
   * <p>
   * Retrieves the Part at the given index for this story. If the index is less than 0, the first part will be
   * returned. If the index is greater than the last index of the story's parts list, the last part will be returned.
   * </p>
   * 
   * @param index
   *      The index of the part needing to be retrieved.
   * @return The part that is at the given index.
   * @throws IndexOutOfBoundsException
   *       if the given list of parts is empty.
   */
  public static Part getPartAt(Story story, int index) {
    // Clamps to 0..size-1. With 5 parts, -2 gives part 0 and 9 gives part 4. With no parts the
    // index becomes -1, and get throws.
    if (index < 0) {
      index = 0;
    } else if (index > (story.getParts().size() - 1)) {
      index = story.getParts().size() - 1;
    }
    
    return story.getParts().get(index);
  }
  
  /**
   * <p>
   * Returns the ID of the part with the specified index.
   * </p>
   * 
   * @param index
   *      The index of the part needing to be retrieved.
   * @return The ID of the part that is at the given index, see {@link #getPartAt(Story, int)}.
   * @throws IndexOutOfBoundsException
   *       if the given list of parts is empty.
   */
  public static String getPartIdAt(Story story,int index) {
    return getPartAt(story, index).getId();
  }
  
  /**
   * <p>
   * Locates the part with the specified ID. The returned part is any part in the story if one has the given ID.
   * </p>
   * 
   * @param id
   *      The ID of the part to locate.
   * @return The part with the given ID. If no part was found, null is returned.
   */
  public static Part findPart(Story story, String id) {
    // loop through all stored parts in this story looking for the part with the matching ID
    for (Part part : story.getParts()) {
      // Null parts and parts with null IDs are skipped. A null id never matches.
      if (part != null && part.getId() != null && part.getId().equals(id)) {
        return part;
      }
    }
    
    // return null when we can't find a part with the requested ID
    return null;
  }
  
  /**
   * <p>
   * Returns the index of the given part in the story. This method is a thin wrapper for
   * {@link #findPartIndex(String, Story)}.
   * </p>
   * 
   * @param part
   *      The part to find the index of.
   * @return The index of the part with the given part's ID, or -1 if it couldn't be found.
   */
  public static int getPartIndex(Part part, Story story) {
    // The part must be non-null.
    return findPartIndex(part.getId(), story);
  }
  
  /**
   * <p>
   * Returns the index of the first instance of the given part ID in this story.
   * </p>
   * 
   * @param partId
   *      The part ID of the part trying to find the index of.
   * @return The index of the first part with the given ID. If the parts list is empty or the part could not be
   *      found, -1 will be returned.
   */
  public static int findPartIndex(String partId, Story story) {
    // loop through all parts in the story looking for the given part ID
    for (int i=0; i<story.getParts().size(); i++) {
      // Unlike findPart, this assumes every part and its ID are non-null. A null partId gives -1.
      if (story.getParts().get(i).getId().equals(partId)) {
        return i;
      }
    }
    
    // return -1 if no part has the given ID
    return -1;
  }
  
  /**
   * <p>
   * Performs bounds checking on the given progress value. The returned progress value will be somewhere between
   * 1.00 and 0.00.
   * </p>
   * 
   * @param progress
   *      The progress to format.
   * @return The progress, clamped to between 0 and 1, as a string.
   */
  public static String formatProgress(double progress) {
    // NaN fails both comparisons and comes back as "NaN". For example, -0.2 gives "0.0" and 1.5
    // gives "1.0".
    if (progress < 0) {
      return String.valueOf(0.00D);
    } else if (progress > 1) {
      return String.valueOf(1.00D);
    } else {
      return String.valueOf(progress);
    }
  }
  
  /**
   * Copies spans of the given kind in a range from one spannable to another.
   * Spans reaching outside the range are cut to the range.
   *  
   * @param source source spannable containing spans to copy over
   * @param srcstart start index of parts to be copied
   * @param srcend end index
   * @param kind the kind of spans to copy, or null for all spans
   * @param dest spannable receiving the spans
   * @param dststart destination start index (offset for span copying)
   * @param viewToHighlight If a copied span is a comment, this method will compare its equality with this variable
   */
  public static void copySpans(Spanned source, int srcstart, int srcend, Class kind, Spannable dest, int dststart, CommentSpan viewToHighlight) {
    // getSpans returns every span that overlaps the range, so each span's bounds are clipped
    // below.
    Object[] spans = source.getSpans(srcstart, srcend, kind == null ? Object.class : kind);
    
    for (int i = 0; i < spans.length; i++) {
      int start = source.getSpanStart(spans[i]);
      int end = source.getSpanEnd(spans[i]);
      int flags = source.getSpanFlags(spans[i]);
      
      // Offsets are shifted by dststart - srcstart. With srcstart 10 and dststart 0, a span from
      // 12 to 20 lands at 2 to 10.
      if (start < srcstart) {
        start = srcstart;
      }
      
      if (end > srcend) {
        end = srcend;
      }
      
      if (spans[i] instanceof CommentSpan) {
        CommentSpan span = (CommentSpan)spans[i];
        // The matching comment is replaced by its highlighted span rather than copied.
        if (span.equals(viewToHighlight)) {
          dest.setSpan(viewToHighlight.getHighlightedSpan(), start - srcstart + dststart, 
              end - srcstart + dststart, flags);
        } else {
          dest.setSpan(span, start - srcstart + dststart, 
              end - srcstart + dststart, flags);
        }
      } else if (spans[i] instanceof ParagraphStyle) {
        // Paragraph styles are applied through SpannableUtils.setSpanOnLines instead of a single
        // setSpan.
        SpannableUtils.setSpanOnLines(dest, spans[i], 
            start - srcstart + dststart,
            end - srcstart + dststart, flags);
      } else {
        // Clickable and image spans are reused as the same objects. Any other span must be a
        // CharacterStyle; it is wrapped so the destination gets its own instance. With a null
        // kind, a span of any other type throws ClassCastException.
        dest.setSpan(spans[i] instanceof ClickableSpan ? (CharacterStyle)spans[i]
            : (spans[i] instanceof ImageSpan ? (ImageSpan) spans[i] 
                : CharacterStyle.wrap((CharacterStyle) spans[i])), 
            start - srcstart + dststart,
            end - srcstart + dststart, flags);
      }
    }
  }
  
  /**
   * <p>
   * Determines if the given part can be modified or not.
   * </p>
   * 
   * @param part
   *      The part to get the edit settings of.
   * @return True if the part is editable, false otherwise. 
   */
  public static boolean isEditable(Part part) {
    // Only a MyPart can be editable. Null and every other Part type give false.
    return part != null ? (part instanceof MyPart ? ((MyPart) part).isEditable() : false) : false;
  }
  
  
  public static int getPartCount(Story story){
    // Own stories are counted with MyStoryUtils.countPendingParts; all other stories use
    // getNumParts.
    return story instanceof MyStory ? MyStoryUtils.countPendingParts((MyStory)story) 
          : story.getNumParts();
  }
}
