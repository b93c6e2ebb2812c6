/*
 * Carries a story's id, title and author name into a comment dialog, and packs them into a Parcel
 * so the dialog can be rebuilt. The Story constructor copies the three values, writeToParcel
 * writes them as strings, and CREATOR reads them back in the same order.
 */
package wp.wattpad.reader.comment.model;

import android.os.Parcel;
import android.os.Parcelable;

import wp.wattpad.internal.model.stories.Story;

/** What a comment dialog needs of the story: its id, title and author. */
public class CommentDialogStory implements Parcelable {

    private final String id;
    private final String title;
    private final String authorUsername;

    public CommentDialogStory(Story story) {
        this(story.getId(), story.getTitle(), story.getUsername());
    }

    public CommentDialogStory(String id, String title, String authorUsername) {
        this.id = id;
        this.title = title;
        this.authorUsername = authorUsername;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthorUsername() {
        return authorUsername;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, title, author must match the read order in createFromParcel, or the
        // fields come back swapped.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(authorUsername);
    }

    public static final Creator<CommentDialogStory> CREATOR = new Creator<CommentDialogStory>() {
        @Override
        public CommentDialogStory createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these three reads fill id, title and
            // authorUsername in the order they were written.
            return new CommentDialogStory(in.readString(), in.readString(), in.readString());
        }

        @Override
        public CommentDialogStory[] newArray(int size) {
            return new CommentDialogStory[size];
        }
    };
}
