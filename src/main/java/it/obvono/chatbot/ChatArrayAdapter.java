/*
 * Turns ChatMessage items into list rows: getView picks a left or right row layout from the
 * message's left flag and puts the message into its text view.
 */
package it.obvono.chatbot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Chat list adapter: the brain's messages in chat_listitem_left, the user's in chat_listitem_right.
 */
public class ChatArrayAdapter extends ArrayAdapter<ChatMessage> {

    public ChatArrayAdapter(Context context) {
        // Resource 0 is never used, because getView inflates its own layouts.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage chatMessage = getItem(position);
        // A new row is inflated on every call and convertView is ignored, so a row built for one
        // side is never reused for the other.
        View row = LayoutInflater.from(getContext()).inflate(
                chatMessage.left ? R.layout.chat_listitem_left : R.layout.chat_listitem_right, parent, false);
        ((TextView) row.findViewById(R.id.text)).setText(chatMessage.message);
        return row;
    }
}
