/*
 * Binds one site entry to a list row and gives the row two actions. The element at the given
 * position is copied into a TimelineItem, and its title and last-login date fill the row. Tapping
 * the row fetches the site's details from the server and shows them in a bottom sheet. The delete
 * icon asks for confirmation, calls the server's remove endpoint and then drops the row from the
 * adapter. Both calls go through Global.retrofit wrapped in TubelessRetrofitCallback, and both
 * replies are parsed as a JSON string that holds a TimelineListResponse.
 */
package loginto.sajjadyosefi.ir.classes.Model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.List;

import loginto.sajjadyosefi.ir.MainActivity;
import loginto.sajjadyosefi.ir.R;
import loginto.sajjadyosefi.ir.adapter.EndlessList_Adapter;
import loginto.sajjadyosefi.ir.classes.Global;
import loginto.sajjadyosefi.ir.classes.Model.Request.SitePropertiesRequest;
import loginto.sajjadyosefi.ir.classes.utility.JsonDateDeserializer;
import loginto.sajjadyosefi.ir.networkLayout.retrofit.TubelessRetrofitCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Yafte {

    /**
     * mContext must be a MainActivity, because the properties tap casts it to read activityRoot.
     * The position is captured here and used later when the row is removed.
     */
    public void prepareYafteItem(Context mContext, EndlessList_Adapter.TimelineItemViewHolder holder, List<TubelessObject> mTimelineItemList, int position, EndlessList_Adapter adapter) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new JsonDateDeserializer())
                .create();
        // Round-trips the element through JSON, so any TubelessObject whose field names match
        // becomes a TimelineItem. It is final so the listeners below can capture it.
        final TimelineItem timelineItem = gson.fromJson(gson.toJson(mTimelineItemList.get(position)), TimelineItem.class);
        holder.icomoonTextViewDelete.setTextColor(ContextCompat.getColor(mContext, R.color.samanGreenText));
        holder.icomoonTextViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The dialog is cancelable, so pressing back or tapping outside closes it
                    // without removing anything.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setCancelable(true);
                    builder.setTitle("حذف ورود");
                    builder.setMessage("آیا قصد حذف ورود به این سایت را دارید ؟");
                    builder.setPositiveButton(mContext.getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the yes button removes the entry, and the request uses
                                    // the item captured when the row was bound.
                                    requestToRemove(timelineItem, mContext, mTimelineItemList, position, adapter);
                                }
                            });

                    builder.setNegativeButton(mContext.getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
            }
        });
        // Concatenating with "" shows a missing value as the text "null" instead of passing null
        // to setText.
        holder.textViewTitle.setText("" + timelineItem.getTitle());
        holder.textViewLastLoginDate.setText("" + timelineItem.getLastLoginDate());

        View.OnClickListener showPropertiesListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Each tap sends a new properties request keyed by this site's id. The id is
                    // also turned into text with "", so a null id is sent as "null".
                    SitePropertiesRequest sitePropertiesRequest = new SitePropertiesRequest();
                    sitePropertiesRequest.setSiteId("" + timelineItem.getId());
                    Global.retrofit.getSiteProperties(
                            sitePropertiesRequest,
                            new TubelessRetrofitCallback<Object>(
                                    mContext, ((MainActivity) mContext).activityRoot, false, null,
                                    new Callback<Object>() {
                                        @Override
                                        public void onResponse(Call<Object> call, Response<Object> response) {
                                            Gson gson1 = new Gson();
                                            // The body must serialise to a JSON string primitive
                                            // that holds the reply's JSON text. getAsString
                                            // unwraps it, and the text is then parsed a second
                                            // time into TimelineListResponse. A body that is a
                                            // JSON object throws here, before any sheet is shown.
                                            TimelineListResponse objResponse =
                                                    gson1.fromJson(gson1.toJsonTree(response.body()).getAsString(), TimelineListResponse.class);
                                            final BottomSheetDialog bottomSheetDialogModal = new BottomSheetDialog(mContext);
                                            // Inflated with a null parent because the sheet
                                            // becomes the dialog's content view on the next line.
                                            View sheetView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.a_b_bottom_sheet_dialog_modal_site_properties, null);
                                            bottomSheetDialogModal.setContentView(sheetView);
                                            TextView textViewTitle, textViewAddress, textViewJoinDate, textViewAdminName, textViewDescription;
                                            textViewTitle = sheetView.findViewById(R.id.textViewTitle);
                                            textViewAddress = sheetView.findViewById(R.id.textViewAddress);
                                            textViewJoinDate = sheetView.findViewById(R.id.textViewJoinDate);
                                            textViewAdminName = sheetView.findViewById(R.id.textViewAdminName);
                                            textViewDescription = sheetView.findViewById(R.id.textViewDescription);
                                            // When the reply has no "site" key, these read from
                                            // the constructor's empty TimelineItem, so the sheet
                                            // shows blank fields instead of failing.
                                            textViewTitle.setText(objResponse.getSite().getTitle());
                                            textViewAddress.setText(objResponse.getSite().getAddress());
                                            textViewJoinDate.setText(objResponse.getSite().getJoinDate());
                                            textViewAdminName.setText(objResponse.getSite().getAdminName());
                                            textViewDescription.setText(objResponse.getSite().getDescription());
                                            bottomSheetDialogModal.show();
                                        }

                                        @Override
                                        public void onFailure(Call<Object> call, Throwable t) {

                                        }
                                    }
                            )
                    );
            }
        };
        // The row and its three text views share one listener, so a tap on any of them opens the
        // same sheet.
        holder.rootView.setOnClickListener(showPropertiesListener);
        holder.textViewTitle.setOnClickListener(showPropertiesListener);
        holder.textViewLastLoginDate.setOnClickListener(showPropertiesListener);
        holder.textViewAddress.setOnClickListener(showPropertiesListener);


        View.OnClickListener titleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPropertiesListener.onClick(view);
            }
        };
        // A view keeps only one click listener, so this replaces the one set above on
        // textViewTitle. It delegates to showPropertiesListener, so a tap on the title still opens
        // the sheet.
        holder.textViewTitle.setOnClickListener(titleClickListener);

    }

    /**
     * Asks the server to remove the site by its id. Once the inner callback's onResponse runs, it
     * removes the row at the position passed in. Unlike the properties call, the wrapper gets no
     * root view here.
     */
    private void requestToRemove(TimelineItem timelineItem, Context mContext, List<TubelessObject> mTimelineItemList, int position, EndlessList_Adapter adapter) {
        SitePropertiesRequest sitePropertiesRequest = new SitePropertiesRequest();
        sitePropertiesRequest.setSiteId("" + timelineItem.getId());
        Global.retrofit.removeLogedinSites(
                sitePropertiesRequest,
                new TubelessRetrofitCallback<Object>(
                        mContext, null, false, null,
                        new Callback<Object>() {
                            @Override
                            public void onResponse(Call<Object> call, Response<Object> response) {
                                Gson gson1 = new Gson();
                                // Parsed the same way as the properties reply. This runs before
                                // removeItem, so a body that is not a JSON string throws here and
                                // the row stays in the list.
                                TimelineListResponse objResponse =
                                        gson1.fromJson(gson1.toJsonTree(response.body()).getAsString(), TimelineListResponse.class);
                                // Removes the row by its bound position, not by site id.
                                adapter.removeItem(position);
                            }

                            @Override
                            public void onFailure(Call<Object> call, Throwable t) {
                            }
                        }
                )
        );
    }



}
