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

public class RegistrationDetailFragment extends BaseFragmentNoEvent {


    CheckedTextView ageGroup1;
    CheckedTextView ageGroup2;
    CheckedTextView ageGroup3;
    CheckedTextView ageGroup4;
    CheckedTextView ageGroup5;
    CheckedTextView ageGroup6;

    CheckedTextView ageGroup7;
    CheckedTextView ageGroup8;
    CheckedTextView ageGroup9;
    CheckedTextView ageGroup10;
    CheckedTextView ageGroup11;
    CheckedTextView ageGroup12;

    ImageView maleView;
    ImageView femaleView;

    CustomButton submitButton;
    AVLoadingIndicatorView loadingIndicator;
    LinearLayout formLayout;
    AppPrefrences appPreferences;

    String selectedAgeGroupText;

    boolean hasSelection=false;
    int selectedAgeIndex=0;

    private void setTextColor() {
        ageGroup1.setTextColor(Color.BLACK);
        ageGroup2.setTextColor(Color.BLACK);
        ageGroup3.setTextColor(Color.BLACK);
        ageGroup4.setTextColor(Color.BLACK);
        ageGroup5.setTextColor(Color.BLACK);
        ageGroup6.setTextColor(Color.BLACK);

        ageGroup7.setTextColor(Color.BLACK);
        ageGroup8.setTextColor(Color.BLACK);
        ageGroup9.setTextColor(Color.BLACK);
        ageGroup10.setTextColor(Color.BLACK);
        ageGroup11.setTextColor(Color.BLACK);
        ageGroup12.setTextColor(Color.BLACK);
    }


    public void callApi() {
        formLayout.setVisibility(View.GONE);
        loadingIndicator.show();
        UidRegistration uidRegistration = new UidRegistration();
        uidRegistration.age = "NA";
        uidRegistration.deviceId = appPreferences.getDeviceID();
        uidRegistration.gender = "NA";
        uidRegistration.fcmToken = appPreferences.getFcmToken();
        FireBaseDbManager.userData(appPreferences.getDeviceID(), uidRegistration);

        ApiService.getInstance(ApiUrls.BaseUrl)
                .getApiRequest().uidRegistration(uidRegistration)
                .enqueue(new Callback<UidRegRes>() {
                    @Override
                    public void onResponse(Call<UidRegRes> call, Response<UidRegRes> response) {
                    }

                    @Override
                    public void onFailure(Call<UidRegRes> call, Throwable t) {
                        Toast.makeText(getActivity(), "Connection Failed", Toast.LENGTH_LONG).show();
                        loadingIndicator.hide();
                        formLayout.setVisibility(View.VISIBLE);
                    }
                });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_registration_detail, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        appPreferences = new AppPrefrences(getActivity());

        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.aviVw);
        formLayout = (LinearLayout) view.findViewById(R.id.form_lyt);
        ageGroup1 = (CheckedTextView) view.findViewById(R.id.age_group_1);
        ageGroup2 = (CheckedTextView) view.findViewById(R.id.age_group_2);
        ageGroup3 = (CheckedTextView) view.findViewById(R.id.age_group_3);
        ageGroup4 = (CheckedTextView) view.findViewById(R.id.age_group_4);
        ageGroup5 = (CheckedTextView) view.findViewById(R.id.age_group_5);
        ageGroup6 = (CheckedTextView) view.findViewById(R.id.age_group_6);
        ageGroup7 = (CheckedTextView) view.findViewById(R.id.age_group_7);
        ageGroup8 = (CheckedTextView) view.findViewById(R.id.age_group_8);
        ageGroup9 = (CheckedTextView) view.findViewById(R.id.age_group_9);
        ageGroup10 = (CheckedTextView) view.findViewById(R.id.age_group_10);
        ageGroup11 = (CheckedTextView) view.findViewById(R.id.age_group_11);
        ageGroup12 = (CheckedTextView) view.findViewById(R.id.age_group_12);
        maleView = (ImageView) view.findViewById(R.id.male_view);
        femaleView = (ImageView) view.findViewById(R.id.female_view);
        submitButton = (CustomButton) view.findViewById(R.id.submit_butn);

        ageGroup1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageGroup1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                ageGroup2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));

                ageGroup7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                selectedAgeIndex=0;
                setTextColor();
                hasSelection = true;
                ageGroup1.setTextColor(Color.WHITE);
                selectedAgeGroupText = ageGroup1.getText().toString();
            }
        });

        ageGroup2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageGroup2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                ageGroup1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                hasSelection = true;
                selectedAgeIndex=1;
                setTextColor();
                ageGroup2.setTextColor(Color.WHITE);
                selectedAgeGroupText = ageGroup2.getText().toString();
            }
        });

        ageGroup3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageGroup3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                ageGroup2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                hasSelection = true;
                setTextColor();
                selectedAgeIndex=2;
                ageGroup3.setTextColor(Color.WHITE);
                selectedAgeGroupText = ageGroup3.getText().toString();
            }
        });

        ageGroup4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageGroup4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                ageGroup2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                hasSelection = true;
                selectedAgeIndex=3;
                setTextColor();
                ageGroup4.setTextColor(Color.WHITE);
                selectedAgeGroupText = ageGroup4.getText().toString();
            }
        });

        ageGroup5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageGroup5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                ageGroup2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                hasSelection = true;
                selectedAgeIndex=4;
                setTextColor();
                ageGroup5.setTextColor(Color.WHITE);
                selectedAgeGroupText = ageGroup5.getText().toString();
            }
        });

        ageGroup6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageGroup6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                ageGroup2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                hasSelection = true;
                selectedAgeIndex=5;
                setTextColor();
                ageGroup6.setTextColor(Color.WHITE);
                selectedAgeGroupText = ageGroup6.getText().toString();
            }
        });


        ageGroup7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageGroup7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                ageGroup2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                hasSelection = true;
                selectedAgeIndex=6;
                setTextColor();
                ageGroup7.setTextColor(Color.WHITE);
                selectedAgeGroupText = ageGroup7.getText().toString();
            }
        });

        ageGroup8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageGroup8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                ageGroup2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                hasSelection = true;
                selectedAgeIndex=7;
                setTextColor();
                ageGroup8.setTextColor(Color.WHITE);
                selectedAgeGroupText = ageGroup8.getText().toString();
            }
        });

        ageGroup9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageGroup9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                ageGroup2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                hasSelection = true;
                selectedAgeIndex=8;
                setTextColor();
                ageGroup9.setTextColor(Color.WHITE);
                selectedAgeGroupText = ageGroup9.getText().toString();
            }
        });

        ageGroup10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageGroup10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                ageGroup2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                hasSelection = true;
                selectedAgeIndex=9;
                setTextColor();
                ageGroup10.setTextColor(Color.WHITE);
                selectedAgeGroupText = ageGroup10.getText().toString();
            }
        });


        ageGroup11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageGroup11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                ageGroup2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                hasSelection = true;
                selectedAgeIndex=10;
                setTextColor();
                ageGroup11.setTextColor(Color.WHITE);
                selectedAgeGroupText = ageGroup11.getText().toString();
            }
        });

        ageGroup12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageGroup12.setBackground(getResources().getDrawable(R.drawable.round_rectangle_filled_agegroup));
                ageGroup2.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup3.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup4.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup1.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup6.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup7.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup8.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup9.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup10.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup11.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                ageGroup5.setBackground(getResources().getDrawable(R.drawable.round_rectangle_transparent_agegroup));
                hasSelection = true;
                selectedAgeIndex=11;
                setTextColor();
                ageGroup12.setTextColor(Color.WHITE);
                selectedAgeGroupText = ageGroup12.getText().toString();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!hasSelection) {
                    Toast.makeText(getActivity(), "Please Select Your Region",
                            Toast.LENGTH_SHORT).show();
                } else {
                    loadingIndicator.hide();
                    appPreferences.setIsLogined(true);
                    appPreferences.setDistrictType(selectedAgeIndex);
                    Intent intent=new Intent(getActivity(),PromoActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }


            }
        });


    }
}
