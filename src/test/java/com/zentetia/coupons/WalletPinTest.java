/*
 * Drives the wallet's PIN screen reached through tab 11. One test fills the set-up form with bad
 * values and then good ones, checking field errors, the stored PIN and the screen shown. The other
 * seeds an encrypted PIN in prefs before start, then tries a wrong PIN and the right one. After a
 * successful press, idle(200) comes before the screen is checked.
 */
package com.zentetia.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zentetia.coupons.AES.EncryptDecrypt;
import com.zentetia.coupons.Fragments.WalletDetailedFragment;
import com.zentetia.coupons.Fragments.WalletPinFragment;

import org.junit.Test;

public class WalletPinTest extends AppScreen {

    /**
     * Sets the text on the view with this id and returns it, so the caller can read its error
     * after a press; the id must name an EditText in the current layout.
     */
    static EditText field(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
        return field;
    }

    @Test
    public void aNewPinIsSetWithAQuestionAndOpensTheWallet() {
        PromoActivity activity = startPromo();
        selectTab(activity, 11);
        assertTrue(visible(activity.findViewById(R.id.pin_dtail_lyt)));
        // An empty question and mismatched PINs give both errors from one press, and no PIN is
        // stored.
        EditText question = field(activity, R.id.pin_q_etxv, "");
        field(activity, R.id.pin_ans_etxv, "Rex");
        field(activity, R.id.pin_compare_first_etxv, "4321");
        EditText second = field(activity, R.id.pin_compare_second_etxv, "1234");
        activity.findViewById(R.id.pin_enter_detail_btn).performClick();
        assertEquals("Enter a valid question", question.getError().toString());
        assertEquals("PINs do not match", second.getError().toString());
        assertFalse(prefs.getIsPinSet());
        assertTrue(screen(activity) instanceof WalletPinFragment);

        field(activity, R.id.pin_q_etxv, "First pet?");
        // With both PINs empty, the first field gets the 'valid PIN' error instead of a mismatch.
        EditText first = field(activity, R.id.pin_compare_first_etxv, "");
        field(activity, R.id.pin_compare_second_etxv, "");
        activity.findViewById(R.id.pin_enter_detail_btn).performClick();
        assertEquals("Enter a valid PIN", first.getError().toString());
        assertFalse(prefs.getIsPinSet());
        assertTrue(screen(activity) instanceof WalletPinFragment);

        field(activity, R.id.pin_compare_first_etxv, "4321");
        field(activity, R.id.pin_compare_second_etxv, "4321");
        activity.findViewById(R.id.pin_enter_detail_btn).performClick();
        idle(200);
        assertTrue(prefs.getIsPinSet());
        // prefs keeps the PIN encrypted: the stored value differs from 4321, yet decrypt returns
        // it.
        assertNotEquals("4321", prefs.getPin());
        assertEquals("4321", EncryptDecrypt.decrypt(prefs.getPin()));
        assertTrue(screen(activity) instanceof WalletDetailedFragment);
    }

    @Test
    public void theSetPinOpensTheWallet_aWrongOneDoesNot() {
        // Seeded before startPromo, so the screen opens on the entry layout, not the set-up one.
        prefs.setPin(EncryptDecrypt.encrypt("4321"));
        prefs.setIsPinSet(true);
        PromoActivity activity = startPromo();
        selectTab(activity, 11);
        assertTrue(visible(activity.findViewById(R.id.pin_lyt)));
        EditText pin = field(activity, R.id.pin_etxv, "1111");
        activity.findViewById(R.id.pin_enter_btn).performClick();
        assertEquals("Enter a valid PIN", pin.getError().toString());
        assertTrue(screen(activity) instanceof WalletPinFragment);

        field(activity, R.id.pin_etxv, "4321");
        activity.findViewById(R.id.pin_enter_btn).performClick();
        idle(200);
        assertTrue(screen(activity) instanceof WalletDetailedFragment);
    }
}
