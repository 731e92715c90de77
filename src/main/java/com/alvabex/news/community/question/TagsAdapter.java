/*
 * Shows tags as chips in a RecyclerView and lets the user pick them. Each tag's community type id,
 * read as an int, is its view type: 4 gets channel styling, 5 gets language styling, and 3 and all
 * others get issue styling, though every type shares one layout. Selection lives in
 * selectedPositions, which maps a key to a position. The key is the type id, so each type keeps at
 * most one chip, except type "39", whose key includes the position so each of its tags is picked
 * on its own. A tap toggles the entry and redraws the whole list, and getSelectedLabels maps the
 * stored positions back to tags.
 */
package com.alvabex.news.community.question;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.community.model.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagsAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Tag> tags;
    private Map<String, Integer> selectedPositions = new HashMap<>();

    public TagsAdapter(Context context, List<Tag> tags) {
        this.context = context;
        this.tags = tags;
    }

    /**
     * A type id that is not numeric makes Integer.valueOf throw NumberFormatException, while a
     * null or empty id gives view type 0 and the default holder.
     */
    @Override
    public int getItemViewType(int position) {
        if (!CollectionUtils.isEmpty(tags)) {
            final Tag tag = tags.get(position);
            final String communityTypeId = tag.getCommunityTypeId();
            if (!TextUtils.isEmpty(communityTypeId)) {
                return Integer.valueOf(communityTypeId);
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 4:
                viewHolder = new ChannelTagViewHolder(LayoutInflater.from(context).inflate(R.layout.issue_sub_layout, parent, false));
                break;
            case 5:
                viewHolder = new LanguageTagViewHolder(LayoutInflater.from(context).inflate(R.layout.issue_sub_layout, parent, false));
                break;
            case 3:
                viewHolder = new GenreTagViewHolder(LayoutInflater.from(context).inflate(R.layout.issue_sub_layout, parent, false));
                break;
            default:
                viewHolder = new TagViewHolder(LayoutInflater.from(context).inflate(R.layout.issue_sub_layout, parent, false));
                break;
        }
        return viewHolder;
    }

    /**
     * For example, type "39" at position 6 gives "39-6", while type "4" at position 6 gives just
     * "4".
     */
    private String getKey(String communityTypeId, int position) {
        return "39".equals(communityTypeId) ? communityTypeId + "-" + position : communityTypeId;
    }

    private void setData(TagViewHolder viewHolder, Tag tag, final int position) {
        if (tag == null) {
            return;
        }
        final String altLabelName = tag.getAltLabelName();
        final String labelName = TextUtils.isEmpty(altLabelName) ? tag.getLabelName() : altLabelName;
        viewHolder.issueText.setText(labelName);
        final String key = getKey(tag.getCommunityTypeId(), position);
        // -1 never equals a position, so a key with nothing stored means the chip is unselected.
        int selectedPos = -1;
        if (selectedPositions.containsKey(key)) {
            selectedPos = selectedPositions.get(key);
        }

        // Example: with "4" mapped to 2, the channel chip at position 5 draws unselected. Tapping
        // it stores 5 under "4", and after the redraw chip 2 turns unselected.
        if (selectedPos == position) {
            if (viewHolder instanceof ChannelTagViewHolder) {
                viewHolder.cardView.setBackgroundResource(R.drawable.tag_channel_selected);
            } else if (viewHolder instanceof LanguageTagViewHolder) {
                viewHolder.cardView.setBackgroundResource(R.drawable.tag_language_selected);
            } else {
                viewHolder.cardView.setBackgroundResource(R.drawable.tag_issue_selected);
            }
            viewHolder.issueText.setTextColor(Color.WHITE);
        } else {
            if (viewHolder instanceof ChannelTagViewHolder) {
                viewHolder.cardView.setBackgroundResource(R.drawable.tag_channel);
                viewHolder.issueText.setTextColor(context.getResources().getColor(R.color.blue_color));
            } else if (viewHolder instanceof LanguageTagViewHolder) {
                viewHolder.cardView.setBackgroundResource(R.drawable.tag_language);
                viewHolder.issueText.setTextColor(context.getResources().getColor(R.color.green_color));
            } else {
                viewHolder.cardView.setBackgroundResource(R.drawable.tag_issue);
                // Restores the colours read from the layout when the holder was made, since a
                // recycled holder may still show white selected text.
                viewHolder.issueText.setTextColor(viewHolder.defaultTextColors);
            }
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the chip already stored for its key clears that key; tapping any other
                // chip with the same key replaces the stored position.
                if (!selectedPositions.containsKey(key) || selectedPositions.get(key) != position) {
                    selectedPositions.put(key, position);
                } else {
                    selectedPositions.remove(key);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made in onCreateViewHolder extends TagViewHolder, so this cast holds.
        setData((TagViewHolder) holder, tags.get(position), position);
    }

    @Override
    public int getItemCount() {
        if (tags != null && tags.size() > 0) {
            return tags.size();
        }
        return 0;
    }

    /**
     * The order follows the HashMap, not the order of taps, and an empty map gives an empty list
     * through the loop. Stored positions must still be valid for the current tags list.
     */
    public List<Tag> getSelectedLabels() {
        final List<Tag> selectedTags = new ArrayList<>();
        if (!CollectionUtils.isEmpty(tags) && null != selectedPositions && !CollectionUtils.isEmpty(Collections.singleton(selectedPositions))) {
            for (final int position : selectedPositions.values()) {
                selectedTags.add(tags.get(position));
            }
        }
        return selectedTags;
    }

    private static class TagViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout cardView;
        public TextView issueText;
        /**
         * Read right after the text view is found, before any binding recolours it.
         */
        private final ColorStateList defaultTextColors;

        public TagViewHolder(View itemView) {
            super(itemView);
            issueText = (TextView) itemView.findViewById(R.id.issueText);
            defaultTextColors = issueText.getTextColors();
            cardView = (LinearLayout) itemView.findViewById(R.id.issue_card);
        }
    }

    private static class LanguageTagViewHolder extends TagViewHolder {
        public LanguageTagViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class ChannelTagViewHolder extends TagViewHolder {
        public ChannelTagViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class GenreTagViewHolder extends TagViewHolder {
        public GenreTagViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Preselects a position under key "3", which matches only tags whose type id is "3". Nothing
     * is redrawn here, so rows already on screen show the selection only after they are bound
     * again.
     */
    public void setPosition(int position) {
        selectedPositions.put("3", position);
    }
}
