package driver.cab.com.ui.fragments;

import driver.cab.com.communication.models.ChatModel;

/**
 * Told when a chat message is tapped.
 */
public interface OnChatListFragmentInteractionListener {
    void OnChatListFragmentInteractionListener(ChatModel chatModel);
}
