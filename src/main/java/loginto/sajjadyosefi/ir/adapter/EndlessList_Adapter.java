/*
 * A RecyclerView adapter that requests the site list from the server as soon as it is built and
 * shows each site as a row. The constructor takes the caller's list and a host view, which must
 * contain the "noting" empty-state view and the recycler view. loadTimeline appends each returned
 * item to that same list, tags it with Tubeless_ITEM_TYPE and redraws. Binding a row is handed to
 * Yafte.prepareYafteItem, which also receives this adapter. removeItem and RefreshItem keep the
 * empty-state view in step with the list size.
 */
package loginto.sajjadyosefi.ir.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

import loginto.sajjadyosefi.ir.R;
import loginto.sajjadyosefi.ir.classes.Global;
import loginto.sajjadyosefi.ir.classes.Model.Request.Request;
import loginto.sajjadyosefi.ir.classes.Model.TimelineItem;
import loginto.sajjadyosefi.ir.classes.Model.TimelineListResponse;
import loginto.sajjadyosefi.ir.classes.Model.TubelessObject;
import loginto.sajjadyosefi.ir.classes.Model.Yafte;
import loginto.sajjadyosefi.ir.networkLayout.retrofit.TubelessRetrofitCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EndlessList_Adapter extends RecyclerView.Adapter<EndlessList_Adapter.ParentViewHolder> {

    public static final int POST_ITEM_TYPE = 0;
    /**
     * These are type tags stored on items; onCreateViewHolder inflates the same row layout
     * whatever the view type.
     */
    final int Tubeless_ITEM_TYPE = 1, PROGRESS_TYPE = 2;

    private Context mContext;
    EndlessList_Adapter adapter;
    public static ImageView coverPic, btPosterPic;
    private TextView fullName, location;

    /**
     * The {@link RecyclerView} found in the host view
     */
    private RecyclerView mRecyclerViewTimeline;
    public LinearLayoutManager mLayoutManager = null;
    private String path;
    private int lastPosition = -1;

    String userId;
    /**
     * The list belongs to the caller; loaded items are added to it, so the caller sees them too.
     */
    private List<TubelessObject> mTimelineItemList;
    private String term;
    private View noting;

    public EndlessList_Adapter(Context mcontext, LinearLayoutManager mLayoutManager, View view, List<TubelessObject> mTimelineItemList) {
        this.mContext = mcontext;
        this.mLayoutManager = mLayoutManager;
        noting = view.findViewById(R.id.noting);
        mRecyclerViewTimeline = view.findViewById(R.id.recyclerView);
        this.mTimelineItemList = mTimelineItemList;
        // Set before loadTimeline runs, so the response callback can notify through it.
        adapter = this;
        // Loading starts from the constructor; rows appear only when the response arrives and
        // notifyDataSetChanged runs.
        loadTimeline(mcontext, view);
    }

    @Override
    public int getItemCount() {
        return mTimelineItemList.size();
    }

    @Override
    public EndlessList_Adapter.ParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout._row_of_site_item, parent, false);
        // Every row is a TimelineItemViewHolder, which is why onBindViewHolder can cast the holder
        // without checking.
        return new EndlessList_Adapter.TimelineItemViewHolder(view);
    }

    /**
     * Binds each site item to the RecyclerView
     */
    @Override
    public void onBindViewHolder(final EndlessList_Adapter.ParentViewHolder holder, int position) {
        // A new Yafte is built for each bind and receives the whole list and the position, not
        // just the one item.
        new Yafte().prepareYafteItem(mContext, (TimelineItemViewHolder) holder, mTimelineItemList,
                position, adapter);
    }

    /**
     * View Holder for a site item
     */
    public class TimelineItemViewHolder extends EndlessList_Adapter.ParentViewHolder {

        /**
         * The current view
         */
        public View rootView;
        public TextView textViewTitle, textViewAddress, textViewLastLoginDate, icomoonTextViewDelete;

        public TimelineItemViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused each time the holder is bound again.
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewAddress = itemView.findViewById(R.id.textViewAddress);
            textViewLastLoginDate = itemView.findViewById(R.id.textViewLastLoginDate);
            icomoonTextViewDelete = itemView.findViewById(R.id.icomoonTextViewDelete);
            rootView = itemView;

        }
    }

    private void loadTimeline(final Context context, View view) {

        Request request = new Request();
        Global.retrofit.getSitesList(request, new TubelessRetrofitCallback<Object>(mContext, view, false, null, new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Gson gson = new Gson();
                // The body is a JSON string, so it is read out of the tree as a string and then
                // parsed into the list response.
                final TimelineListResponse timelineListResponse = gson.fromJson(gson.toJsonTree(response.body()).getAsString(), TimelineListResponse.class);

                // An empty result only shows the empty-state view and leaves the list unchanged.
                if (timelineListResponse.getSiteList().size() == 0) {
                    noting.setVisibility(View.VISIBLE);
                } else {
                    noting.setVisibility(View.GONE);
                    // Items are appended, not replacing what is there; the constructor is the only
                    // caller, so each adapter loads once.
                    for (TimelineItem timelineItem : timelineListResponse.getSiteList()) {
                        timelineItem.setType(Tubeless_ITEM_TYPE);
                        mTimelineItemList.add(timelineItem);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

            }
        }));
    }

    public class ParentViewHolder extends RecyclerView.ViewHolder {

        public ParentViewHolder(View itemView) {
            super(itemView);
        }

        public void clearAnimation() {
            itemView.clearAnimation();
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list. Example: with one item,
     * removeItem(0) leaves size 0, so the empty-state view is shown.
     */
    public void removeItem(int position) {
        mTimelineItemList.remove(position);
        adapter.notifyDataSetChanged();
        if (mTimelineItemList.size() == 0)
            noting.setVisibility(View.VISIBLE);
    }

    /**
     * Only the empty-state view is updated; the adapter is not notified, so callers that change
     * the list must redraw it themselves.
     */
    public void RefreshItem() {
        if (mTimelineItemList.size() == 0)
            noting.setVisibility(View.VISIBLE);
        else
            noting.setVisibility(View.GONE);
    }

}
