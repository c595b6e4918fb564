/*
 * Lists stored notifications by title, message and date, and each row has a delete button. The
 * list is read from NotificationDb when the adapter is built, and addItem() swaps in a given list.
 * A delete removes the row's record by id and then reloads the whole list from the database.
 */
package com.zentetia.coupons.Adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentetia.coupons.Custom.CustomTextView;
import com.zentetia.coupons.Database.NotificationDb;
import com.zentetia.coupons.Model.NotificationModel;
import com.zentetia.coupons.R;

import java.util.ArrayList;

public class NotificationRecyclerAdapter extends RecyclerView.Adapter<NotificationRecyclerAdapter.ViewHolder> {

    ArrayList<NotificationModel> notifications;
    Context context;
    NotificationDb notificationDb;

    public NotificationRecyclerAdapter(FragmentActivity activity) {
        this.notificationDb = new NotificationDb(activity);
        notifications = notificationDb.getAllData();
        context = activity;
    }

    /**
     * Replaces the shown list rather than appending to it; the database is not changed.
     */
    public void addItem(ArrayList<NotificationModel> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.headingText.setText(notifications.get(position).getTitle());
        holder.contentText.setText(notifications.get(position).getMessage());
        holder.dateText.setText(notifications.get(position).getDate());

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by the record id at the position captured at bind time, then re-reads
                // every row so the list and item count match the database. A list set through
                // addItem() is replaced here by the database contents.
                notificationDb.deleteData(notifications.get(position).getId());
                notifications = notificationDb.getAllData();
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public NotificationRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the same layout, because there is a single view type.
        View view = LayoutInflater.from(context).inflate(R.layout.notification_list_item, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        CustomTextView headingText;
        CustomTextView contentText;
        CustomTextView dateText;
        ImageView deleteButton;
        CardView cardLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            headingText = (CustomTextView) itemView.findViewById(R.id.heading_txv);
            contentText = (CustomTextView) itemView.findViewById(R.id.content_txv);
            dateText = (CustomTextView) itemView.findViewById(R.id.date_txv);
            deleteButton = (ImageView) itemView.findViewById(R.id.delet_entry);
            cardLayout = (CardView) itemView.findViewById(R.id.main_lyt);

        }
    }
}
