/*
 * Robolectric tests of xd's dialogs and system calls. Results are read from the latest
 * AlertDialog, from the intents the activity started and from the "xd" log of native calls. The
 * tests cover the language code taken from the locale and from the language picker, filtering of
 * the player name, rating answers and the market link, opening a URI, and building the device
 * name.
 */
package com.solrolix.castle.defense.invasion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private static void assertViewStarted(xd game, String uri) {
        // Takes the next intent from the started-activity queue, so each call consumes one.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(uri, started.getDataString());
    }

    @Test
    public void languageComesFromTheLocaleAndThePick() {
        xd game = Game.start();
        Locale[] locales = {new Locale("ru"), new Locale("es", "ES"), new Locale("pt", "BR"),
                Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.GERMANY};
        for (int code = 0; code < locales.length; code++) {
            // Sets the configuration's locale field in place; the test expects getSysLanguage to
            // read it on each call.
            game.getResources().getConfiguration().locale = locales[code];
            // Expected codes run 1 to 5 for the first five locales and wrap to 0 for the last:
            // index 5 (Germany) gives (5+1)%6 = 0.
            assertEquals((code + 1) % 6, game.getSysLanguage());
        }

        game.selectLanguage(2);
        // selectLanguage(2) should preselect item 2; picking item 4 should send switchLanguage 4.
        assertEquals(2, Game.dialog().getListView().getCheckedItemPosition());
        shadowOf(Game.dialog()).clickOnItem(4);
        assertEquals("switchLanguage 4", Game.lastNativeCall());
    }

    @Test
    public void playerNameIsFilteredAndOnlyANonBlankOneSent() {
        xd game = Game.start();
        game.setPlayerName("Your name?");
        EditText input = (EditText) shadowOf(Game.dialog()).getView();
        input.setText(" Sir. Lancelot_du-Lac!2024 ");
        // The expected text keeps only letters and stops at twelve of them: "SirLancelotduLac" has
        // sixteen letters and is cut to "SirLancelotd".
        assertEquals("SirLancelotd", input.getText().toString());
        Game.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("playerNameSet SirLancelotd", Game.lastNativeCall());

        game.setPlayerName("Your name?");
        ((EditText) shadowOf(Game.dialog()).getView()).setText(" ~ ");
        Game.click(AlertDialog.BUTTON_POSITIVE);
        // " ~ " filters to nothing, so OK sends no call. The log keeps envInit and the first
        // playerNameSet, which is two entries.
        assertEquals(2, Game.logged("xd").size());
    }

    @Test
    public void ratingSendsEachAnswerAndNowOpensTheMarket() {
        xd game = Game.start();
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
            game.rateGame();
            Game.click(button);
        }
        // The three buttons send positive 1, neutral 0 and negative 1, in that order.
        assertEquals(List.of("envInit", "hasRated 1", "hasRated 0", "hasRated 1"), Game.logged("xd"));
        String market = "market://details?id=com.solrolix.castle.defense.invasion";
        assertViewStarted(game, market);
        // Null here shows that exactly one of the three answers opened the market.
        assertNull(shadowOf(game).getNextStartedActivity());

        game.rateGameNow();
        assertViewStarted(game, market);
    }

    @Test
    public void openURIStartsTheView() {
        xd game = Game.start();
        game.openURI("https://example.org/castle");
        assertViewStarted(game, "https://example.org/castle");
    }

    @Test
    public void deviceNameJoinsAndroidIdAndDeviceId() {
        xd game = Game.start();
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // READ_PHONE_STATE is granted so the TelephonyManager device ID can be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        // The expected name is the ANDROID_ID and the device ID joined by "@".
        assertEquals("9774d56d682e549c@356938035643809", game.chkDeviceName());
    }
}
