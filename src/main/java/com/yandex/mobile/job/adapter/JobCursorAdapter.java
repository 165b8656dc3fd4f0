/*
 * Rows are built in newView with a JobSnippetViewHolder kept as the row's tag. bindView reads the
 * cursor's current row into a JobPreview and hands it to that holder. The moreRequested flag
 * connects getView and notifyDataSetChanged, so the last row posts at most one page request until
 * the data changes. Favorite clicks go through one shared listener to the outside
 * OnFavoriteClickListener. That callback receives the state the user asked for, not the current
 * one.
 */
package com.yandex.mobile.job.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.adapter.holder.JobSnippetViewHolder;
import com.yandex.mobile.job.event.RequestMoreJobsEvent;
import com.yandex.mobile.job.fragment.JobListFragment.ShowType;
import com.yandex.mobile.job.model.JobPreview;
import com.yandex.mobile.job.service.OttoBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

/**
 * Job rows over a JobPreview cursor. Showing the last row asks for the next page once per change
 * of the data with a RequestMoreJobsEvent on the bus.
 */
@EBean
public class JobCursorAdapter extends CursorAdapter {

    /**
     * Gets the job id and the wanted favorite state, which is always the opposite of the bound
     * preview's favor flag.
     */
    public interface OnFavoriteClickListener {
        void onFavoriteClick(String jobId, boolean favorite);
    }

    @Bean
    OttoBus bus;

    private ShowType showType;
    private OnFavoriteClickListener favoriteClickListener;
    /**
     * Set when the last row is drawn and cleared only in notifyDataSetChanged.
     */
    private boolean moreRequested = false;

    private final View.OnClickListener favorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JobSnippetViewHolder holder = (JobSnippetViewHolder) v.getTag();
            // The click asks for the opposite of the bound job's state.
            if (favoriteClickListener != null && holder != null && holder.jobPreview != null) {
                favoriteClickListener.onFavoriteClick(holder.jobPreview.id, !holder.jobPreview.favor);
            }
        }
    };

    /**
     * Starts with no cursor and flags 0, so getCount is 0 and no rows exist until a cursor is
     * supplied.
     */
    public JobCursorAdapter(Context context) {
        super(context, null, 0);
    }

    public void setFavoriteClickListener(OnFavoriteClickListener listener) {
        this.favoriteClickListener = listener;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    @Override
    public void notifyDataSetChanged() {
        // A new cursor may hold a new last row, and a finished fetch may have more pages, so the
        // end of the list may ask again.
        moreRequested = false;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // With 20 rows, drawing position 19 posts one event; scrolling away and back to it posts
        // nothing until notifyDataSetChanged runs.
        if (position == getCount() - 1 && !moreRequested) {
            moreRequested = true;
            bus.post(new RequestMoreJobsEvent());
        }
        return view;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.row_job_snippet, parent, false);
        // showType is read only here, so setShowType must be called before rows are created; a
        // recycled row keeps the type it was built with.
        JobSnippetViewHolder holder = new JobSnippetViewHolder(root, showType);
        // One listener instance serves every row and finds the job through the clicked view's tag.
        holder.setFavorClickListener(favorClickListener);
        root.setTag(holder);
        return root;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // cupboard maps the cursor's current row onto a JobPreview; the row position is passed on
        // with it.
        JobPreview job = cupboard().withCursor(cursor).get(JobPreview.class);
        ((JobSnippetViewHolder) view.getTag()).bind(job, cursor.getPosition());
    }
}
