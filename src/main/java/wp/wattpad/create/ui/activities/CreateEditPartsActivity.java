package wp.wattpad.create.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wpbeta.R;

/**
 * The parts of one of the writer's stories, in order, with their word counts. A part is dragged
 * by its handle; the new order is stored at once and sent to the server when the screen is left.
 */
public class CreateEditPartsActivity extends WattpadActivity {
    public static final String LOG_TAG = "CreateEditPartsActivity";
    private static final String EXTRA_STORY = "extra_story";

    MyStory story;
    MyWorksManager storyManager;
    PartsAdapter partsAdapter;
    private ItemTouchHelper itemTouchHelper;
    boolean isDragging;
    MyPart draggedPart;
    int dragStartPosition = -1;
    boolean partsReordered;

    public static Intent newIntent(Context context, MyStory story) {
        return new Intent(context, CreateEditPartsActivity.class).putExtra(EXTRA_STORY, story);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyStory extra = getIntent().getParcelableExtra(EXTRA_STORY);
        storyManager = AppState.getAppComponent().myWorksManager();
        story = extra == null ? null : AppState.getAppComponent().myStoryService().getStory(extra.getKey());
        if (story == null) {
            finish();
            return;
        }
        setTitle(story.getTitle());
        setContentView(R.layout.create_edit_parts);
        List<MyPart> parts = new ArrayList<>(story.getMyParts());
        Collections.sort(parts, (first, second) -> Integer.compare(first.getPartNumber(), second.getPartNumber()));
        partsAdapter = new PartsAdapter(this, parts);
        RecyclerView list = findViewById(R.id.create_edit_parts_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(partsAdapter);
        itemTouchHelper = new ItemTouchHelper(new PartDragCallback(this));
        itemTouchHelper.attachToRecyclerView(list);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (partsReordered) {
            partsReordered = false;
            storyManager.uploadStoryEdits(story, null);
        }
    }

    /** Starts dragging the part of this row, as its handle is touched. */
    void startPartDrag(RecyclerView.ViewHolder holder) {
        isDragging = true;
        draggedPart = partsAdapter.getParts().get(holder.getAdapterPosition());
        dragStartPosition = holder.getAdapterPosition();
        itemTouchHelper.startDrag(holder);
    }

    /** Numbers the story's parts in the order they are shown, from 0. */
    void updatePartNumbers() {
        List<MyPart> parts = partsAdapter.getParts();
        for (int i = 0; i < parts.size(); i++) {
            parts.get(i).setPartNumber(i);
        }
        story.setParts(parts);
    }

    /** Rows of the parts: a drag handle, the title and the word count. */
    static class PartsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final CreateEditPartsActivity activity;
        private final List<MyPart> parts;

        PartsAdapter(CreateEditPartsActivity activity, List<MyPart> parts) {
            this.activity = activity;
            this.parts = parts;
        }

        List<MyPart> getParts() {
            return parts;
        }

        void movePart(int from, int to) {
            parts.add(to, parts.remove(from));
            notifyItemMoved(from, to);
        }

        @SuppressLint("ClickableViewAccessibility")
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.create_edit_parts_row, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) { };
            row.setOnClickListener(v -> activity.startActivity(
                    WriteActivity.newIntent(activity, activity.story, parts.get(holder.getAdapterPosition()))));
            row.findViewById(R.id.list_item_handle).setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    activity.startPartDrag(holder);
                }
                return false;
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyPart part = parts.get(position);
            int words = Math.max(part.getWordCount(), 0);
            ((TextView) holder.itemView.findViewById(R.id.part_title)).setText(part.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.part_word_count)).setText(
                    holder.itemView.getResources().getQuantityString(R.plurals.create_edit_parts_word_count, words, words));
        }

        @Override
        public int getItemCount() {
            return parts.size();
        }
    }
}
