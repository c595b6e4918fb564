/*
 * Feeds a RecyclerView with news articles and places banner-ad rows among them at fixed positions.
 * update() takes the article list and, for fresh data, copies it into WorldNewsDb. It then inserts
 * null placeholders at the ad positions, so the list lines up with getItemViewType().
 * onBindViewHolder() then fills either a news row or a new AdView. News rows read the current
 * author name from AppPrefrences and parse the HTML description with Jsoup for text and a fallback
 * image; their buttons bookmark into NewsStoreDb, expand the text, post the link as an EventBus
 * event, enlarge the image in a dialog or share the article.
 */
package com.zentetia.coupons.Adapters;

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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zentetia.coupons.Custom.CustomTextView;
import com.zentetia.coupons.Custom.ExpandableTextView;
import com.zentetia.coupons.Database.NewsStoreDb;
import com.zentetia.coupons.Database.WorldNewsDb;
import com.zentetia.coupons.Events.UrlEventWorld;
import com.zentetia.coupons.Interface.RecyclerViewClickListener;
import com.zentetia.coupons.Model.HpNewsModel;
import com.zentetia.coupons.R;
import com.zentetia.coupons.RssXmlParser.Article;
import com.zentetia.coupons.Utils.AppPrefrences;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class NewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private RecyclerViewClickListener itemClickListener;
    ArrayList<Article> articles = new ArrayList<>();
    Context context;
    NewsStoreDb newsStoreDb;
    WorldNewsDb worldNewsDb;
    AppPrefrences prefs;
    /**
     * View-type codes returned by getItemViewType(): Add_VIEW for banner rows, CONTENT_VIEW for
     * articles.
     */
    private static final int Add_VIEW = 0;
    private static final int CONTENT_VIEW = 1;
    /**
     * Ad layout rule: position 5 and every nonzero multiple of 8 hold an ad. update() and
     * getItemViewType() both read these two values, so changing one moves both the inserted nulls
     * and the drawn ad rows.
     */
    private int adInterval = 8;
    private int firstAdPosition = 5;
    private ArrayList<HpNewsModel> divyaArticles = new ArrayList<>();
    /**
     * Chooses which list getItemCount() measures: 0 counts articles, any other value counts
     * divyaArticles.
     */
    int sourceType;
    /**
     * Set by update(). True when the articles came from the local database. That changes the image
     * choice both in binding and in the enlarged-image dialog, and it skips the copy into
     * WorldNewsDb.
     */
    private boolean db = false;

    /**
     * Builds its own database helpers and preference reader from the activity. No rows are shown
     * until update() is called.
     */
    public NewsRecyclerAdapter(FragmentActivity context,
                               RecyclerViewClickListener itemClickListener) {

        this.context = context;
        this.newsStoreDb = new NewsStoreDb(context);
        this.worldNewsDb = new WorldNewsDb(context);
        prefs = new AppPrefrences(context);
        this.itemClickListener = itemClickListener;
    }


    @Override
    public int getItemCount() {
        return sourceType == 0 ? articles.size() : divyaArticles.size();
    }


    /**
     * Position 0 is always content. Any other position is an ad if it is 5 or a multiple of 8.
     * Example: 5, 8, 16 and 24 give Add_VIEW, while 6, 10 and 13 give CONTENT_VIEW.
     */
    @Override
    public int getItemViewType(int position) {

        if (position != 0) {
            if (position % adInterval == 0 || position == firstAdPosition) {
                return Add_VIEW;
            }
            return CONTENT_VIEW;
        } else {
            return CONTENT_VIEW;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == CONTENT_VIEW) {

            final ViewHolder viewHolder = (ViewHolder) holder;

            // Indexes articles directly by adapter position, which works because update() has
            // already put null entries at the ad positions.
            final String description = articles.get(position).getDescription();

            viewHolder.numberingText.setText(articles.get(position).getNumber() + ". ");


            Document doc = Jsoup.parse(description);

            // Rows for one specific author hide the description, although its text is still set
            // below.
            if (prefs.getWorldNewsAuthor().equalsIgnoreCase("Divya Himachal"))
                viewHolder.descriptionText.setVisibility(View.GONE);
            //get all images from body

            Elements images = doc.select("img[src$=.jpg]");

            // Image choice: when the article has no image URL or came from the database, try the
            // first .jpg <img> in the description HTML. Failing that, use the article's own URL
            // unless it is empty or the literal text "null", and otherwise the bundled
            // placeholder. In all other cases the article URL is loaded directly. resize(200, 0)
            // fixes the width at 200 px and keeps the aspect ratio.
            if ((TextUtils.isEmpty(articles.get(position).getImage())) || db) {

                if (!images.attr("src").isEmpty()) {
                    Picasso.with(context).load(images.attr("src")).resize(200, 0).into(viewHolder.newsImage);
                } else if (!TextUtils.isEmpty(articles.get(position).getImage()) && !articles.get(position).getImage().equalsIgnoreCase("null")) {
                    Picasso.with(context).load(articles.get(position).getImage()).resize(200, 0).into(viewHolder.newsImage);
                } else
                    Picasso.with(context).load(R.drawable.newsplaceholder).resize(200, 0).into(viewHolder.newsImage);

            } else
                Picasso.with(context).load(articles.get(position).getImage()).resize(200, 0).into(viewHolder.newsImage);

            viewHolder.authorText.setText(prefs.getWorldNewsAuthor());

            viewHolder.headlinesText.setText(articles.get(position).getTitle());
            viewHolder.headlinesText.setSelected(true);
            // An empty description falls back to showing the link as text.
            if (TextUtils.isEmpty(articles.get(position).getDescription())) {
                if (!TextUtils.isEmpty(articles.get(position).getLink()))
                    viewHolder.descriptionText.setText(articles.get(position).getLink());
            } else {
                Document descriptionDoc = Jsoup.parse(articles.get(position).getDescription());
                if (!TextUtils.isEmpty(descriptionDoc.text())) {
                    // For the author matching this string resource, the last 57 characters of the
                    // plain text are cut off before display; the share text does the same.
                    if (prefs.getWorldNewsAuthor().equalsIgnoreCase(context.getString(R.string.dainik_bhaskar))) {
                        int length = descriptionDoc.text().length();
                        String newString = descriptionDoc.text().substring(0, length - 57);
                        viewHolder.descriptionText.setText(newString);
                    } else
                        viewHolder.descriptionText.setText(descriptionDoc.text());
                }


            }


            // Bookmarking turns the icon red and recreates the newsstore table if it is missing.
            // It then stamps the current author onto the article and inserts the article into
            // NewsStoreDb. It uses the position captured when this row was bound.
            viewHolder.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Picasso.with(context).load(R.drawable.ic_bookmark_black_48dp).into(viewHolder.saveButton);
                    viewHolder.saveButton.setColorFilter(Color.RED);
                    if (!newsStoreDb.checkForTableExists("newsstore"))
                        newsStoreDb.createAgain();
                    articles.get(position).setAuthor(prefs.getWorldNewsAuthor());

                    newsStoreDb.insertData(articles.get(position));

                }
            });

            // The expand button and the description text share the same toggle: expanded turns the
            // arrow to 180 degrees, and collapsed returns it to 360, i.e. upright.
            viewHolder.expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewHolder.descriptionText.isExpanded()) {
                        viewHolder.descriptionText.collapse();
                        viewHolder.expandButton.setRotation(360);

                    } else {

                        viewHolder.descriptionText.expand();
                        viewHolder.expandButton.setRotation(180);
                    }

                }
            });
            viewHolder.descriptionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewHolder.descriptionText.isExpanded()) {
                        viewHolder.descriptionText.collapse();
                        viewHolder.expandButton.setRotation(360);
                    } else {
                        viewHolder.descriptionText.expand();
                        viewHolder.expandButton.setRotation(180);
                    }


                }
            });

            viewHolder.readMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The link is not opened here. A UrlEventWorld is posted on the default
                    // EventBus for whichever subscriber handles it.
                    EventBus.getDefault().post(new UrlEventWorld(articles.get(position).getLink()));
                }
            });
        } else {
            final AddViewHolder addHolder = (AddViewHolder) holder;
            // A recycled ad holder may still contain its previous AdView, so it is emptied before
            // a new one is added.
            addHolder.adLayout.removeAllViews();
            AdView mAdView = new AdView(context);
            mAdView.setAdSize(AdSize.SMART_BANNER);

            // rotate between three ad units
            if (first) {
                // The flags advance on each bind, not per position, so binds cycle through unit 1,
                // 2, 3, 1 and so on. Trace: first=true takes unit 1 and sets second; the next bind
                // takes unit 2 and clears second; with both flags false the third unit is used and
                // first is set again.
                mAdView.setAdUnitId("YOUR_AD_UNIT_ID_1");
                first = false;
                second = true;
            } else if (second) {
                mAdView.setAdUnitId("YOUR_AD_UNIT_ID_2");
                second = false;
            } else {
                mAdView.setAdUnitId("YOUR_AD_UNIT_ID_3");
                first = true;
            }


            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // Registers a test device on the request, so that device receives test ads.
            adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
            AdRequest adRequest = adRequestBuilder.build();
            mAdView.loadAd(adRequest);
            // The AdView fills the ad row's LinearLayout in both directions.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );

            addHolder.adLayout.addView(mAdView, lp);
        }

    }

    /**
     * Rotation state shared by every ad row this adapter binds; the ad branch of
     * onBindViewHolder() reads and advances it.
     */
    private boolean first = true, second = false;

    /**
     * Picks the row layout from the view type: anything other than Add_VIEW inflates a news row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType != Add_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_recycler_item, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.news_recycler_add_lyt_item, parent, false);
            return new AddViewHolder(view);
        }
    }

    /**
     * Holds the container that each bind adds a fresh AdView into.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder {

        LinearLayout adLayout;

        public AddViewHolder(View itemView) {
            super(itemView);
            adLayout = (LinearLayout) itemView.findViewById(R.id.adview_lyt);
        }
    }

    /**
     * Looks up the news row's views once. Share and image taps are handled here; the other buttons
     * get their listeners in onBindViewHolder().
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CustomTextView headlinesText, authorText, numberingText;
        ExpandableTextView descriptionText;
        ImageView newsImage, readMoreButton, saveButton, shareButton, expandButton;
        LinearLayout newsLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            readMoreButton = (ImageView) itemView.findViewById(R.id.readMoreButton);
            saveButton = (ImageView) itemView.findViewById(R.id.saveButton);
            numberingText = (CustomTextView) itemView.findViewById(R.id.numbring);
            expandButton = (ImageView) itemView.findViewById(R.id.expandButton);
            newsImage = (ImageView) itemView.findViewById(R.id.newsImage);
            newsLayout = (LinearLayout) itemView.findViewById(R.id.news_layout);
            authorText = (CustomTextView) itemView.findViewById(R.id.author);
            descriptionText = (ExpandableTextView) itemView.findViewById(R.id.discription);
            headlinesText = (CustomTextView) itemView.findViewById(R.id.headlines);
            // Starts visible; binding may hide it for one author.
            descriptionText.setVisibility(View.VISIBLE);
            shareButton = (ImageView) itemView.findViewById(R.id.shareButton);
            shareButton.setOnClickListener(this);
            newsImage.setOnClickListener(this);
        }


        /**
         * Finds the article through getLayoutPosition() at click time rather than through a
         * position captured at bind time.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.newsImage) {
                LayoutInflater inflater = LayoutInflater.from(context);
                View promptView = inflater.inflate(R.layout.tour_recycler_dialog, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                ImageView bigImage = (ImageView) promptView.findViewById(R.id.newsImage);
                CustomTextView headlinesTxt = (CustomTextView) promptView.findViewById(R.id.headlines);
                headlinesTxt.setVisibility(View.GONE);
                CustomTextView descriptionTxt = (CustomTextView) promptView.findViewById(R.id.discription);
                descriptionTxt.setVisibility(View.GONE);
                // Reuses the tour dialog layout and hides its headline and description, so only
                // the enlarged image shows.
                final AlertDialog alertDialog = alertDialogBuilder.setView(promptView).setCancelable(true).create();

                Document doc = Jsoup.parse(articles.get(getLayoutPosition()).getDescription());
                Elements images = doc.select("img[src$=.jpg]");
                // Image source order: the article URL when the data did not come from the
                // database; otherwise the article URL unless it reads "null"; otherwise the first
                // .jpg in the description. If none of these applies, no dialog is shown.
                if (!TextUtils.isEmpty(articles.get(getLayoutPosition()).getImage()) && !db) {
                    Picasso.with(context).load(articles.get(getLayoutPosition()).getImage()).into(bigImage);
                    alertDialog.show();
                } else if (!TextUtils.isEmpty(articles.get(getLayoutPosition()).getImage()) && !articles.get(getLayoutPosition()).getImage().equalsIgnoreCase("null")) {
                    Picasso.with(context).load(articles.get(getLayoutPosition()).getImage()).into(bigImage);
                    alertDialog.show();
                } else if (!images.attr("src").isEmpty()) {
                    Picasso.with(context).load(images.attr("src")).into(bigImage);
                    alertDialog.show();
                }


            }
            // Shares as plain text through a chooser. The subject is the title. The body is the
            // two download strings, a newline, the description's plain text, the read-more string
            // and the link. The description is trimmed by 57 characters for the same author as in
            // binding.
            if (v.getId() == R.id.shareButton) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, articles.get(getLayoutPosition()).getTitle().toString());


                Document descriptionDoc = Jsoup.parse(articles.get(getLayoutPosition()).getDescription());
                if (prefs.getWorldNewsAuthor().equalsIgnoreCase(context.getString(R.string.dainik_bhaskar))) {
                    int length = descriptionDoc.text().length();
                    String newString = descriptionDoc.text().substring(0, length - 57);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.download_uri) + " " + context.getString(R.string.download_link) + " \n " + newString + context.getString(R.string.read_more) + articles.get(getLayoutPosition()).getLink());
                } else {
                    sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.download_uri) + " " + context.getString(R.string.download_link) + " \n " + descriptionDoc.text() + context.getString(R.string.read_more) + articles.get(getLayoutPosition()).getLink());
                }
                context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_using)));

            }
        }
    }


    /**
     * Takes the given list object itself, not a copy, so the nulls added below also appear in the
     * caller's list. It then sets db and sourceType.
     */
    public void update(ArrayList<Article> articles, int sourceType, boolean db) {

        this.articles = articles;
        this.db = db;
        // Fresh data is copied into WorldNewsDb: the table is recreated, then each article is
        // saved, with its link used in place of an empty description. This runs before the ad
        // placeholders are added, so no null reaches the database.
        if (!db) {
            worldNewsDb.createAgain();
            for (int i = 0; i < this.articles.size(); i++) {

                Article article = new Article();
                article.setTitle(articles.get(i).getTitle());
                article.setImage(articles.get(i).getImage());
                article.setLink(articles.get(i).getLink());
                article.setContent(articles.get(i).getContent());
                if (!TextUtils.isEmpty(this.articles.get(i).getDescription()))
                    article.setDescription(articles.get(i).getDescription());
                else
                    article.setDescription(this.articles.get(i).getLink());

                worldNewsDb.insertData(article);
            }
        }
        // insert null placeholders where ad rows go
        for (int i = 0; i < this.articles.size(); i++) {
            // Inserts a null at each ad position used by getItemViewType(). The loop bound
            // re-reads size(), so each insertion extends the loop. Example with 10 articles: i=5
            // inserts a null (article 5 moves to 6) and i=8 inserts another, leaving 12 entries
            // with nulls at 5 and 8.
            if (i != 0) {
                if (i % adInterval == 0 || i == firstAdPosition)
                    this.articles.add(i, null);
            }
        }
        this.sourceType = sourceType;
        // Redraws every row, since both the content and the item count may have changed.
        notifyDataSetChanged();
    }


}
