/*
 * Shows the members who are not on the main tile in a horizontal list, which SpeakerAdapter owns
 * apart from the main grid's list. addUser, deleteUser and clear go through refresh, which also
 * switches visibility. The mic and video updates only redraw, since the count does not change.
 * Each bound row captures its member in its click lambda, so the listener receives the object
 * shown in that row.
 */
package com.renvofen.hmm2cproject.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.UserStatusInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of members not on the main tile. It is hidden while empty; a click on a member
 * is handed to the OnSpeakerItemClickListener.
 */
public class VideoGroupSpeakerView extends RecyclerView {

    private SpeakerAdapter speakerAdapter;
    private OnSpeakerItemClickListener onSpeakerItemClickListener;

    public VideoGroupSpeakerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        speakerAdapter = new SpeakerAdapter();
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(speakerAdapter);
        // Starts hidden to match the empty list; refresh shows it once the first member is added.
        setVisibility(GONE);
    }

    public void setOnSpeakerItemClickListener(OnSpeakerItemClickListener onSpeakerItemClickListener) {
        this.onSpeakerItemClickListener = onSpeakerItemClickListener;
    }

    public SpeakerAdapter getSpeakerAdapter() {
        return speakerAdapter;
    }

    public void addUser(UserStatusInfo userStatusInfo) {
        speakerAdapter.list.add(userStatusInfo);
        refresh();
    }

    public void deleteUser(long userId) {
        for (int i = speakerAdapter.list.size() - 1; i >= 0; i--) {
            // Unlike the main grid, this matches by userId alone, so a local entry with that id is
            // removed too. The loop runs backwards so that removals do not skip entries.
            if (speakerAdapter.list.get(i).userId == userId) {
                speakerAdapter.list.remove(i);
            }
        }
        refresh();
    }

    public void clear() {
        speakerAdapter.list.clear();
        refresh();
    }

    public void enableMicphone(boolean enable, long userId, boolean isSelf) {
        for (UserStatusInfo info : speakerAdapter.list) {
            if (isSelf ? info.isSelf : (!info.isSelf && info.userId == userId)) {
                info.enableMicphone = enable;
            }
        }
        // Redraws every row after the loop, even when nothing matched.
        speakerAdapter.notifyDataSetChanged();
    }

    public void enableVideo(long userId, boolean isSelf, boolean enable) {
        for (UserStatusInfo info : speakerAdapter.list) {
            if (isSelf ? info.isSelf : (!info.isSelf && info.userId == userId)) {
                info.enableVideo = enable;
            }
        }
        // enableVideo is stored here, but the row binding reads only the name, the leader mark and
        // the mic state.
        speakerAdapter.notifyDataSetChanged();
    }

    private void refresh() {
        // Visibility is set before the notify, so an emptied strip is hidden rather than left
        // blank.
        setVisibility(speakerAdapter.list.isEmpty() ? GONE : VISIBLE);
        speakerAdapter.notifyDataSetChanged();
    }

    public interface OnSpeakerItemClickListener {
        void onSpeakerItemClick(UserStatusInfo userStatusInfo);
    }

    /**
     * An inner, non-static class, so the row click reads the outer view's current listener at
     * click time.
     */
    public class SpeakerAdapter extends RecyclerView.Adapter<SpeakerAdapter.SpeakerHolder> {
        public List<UserStatusInfo> list = new ArrayList<>();

        @NonNull
        @Override
        public SpeakerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SpeakerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_group_speaker_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SpeakerHolder holder, int position) {
            UserStatusInfo info = list.get(position);
            holder.tvName.setText(info.nickName);
            holder.tvLeader.setVisibility(info.isLeader ? View.VISIBLE : View.GONE);
            holder.ivMic.setSelected(info.enableMicphone);
            // A new listener is set on every bind, which replaces the one left from the row's
            // earlier member after recycling.
            holder.itemView.setOnClickListener(v -> {
                if (onSpeakerItemClickListener != null) {
                    onSpeakerItemClickListener.onSpeakerItemClick(info);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class SpeakerHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            TextView tvLeader;
            ImageView ivMic;

            SpeakerHolder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_speaker_name);
                tvLeader = itemView.findViewById(R.id.tv_speaker_leader);
                ivMic = itemView.findViewById(R.id.iv_speaker_mic);
            }
        }
    }
}
