/*
 * Shows a list of type labels in an adapter view and tracks one selected index. getView marks the
 * selected cell as activated. A tap stores the new index and redraws every cell, so only the
 * tapped one stays activated, and then it passes the tap on to the listener.
 */
package com.ss.union.sdk.feedback.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.union.gamecommon.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice grid of feedback types; a tap selects the item first, then calls the listener.
 */
public class QuestionTypeAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<String> types = new ArrayList<>();
    /**
     * -1 means nothing is chosen, and getSelectedType returns null while it holds.
     */
    private int selectedIndex = -1;
    private AdapterView.OnItemClickListener onItemClickListener;

    public QuestionTypeAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<String> data) {
        types.clear();
        types.addAll(data);
        // A new list clears the choice, because the old index could point past the new list or at
        // a different label.
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedType() {
        return selectedIndex == -1 ? null : types.get(selectedIndex);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled view is reused when one is given. The cast requires the item layout's root to
        // be a TextView.
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(activity)
                .inflate(ResourceHelper.getInstance().getLayoutId("lg_item_user_feedback_question_type"), parent, false));
        view.setText(types.get(position));
        view.setActivated(position == selectedIndex);
        // A new listener is set on every bind, so a recycled view reports its current position and
        // not the one it was first bound to.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads getSelectedIndex(), so the selection is set before it runs.
                selectedIndex = position;
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    // parent is cast to AdapterView, so the adapter must be attached to one. The
                    // position also serves as the id, which matches getItemId.
                    onItemClickListener.onItemClick((AdapterView<?>) parent, v, position, position);
                }
            }
        });
        return view;
    }
}
