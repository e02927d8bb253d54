/*
 * Keeps the call's members in one list owned by VideoViewAdapter and shows them in a two-column
 * grid. addUser appends, sorts and redraws everything. deleteUser, enableMicphone and enableVideo
 * change entries in place and then notify the adapter. Span size and tile type both depend on the
 * current member count, so a change in count needs the full redraw that the add and delete paths
 * do. The local member is matched by isSelf and remote members by userId; deleteUser never removes
 * the local member.
 */
package com.renvofen.hmm2cproject.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvofen.hmm2cproject.bean.UserStatusInfo;
import com.renvofen.hmm2cproject.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The main tiles of a video call, two to a row. One member fills the screen; with three members
 * the third one gets a centred half-width tile of its own row.
 */
public class VideoGroupMainView extends RecyclerView {

    private VideoViewAdapter videoViewAdapter;

    public VideoGroupMainView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        videoViewAdapter = new VideoViewAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A normal tile takes one of the two columns unless it is alone, while a lone
                // member or the third-user tile takes both. With 3 members, positions 0 and 1 get
                // span 1 and position 2 (TYPE_THIRD_USER) gets span 2. With 1 member, position 0
                // gets span 2.
                return videoViewAdapter.getItemViewType(position) == VideoViewAdapter.TYPE_NORMAL && videoViewAdapter.getItemCount() > 1 ? 1 : 2;
            }
        });
        setLayoutManager(layoutManager);
        setAdapter(videoViewAdapter);
    }

    public VideoViewAdapter getVideoViewAdapter() {
        return videoViewAdapter;
    }

    public void addUser(UserStatusInfo userStatusInfo) {
        videoViewAdapter.addUser(userStatusInfo);
    }

    public void deleteUser(long userId) {
        List<UserStatusInfo> list = videoViewAdapter.userStatusInfoList;
        // Walks backwards so a removal does not shift entries still to be checked. Every remote
        // entry with that id goes, and the local entry stays even if its id matches.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!list.get(i).isSelf && list.get(i).userId == userId) {
                list.remove(i);
            }
        }
        // A full redraw is needed, since dropping to one or three members changes the span and
        // type of other positions too.
        videoViewAdapter.notifyDataSetChanged();
    }

    /**
     * isSelf picks the local member whatever userId says; otherwise the member with userId.
     */
    public void enableMicphone(boolean enable, long userId, boolean isSelf) {
        List<UserStatusInfo> list = videoViewAdapter.userStatusInfoList;
        for (int i = 0; i < list.size(); i++) {
            UserStatusInfo info = list.get(i);
            if (isSelf ? info.isSelf : (!info.isSelf && info.userId == userId)) {
                info.enableMicphone = enable;
                // A per-item notify is enough here, because the count, and with it the layout,
                // stays the same.
                videoViewAdapter.notifyItemChanged(i);
            }
        }
    }

    public void enableVideo(long userId, boolean isSelf, boolean enable) {
        List<UserStatusInfo> list = videoViewAdapter.userStatusInfoList;
        for (int i = 0; i < list.size(); i++) {
            UserStatusInfo info = list.get(i);
            if (isSelf ? info.isSelf : (!info.isSelf && info.userId == userId)) {
                info.enableVideo = enable;
                videoViewAdapter.notifyItemChanged(i);
            }
        }
    }

    public static class VideoViewAdapter extends RecyclerView.Adapter<VideoViewAdapter.TileHolder> {
        static final int TYPE_NORMAL = 0;
        static final int TYPE_THIRD_USER = 1;

        /**
         * Public and shared, because the outer view reads and edits it directly. Any change made
         * from outside must be followed by a notify call.
         */
        public List<UserStatusInfo> userStatusInfoList = new ArrayList<>();

        public void addUser(UserStatusInfo userStatusInfo) {
            userStatusInfoList.add(userStatusInfo);
            resetUserOrderAndUIPropertyByUserCount(userStatusInfoList);
            notifyDataSetChanged();
        }

        /**
         * The local member comes first, the others in the order they joined.
         */
        public void resetUserOrderAndUIPropertyByUserCount(List<UserStatusInfo> list) {
            // Collections.sort is stable, so members with equal timestamps keep the order in which
            // they were added.
            Collections.sort(list, (a, b) -> a.isSelf != b.isSelf ? (a.isSelf ? -1 : 1) : Long.compare(a.joinRoomTimeStamp, b.joinRoomTimeStamp));
        }

        @Override
        public int getItemViewType(int position) {
            // Only with exactly three members does position 2 get its own type. With two or four
            // members, every position is normal.
            return userStatusInfoList.size() == 3 && position == 2 ? TYPE_THIRD_USER : TYPE_NORMAL;
        }

        @NonNull
        @Override
        public TileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A tile's full-screen button makes that member the main tile, as a click in the
            // speaker strip does; the call screen is that listener.
            Context context = parent.getContext();
            // The full-screen button is only wired when the tiles are built in a context that
            // implements the listener. Otherwise the tiles get no listener and their button does
            // nothing.
            VideoGroupSpeakerView.OnSpeakerItemClickListener toMain = context instanceof VideoGroupSpeakerView.OnSpeakerItemClickListener
                    ? (VideoGroupSpeakerView.OnSpeakerItemClickListener) context : null;
            if (viewType == TYPE_THIRD_USER) {
                VideoCallThirdUserSpecialStyleItemView view = new VideoCallThirdUserSpecialStyleItemView(context);
                // The special tile keeps this wrap-content height, because onBindViewHolder
                // returns before the resizing step.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (toMain != null) view.setFullScreenButtonClickListener(toMain::onSpeakerItemClick);
                return new TileHolder(view);
            }
            VideoCallBaseItemView view = new VideoCallBaseItemView(context);
            if (toMain != null) view.setFullScreenButtonClickListener(toMain::onSpeakerItemClick);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TileHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TileHolder holder, int position) {
            UserStatusInfo info = userStatusInfoList.get(position);
            if (holder.itemView instanceof VideoCallThirdUserSpecialStyleItemView) {
                ((VideoCallThirdUserSpecialStyleItemView) holder.itemView).setData(info);
                return;
            }
            Context context = holder.itemView.getContext();
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // One member fills the parent. Otherwise each tile is half of the real display height
            // minus a 2dp gap. For example, at 2340 px and density 3 the gap is 6 px, so each tile
            // is (2340 - 6) / 2 = 1167 px.
            lp.height = getItemCount() == 1 ? ViewGroup.LayoutParams.MATCH_PARENT
                    : (DisplayUtils.getDisplayHeight(context) - DisplayUtils.dp2px(context, 2)) / 2;
            holder.itemView.setLayoutParams(lp);
            ((VideoCallBaseItemView) holder.itemView).setData(info);
        }

        @Override
        public int getItemCount() {
            return userStatusInfoList.size();
        }

        static class TileHolder extends RecyclerView.ViewHolder {
            TileHolder(@NonNull android.view.View itemView) {
                super(itemView);
            }
        }
    }
}
