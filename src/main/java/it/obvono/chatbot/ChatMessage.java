/*
 * A plain holder of one chat line, which ChatArrayAdapter reads to choose the row's side and its
 * text.
 */
package it.obvono.chatbot;

/**
 * One line of the chat. left is true for the brain's answers and false for the user's words.
 */
public class ChatMessage {
    public boolean left;
    public String message;

    public ChatMessage(boolean left, String message) {
        this.left = left;
        this.message = message;
    }
}
