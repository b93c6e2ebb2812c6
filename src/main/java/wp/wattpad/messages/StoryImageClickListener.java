/*
 * Handles a tap on the cover of a shared story or reading-list card by turning the chat message's
 * extras into a call on the adapter's Listener.
 */
package wp.wattpad.messages;

import android.view.View;

import wp.wattpad.messages.model.ChatMessage;
import wp.wattpad.messages.model.MessageItem;
import wp.wattpad.readinglist.ReadingList;

class StoryImageClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;
    final MessageItem message;

    StoryImageClickListener(MessageListAdapter messageAdapter, MessageItem clickedMessage) {
        adapter = messageAdapter;
        message = clickedMessage;
    }

    public void onClick(View v) {
        // With no listener set, the tap does nothing.
        if (adapter.listener == null) {
            return;
        }

        ChatMessage chatMessage = (ChatMessage) message;

        // A story passes its extras id, with the message body as the title; extras types other
        // than these two are ignored.
        if (chatMessage.getExtrasType().equals("extras_story_type")) {
            adapter.listener.onStoryClicked(chatMessage.getExtrasId(), message.getBody());
        } else if (chatMessage.getExtrasType().equals("extras_reading_list_type")) {
            ReadingList readingList = new ReadingList(chatMessage.getExtrasId(), chatMessage.getExtrasTitle());

            readingList.setCoverUrl(chatMessage.getExtrasImageUrl());
            if (chatMessage.getExtrasMetadata() != null) {
                // Metadata here is a decimal story count, as in the adapter's card binding; a
                // non-numeric value throws NumberFormatException.
                readingList.setNumStories(Integer.parseInt(chatMessage.getExtrasMetadata()));
            }
            readingList.setAuthor(chatMessage.getExtrasAuthor());
            readingList.setDescription(chatMessage.getExtrasDescription());
            readingList.setPromoted(chatMessage.isPromoted());

            adapter.listener.onReadingListClicked(readingList);
        }
    }
}
