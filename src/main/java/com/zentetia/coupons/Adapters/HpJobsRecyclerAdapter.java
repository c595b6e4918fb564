/*
 * Lists rows of a scraped jobs page held as jsoup Elements. update swaps in the whole list and
 * redraws it. Each row shows its td cells' text, one per line, and a tap posts a JobUrlEvent with
 * the absolute address of the row's first link.
 */
package com.zentetia.coupons.Adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentetia.coupons.Custom.CustomTextView;
import com.zentetia.coupons.Events.JobUrlEvent;
import com.zentetia.coupons.R;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HpJobsRecyclerAdapter extends RecyclerView.Adapter<HpJobsRecyclerAdapter.ViewHolder> {

    /**
     * Only used as the context for inflating rows.
     */
    FragmentActivity activity;
    Elements jobs = new Elements();

    public HpJobsRecyclerAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    // One row of the jobs page's table a job.
    public void update(Elements jobs) {
        // The list is kept by reference; a null here would make getItemCount throw.
        this.jobs = jobs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.hp_jobs_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // eachText skips cells without text, so cells "Clerk", "" and "12 posts" show as
        // "Clerk\n12 posts"; a row with no td shows empty text.
        holder.jobText.setText(TextUtils.join("\n", jobs.get(position).select("td").eachText()));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CustomTextView jobText;

        public ViewHolder(View itemView) {
            super(itemView);
            jobText = (CustomTextView) itemView.findViewById(R.id.job_txv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // abs:href resolves a relative href against the page's base URI and gives an empty
            // string if it cannot.
            Element link = jobs.get(getLayoutPosition()).select("a[href]").first();
            // Tapping a row that holds no link does nothing.
            if (link != null) {
                EventBus.getDefault().post(new JobUrlEvent(link.attr("abs:href")));
            }
        }
    }
}
