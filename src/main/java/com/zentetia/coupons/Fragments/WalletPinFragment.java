/*
 * Gates the wallet screen behind a PIN kept encrypted in AppPrefrences. When getIsPinSet() is
 * true, only the entry layout is shown, and a typed PIN that equals the decrypted stored PIN
 * replaces main_container with WalletDetailedFragment. Otherwise the setup layout collects a
 * question, an answer and a PIN typed twice, stores each one encrypted, marks the PIN as set and
 * opens the same screen. The branch is chosen once in onViewCreated, after every field has been
 * looked up, so either listener can use all of the fields.
 */
package com.zentetia.coupons.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zentetia.coupons.AES.EncryptDecrypt;
import com.zentetia.coupons.Custom.BaseFragmentNoEvent;
import com.zentetia.coupons.Custom.CustomButton;
import com.zentetia.coupons.Custom.CustomEditTextView;
import com.zentetia.coupons.R;
import com.zentetia.coupons.Utils.AppPrefrences;

public class WalletPinFragment extends BaseFragmentNoEvent {

    AppPrefrences appPrefs;
    LinearLayout pinLayout;
    LinearLayout detailLayout;
    CustomEditTextView pinField;
    CustomButton enterButton;

    LinearLayout forgotLayout;
    CustomEditTextView questionField;
    CustomEditTextView answerField;
    CustomEditTextView firstPinField;
    CustomEditTextView secondPinField;
    CustomButton enterDetailButton;
    CustomButton cancelButton;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_pin, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // appPrefs has to exist before the getIsPinSet() check below, and both click listeners
        // read it later.
        appPrefs = new AppPrefrences(getActivity());
        pinLayout = view.findViewById(R.id.pin_lyt);
        detailLayout = view.findViewById(R.id.pin_dtail_lyt);
        pinField = view.findViewById(R.id.pin_etxv);
        enterButton = view.findViewById(R.id.pin_enter_btn);

        forgotLayout = view.findViewById(R.id.pin_forgot_btn);
        questionField = view.findViewById(R.id.pin_q_etxv);
        answerField = view.findViewById(R.id.pin_ans_etxv);
        firstPinField = view.findViewById(R.id.pin_compare_first_etxv);
        secondPinField = view.findViewById(R.id.pin_compare_second_etxv);
        enterDetailButton = view.findViewById(R.id.pin_enter_detail_btn);
        cancelButton = view.findViewById(R.id.pin_detail_cancel_btn);

        // Only one of the two layouts is made visible here, and only that layout's button gets a
        // listener. The other layout keeps the visibility given in the layout file.
        if (appPrefs.getIsPinSet()) {
            pinLayout.setVisibility(View.VISIBLE);
            enterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The match is exact and case-sensitive against the decrypted stored value,
                    // while setup compares its two PIN entries ignoring case.
                    if (pinField.getText().toString().equals(EncryptDecrypt.decrypt(appPrefs.getPin()))) {
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.main_container, new WalletDetailedFragment(), null);
                        fragmentTransaction.commit();
                    } else {
                        pinField.setError(getString(R.string.enter_valid_pin));
                    }
                }
            });
        } else {
            detailLayout.setVisibility(View.VISIBLE);
            enterDetailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All four conditions must hold: question, answer and first PIN are non-empty,
                    // and both PIN entries are equal ignoring case. An empty second entry fails
                    // only through that comparison. For example, "1234" and "1234" pass, while
                    // "1234" and "" fall to the else branch.
                    if (!questionField.getText().toString().isEmpty() && !answerField.getText().toString().isEmpty() &&
                            !firstPinField.getText().toString().isEmpty() &&
                            firstPinField.getText().toString().equalsIgnoreCase(secondPinField.getText().toString())) {
                        appPrefs.setPinAns(EncryptDecrypt.encrypt(answerField.getText().toString()));
                        appPrefs.setPin(EncryptDecrypt.encrypt(firstPinField.getText().toString()));
                        appPrefs.setPinQ(EncryptDecrypt.encrypt(questionField.getText().toString()));
                        // The flag is written after the three values, so on the next visit the
                        // entry branch finds a stored PIN to decrypt.
                        appPrefs.setIsPinSet(true);
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.main_container, new WalletDetailedFragment(), null);
                        fragmentTransaction.commit();
                    } else {
                        // Each field is checked on its own here. A non-empty question or answer is
                        // still saved encrypted, and so is a non-empty PIN whose two entries
                        // match, but isPinSet stays false, so the setup layout shows again next
                        // time.
                        if (questionField.getText().toString().isEmpty()) {
                            questionField.setError(getString(R.string.enter_valid_q));
                        } else {
                            appPrefs.setPinQ(EncryptDecrypt.encrypt(questionField.getText().toString()));
                        }

                        if (answerField.getText().toString().isEmpty()) {
                            answerField.setError(getString(R.string.enter_yor_answer));
                        } else {
                            appPrefs.setPinAns(EncryptDecrypt.encrypt(answerField.getText().toString()));
                        }

                        // An empty first PIN shows its error and skips the comparison. A mismatch
                        // puts the error on the second field instead.
                        if (firstPinField.getText().toString().isEmpty()) {
                            firstPinField.setError(getString(R.string.enter_valid_pin));
                        } else if (firstPinField.getText().toString().equalsIgnoreCase(secondPinField.getText().toString())) {
                            appPrefs.setPin(EncryptDecrypt.encrypt(firstPinField.getText().toString()));
                        } else {
                            secondPinField.setError(getString(R.string.pin_not_matched));
                        }
                    }
                }
            });
        }
    }

}
