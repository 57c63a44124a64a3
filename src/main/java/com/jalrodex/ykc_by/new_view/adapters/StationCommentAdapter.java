/*
 * Adapter over the list it is given, not a copy. getItemId is the position, and getView fills five
 * TextViews from the CommentBean at that position.
 */
package com.jalrodex.ykc_by.new_view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.infrastructure.utils.TypeConvert;
import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.new_beans.CommentBean;

import java.util.ArrayList;

/**
 * A station's comments: user, stars, labels, text and time.
 */
public class StationCommentAdapter extends BaseAdapter {

    private final Context context;

    private final ArrayList<CommentBean> list;

    public StationCommentAdapter(Context context, ArrayList<CommentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; inflating with attachToRoot false leaves
        // adding the row to the list.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_station_comments, parent, false);
        CommentBean comment = list.get(position);
        // The cast drops the fraction ("4.5" gives 4), and bad text gives 0. The star line takes a
        // five-character window of the ten stars. A score of 3 takes substring(2, 7), three filled
        // then two empty; 5 gives all filled and 0 all empty. Only scores 0 to 5 keep the window
        // inside the string.
        int score = (int) TypeConvert.toDouble(comment.getScore());
        ((TextView) view.findViewById(R.id.tv_name)).setText(comment.getUserName());
        ((TextView) view.findViewById(R.id.tv_value)).setText("★★★★★☆☆☆☆☆".substring(5 - score, 10 - score));
        ((TextView) view.findViewById(R.id.tv_lable)).setText(comment.getLabels());
        ((TextView) view.findViewById(R.id.tv_content)).setText(comment.getContent());
        ((TextView) view.findViewById(R.id.tv_time)).setText(comment.getCreateTime());
        return view;
    }
}
