/*
 * A RecyclerView adapter that draws each saved Article as a card with a number, title,
 * HTML-derived description, image and a coupon button. Callers hand it a list through update, and
 * each bind fills the row and resets its button state from the Article's fields, treating the
 * literal text "null" as an absent value. Clicks split two ways: bind attaches the expand,
 * description and read-more listeners, which post a UrlEvent on EventBus, while the ViewHolder
 * handles delete, share, coupon and image taps. Delete is the only action passed back to the
 * RecyclerViewClickListener.
 */
package com.zentetia.coupons.Adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zentetia.coupons.Custom.CustomButton;
import com.zentetia.coupons.Custom.CustomTextView;
import com.zentetia.coupons.Custom.ExpandableTextView;
import com.zentetia.coupons.Database.NewsStoreDb;
import com.zentetia.coupons.Events.UrlEvent;
import com.zentetia.coupons.Interface.RecyclerViewClickListener;
import com.zentetia.coupons.R;
import com.zentetia.coupons.RssXmlParser.Article;
import com.zentetia.coupons.Utils.AppPrefrences;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class SavedNewsRecyclerAdapter extends RecyclerView.Adapter<SavedNewsRecyclerAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until update runs; update stores the caller's list
     * reference rather than a copy.
     */
    ArrayList<Article> articles = new ArrayList<>();
    Context context;
    AppPrefrences prefs;

    private RecyclerViewClickListener itemListener;
    private NewsStoreDb newsStoreDb;

    /**
     * The activity serves as the Context for Picasso, intents, the clipboard and dialogs;
     * itemListener only receives delete taps.
     */
    public SavedNewsRecyclerAdapter(FragmentActivity activity, RecyclerViewClickListener itemListener) {
        this.context = activity;
        prefs = new AppPrefrences(activity);
        newsStoreDb = new NewsStoreDb(activity);

        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public void onBindViewHolder(final SavedNewsRecyclerAdapter.ViewHolder holder, final int position) {
        // An exception from any step is printed and the rest of the bind is skipped, so the row
        // can keep values from the item it showed before.
        try {
            Log.d("Position ", "" + position);
            holder.numberText.setText(articles.get(position).getNumber() + ". ");
            Document jsoup = Jsoup.parse(articles.get(position).getDescription());

            // Only the ViewHolder constructor sets this view visible, so a holder hidden here
            // stays hidden for later items too.
            if (prefs.getHpNewsAuthor().equalsIgnoreCase("Divya Himachal")) {
                holder.descriptionText.setVisibility(View.GONE);
            }

            // Matches img elements whose src ends in .jpg; attr("src") gives the first match's
            // src, or an empty string when nothing matches.
            Elements img = jsoup.select("img[src$=.jpg]");

            // Image priority: the Article's image field, unless it is empty or the text "null";
            // then the first .jpg in the description; then the placeholder. For example, image
            // "null" with description containing an img whose src is a.jpg loads a.jpg.
            if (TextUtils.isEmpty(articles.get(position).getImage()) || articles.get(position).getImage().equalsIgnoreCase("null")) {
                if (!img.attr("src").isEmpty()) {
                    Picasso.with(context).load(img.attr("src")).into(holder.newsImage);
                } else {
                    Picasso.with(context).load(R.drawable.newsplaceholder).into(holder.newsImage);
                }
            } else {
                Picasso.with(context).load(articles.get(position).getImage()).into(holder.newsImage);
            }

            // a recycled row may still show another item's code or deal button
            holder.couponButton.setVisibility(View.VISIBLE);
            holder.codeText.setVisibility(View.GONE);
            holder.couponButton.setText(R.string.show_code);
            // Puts back the drawable saved in the ViewHolder constructor, because the Grab Deal
            // branch replaces it with a flat colour.
            holder.couponButton.setBackground(holder.codeButtonBackground);
            // A real link gives "Grab Deal"; otherwise a real author (the code) gives "Show Code";
            // when both are "null" the show_code resource text set above stays.
            if (!articles.get(position).getLink().equalsIgnoreCase("null")) {
                holder.couponButton.setText("Grab Deal");
                holder.couponButton.setBackgroundColor(context.getResources().getColor(R.color.points_count));
            } else {
                if (!articles.get(position).getAuthor().equalsIgnoreCase("null")) {
                    holder.couponButton.setText("Show Code");
                }
            }
            holder.headlinesText.setText(articles.get(position).getTitle());
            holder.headlinesText.setSelected(true);

            // Shows the description as plain text with HTML stripped; with no description the link
            // is shown instead. When neither has text, the previous item's text is left in place.
            if (!TextUtils.isEmpty(articles.get(position).getDescription())) {
                Document htmlDocument = Jsoup.parse(articles.get(position).getDescription());
                if (!TextUtils.isEmpty(htmlDocument.text())) {
                    holder.descriptionText.setText(htmlDocument.text());
                }
            } else {
                if (!TextUtils.isEmpty(articles.get(position).getLink())) {
                    holder.descriptionText.setText(articles.get(position).getLink());
                }
            }

            // Rotation 180 marks the expanded state, and 360 looks the same as 0 for collapsed;
            // the description's own listener below toggles the same way.
            holder.expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.descriptionText.isExpanded()) {
                        holder.descriptionText.collapse();
                        holder.expandButton.setRotation(360);
                    } else {
                        holder.descriptionText.expand();
                        holder.expandButton.setRotation(180);
                    }
                }
            });

            holder.descriptionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.descriptionText.isExpanded()) {
                        holder.descriptionText.collapse();
                        holder.expandButton.setRotation(360);
                    } else {
                        holder.descriptionText.expand();
                        holder.expandButton.setRotation(180);
                    }
                }
            });

            // Uses the position captured when this row was bound, whereas the ViewHolder's handler
            // reads getLayoutPosition at click time.
            holder.readMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new UrlEvent(articles.get(position).getLink()));
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_news_recycler_item, parent, false);

        return new ViewHolder(view);
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so no per-item diff is done.
     */
    public void update(ArrayList<Article> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    /**
     * An inner class, so its click handler can read the adapter's articles and context directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CustomTextView headlinesText, authorText;
        ExpandableTextView descriptionText;
        LinearLayout newsLayout;
        CustomButton couponButton;
        Drawable codeButtonBackground;
        CustomTextView codeText;
        ImageView deleteButton, shareButton, newsImage, readMoreButton, expandButton;
        CustomTextView numberText;


        public ViewHolder(View itemView) {
            super(itemView);

            readMoreButton = (ImageView) itemView.findViewById(R.id.readMoreButton);
            deleteButton = (ImageView) itemView.findViewById(R.id.delet_news);
            numberText = (CustomTextView) itemView.findViewById(R.id.numbring);
            expandButton = (ImageView) itemView.findViewById(R.id.expandButton);
            codeText = (CustomTextView) itemView.findViewById(R.id.codeText);
            newsImage = (ImageView) itemView.findViewById(R.id.newsImage);
            couponButton = (CustomButton) itemView.findViewById(R.id.couponButtton);
            // Captured before any bind changes the background, so bind can restore it after a Grab
            // Deal row is reused.
            codeButtonBackground = couponButton.getBackground();
            newsLayout = (LinearLayout) itemView.findViewById(R.id.news_layout);
            authorText = (CustomTextView) itemView.findViewById(R.id.author);
            descriptionText = (ExpandableTextView) itemView.findViewById(R.id.discription);
            headlinesText = (CustomTextView) itemView.findViewById(R.id.headlines);
            descriptionText.setVisibility(View.VISIBLE);
            shareButton = (ImageView) itemView.findViewById(R.id.shareButton);

            // These four views route to onClick below; the expand, description and read-more views
            // get their listeners in onBindViewHolder.
            deleteButton.setOnClickListener(this);
            newsImage.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            couponButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only reports the tap and position; removing the item and refreshing the list are up
            // to the listener.
            if (view.getId() == R.id.delet_news) {
                itemListener.onClick(view, getLayoutPosition());
            }

            // With a real link the text is "Title Link : url"; otherwise it is the title, the
            // read_more string and the author field. The download_uri and download_link strings
            // are appended in both cases.
            if (view.getId() == R.id.shareButton) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, articles.get(getLayoutPosition()).getTitle().toString());
                String link;
                if (!articles.get(getLayoutPosition()).getLink().equalsIgnoreCase("null")) {
                    link = articles.get(getLayoutPosition()).getTitle() + " Link : " + articles.get(getLayoutPosition()).getLink();
                } else {
                    link = articles.get(getLayoutPosition()).getTitle() + " " + context.getString(R.string.read_more) + " " + articles.get(getLayoutPosition()).getAuthor();

                }

                String shareBody = link + " \n" + context.getString(R.string.download_uri);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + " " + context.getString(R.string.download_link));
                context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_using)));
            } else if (view.getId() == R.id.couponButtton) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The author field is copied even when it is "null", and the "Copied" toast below
                // shows on every coupon tap.
                ClipData clipData = ClipData.newPlainText("code", articles.get(getLayoutPosition()).getAuthor());
                clipboardManager.setPrimaryClip(clipData);

                // A real link opens in a browser. Otherwise a real code replaces the button with
                // the code text, and the next bind of this holder undoes that.
                if (!articles.get(getLayoutPosition()).getLink().equalsIgnoreCase("null")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(articles.get(getLayoutPosition()).getLink()));
                    context.startActivity(browserIntent);
                } else {
                    if (!articles.get(getLayoutPosition()).getAuthor().equalsIgnoreCase("null")) {
                        couponButton.setVisibility(View.GONE);
                        codeText.setVisibility(View.VISIBLE);
                        codeText.setText(articles.get(getLayoutPosition()).getAuthor());
                    }
                }

                Toast toast = Toast.makeText(context, "Copied", Toast.LENGTH_SHORT);
                toast.show();
            }

            if (view.getId() == R.id.newsImage) {

                // The dialog is built before it is known whether there is an image; the early
                // return below leaves it created but not shown.
                View dialogLayout = LayoutInflater.from(context).inflate(R.layout.tour_recycler_dialog, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                ImageView newsImage = (ImageView) dialogLayout.findViewById(R.id.newsImage);
                CustomTextView titleText = (CustomTextView) dialogLayout.findViewById(R.id.headlines);
                CustomTextView descriptionText = (CustomTextView) dialogLayout.findViewById(R.id.discription);
                titleText.setVisibility(View.GONE);
                descriptionText.setVisibility(View.GONE);
                AlertDialog dialog = dialogBuilder.setView(dialogLayout).setCancelable(true).create();

                Document jsoup = Jsoup.parse(articles.get(getLayoutPosition()).getDescription());
                Elements img = jsoup.select("img[src$=.jpg]");

                // Uses the same image order as bind, Article image first and then the first .jpg
                // in the description, but with no placeholder fallback.
                if (!TextUtils.isEmpty(articles.get(getLayoutPosition()).getImage()) && !articles.get(getLayoutPosition()).getImage().equalsIgnoreCase("null")) {
                    Picasso.with(context).load(articles.get(getLayoutPosition()).getImage()).into(newsImage);
                } else {
                    if (!img.attr("src").isEmpty()) {
                        Picasso.with(context).load(img.attr("src")).into(newsImage);
                    } else {
                        // no image to show, so no dialog
                        return;
                    }
                }

                dialog.show();
            }
        }
    }
}
