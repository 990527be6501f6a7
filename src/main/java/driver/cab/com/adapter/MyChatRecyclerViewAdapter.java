/*
 * Binds ChatModel items into item_chat_message rows. Each bind loads the signed-in profile from
 * UserData and compares its id with the sender's to align the row, formats the creation time
 * through DateUtils, and decodes any media text into a bitmap. A tap hands the bound message to
 * the listener.
 */
package driver.cab.com.adapter;

import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.R;
import driver.cab.com.communication.models.ChatModel;
import driver.cab.com.communication.models.User;
import driver.cab.com.ui.fragments.OnChatListFragmentInteractionListener;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.UserData;

import java.util.List;

/**
 * Chat messages; the signed-in user's own ones sit on the right. A sent picture is shown from its
 * base64 text.
 */
public class MyChatRecyclerViewAdapter extends RecyclerView.Adapter<MyChatRecyclerViewAdapter.ViewHolder> {

    private final List<ChatModel> list;
    private final OnChatListFragmentInteractionListener listener;

    public MyChatRecyclerViewAdapter(List<ChatModel> list, OnChatListFragmentInteractionListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatModel chat = list.get(position);
        User me = UserData.getProfileInfo(holder.itemView.getContext());
        // The profile id is turned into a string before it is compared with the sender's get_id,
        // and a missing sender or profile means the message counts as someone else's; the next
        // line casts the row root to LinearLayout, so the item layout must have one there.
        boolean mine = chat.getSender() != null && me != null && String.valueOf(me.getId()).equals(chat.getSender().get_id());
        ((LinearLayout) holder.itemView).setGravity(mine ? Gravity.END : Gravity.START);
        // No sender gives a blank name.
        holder.sender.setText(chat.getSender() == null ? "" : chat.getSender().getDisplayName());
        holder.text.setText(chat.getMessage());
        holder.time.setText(DateUtils.changeDateFormateForTextView(chat.getCreated()));
        String media = chat.getMedia();
        if (media != null && !media.isEmpty()) {
            // Decoded with Base64.DEFAULT; BitmapFactory returns null for bytes that are not an
            // image, which leaves the view empty.
            byte[] bytes = Base64.decode(media, Base64.DEFAULT);
            holder.image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            holder.image.setVisibility(View.VISIBLE);
        } else {
            // Hidden when there is no media, so a recycled row does not keep an earlier message's
            // picture.
            holder.image.setVisibility(View.GONE);
        }
        // The message object captured at bind time is passed, not a position.
        holder.itemView.setOnClickListener(v -> listener.OnChatListFragmentInteractionListener(chat));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView sender, text, time;
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            sender = view.findViewById(R.id.chat_sender);
            text = view.findViewById(R.id.chat_text);
            time = view.findViewById(R.id.chat_time);
            image = view.findViewById(R.id.chat_image);
        }
    }
}
