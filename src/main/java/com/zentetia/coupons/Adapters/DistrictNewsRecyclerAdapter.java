/*
 * Shows a scrolling list of news articles with banner ad rows mixed in. A caller passes a list to
 * update or updateTypeTwo, which inserts null placeholders at the ad slots and sets displayMode;
 * displayMode picks which list getItemCount counts. getItemViewType uses the same slot rule as the
 * insertion loops, so each placeholder gets an ad holder and each real entry gets a news holder.
 * News rows take their image from the article's image field or from the first .jpg in its
 * description HTML, show the description's plain text, and wire up save, expand, read-more, share
 * and image-preview actions. When update gets a list that did not come from the database, it also
 * writes copies of the articles into DistrictNewsDb.
 */
package com.zentetia.coupons.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zentetia.coupons.Custom.CustomTextView;
import com.zentetia.coupons.Custom.ExpandableTextView;
import com.zentetia.coupons.Database.DistrictNewsDb;
import com.zentetia.coupons.Database.NewsStoreDb;
import com.zentetia.coupons.Events.UrlEventDistrict;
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

public class DistrictNewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; ad rows use 0
     * and news rows use 1.
     */
    private static final int Add_VIEW = 0;
    private static final int CONTENT_VIEW = 1;
    Context context;
    DistrictNewsDb districtNewsDb;
    NewsStoreDb newsStoreDb;

    /**
     * 0 makes getItemCount use articles; any other value makes it use divyaArticles.
     */
    int displayMode;
    AppPrefrences prefs;
    private RecyclerViewClickListener itemClickListener;
    ArrayList<Article> articles = new ArrayList<>();
    /**
     * Ad slots are position 3 plus every nonzero multiple of 7. getItemViewType and both update
     * loops share these two fields, so the null placeholders land exactly where ad holders are
     * created.
     */
    private int adInterval = 7;
    private int firstAdPosition = 3;
    private ArrayList<HpNewsModel> divyaArticles = new ArrayList<>();
    /**
     * True when the current articles were loaded from the database. In that case onBindViewHolder
     * skips the image field and falls back to a .jpg found in the description.
     */
    private boolean db = false;

    public DistrictNewsRecyclerAdapter(FragmentActivity activity, RecyclerViewClickListener clickListener) {
        context = activity;
        districtNewsDb = new DistrictNewsDb(activity);
        newsStoreDb = new NewsStoreDb(activity);
        prefs = new AppPrefrences(context);
        itemClickListener = clickListener;
    }


    @Override
    public int getItemCount() {
        if (displayMode == 0)
            return articles.size();
        else
            return divyaArticles.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return CONTENT_VIEW;
        }
        // Position 0 is always news. For example positions 3, 7, 14 and 21 are ads, while 1, 2, 4,
        // 5, 6 and 8 are news.
        if (position % adInterval == 0 || position == firstAdPosition)
            return Add_VIEW;
        else {
            return CONTENT_VIEW;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // News rows are always read from articles, whatever displayMode is.
        if (getItemViewType(position) == CONTENT_VIEW) {
            try {
                Log.d("Position ", position + "");
                final ViewHolder newsHolder = (ViewHolder) holder;
                newsHolder.numberingText.setText(articles.get(position).getNumber() + ". ");

                // The selector matches img tags whose src ends in .jpg. Elements.attr gives the
                // first match's src, or an empty string when nothing matches, and that empty
                // string drives the fallback below.
                Document imgDoc = Jsoup.parse(articles.get(position).getDescription());
                Elements imgElement = imgDoc.select("img[src$=.jpg]");

                // Image priority: the article's image field (only when the list did not come from
                // the database), then the description's .jpg, then the bundled placeholder
                // drawable.
                if (((!TextUtils.isEmpty(articles.get(position).getImage())) && (!db))) {
                    Picasso.with(context)
                            .load(articles.get(position).getImage())
                            .into(newsHolder.newsImage);
                } else if (!imgElement.attr("src").isEmpty()) {
                    Picasso.with(context)
                            .load(imgElement.attr("src"))
                            .into(newsHolder.newsImage);
                } else {
                    Picasso.with(context).
                            load(R.drawable.newsplaceholder).into(newsHolder.newsImage);
                }

                // The author line shows the current district news author from preferences, not a
                // value stored on the article.
                newsHolder.authorText.setText(prefs.getDistrictNewsAuthor());
                newsHolder.headlinesText.setText(articles.get(position).getTitle());
                newsHolder.headlinesText.setSelected(true);

                // If the description is empty the link is shown instead. Otherwise the HTML is
                // parsed so only its plain text appears.
                if (TextUtils.isEmpty(articles.get(position).getDescription())) {
                    if (!TextUtils.isEmpty(articles.get(position).getLink()))
                        newsHolder.descriptionText.setText(articles.get(position).getLink());
                } else {
                    Document doc = Jsoup.parse(articles.get(position).getDescription());
                    if (!(TextUtils.isEmpty(doc.text())))
                        newsHolder.descriptionText.setText(doc.text());

                }
                // The final position is captured when the row is bound, so this listener saves the
                // article that was at that index at bind time. Saving swaps the icon to a filled
                // bookmark tinted red.
                newsHolder.saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Picasso.with(context).load(R.drawable.ic_bookmark_black_48dp).into(newsHolder.saveButton);
                        newsHolder.saveButton.setColorFilter(Color.RED);
                        // Makes sure the newsstore table exists before the insert.
                        if (!newsStoreDb.checkForTableExists("newsstore"))
                            newsStoreDb.createAgain();
                        // Stamps the preference author onto the article, so the saved row keeps
                        // the source it was read under.
                        articles.get(position).setAuthor(prefs.getDistrictNewsAuthor());
                        newsStoreDb.insertData(articles.get(position));
                    }
                });

                // The button and the description text below run the same toggle. The arrow rotates
                // to 180 when expanded and back to 360, which looks the same as 0, when collapsed.
                newsHolder.expandButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (newsHolder.descriptionText.isExpanded()) {
                            newsHolder.descriptionText.collapse();
                            newsHolder.expandButton.setRotation(360);
                        } else {
                            newsHolder.descriptionText.expand();
                            newsHolder.expandButton.setRotation(180);
                        }

                    }
                });

                newsHolder.descriptionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (newsHolder.descriptionText.isExpanded()) {
                            newsHolder.descriptionText.collapse();
                            newsHolder.expandButton.setRotation(360);
                        } else {
                            newsHolder.descriptionText.expand();
                            newsHolder.expandButton.setRotation(180);
                        }
                    }
                });

                newsHolder.readMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the link is left to whichever EventBus subscriber handles
                        // UrlEventDistrict.
                        EventBus.getDefault().post(new
                                UrlEventDistrict(articles.get(position).getLink()));
                    }
                });
            } catch (Exception e) {
                // Any exception while binding is only printed, so the row keeps whatever was set
                // before the failure.
                e.printStackTrace();
            }
            // Returning here keeps news rows out of the ad setup below.
            return;
        }

        AddViewHolder addHolder = (AddViewHolder) holder;
        // Holders are recycled, so the previous AdView is removed before a new one is built.
        addHolder.adViewLayout.removeAllViews();
        // A new AdView is created on every bind of an ad row.
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);

        // Rotates through three ad units on successive ad slots
        if (first) {
            // The flags are fields, so the rotation follows the order in which ad rows are bound,
            // not their positions. Starting from first=true, the binds go unit 1, unit 2, unit 3,
            // then back to unit 1.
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
        // Requests from the listed device are marked as test requests.
        builder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addHolder.adViewLayout.addView(adView, params);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad rows inflate the ad container layout. Every other view type inflates the news item
        // layout.
        if (viewType == Add_VIEW) {
            View v = LayoutInflater.from(context).inflate(R.layout.news_recycler_add_lyt_item, parent, false);
            RecyclerView.ViewHolder viewHolder = new AddViewHolder(v);
            return viewHolder;
        } else {
            View v1 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_recycler_item, parent, false);
            return new ViewHolder(v1);
        }
    }
    /**
     * Together these give three rotation states: first set, second set, or both clear.
     */
    private boolean first = true;
    private boolean second = false;

    /**
     * Holds only the LinearLayout that onBindViewHolder fills with a fresh AdView.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adViewLayout;

        public AddViewHolder(View itemView) {
            super(itemView);
            adViewLayout = (LinearLayout) itemView.findViewById(R.id.adview_lyt);
        }
    }

    /**
     * Share and image taps are handled by the holder's own onClick, set once when the holder is
     * created. The other buttons get new listeners on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView readMoreButton;
        ImageView expandButton;
        ImageView shareButton;
        ImageView newsImage;
        ImageView saveButton;
        ExpandableTextView descriptionText;
        LinearLayout newsLayout;
        CustomTextView headlinesText;
        CustomTextView authorText;
        CustomTextView numberingText;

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
            descriptionText.setVisibility(View.VISIBLE);
            shareButton = (ImageView) itemView.findViewById(R.id.shareButton);
            // The holder itself is the listener, and onClick branches on the view id.
            shareButton.setOnClickListener(this);
            newsImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Image tap: a dialog reuses the tour dialog layout with its headline and description
            // hidden. It appears only if an image source is found; otherwise it is never shown.
            if (view.getId() == R.id.newsImage) {
                View alertView = LayoutInflater.from(context).inflate(R.layout.tour_recycler_dialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                ImageView imageView = (ImageView) alertView.findViewById(R.id.newsImage);
                CustomTextView headlines = (CustomTextView) alertView.findViewById(R.id.headlines);
                headlines.setVisibility(View.GONE);
                CustomTextView descriptionText = (CustomTextView) alertView.findViewById(R.id.discription);
                descriptionText.setVisibility(View.GONE);
                builder.setView(alertView).setCancelable(true);
                AlertDialog dialog = builder.create();
                // getLayoutPosition reads the row's position when the tap happens, unlike the
                // bind-time position used by the other listeners.
                Document imgDoc = Jsoup.parse(articles.get(getLayoutPosition()).getDescription());
                Elements imgElement = imgDoc.select("img[src$=.jpg]");

                // A non-empty image field is used when the list is not from the database. For
                // database rows it is used only if it is not the literal text "null".
                if (((!TextUtils.isEmpty(articles.get(getLayoutPosition()).getImage())) && (!db))
                        || ((!TextUtils.isEmpty(articles.get(getLayoutPosition()).getImage())
                ) && (!articles.get(getLayoutPosition()).getImage().equalsIgnoreCase("null")))) {
                    Picasso.with(context)
                            .load(articles.get(getLayoutPosition()).getImage())
                            .into(imageView);
                    dialog.show();
                } else if (!imgElement.attr("src").isEmpty()) {
                    Picasso.with(context)
                            .load(imgElement.attr("src"))
                            .into(imageView);
                    dialog.show();
                }

            }

            // The share text is built from the download strings, the description's plain text, the
            // read-more string and the link. The title goes in the subject.
            if (view.getId() == R.id.shareButton) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, articles.get(getLayoutPosition()).getTitle()
                        .toString());
                String downLoad = context.getString(R.string.download_uri) + " " + context.getString(R.string.download_link);
                Document doc = Jsoup.parse(articles.get(getLayoutPosition()).getDescription());
                String data;
                // The author is compared, ignoring case, with a specific source name held in
                // string resources.
                if (prefs.getDistrictNewsAuthor().equalsIgnoreCase(context.getString(R.string.dainik_bhaskar))) {
                    // For this source the last 57 characters of the text are left out
                    int len = doc.text().length();
                    data = doc.text().substring(0, len - 57);
                    share.putExtra(Intent.EXTRA_TEXT, downLoad + " " + "\n" + " " + data + context.getString(R.string.read_more) + articles.get(getLayoutPosition()).getLink());
                } else
                    share.putExtra(Intent.EXTRA_TEXT, downLoad + " " + "\n" + " " + doc.text() + context.getString(R.string.read_more) + articles.get(getLayoutPosition()).getLink());
                // A chooser lets the user pick the app that receives the text.
                context.startActivity(Intent.createChooser(share, context.getString(R.string.share_using)));
            }

        }
    }

    /**
     * Takes ownership of list directly, so articles and list are the same object. The placeholder
     * inserts therefore change the caller's list as well.
     */
    public void update(ArrayList<Article> list, int mode, boolean fromDb) {
        articles = list;
        this.db = fromDb;
        if (!fromDb) {
            // When the data is fresh from the network, the district table is set up through
            // createAgain and then filled with copies of each article.
            districtNewsDb.createAgain();
            for (int i = 0; i < articles.size(); i++) {
                // Only title, image, link, content and description are copied into the stored
                // article.
                Article article = new Article();
                article.setTitle(list.get(i).getTitle());
                article.setImage(list.get(i).getImage());
                article.setLink(list.get(i).getLink());
                article.setContent(list.get(i).getContent());
                // An empty description is stored as the link, so rows read back later still have
                // text to show.
                if (!TextUtils.isEmpty(articles.get(i).getDescription()))
                    article.setDescription(list.get(i).getDescription());
                else
                    article.setDescription(articles.get(i).getLink());
                districtNewsDb.insertData(article);
            }
        }
        // Inserts null placeholders at the ad slot positions
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                // Because articles is list, each insert makes list.size() grow during the loop.
                // With 10 articles, a null goes in at 3 (size 11), then at 7 (size 12), and the
                // loop ends at 11, matching getItemViewType.
                if (i % adInterval == 0 || i == firstAdPosition)
                    articles.add(i, null);
            }

        }
        // displayMode is set after the list is prepared, then the whole list is redrawn.
        displayMode = mode;
        notifyDataSetChanged();

    }

    /**
     * Does the same null-placeholder insertion on the HpNewsModel list, with the same slot rule.
     * It writes nothing to the database and leaves articles and db unchanged.
     */
    public void updateTypeTwo(ArrayList<HpNewsModel> articles, int mode) {
        divyaArticles = articles;
        for (int i = 0; i < divyaArticles.size(); i++) {
            if (i != 0 && (i % adInterval == 0 || i == firstAdPosition))
                divyaArticles.add(i, null);
        }
        displayMode = mode;
        notifyDataSetChanged();
    }
}
