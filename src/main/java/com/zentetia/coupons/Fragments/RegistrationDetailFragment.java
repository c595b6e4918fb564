/*
 * Shows twelve CheckedTextView options as a single-choice group and, once one is picked, stores
 * its zero-based position through AppPrefrences before moving on to PromoActivity. onViewCreated
 * binds every view and gives each option its own click listener. Each listener repaints the whole
 * group so the tapped option alone has the filled background and white text, then updates the
 * shared fields hasSelection, selectedRegionIndex and selectedRegionText. The submit handler reads
 * hasSelection and selectedRegionIndex and will not leave the screen until an option has been
 * tapped. callApi is a separate path: it hides the form, hands a registration payload to
 * FireBaseDbManager.userData and a Retrofit endpoint, and restores the form if the request fails.
 */
package com.zentetia.coupons.Fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zentetia.coupons.Custom.BaseFragmentNoEvent;
import com.zentetia.coupons.Custom.CheckedTextView;
import com.zentetia.coupons.Custom.CustomButton;
import com.zentetia.coupons.Model.UidRegRes;
import com.zentetia.coupons.Model.UidRegistration;
import com.zentetia.coupons.NetworkServices.ApiService;
import com.zentetia.coupons.NetworkServices.ApiUrls;
import com.zentetia.coupons.PromoActivity;
import com.zentetia.coupons.R;
import com.zentetia.coupons.Utils.AppPrefrences;
import com.zentetia.coupons.Utils.FireBaseDbManager;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps its view references in package-private fields that are assigned in onViewCreated. Any
 * method here that touches a view, callApi included, therefore assumes onViewCreated has already
 * run for the current view; otherwise those fields are still null.
 */
public class RegistrationDetailFragment extends BaseFragmentNoEvent {


    /**
     * The twelve options, bound in order to R.id.age_group_1 through R.id.age_group_12. Option
     * regionN corresponds to selectedRegionIndex N - 1, so region1 is 0 and region6 is 5.
     */
    CheckedTextView region1;
    CheckedTextView region2;
    CheckedTextView region3;
    CheckedTextView region4;
    CheckedTextView region5;
    CheckedTextView region6;

    /**
     * The second six options continue the same numbering, so region7 maps to index 6 and region12
     * maps to index 11.
     */
    CheckedTextView region7;
    CheckedTextView region8;
    CheckedTextView region9;
    CheckedTextView region10;
    CheckedTextView region11;
    CheckedTextView region12;

    ImageView maleView;
    ImageView femaleView;

    CustomButton submitButton;
    /**
     * loadingIndicator and formLayout are toggled against each other: callApi hides the form while
     * it shows the indicator, and its failure callback reverses both changes.
     */
    AVLoadingIndicatorView loadingIndicator;
    LinearLayout formLayout;
    /**
     * Created in onViewCreated from the host activity. callApi reads the device ID and FCM token
     * through it and the submit handler writes through it, so neither may run before onViewCreated
     * has completed.
     */
    AppPrefrences appPreferences;

    /**
     * Label of the last tapped option, copied from the view's text at the moment of the tap; it
     * stays null until the first tap.
     */
    String selectedRegionText;

    /**
     * Needed alongside selectedRegionIndex because 0 is both that field's default and the value
     * region1 writes. With hasSelection false and index 0, submit can tell that nothing was
     * tapped, as opposed to the first option being chosen.
     */
    boolean hasSelection=false;
    /**
     * Zero-based position of the last tapped option, in the range 0..11, and the value submit
     * passes to setDistrictType; for example, tapping region10 and then submitting stores 9.
     */
    int selectedRegionIndex=0;

    /**
     * Resets all twelve options to black text. Each click handler calls this before setting the
     * tapped option to white, because calling it afterwards would turn the selected option black
     * again.
     */
    private void setTextColor() {
        region1.setTextColor(Color.BLACK);
        region2.setTextColor(Color.BLACK);
        region3.setTextColor(Color.BLACK);
        region4.setTextColor(Color.BLACK);
        region5.setTextColor(Color.BLACK);
        region6.setTextColor(Color.BLACK);

        region7.setTextColor(Color.BLACK);
        region8.setTextColor(Color.BLACK);
        region9.setTextColor(Color.BLACK);
        region10.setTextColor(Color.BLACK);
        region11.setTextColor(Color.BLACK);
        region12.setTextColor(Color.BLACK);
    }


    /**
     * Builds a UidRegistration with age and gender both fixed to "NA" and with the device ID and
     * FCM token read from appPreferences. It writes that object through FireBaseDbManager.userData
     * and then enqueues it on the Retrofit service for ApiUrls.BaseUrl. The form is hidden and the
     * indicator shown first, so the user cannot interact with the options while the request is
     * pending.
     */
    public void callApi() {
        formLayout.setVisibility(View.GONE);
        loadingIndicator.show();
        UidRegistration uidRegistration = new UidRegistration();
        uidRegistration.age = "NA";
        uidRegistration.deviceId = appPreferences.getDeviceID();
        uidRegistration.gender = "NA";
        uidRegistration.fcmToken = appPreferences.getFcmToken();
        // The Firebase write is issued before the HTTP call and does not depend on it, so it is
        // sent even when the network request later fails.
        FireBaseDbManager.userData(appPreferences.getDeviceID(), uidRegistration);

        // enqueue returns at once, and the outcome arrives later in one of the two callbacks
        // below. Retrofit on Android delivers these callbacks on the main thread by default, so
        // they can update views directly.
        ApiService.getInstance(ApiUrls.BaseUrl)
                .getApiRequest().uidRegistration(uidRegistration)
                .enqueue(new Callback<UidRegRes>() {
                    @Override
                    public void onResponse(Call<UidRegRes> call, Response<UidRegRes> response) {
                    }

                    // Runs on a transport failure. It shows a long toast and undoes both view
                    // changes made at the start of callApi, putting the form back so the user can
                    // act again.
                    @Override
                    public void onFailure(Call<UidRegRes> call, Throwable t) {
                        Toast.makeText(getActivity(), "Connection Failed", Toast.LENGTH_LONG).show();
                        loadingIndicator.hide();
                        formLayout.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * Adds nothing beyond the base class. All setup waits for onViewCreated, when the inflated
     * views exist.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only inflates fragment_registration_detail. Views are looked up afterwards in onViewCreated
     * from the root returned here.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_registration_detail, null);
    }

    /**
     * Binds every view from the inflated layout, then installs the twelve option listeners and the
     * submit listener. The bindings must come first because setOnClickListener is called on each
     * region field, and every listener body refers to all twelve of them when it runs.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Built from the host activity each time the view is created, replacing any earlier
        // instance held by this fragment.
        appPreferences = new AppPrefrences(getActivity());

        // These casts depend on the layout declaring widgets of exactly these types. If a widget's
        // type does not match, the cast throws ClassCastException here, before any listener is
        // set.
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.aviVw);
        formLayout = (LinearLayout) view.findViewById(R.id.form_lyt);
        region1 = (CheckedTextView) view.findViewById(R.id.age_group_1);
        region2 = (CheckedTextView) view.findViewById(R.id.age_group_2);
        region3 = (CheckedTextView) view.findViewById(R.id.age_group_3);
        region4 = (CheckedTextView) view.findViewById(R.id.age_group_4);
        region5 = (CheckedTextView) view.findViewById(R.id.age_group_5);
        region6 = (CheckedTextView) view.findViewById(R.id.age_group_6);
        region7 = (CheckedTextView) view.findViewById(R.id.age_group_7);
        region8 = (CheckedTextView) view.findViewById(R.id.age_group_8);
        region9 = (CheckedTextView) view.findViewById(R.id.age_group_9);
        region10 = (CheckedTextView) view.findViewById(R.id.age_group_10);
        region11 = (CheckedTextView) view.findViewById(R.id.age_group_11);
        region12 = (CheckedTextView) view.findViewById(R.id.age_group_12);
        maleView = (ImageView) view.findViewById(R.id.male_view);
        femaleView = (ImageView) view.findViewById(R.id.female_view);
        submitButton = (CustomButton) view.findViewById(R.id.submit_butn);

        // Every option handler follows one pattern: paint the tapped option filled and the other
        // eleven transparent, reset all text to black, set the tapped option's text to white, then
        // record its index and label. Because all eleven others are repainted, not just the
        // previous choice, no record of the prior selection is needed.
        region1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, if region6 was the previous choice, the region6 line below clears
                // its fill and setTextColor then clears its white text, leaving region1 as the
                // only highlighted option.
                region1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                region2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));

                region7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                // region1 is index 0, the same as the field's default, so it is hasSelection, set
                // just below, that records a choice was made.
                selectedRegionIndex=0;
                setTextColor();
                hasSelection = true;
                region1.setTextColor(Color.WHITE);
                selectedRegionText = region1.getText().toString();
            }
        });

        // Index 1. Same pattern as region1, with region1 now among the transparent resets.
        region2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                region2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                region1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                // hasSelection and selectedRegionIndex are read only by the submit handler, so
                // their order relative to the repainting does not matter. The only ordering rule
                // is that setTextColor runs before the white text is set.
                hasSelection = true;
                selectedRegionIndex=1;
                setTextColor();
                region2.setTextColor(Color.WHITE);
                selectedRegionText = region2.getText().toString();
            }
        });

        // Index 2. The eleven transparent resets list region2 before region1, but order is
        // irrelevant because each drawable assignment is independent.
        region3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                region3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                region2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                hasSelection = true;
                // Here setTextColor runs before the index is assigned, unlike most of the handlers
                // around it. Either order gives the same result because setTextColor changes only
                // text colours.
                setTextColor();
                selectedRegionIndex=2;
                region3.setTextColor(Color.WHITE);
                selectedRegionText = region3.getText().toString();
            }
        });

        // Index 3. The reset list is not in numeric order, but it still covers each of the other
        // eleven options once.
        region4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                region4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                region2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                hasSelection = true;
                selectedRegionIndex=3;
                setTextColor();
                region4.setTextColor(Color.WHITE);
                selectedRegionText = region4.getText().toString();
            }
        });

        // Index 4. Submitting after this tap stores 4 through setDistrictType.
        region5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                region5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                region2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                hasSelection = true;
                selectedRegionIndex=4;
                setTextColor();
                region5.setTextColor(Color.WHITE);
                selectedRegionText = region5.getText().toString();
            }
        });

        // Index 5. As in every handler, the label is copied into selectedRegionText at tap time,
        // so a later change to the view's text does not reach that field.
        region6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                region6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                region2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                hasSelection = true;
                selectedRegionIndex=5;
                setTextColor();
                region6.setTextColor(Color.WHITE);
                selectedRegionText = region6.getText().toString();
            }
        });


        // Index 6, the first option of the second group of six. The body matches the handlers
        // above except for which view is filled and which index is written.
        region7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                region7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                region2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                hasSelection = true;
                selectedRegionIndex=6;
                setTextColor();
                region7.setTextColor(Color.WHITE);
                selectedRegionText = region7.getText().toString();
            }
        });

        // Index 7. Tapping the same option twice changes nothing, because each write sets the same
        // paint, index and text again.
        region8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                region8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                region2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                hasSelection = true;
                selectedRegionIndex=7;
                setTextColor();
                region8.setTextColor(Color.WHITE);
                selectedRegionText = region8.getText().toString();
            }
        });

        // Index 8. Worked example: tapping region4 and then region9 leaves region9 filled with
        // white text, region4 transparent with black text, and selectedRegionIndex at 8.
        region9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                region9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                region2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                hasSelection = true;
                selectedRegionIndex=8;
                setTextColor();
                region9.setTextColor(Color.WHITE);
                selectedRegionText = region9.getText().toString();
            }
        });

        // Index 9. If the user submits after this tap, setDistrictType receives 9.
        region10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                region10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                region2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                hasSelection = true;
                selectedRegionIndex=9;
                setTextColor();
                region10.setTextColor(Color.WHITE);
                selectedRegionText = region10.getText().toString();
            }
        });


        // Index 10. The repaint list again omits only the tapped view, region11.
        region11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                region11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                region2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                hasSelection = true;
                selectedRegionIndex=10;
                setTextColor();
                region11.setTextColor(Color.WHITE);
                selectedRegionText = region11.getText().toString();
            }
        });

        // Index 11, the largest value selectedRegionIndex can take, which makes 0..11 the full
        // range passed to setDistrictType.
        region12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                region12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                region2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                region5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                hasSelection = true;
                selectedRegionIndex=11;
                setTextColor();
                region12.setTextColor(Color.WHITE);
                selectedRegionText = region12.getText().toString();
            }
        });

        // Checks the selection before leaving the screen. If no option has been tapped, it shows
        // only a short toast and stores nothing.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!hasSelection) {
                    Toast.makeText(getActivity(), "Please Select Your Region",
                            Toast.LENGTH_SHORT).show();
                } else {
                    loadingIndicator.hide();
                    // Both preference writes happen before startActivity, so they are already made
                    // when PromoActivity is launched.
                    appPreferences.setIsLogined(true);
                    appPreferences.setDistrictType(selectedRegionIndex);
                    Intent intent=new Intent(getActivity(),PromoActivity.class);
                    startActivity(intent);
                    // Finishing the host activity removes this screen from the back stack, so
                    // pressing Back in PromoActivity does not return to the selection form.
                    getActivity().finish();
                }


            }
        });


    }
}
