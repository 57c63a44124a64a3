/*
 * Paged, pull-to-refresh list of a station's comments, hosted by UIStationDetail. initData reads
 * the station id and name from the arguments; each resume or show requests page 1, pulling down
 * reloads page 1 and pulling up asks for the next page, all through GetCommentsPresenter. Results
 * return to onGetCommentsSuccess, which replaces the list for page 1, appends otherwise, and
 * passes the total count to the host. pageIndex is shared between request and callback, so it is
 * stepped back when a page fails or comes back empty.
 */
package com.jalrodex.ykc_by.new_view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.infrastructure.utils.Util;
import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.new_beans.CommentBean;
import com.jalrodex.ykc_by.new_beans.CommentLabelBean;
import com.jalrodex.ykc_by.new_presenter.GetCommentsPresenter;
import com.jalrodex.ykc_by.new_view.activities.CommentEditActivity;
import com.jalrodex.ykc_by.new_view.adapters.StationCommentAdapter;
import com.jalrodex.ykc_by.new_view.interfaces.IGetCommentsView;
import com.jalrodex.ykc_by.ui.charging.UIStationDetail;

import java.util.ArrayList;

public class StationCommentsFragment extends BaseFragment implements IGetCommentsView {
    private PullToRefreshListView mLvList;
    private TextView tvEmpty;
    /**
     * 1-based number of the last requested page; the success callback reads it to choose between
     * replacing and appending.
     */
    private int pageIndex = 1;
    private ArrayList<CommentBean> mList = new ArrayList<>();
    private BaseAdapter adapter;
    private String stationId;
    private String stationName;


    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_station_comments, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mLvList = (PullToRefreshListView) view.findViewById(R.id.lv_comments);
        tvEmpty = (TextView) view.findViewById(R.id.tv_no_data);
        mLvList.setMode(PullToRefreshBase.Mode.BOTH);
        mLvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; resetPageIndex undoes it when that page brings
                // nothing.
                pageIndex++;
                getData();
            }
        });
        tvEmpty.setText("暂无评论");
        mLvList.setEmptyView(tvEmpty);
        view.findViewById(R.id.tv_go_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //评论页面
                Bundle bundle = new Bundle();
                bundle.putString("id", stationId);
                bundle.putString("name", stationName);
                jumpToPage(CommentEditActivity.class, bundle, false);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("id")) {
            stationId = bundle.getString("id");
        }
        if (bundle != null && bundle.containsKey("name")) {
            stationName = bundle.getString("name");
        }
    }


    @Override
    protected void fragmentShow() {
        // Page 1 is requested each time the fragment is shown or resumed, so it replaces the list.
        pageIndex = 1;
        getData();
    }

    @Override
    protected void resume() {
        fragmentShow();
    }

    @Override
    protected void pause() {
    }

    @Override
    protected void fragmentHide() {

    }

    @Override
    protected void stop() {

    }

    @Override
    protected void destroy() {

    }

    private void getData() {
        // No request is made without a station id, so nothing loads when the arguments had no
        // "id".
        if (Util.isStringEmpty(stationId)) {
            return;
        }
        GetCommentsPresenter presenter = new GetCommentsPresenter(getActivity(), this);
        presenter.getComments(pageIndex + "", stationId, false);
    }

    @Override
    public void onGetCommentsSuccess(ArrayList<CommentBean> commentBeans, ArrayList<CommentLabelBean> labelBeans, String allNum) {
        mLvList.onRefreshComplete();
        // Page 1 replaces the list so a pull-down or resume does not duplicate comments.
        if (pageIndex == 1) {
            mList.clear();
        }
        if (!Util.isListEmpty(commentBeans)) {
            mList.addAll(commentBeans);
        } else {
            // An empty page steps the number back: pulling up from page 2 asks for page 3, an
            // empty reply returns pageIndex to 2, and the next pull-up asks for page 3 again.
            resetPageIndex();
        }
        if (adapter == null) {
            adapter = new StationCommentAdapter(getActivity(), mList);
            mLvList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The cast requires the host to be UIStationDetail; any other host activity would throw
        // ClassCastException here.
        UIStationDetail activity = (UIStationDetail) getActivity();
        if (activity != null) {
            activity.showCommentNum(allNum);
        }
    }


    @Override
    public void onGetCommentsFailed(String errorMsg) {
        mLvList.onRefreshComplete();
        resetPageIndex();
    }

    private void resetPageIndex() {
        // Keeps pageIndex at 1 or above, so a failed or empty first page stays on page 1.
        if (pageIndex > 1) {
            pageIndex--;
        } else {
            pageIndex = 1;
        }
    }

}
