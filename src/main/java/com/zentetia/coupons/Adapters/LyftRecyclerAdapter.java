/*
 * Shows a list of coupon articles in a RecyclerView, with banner ad rows mixed in at fixed
 * positions. update (for articles, which can also rewrite the local table) and updateTypeTwo both
 * insert null placeholders at the same positions getItemViewType reports as ads, then redraw the
 * whole list. onCreateViewHolder and onBindViewHolder build either a content row or an ad row from
 * that type. Content rows load an image with Picasso, falling back to a .jpg pulled out of the
 * description HTML with Jsoup, and wire save, expand and read-more actions. The nested ViewHolder
 * handles image preview, copying the coupon code, opening CouponActivity and sharing, each reading
 * the row at its current layout position.
 */
package com.zentetia.coupons.Adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zentetia.coupons.CouponActivity;
import com.zentetia.coupons.Custom.CustomButton;
import com.zentetia.coupons.Custom.CustomTextView;
import com.zentetia.coupons.Custom.ExpandableTextView;
import com.zentetia.coupons.Database.LyftDb;
import com.zentetia.coupons.Database.NewsStoreDb;
import com.zentetia.coupons.Interface.RecyclerViewClickListener;
import com.zentetia.coupons.Model.HpNewsModel;
import com.zentetia.coupons.R;
import com.zentetia.coupons.RssXmlParser.Article;
import com.zentetia.coupons.Utils.AppPrefrences;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class LyftRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    AppPrefrences appPreferences;
    Activity activity;
    LyftDb lyftDb;
    NewsStoreDb newsStoreDb;
    private RecyclerViewClickListener itemClickListener;
    /**
     * Backing list for mode 0; after update it holds null at every ad position, so its size
     * already counts the ad rows.
     */
    ArrayList<Article> articles = new ArrayList<>();
    /**
     * adInterval and firstAdPosition are read by getItemViewType, update and updateTypeTwo alike;
     * changing one place alone would put the null slots and the ad rows out of step.
     */
    private int adInterval = 7;
    private int firstAdPosition = 3;
    private ArrayList<HpNewsModel> divyaArticles = new ArrayList<>();
    /**
     * Set by update; when false, the article's own image URL wins over the description image and
     * the list is written to the local table.
     */
    private boolean db = false;
    private static final int Add_VIEW = 0;
    private static final int CONTENT_VIEW = 1;

    /**
     * first and second cycle the ad unit across successive ad binds, shared by every row rather
     * than tied to a position.
     */
    private boolean first = true;
    private boolean second = false;

    /**
     * 0 makes getItemCount use articles; any other value makes it use divyaArticles.
     */
    int mode;

    /**
     * The activity serves as the context for inflating, Picasso, dialogs, intents and both
     * database helpers.
     */
    public LyftRecyclerAdapter(FragmentActivity activity, RecyclerViewClickListener itemClickListener) {
        this.context = activity;
        this.activity = activity;
        lyftDb = new LyftDb(activity);
        newsStoreDb = new NewsStoreDb(activity);
        appPreferences = new AppPrefrences(activity);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Counts include the null ad slots, since both update methods insert them into the lists
        // themselves.
        if (mode == 0) {
            return articles.size();
        } else {
            return divyaArticles.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always content; after that, position 3 and every multiple of 7 (7, 14, 21
        // …) are ads.
        if (position != 0) {
            if (position % adInterval == 0 || position == firstAdPosition) {
                return Add_VIEW;
            }
        } else {
            return CONTENT_VIEW;
        }
        return CONTENT_VIEW;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) != Add_VIEW) {
            // Any exception while binding is only printed, and the row keeps whatever was set
            // before the failure.
            try {
                final ViewHolder viewHolder = (ViewHolder) holder;
                // Recycled holders may have had their coupon revealed earlier, so the button is
                // shown and the code text hidden again on every bind.
                viewHolder.numbering.setText(articles.get(position).getNumber() + ". ");
                viewHolder.couponButton.setVisibility(View.VISIBLE);
                viewHolder.codeText.setVisibility(View.GONE);
                Document doc = Jsoup.parse(articles.get(position).getDescription());
                // Elements.attr returns the src of the first matching img ending in .jpg, or an
                // empty string when none matches.
                Elements image = doc.select("img[src$=.jpg]");
                // Image choice order: the article's image when not from the table, then the
                // description .jpg, then a stored image whose text is not "null", else the
                // placeholder; resize(200, 0) keeps the aspect ratio at 200 pixels wide.
                if (!TextUtils.isEmpty(articles.get(position).getImage()) && db == false) {
                    Picasso.with(context).load(articles.get(position).getImage()).resize(200, 0).into(viewHolder.newsImage);
                } else if (!image.attr("src").isEmpty()) {
                    Picasso.with(context).load(image.attr("src")).resize(200, 0).into(viewHolder.newsImage);
                } else if (!TextUtils.isEmpty(articles.get(position).getImage()) && !(articles.get(position).getImage().equalsIgnoreCase("null"))) {
                    Picasso.with(context).load(articles.get(position).getImage()).resize(200, 0).into(viewHolder.newsImage);
                } else {
                    Picasso.with(context).load(R.drawable.newsplaceholder).resize(200, 0).into(viewHolder.newsImage);
                }
                // Every row shows the same author text from preferences, not a per-article value.
                viewHolder.author.setText(appPreferences.getHpNewsAuthor());
                viewHolder.headlines.setText(articles.get(position).getTitle());
                viewHolder.headlines.setSelected(true);
                // With no description the row shows the link instead; if both are empty the text
                // keeps whatever a recycled holder showed before.
                if (TextUtils.isEmpty(articles.get(position).getDescription())) {
                    if (!TextUtils.isEmpty(articles.get(position).getLink())) {
                        viewHolder.description.setText(articles.get(position).getLink());
                    }
                } else {
                    viewHolder.description.setText(articles.get(position).getDescription());
                }
                // The click handlers capture the bound position, so they act on the article that
                // was at that index when the row was bound.
                viewHolder.saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Picasso.with(context).load(R.drawable.ic_bookmark_black_48dp).into(viewHolder.saveButton);
                        viewHolder.saveButton.setColorFilter(Color.RED);
                        // The newsstore table is recreated before inserting if it is missing;
                        // otherwise each click inserts the article again.
                        if (newsStoreDb.checkForTableExists("newsstore") == false) {
                            newsStoreDb.createAgain();
                        }
                        newsStoreDb.insertData(articles.get(position));
                    }
                });
                // Rotation 360 leaves the arrow as drawn (same as 0) for collapsed, and 180 flips
                // it for expanded; the description's own click below toggles the same way.
                viewHolder.expandButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewHolder.description.isExpanded()) {
                            viewHolder.description.collapse();
                            viewHolder.expandButton.setRotation(360);
                        } else {
                            viewHolder.description.expand();
                            viewHolder.expandButton.setRotation(180);
                        }
                    }
                });
                viewHolder.readMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onReadMore(articles.get(position).getLink());
                    }
                });
                viewHolder.description.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewHolder.description.isExpanded()) {
                            viewHolder.description.collapse();
                            viewHolder.expandButton.setRotation(360);
                        } else {
                            viewHolder.description.expand();
                            viewHolder.expandButton.setRotation(180);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AddViewHolder addViewHolder = (AddViewHolder) holder;
            // Ad holders are recycled, so old AdViews are removed before a fresh one is added;
            // otherwise they would pile up in the layout.
            addViewHolder.adLayout.removeAllViews();
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            // Successive ad binds use units 1, 2, 3, 1, 2, 3 …, so the unit a slot gets depends on
            // the order rows are bound, not on its position.
            if (first) {
                adView.setAdUnitId("YOUR_AD_UNIT_ID_1");
                first = false;
                second = true;
            } else if (second) {
                adView.setAdUnitId("YOUR_AD_UNIT_ID_2");
                second = false;
            } else {
                adView.setAdUnitId("YOUR_AD_UNIT_ID_3");
                first = true;
            }
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("YOUR_TEST_DEVICE_ID");
            AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            addViewHolder.adLayout.addView(adView, params);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        // Layouts are inflated with attachToRoot false, because RecyclerView attaches item views
        // itself.
        if (viewType != Add_VIEW) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_recycler_item, viewGroup, false);
            vh = new ViewHolder(v);
            return vh;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.news_recycler_add_lyt_item, viewGroup, false);
            vh = new AddViewHolder(view);
            return vh;
        }
    }

    /**
     * Content row holder; its click handler reads getLayoutPosition at click time, not the
     * position captured at bind time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout newsLayout;
        LinearLayout intractButtons;
        ImageView readMoreButton;
        CustomTextView headlines;
        CustomTextView codeText;
        ImageView saveButton;
        CustomTextView numbering;
        ExpandableTextView description;
        ImageView expandButton;
        CustomTextView author;
        CustomButton couponButton;
        ImageView shareButton;
        ImageView newsImage;

        public ViewHolder(View itemView) {
            super(itemView);
            this.intractButtons = (LinearLayout) itemView.findViewById(R.id.intractButtons);
            this.readMoreButton = (ImageView) itemView.findViewById(R.id.readMoreButton);
            this.codeText = (CustomTextView) itemView.findViewById(R.id.codeText);
            this.saveButton = (ImageView) itemView.findViewById(R.id.saveButton);
            this.numbering = (CustomTextView) itemView.findViewById(R.id.numbring);
            this.expandButton = (ImageView) itemView.findViewById(R.id.expandButton);
            this.couponButton = (CustomButton) itemView.findViewById(R.id.couponButtton);
            this.shareButton = (ImageView) itemView.findViewById(R.id.shareButton);
            this.newsImage = (ImageView) itemView.findViewById(R.id.newsImage);
            this.newsLayout = (LinearLayout) itemView.findViewById(R.id.news_layout);
            this.author = (CustomTextView) itemView.findViewById(R.id.author);
            this.description = (ExpandableTextView) itemView.findViewById(R.id.discription);
            this.headlines = (CustomTextView) itemView.findViewById(R.id.headlines);
            description.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(this);
            newsImage.setOnClickListener(this);
            couponButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.newsImage) {
                View dialogView = LayoutInflater.from(context).inflate(R.layout.tour_recycler_dialog, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                ImageView imageView = (ImageView) dialogView.findViewById(R.id.newsImage);
                CustomTextView headlines = (CustomTextView) dialogView.findViewById(R.id.headlines);
                CustomTextView discription = (CustomTextView) dialogView.findViewById(R.id.discription);
                headlines.setVisibility(View.GONE);
                discription.setVisibility(View.GONE);
                AlertDialog alertDialog = dialogBuilder.setView(dialogView)
                        .setCancelable(true)
                        .create();
                // The preview order differs from binding: a stored image not equal to "null" is
                // tried before the description .jpg, and with no image at all the dialog is never
                // shown.
                Document doc = Jsoup.parse(articles.get(getLayoutPosition()).getDescription());
                Elements images = doc.select("img[src$=.jpg]");
                if ((!TextUtils.isEmpty(articles.get(getLayoutPosition()).getImage())) && db == false) {
                    Picasso.with(context).load(articles.get(getLayoutPosition()).getImage()).into(imageView);
                    alertDialog.show();
                } else if ((!TextUtils.isEmpty(articles.get(getLayoutPosition()).getImage())) && !(articles.get(getLayoutPosition()).getImage().equalsIgnoreCase("null"))) {
                    Picasso.with(context).load(articles.get(getLayoutPosition()).getImage()).into(imageView);
                    alertDialog.show();
                } else if (!images.attr("src").isEmpty()) {
                    Picasso.with(context).load(images.attr("src")).into(imageView);
                    alertDialog.show();
                }
            } else if (view.getId() == R.id.couponButtton) {
                // The author field carries the coupon code; it is revealed in place, copied to the
                // clipboard under the label "code", and passed to CouponActivity.
                couponButton.setVisibility(View.GONE);
                codeText.setVisibility(View.VISIBLE);
                codeText.setText(articles.get(getLayoutPosition()).getAuthor());
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("code", articles.get(getLayoutPosition()).getAuthor());
                clipboard.setPrimaryClip(clip);
                View couponView = LayoutInflater.from(context).inflate(R.layout.dialog_alert_ad, null);
                CustomTextView promoCode = (CustomTextView) couponView.findViewById(R.id.promoCode);
                CustomTextView promoTitle = (CustomTextView) couponView.findViewById(R.id.promoTitle);
                promoTitle.setText(articles.get(getLayoutPosition()).getTitle() + "promo code : ");
                promoCode.setText(articles.get(getLayoutPosition()).getAuthor());
                // CouponActivity receives the title and code as the "title" and "code" extras.
                Intent intent = new Intent(context, CouponActivity.class);
                intent.putExtra("title", articles.get(getLayoutPosition()).getTitle());
                intent.putExtra("code", articles.get(getLayoutPosition()).getAuthor());
                context.startActivity(intent);
                Toast.makeText(context, "Code Copied", Toast.LENGTH_SHORT).show();
            }
            if (view.getId() == R.id.shareButton) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareHeading = articles.get(getLayoutPosition()).getTitle().toString();
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                        shareHeading);
                // Example: title "Ride deal" and code "SAVE5" give "Ride deal <read_more> SAVE5",
                // then a line break, the download URI string and the download link string.
                String shareText = articles.get(getLayoutPosition()).getTitle() + " " + context.getString(R.string.read_more)
                        + " " + articles.get(getLayoutPosition()).getAuthor();
                String shareText1 = shareText + " \n" + context.getString(R.string.download_uri);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText1 + " " + context.getString(R.string.download_link));
                context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_using)));
            }
        }
    }

    /**
     * Ad row holder; adLayout is the container that onBindViewHolder fills with a new AdView each
     * time.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adLayout;

        public AddViewHolder(View itemView) {
            super(itemView);
            adLayout = (LinearLayout) itemView.findViewById(R.id.adview_lyt);
        }
    }

    /**
     * The given list becomes the backing list and is changed in place, so the caller's list gains
     * the null ad slots too.
     */
    public void update(ArrayList<Article> articles, int mode, boolean db) {
        this.articles = articles;
        this.db = db;
        // The table is rebuilt from copies of the articles before any nulls are inserted, so only
        // real articles are cached, each falling back to its link when it has no description.
        if (db == false) {
            clearCache();
            for (int i = 0; i < this.articles.size(); i++) {
                Article article = new Article();
                article.setTitle(articles.get(i).getTitle());
                article.setImage(articles.get(i).getImage());
                article.setLink(articles.get(i).getLink());
                article.setAuthor(articles.get(i).getAuthor());
                article.setContent(articles.get(i).getContent());
                if (!TextUtils.isEmpty(this.articles.get(i).getDescription())) {
                    article.setDescription(articles.get(i).getDescription());
                } else {
                    article.setDescription(this.articles.get(i).getLink());
                }
                cache(article);
            }
        }
        // null entries mark the slots that show an ad instead of an article
        for (int i = 0; i < articles.size(); i++) {
            if (i != 0 && (i % adInterval == 0 || i == firstAdPosition)) {
                this.articles.add(i, null);
            }
        }
        this.mode = mode;
        // The whole list is redrawn, as both the contents and the ad positions may change.
        notifyDataSetChanged();
    }

    // The screen's own table, which its fragment reads back within 6 hours.
    void clearCache() {
        // Clears the table by recreating it; update calls this before caching the new list.
        lyftDb.createAgain();
    }

    void cache(Article article) {
        lyftDb.insertData(article);
    }

    // What the read-more button opens; each screen posts the event its fragment subscribes to.
    void onReadMore(String link) {
    }

    /**
     * Like update but for HpNewsModel lists, with no caching; the same null slots are inserted
     * into the caller's list, and a non-zero mode makes getItemCount use it.
     */
    public void updateTypeTwo(ArrayList<HpNewsModel> articles, int mode) {
        this.divyaArticles = articles;
        for (int i = 0; i < this.divyaArticles.size(); i++) {
            if (i != 0 && (i % adInterval == 0 || i == firstAdPosition)) {
                this.divyaArticles.add(i, null);
            }
        }
        this.mode = mode;
        notifyDataSetChanged();
    }
}
