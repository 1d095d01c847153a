/*
 * Runs HomeActivity's Profile tab under Robolectric against a mocked Client, so no request reaches
 * a server. A test first acts on the UI. It then takes the callbacks of the newest request with
 * lastRequest and feeds them a JSON reply through reply. Finally it checks views, toasts, dialogs,
 * stored preferences and the calls the mock recorded. lastRequest clears the mock's recorded
 * calls, so it must follow the action that sends a request, and each call sees only requests made
 * after the previous one. setUp clears the static singletons and the database before each test, so
 * every test builds them anew.
 */
package com.qualeza.statsroyale.fragments.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.CardsManager;
import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.TestSupport;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.adapters.ProfilePagerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Profile tab's jobs, run from HomeActivity with the server's replies given at Client. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * The application context that preferences, the clipboard and the shared preference files are
     * read from.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private Client client;
    private HomeActivity home;

    @Before
    public void setUp() {
        // Nulling the sInstance fields makes the next getInstance build a fresh manager, so
        // profile and card state from an earlier test is not reused.
        TestSupport.setStatic(ProfileManager.class, "sInstance", null);
        TestSupport.setStatic(CardsManager.class, "sInstance", null);
        TestSupport.freshDatabase();
        TestSupport.setStatic(EventBus.class, "defaultInstance", null);
        TestSupport.offlineImages(app);
        // The mock is created before loadCards runs, and its three card ids are the ones
        // profileJson's decks, matches and cards refer to.
        client = TestSupport.mockClient("[{\"id\": 26000000}, {\"id\": 28000000}, {\"id\": 26000001}]");
        CardsManager.getInstance().loadCards(() -> {});
        PreferenceManager.getInstance().putInt(app, "welcome_notification_dialog", 1);
    }

    /** A profile reply in the shape ProfileModel reads: two matches, two decks, two cards of three. */
    static String profileJson(String tag, String name, long updatedSecondsAgo) {
        // Seconds since the epoch, minus the requested age. For example, 3600 gives a stamp one
        // hour back, which the header shows as "Updated 1 hour ago", and 60 gives data fresher
        // than five minutes, so a refresh is refused.
        long updated = System.currentTimeMillis() / 1000 - updatedSecondsAgo;
        // The values are chosen for the tests' checks. Ranked deck stats of 6 wins, 3 losses and 1
        // draw read as 60.0%, and the challenge deck's 1 win of 2 reads as 50.0%. The first match
        // (3 stars to 1) is a victory and the second (0 to 2) a defeat. The chest keys 1, 2 and 7
        // against chestOrderIndex 1 read as "Next", "+1" and "+6".
        return "{\"success\": true, \"profile\": {\"hashtag\": \"" + tag + "\", \"name\": \"" + name + "\", \"level\": 12,"
                + " \"trophies\": 5000, \"last_full_update\": " + updated + ", \"chestOrderIndex\": 1,"
                + " \"alliance\": {\"hashtag\": \"9Q8\", \"name\": \"Blue Team\", \"badge\": 16000001},"
                + " \"badges\": [\"userVerify\"], \"favoriteCardDetails\": {\"name\": \"Knight\"},"
                + " \"currentDeckCards\": [{\"card\": 26000000, \"level\": 9}],"
                + " \"trophiesGraph\": {\"2020-01-01\": 4800, \"2020-01-02\": 4900, \"2020-01-03\": 5000},"
                + " \"deckStats\": {\"ranked\": {\"26000000-28000000\": {\"wins\": 6, \"losses\": 3, \"draws\": 1,"
                + " \"last_battle\": 1600000000}}, \"challenge\": {\"26000001-28000000\": {\"wins\": 1, \"losses\": 1,"
                + " \"last_battle\": 1600000100}}},"
                + " \"cards\": {\"26000000\": {\"count\": 5, \"level\": 5}, \"28000000\": {\"count\": 2, \"level\": 7}}},"
                + " \"chests\": {\"1\": \"Silver\", \"2\": \"Gold\", \"7\": \"Super\"},"
                + " \"matches\": [{\"game_config\": {\"gamemode\": 72000006}, \"timestamp\": 1600000000,"
                + " \"players\": [{\"name\": \"Alice\", \"stars\": 3}, {\"name\": \"Bob\", \"stars\": 1}]},"
                + " {\"challenge\": true, \"timestamp\": 1600000100,"
                + " \"players\": [{\"name\": \"Alice\", \"stars\": 0}, {\"name\": \"Carol\", \"stars\": 2}]}]}";
    }

    /**
     * setup() takes the activity through create, start and resume; settle then runs the work that
     * start-up posted, so the first request has been made when this returns.
     */
    private HomeActivity start(Intent intent) {
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        TestSupport.settle();
        return home;
    }

    /** Starts Home with the tag linked, answers the profile request and returns the Profile tab. */
    private ProfileFragment showOwnProfile(Intent intent, long updatedSecondsAgo) {
        PreferenceManager.getInstance().putString(app, "local_tag", "2PP");
        start(intent);
        reply(lastRequest(true), 1, profileJson("2PP", "Alice", updatedSecondsAgo));
        return profileTab();
    }

    private ProfileFragment profileTab() {
        return (ProfileFragment) home.getPagerAdapter().getFragment(ProfileFragment.class);
    }

    /**
     * Pages are read by position: 0 is stats, 1 matches, 2 decks and 3 cards, as the assertions on
     * each page show.
     */
    private View page(int position) {
        return ((ProfilePagerAdapter) profileTab().getPager().getAdapter()).getFragment(position).getView();
    }

    /** The callbacks of the last profile request (full == true) or refresh request. */
    private Client.ClientCallbacks lastRequest(boolean full) {
        // atLeastOnce fails the test if no matching request was made since the last clear;
        // getValue returns the callbacks of the most recent matching call.
        ArgumentCaptor<Client.ClientCallbacks> captor = ArgumentCaptor.forClass(Client.ClientCallbacks.class);
        if (full) {
            verify(client, atLeastOnce()).requestProfile(anyString(), captor.capture());
        } else {
            verify(client, atLeastOnce()).refreshProfile(anyString(), anyBoolean(), captor.capture());
        }
        // Without this clear, a later lastRequest would still match and capture calls that were
        // already answered.
        clearInvocations(client);
        return captor.getValue();
    }

    /**
     * The type argument tells the callbacks which request is answered: the tests use 1 for a full
     * profile, 2 for the first refresh reply and 3 for a queue check. The URL is passed empty.
     */
    private static void reply(Client.ClientCallbacks callbacks, int type, String json) {
        callbacks.onResponse(type, "", json);
        TestSupport.settle();
    }

    /**
     * idleFor moves the main looper's clock, so delayed posts such as retries and countdown ticks
     * fire.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        TestSupport.settle();
    }

    private String text(int id) {
        return ((TextView) profileTab().getView().findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return profileTab().getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /**
     * Visibility is checked before descending, so a hidden or gone parent hides its whole subtree
     * from the result.
     */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private void enterTag(String tag) {
        ((EditText) profileTab().getView().findViewById(R.id.input_tag)).setText(tag);
        profileTab().getView().findViewById(R.id.btn_show_profile).performClick();
        TestSupport.settle();
    }

    /** Clicks an item of the header's "more" menu, a popup window on top of the activity. */
    private void clickMoreMenuItem(int position) {
        profileTab().getView().findViewById(R.id.header_toolbar_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWindowManagerImpl windows = Shadow.extract(home.getWindowManager());
        View popup = windows.getViews().get(windows.getViews().size() - 1);
        ListView list = findList(popup);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        TestSupport.settle();
    }

    /**
     * Searches depth-first and returns the first ListView found, or null when the tree holds none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // The set-up form takes a tag, stores it as the local tag and shows the profile.
    @Test
    public void linkingMyTagStoresItAndShowsTheProfile() {
        // With no local tag stored, Home shows the set-up form instead of a profile.
        start(null);
        assertTrue(shown(R.id.profile_setup_container));

        // Typed as "#2pp", the tag is stored as "2PP": the hash is dropped and the letters are
        // upper-cased.
        enterTag("#2pp");
        reply(lastRequest(true), 1, profileJson("2PP", "Alice", 3600));

        assertEquals("2PP", PreferenceManager.getInstance().getString(app, "local_tag", ""));
        assertTrue(shown(R.id.profile_container));
        assertEquals("Alice", text(R.id.header_profile_name));
    }

    // The header and the four tabs of a profile with several matches, decks and cards.
    @Test
    @Config(qualifiers = "h3000dp")
    public void aProfileShowsItsHeaderAndItsFourTabs() {
        showOwnProfile(null, 3600);

        assertEquals("12", text(R.id.header_profile_level));
        assertEquals("Blue Team", text(R.id.header_profile_clan_name));
        assertTrue(shown(R.id.header_profile_verified_badge));
        assertFalse(shown(R.id.header_profile_crl_badge));
        // The tag and the one-hour age come from showOwnProfile's 3600 seconds.
        assertEquals("#2PP • Updated 1 hour ago", text(R.id.header_profile_playertag_update));

        List<String> stats = texts(page(0));
        assertTrue(stats.contains("Trophies") && stats.contains("5000"));
        assertTrue(stats.contains("Favorite card — Knight"));
        assertTrue(stats.containsAll(List.of("Upcoming chests", "Next", "+1", "+6")));
        assertTrue(stats.containsAll(List.of("Trophy progression", "Jan 01", "Jan 03")));

        assertTrue(texts(page(1)).containsAll(List.of("Victory", "3 - 1", "Defeat", "0 - 2")));
        // 60.0% is 6 wins of 10 games (6 + 3 + 1) and 50.0% is 1 win of 2.
        assertTrue(texts(page(2)).containsAll(List.of("60.0%", "50.0%")));
        // The cards carry no rarity, so they read as legendary: level 5 is their maximum.
        assertTrue(texts(page(3)).containsAll(List.of("Missing cards", "Max level", "Level 15")));
        assertEquals(4, ((RecyclerView) page(3).findViewById(R.id.recycler)).getChildCount());
    }

    @Test
    public void theSetUpFormNormalisesTheTagAndRefusesEmptyAndInvalidOnes() {
        start(null);
        // An empty field and a lone "#" give the same message, so the hash is stripped before the
        // emptiness check.
        enterTag("");
        assertEquals("Please enter a player tag.", ShadowToast.getTextOfLatestToast());
        enterTag("#");
        assertEquals("Please enter a player tag.", ShadowToast.getTextOfLatestToast());
        enterTag("#2PA");
        assertEquals("This tag is not valid.", ShadowToast.getTextOfLatestToast());
        // None of the three refused inputs sends a request.
        verify(client, never()).requestProfile(anyString(), any());

        EditText input = profileTab().getView().findViewById(R.id.input_tag);
        // "#8l9 lo" becomes "8L9L0": the hash and the space are removed, the letters are
        // upper-cased and the letter O becomes zero. The keyboard's Done action submits the form
        // like the button does.
        input.setText("#8l9 lo");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestSupport.settle();
        verify(client).requestProfile(eq("8L9L0"), any());
        assertTrue(shown(R.id.profile_loading));
    }

    @Test
    public void aNoSuchTagReplyShowsProfileNotFound() {
        start(null);
        enterTag("2PP");
        // A reply with invalidhashtag shows the not-found dialog, returns to the form and leaves
        // local_tag empty, so the tag is kept only after a successful profile.
        reply(lastRequest(true), 1, "{\"success\": false, \"invalidhashtag\": true}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Profile not found", shadowOf(dialog).getTitle());
        assertTrue(shown(R.id.profile_setup_container));
        assertEquals("", PreferenceManager.getInstance().getString(app, "local_tag", ""));

        // Another player's page shows its missing-profile state.
        HomeActivity.showProfile(home, "8L9");
        TestSupport.settle();
        reply(lastRequest(true), 1, "{\"success\": false, \"invalidhashtag\": true}");
        View other = home.getSupportFragmentManager().findFragmentById(R.id.stack_root).getView();
        assertEquals(View.VISIBLE, other.findViewById(R.id.profile_missing_container).getVisibility());
    }

    @Test
    public void aFailedRequestIsRetriedTwiceThenTheFormComesBack() {
        start(null);
        enterTag("2PP");
        // Each error is followed by a new request: the test waits 2 seconds before the first retry
        // and 3 before the second. After the third error the form is shown again.
        lastRequest(true).onError(1, "java.net.UnknownHostException");
        idle(2);
        lastRequest(true).onError(1, "java.net.UnknownHostException");
        idle(3);
        lastRequest(true).onError(1, "java.net.UnknownHostException");
        TestSupport.settle();
        assertTrue(shown(R.id.profile_setup_container));
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void theMatchAndDeckFiltersShowTheirModesOnly() {
        showOwnProfile(null, 3600);
        // Match filter positions: 1 keeps ladder matches, 2 challenge matches, and 3 tournament
        // matches, of which this profile has none.
        Spinner matches = page(1).findViewById(R.id.match_list_filters);
        matches.setSelection(1); // ladder
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(page(1)).contains("Victory"));
        assertFalse(texts(page(1)).contains("Defeat"));
        matches.setSelection(2); // challenge
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(page(1)).contains("Defeat"));
        assertFalse(texts(page(1)).contains("Victory"));
        matches.setSelection(3); // tournament: none
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(page(1)).contains("No matches tracked yet"));

        // The deck page reuses the same filter id. Position 1 keeps ranked decks; position 4 keeps
        // team decks, of which there are none.
        Spinner decks = page(2).findViewById(R.id.match_list_filters);
        decks.setSelection(1); // ranked
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(page(2)).contains("60.0%"));
        assertFalse(texts(page(2)).contains("50.0%"));
        decks.setSelection(4); // team: none
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(page(2)).contains("No decks tracked yet"));
    }

    // From the header's menu: the refresh request, the countdown, a queue reply, the refreshed profile.
    @Test
    public void refreshingWaitsForTheQueueThenShowsTheRefreshedProfile() {
        showOwnProfile(null, 3600);
        // Menu item 0 starts a refresh: refreshProfile is called with false for the first request.
        clickMoreMenuItem(0);
        verify(client).refreshProfile(eq("2PP"), eq(false), any());
        reply(lastRequest(false), 2, "{\"success\": true, \"secondsToUpdate\": 10}");
        assertTrue(shown(R.id.profile_loading));
        // A wait of 10 seconds from the server is shown as 12, two seconds more than the reply
        // gave.
        assertEquals("Ready in 12 seconds", text(R.id.profile_loading_label));

        idle(12);
        // When the countdown ends, the queue is checked with the flag set to true.
        verify(client).refreshProfile(eq("2PP"), eq(true), any());
        reply(lastRequest(false), 3, "{\"success\": false, \"message\": \"Already in Queue #4\"}");
        // The number after "#" in the queue message is shown as the position.
        assertEquals("Loading your profile. Position in queue: 4", text(R.id.profile_loading_label));

        // The looper's clock doesn't move System.currentTimeMillis, which spaces the checks.
        ReflectionHelpers.setField(profileTab(), "mCheckStamp", System.currentTimeMillis() - 4000);
        idle(4);
        // A "refreshed recently" success ends the queue checks and sends a new full profile
        // request, whose reply replaces the header.
        reply(lastRequest(false), 3, "{\"success\": true, \"message\": \"Profile was refreshed recently\"}");
        reply(lastRequest(true), 1, profileJson("2PP", "Alice Two", 5));
        idle(1);
        assertTrue(shown(R.id.profile_container));
        assertEquals("Alice Two", text(R.id.header_profile_name));
    }

    @Test
    public void refreshIsRefusedWhileTheDataIsFresherThanFiveMinutes() {
        // Data updated 60 seconds ago is under five minutes old, so the compact button only shows
        // a toast and sends nothing.
        showOwnProfile(null, 60);
        page(0).findViewById(R.id.view_notification_compact_button).performClick();
        TestSupport.settle();
        assertEquals("This profile is already up to date.", ShadowToast.getTextOfLatestToast());
        verify(client, never()).refreshProfile(anyString(), anyBoolean(), any());
        assertTrue(shown(R.id.profile_container));
    }

    @Test
    public void queueRepliesRecheckAtOnceOrStartOverWhenTheQueueIsTooBig() {
        showOwnProfile(null, 3600);
        page(0).findViewById(R.id.view_notification_button).performClick();
        // A queue reply with no number is checked again at once, with no idle in between, as the
        // verify just after shows.
        reply(lastRequest(false), 2, "{\"success\": false, \"message\": \"Already in Queue\"}");
        verify(client).refreshProfile(eq("2PP"), eq(true), any());
        // "Queue is too big" shows the long-queue label; 3 seconds later the profile comes back.
        reply(lastRequest(false), 3, "{\"success\": false, \"message\": \"Queue is too big\"}");
        assertEquals("The queue is very long right now. Please wait…", text(R.id.profile_loading_label));
        idle(3);
        assertTrue(shown(R.id.profile_container));
    }

    @Test
    public void aShortWaitSkipsTheCountdownAndAnInvalidTagReplyEndsInTheForm() {
        showOwnProfile(null, 3600);
        page(0).findViewById(R.id.view_notification_button).performClick();
        // A 3-second wait shows a plain loading label with no countdown. After 4 seconds no check
        // has been sent; the check is sent within the next second.
        reply(lastRequest(false), 2, "{\"success\": true, \"secondsToUpdate\": 3}");
        assertEquals("Loading your profile", text(R.id.profile_loading_label));
        idle(4);
        verify(client, never()).refreshProfile(anyString(), anyBoolean(), any());
        idle(1);
        // An "Invalid Tag" queue reply ends the same way as a missing profile: the dialog and the
        // form.
        reply(lastRequest(false), 3, "{\"success\": false, \"message\": \"Invalid Tag\"}");
        assertEquals("Profile not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(shown(R.id.profile_setup_container));
    }

    // Share the tag from the header's menu, or copy it with a long click.
    @Test
    public void theTagCanBeSharedAndCopied() {
        showOwnProfile(null, 3600);
        clickMoreMenuItem(1);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the profile path built from the tag.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/profile/2PP"));

        // A long click on the tag line copies the bare tag, with no "#", to the clipboard.
        profileTab().getView().findViewById(R.id.header_profile_playertag_update).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("2PP", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // A chest notification's extras open the upcoming-chest dialog; its update button refreshes.
    @Test
    public void aChestNotificationOpensTheUpcomingChestDialog() {
        // The extras are read when the profile loads: the chest name goes into the label
        // lower-cased, and the index is shown as "+7".
        Intent intent = new Intent(app, HomeActivity.class).putExtra("com.qualeza.chest.notification", true)
                .putExtra("com.qualeza.chest.name", "Super Magical Chest").putExtra("com.qualeza.chest.index", 7);
        showOwnProfile(intent, 3600);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Your super magical chest is 7 chests away.",
                ((TextView) dialog.findViewById(R.id.dialog_upcoming_chest_label)).getText().toString());
        assertEquals("+7", ((TextView) dialog.findViewById(R.id.dialog_upcoming_chest_count)).getText().toString());
        // The notification extra is removed from the activity's intent after it is handled.
        assertFalse(home.getIntent().hasExtra("com.qualeza.chest.notification"));

        // The dialog's update button closes the dialog and sends the same first refresh request as
        // the menu does.
        dialog.findViewById(R.id.btn_update).performClick();
        TestSupport.settle();
        assertFalse(dialog.isShowing());
        verify(client).refreshProfile(eq("2PP"), eq(false), any());
    }

    // Settings, profile settings, reset with confirmation: back to the set-up form.
    @Test
    public void resettingMyProfileGoesBackToTheSetUpForm() {
        showOwnProfile(null, 3600);
        PreferenceManager.getInstance().putString(app, "last_refreshed_special_chest", "Super");
        profileTab().getView().findViewById(R.id.header_toolbar_settings).performClick();
        TestSupport.settle();
        home.findViewById(R.id.page_settings_profile_handler).performClick();
        TestSupport.settle();
        assertEquals("#2PP", ((TextView) home.findViewById(R.id.page_settings_profile_info_tag)).getText().toString());
        home.findViewById(R.id.page_settings_profile_info_reset).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);

        assertEquals("", PreferenceManager.getInstance().getString(app, "local_tag", ""));
        // The default "x" comes back as "", so reset stores an empty value instead of removing the
        // key.
        assertEquals("", PreferenceManager.getInstance().getString(app, "last_refreshed_special_chest", "x"));
        // The whole "profile" preference file is emptied, not just the tag.
        assertTrue(app.getSharedPreferences("profile", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(shown(R.id.profile_setup_container));
        assertEquals(View.GONE, home.findViewById(R.id.stack_root).getVisibility());
    }

    /**
     * Fills the tag field of the newest dialog and presses its positive button; the dialog is
     * returned so a test can check whether it closed.
     */
    private androidx.appcompat.app.AlertDialog troubleshoot(String tag) {
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_tag)).setText(tag);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        return dialog;
    }

    // With no tag linked, Settings' profile row opens the troubleshooting dialog; a tag that loads is valid.
    @Test
    public void troubleshootingATagThatLoadsSaysItIsValid() {
        start(null);
        // Only another player's page is open and no tag is linked, so the settings profile row
        // opens the troubleshooting dialog rather than the profile settings.
        HomeActivity.showProfile(home, "8L9");
        TestSupport.settle();
        reply(lastRequest(true), 1, profileJson("8L9", "Bob", 3600));
        home.getSupportFragmentManager().findFragmentById(R.id.stack_root).getView()
                .findViewById(R.id.header_toolbar_settings).performClick();
        TestSupport.settle();
        home.findViewById(R.id.page_settings_profile_handler).performClick();
        TestSupport.settle();

        // "#8l9" is normalised to the loaded tag and gets the valid-tag toast.
        troubleshoot("#8l9");
        assertEquals("Your tag is valid and the profile loads fine.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void troubleshootingMailsTheReplyForATagThatDoesNotLoadAndRefusesBadInput() {
        start(null);
        home.startTD();
        // An empty tag closes this dialog, and a different dialog is then showing.
        androidx.appcompat.app.AlertDialog empty = troubleshoot("");
        assertFalse(empty.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() != empty && ShadowDialog.getLatestDialog().isShowing());
        troubleshoot("2PA");
        assertEquals("This tag is not valid.", ShadowToast.getTextOfLatestToast());
        verify(client, never()).requestProfile(anyString(), any());

        home.startTD();
        troubleshoot("2pp");
        ArgumentCaptor<Client.ClientCallbacks> captor = ArgumentCaptor.forClass(Client.ClientCallbacks.class);
        verify(client).requestProfile(eq("2PP"), captor.capture());
        // For a failed reply, the mail body is the Base64 of the URL, a blank line and the raw
        // JSON, sent through a chooser as a message/rfc822 intent.
        captor.getValue().onResponse(1, "url", "{\"success\": false}");
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("url\n\n{\"success\": false}",
                new String(Base64.decode(mail.getStringExtra(Intent.EXTRA_TEXT), Base64.DEFAULT)));
    }
}
