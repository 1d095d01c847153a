/*
 * Runs a search screen with two tabs in a ViewPager: player search on page 0 and a
 * ClanSearchFragment on page 1, with one shared input and start and end toggle icons above them.
 * All layout changes go through setState, which records mSTATE and then arranges the pager, the
 * recent-searches list, the progress bar, the hint, the input type and the toggles for that state.
 * The click, back, page-change and editor-action handlers only pick the next state. Submitted text
 * either opens a profile or clan by tag, or starts a clan name search through Client, whose
 * results are pushed into the ClanSearchFragment. Advanced clan parameters returned by
 * AdvancedClanSearchActivity are cached in mAdvancedSearchStruct and keep the clan tab in
 * SEARCH_CLAN_ADVANCED until something clears them. onViewCreated must run first, because it finds
 * the views and enters INIT, which installs every listener.
 */
package com.qualeza.statsroyale.fragments.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.CountryPreferences;
import com.qualeza.statsroyale.DBController;
import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.activities.AdvancedClanSearchActivity;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.adapters.SearchHistoryAdapter;
import com.qualeza.statsroyale.adapters.SearchPagerAdapter;
import com.qualeza.statsroyale.fragments.search.ClanSearchFragment;
import com.qualeza.statsroyale.models.TopClanModel;
import com.qualeza.statsroyale.models.db.SearchHistoryModel;
import com.qualeza.statsroyale.widgets.NavigationTabStrip;
import com.qualeza.statsroyale.widgets.SearchEditText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search page with a pager holding the player search tab (page 0)
 * and the {@link ClanSearchFragment} tab (page 1), sharing one search input.
 */
public class SearchFragment extends Fragment implements
        View.OnClickListener {

    /**
     * The height of the {@link #mNavigationTabs} tabs strip in pixels,
     * computed in {@link #onCreate(Bundle)}.
     **/
    private static int TABS_HEIGHT;

    /**
     * Tells the associated {@link SearchFragment} which
     * state it should represent.
     */
    public enum SEARCH_STATE {
        /**
         * NONE is mSTATE's value before the view exists. INIT is entered from onViewCreated and is
         * replaced by SEARCH_PROFILE inside the same setState call.
         */
        NONE,
        INIT,
        /**
         * LOADING hides both the pager and the recents list and shows the progress bar while
         * searchClan waits for a response.
         */
        LOADING,
        /**
         * The two base states show the pager for their tab with a non-focusable input. The RECENT_
         * states hide the pager and list that tab's search history while the input accepts typing.
         */
        SEARCH_PROFILE,
        SEARCH_CLAN,
        /**
         * SEARCH_CLAN_ADVANCED shows clan results from searchClan. setState redirects SEARCH_CLAN
         * here whenever mAdvancedSearchStruct is set.
         */
        SEARCH_CLAN_ADVANCED,
        RECENT_PROFILE_SEARCH,
        RECENT_CLAN_SEARCH
    }

    /**
     * Cache the search params for injections
     * into the {@link AdvancedClanSearchActivity}.
     */
    static class AdvancedSearchStruct {
        /**
         * The name text is sent back to the activity as "tag_name" and is also passed to
         * searchClan.
         */
        String tagName;
        /**
         * It is 0 when the activity returned the global label, and otherwise the id
         * CountryPreferences gives for the chosen country.
         */
        int locationId;
        /**
         * Unparsable bounds default to 0 and 50, and maxMembers is raised to minMembers when it is
         * smaller.
         */
        int minMembers;
        int maxMembers;
        /**
         * Defaults to 0 when the returned text is not a number.
         */
        int minPoints;
    }

    /**
     * Adapter of {@link #mPager}; page 1 holds the {@link ClanSearchFragment}.
     */
    private SearchPagerAdapter mAdapter;

    /**
     * Changing the page clears the input and the advanced parameters, then switches between
     * SEARCH_PROFILE and SEARCH_CLAN.
     */
    private ViewPager mPager;

    /**
     * Container of the recent searches list {@link #mRecentsRecyclerView}.
     */
    private View mRecentsSearchView;

    /**
     * The currently displayed search type state.
     */
    private SEARCH_STATE mSTATE = SEARCH_STATE.NONE;

    /**
     * If the user applies an advanced clan search,
     * we cache the parameters in this instance if not null.
     */
    private AdvancedSearchStruct mAdvancedSearchStruct;

    /**
     * Used to display all recent searches
     * depending on the {@link #mSTATE}.
     */
    private RecyclerView mRecentsRecyclerView;

    /**
     * Is displayed when there is an active search request underway.
     */
    private ProgressBar mSearchLoading;

    /**
     * Shared by both tabs. setState makes it non-focusable in the pager states and focusable in
     * the recent states, and clearInput makes it non-focusable again.
     */
    private SearchEditText mSearchInput;

    /**
     * The start toggle shows either a search icon or a back arrow and acts as back. The end toggle
     * is the tune button in clan states and the clear-text button elsewhere.
     */
    private ImageView mSearchStartToggle, mSearchEndToggle;

    /**
     * Displays the available tabs(pager components).
     */
    private NavigationTabStrip mNavigationTabs;

    // Prevent multiple clan searches from being running at one time.
    private boolean mSearching = false;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public SearchFragment() {

    }

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public SEARCH_STATE getState() {
        return this.mSTATE;
    }

    @Override
    public void onClick(View v) {
        // Each case handles one of the views that the INIT branch of setState registered with this
        // listener.
        switch (v.getId()) {
            case R.id.outside_search_back: {
                // Reuses the start toggle's handler, so both buttons drop the advanced parameters
                // and return to the current tab's base state.
                this.mSearchStartToggle.callOnClick();
                break;
            }
            case R.id.search_view_start_toggle: {

                // This must be cleared first, or setState(SEARCH_CLAN) would redirect straight
                // back to SEARCH_CLAN_ADVANCED.
                mAdvancedSearchStruct = null;

                this.clearInput();
                this.ensureTabsVisibility();

                // Every state other than the two profile states ends in SEARCH_CLAN, including
                // SEARCH_CLAN_ADVANCED and LOADING.
                if (mSTATE == SEARCH_STATE.RECENT_PROFILE_SEARCH ||
                        mSTATE == SEARCH_STATE.SEARCH_PROFILE) {

                    // Return to general player search state on back press.
                    setState(SEARCH_STATE.SEARCH_PROFILE);
                } else {

                    // Return to general clan search state on back press.
                    setState(SEARCH_STATE.SEARCH_CLAN);
                }

                break;
            }
            case R.id.search_view_end_toggle: {
                // In the clan states the end toggle opens advanced search. In other states it
                // empties the text, and the text watcher responds by hiding the toggle.
                if (mSTATE == SEARCH_STATE.SEARCH_CLAN_ADVANCED ||
                        mSTATE == SEARCH_STATE.SEARCH_CLAN) {

                    Intent i = new Intent(v.getContext(), AdvancedClanSearchActivity.class);

                    // Inject current tag name if present.
                    if(mAdvancedSearchStruct != null){
                        i.putExtra("tag_name",mAdvancedSearchStruct.tagName);
                        i.putExtra("location",mAdvancedSearchStruct.locationId);
                        i.putExtra("min_members",mAdvancedSearchStruct.minMembers);
                        i.putExtra("max_members",mAdvancedSearchStruct.maxMembers);
                        i.putExtra("min_points",mAdvancedSearchStruct.minPoints);
                    }else{
                        i.putExtra("tag_name",this.mSearchInput.getText().toString());
                    }
                    // onActivityResult ignores this request code and reacts only to result code
                    // 1002.
                    startActivityForResult(i, 1001);
                    break;
                }

                this.mSearchInput.setText("");
                break;
            }
            case R.id.search_view_input:
            // Tapping the input or the toolbar card enters the current tab's recent-searches state
            // and asks for the keyboard.
            case R.id.search_toolbar_card: {
                mSearchStartToggle.setImageResource(R.drawable.ic_arrow_back_grey_800_24dp);

                // The strip is collapsed only when it is not already GONE.
                if(mNavigationTabs.getVisibility() != View.GONE){
                    Utils.collapse(this.mNavigationTabs);
                }

                if (mSTATE == SEARCH_STATE.SEARCH_PROFILE) {
                    setState(SEARCH_STATE.RECENT_PROFILE_SEARCH);
                } else if (mSTATE == SEARCH_STATE.SEARCH_CLAN || mSTATE == SEARCH_STATE.SEARCH_CLAN_ADVANCED) {
                    setState(SEARCH_STATE.RECENT_CLAN_SEARCH);
                } else if(mSTATE == SEARCH_STATE.RECENT_PROFILE_SEARCH || mSTATE == SEARCH_STATE.RECENT_CLAN_SEARCH)
                {
                    // In a recent state, setState returns early because the state is unchanged, so
                    // focusability that clearInput may have removed is restored here directly.
                    mSearchInput.setFocusableInTouchMode(true);
                    mSearchInput.setFocusable(true);
                }

                mSearchStartToggle.setImageResource(R.drawable.ic_arrow_back_grey_800_24dp);
                mSearchInput.requestFocus();
                // The keyboard request is skipped if the system service lookup returns null.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                if(imm != null){
                    imm.showSoftInput(this.mSearchInput,InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1002 is handled. Any other result, including a cancelled activity,
        // leaves the current state untouched.
        if (resultCode == 1002) {
            final String tag = data.getStringExtra("tag_name");
            
            this.setState(SEARCH_STATE.LOADING);

            this.mAdvancedSearchStruct = new AdvancedSearchStruct();
            this.mAdvancedSearchStruct.tagName = tag;

            // The location arrives as a display string and is compared with the localized global
            // label.
            String loc = data.getStringExtra("location");

            // Parse the country to locationID if not global.
            if(loc.equals(this.getString(R.string.global))){
                this.mAdvancedSearchStruct.locationId = 0;
            }else{
                this.mAdvancedSearchStruct.locationId = CountryPreferences.getCountryId(this.getContext(),loc);
            }

            // Integer.parseInt throws on null, empty or non-numeric extras, and each value then
            // falls back to its own default. For example, "abc" as max_members gives 50.
            try{
                this.mAdvancedSearchStruct.minMembers = Integer.parseInt(data.getStringExtra("min_members"));
            }catch (Exception error){
                this.mAdvancedSearchStruct.minMembers = 0;
            }

            try{
                this.mAdvancedSearchStruct.maxMembers = Integer.parseInt(data.getStringExtra("max_members"));
            }catch (Exception error){
                this.mAdvancedSearchStruct.maxMembers = 50;
            }

            try{
                this.mAdvancedSearchStruct.minPoints = Integer.parseInt(data.getStringExtra("min_points"));
            }catch (Exception error){
                this.mAdvancedSearchStruct.minPoints = 0;
            }

            // Quick sanity check for when user enter min bigger than max range.
            if(this.mAdvancedSearchStruct.minMembers > this.mAdvancedSearchStruct.maxMembers){
                this.mAdvancedSearchStruct.maxMembers = mAdvancedSearchStruct.minMembers;
            }

            // Show the searched tag name in the input.
            this.mSearchInput.setText(tag);

            // searchClan sets LOADING again, which setState ignores because the state is already
            // LOADING.
            searchClan(
                    tag,
                    mAdvancedSearchStruct.minMembers,
                    mAdvancedSearchStruct.maxMembers,
                    mAdvancedSearchStruct.minPoints,
                    mAdvancedSearchStruct.locationId
            );
        }
    }

    /**
     * Request and parse the given parameters and update {@link ClanSearchFragment}.
     * @param tag The clan tag name or sub-string.
     * @param minMembers Minimal allowed clan members count.
     * @param maxMembers Maximal allowed clan members count.
     * @param minPoints Minimum allowed clan points.
     * @param locationID Clan locationID.
     */
    private void searchClan(final String tag,
                            int minMembers,
                            int maxMembers,
                            int minPoints,
                            int locationID){

        // While a request is in flight, later calls return without doing anything.
        if(mSearching)return;

        if(mNavigationTabs.getVisibility() != View.GONE){
            Utils.collapse(this.mNavigationTabs);
        }

        this.setState(SEARCH_STATE.LOADING);
        this.mSearching = true;

        // Both callbacks reset mSearching before doing anything else, so the next search is
        // allowed whatever the outcome.
        Client.getInstance().requestAdvancedClanSearch(
                tag,
                minMembers,
                maxMembers,
                minPoints,
                locationID,
                new Client.ClientCallbacks() {
                    @Override
                    public void onResponse(int statusCode, String message, String model) {
                        mSearching = false;

                        // A body that Utils.buildObject cannot turn into an object, or one without
                        // an "items" array, clears the input and returns to SEARCH_CLAN.
                        JSONObject rootObject = Utils.buildObject(model);

                        if(rootObject != null){
                            JSONArray items = Utils.getJSONArray(rootObject,"items");
                            if(items != null){
                                ArrayList<TopClanModel> models = new ArrayList<>();
                                // Entries that cannot be read as JSON objects are skipped, so
                                // models can be shorter than items.
                                for(int i = 0; i < items.length(); i++){
                                    try {
                                        JSONObject object = items.getJSONObject(i);
                                        models.add(new TopClanModel(object,true));
                                    } catch (JSONException e) {
                                        continue;
                                    }
                                }


                                // clearInput(false) keeps the searched name visible while it hides
                                // the keyboard and removes focus.
                                clearInput(false);
                                try {
                                    // The state is set before the models are pushed. If page 1
                                    // cannot be fetched or cast, the fallback SEARCH_CLAN still
                                    // becomes SEARCH_CLAN_ADVANCED when advanced parameters are
                                    // cached.
                                    ClanSearchFragment clanSearchFragment = (ClanSearchFragment) mAdapter.getFragment(1);
                                    setState(SEARCH_STATE.SEARCH_CLAN_ADVANCED);
                                    clanSearchFragment.setModels(models);
                                } catch (Exception e) {
                                    setState(SEARCH_STATE.SEARCH_CLAN);
                                }
                            }else{
                                clearInput();
                                setState(SEARCH_STATE.SEARCH_CLAN);
                            }
                        }else{
                            clearInput();
                            setState(SEARCH_STATE.SEARCH_CLAN);
                        }
                    }

                    @Override
                    public void onError(int statusCode, String error) {
                        // On error the typed text is dropped, and the generic message is shown
                        // only while an activity is attached.
                        mSearching = false;
                        clearInput();
                        setState(SEARCH_STATE.SEARCH_CLAN);
                        if(getActivity() != null){
                            Utils.sneaker(getActivity(),getString(R.string.something_wrong));
                        }
                    }
                }
        );
    }

    /**
     * Each handled state steps back one level: a recent list goes to its tab's base state,
     * advanced results go to plain clan search, and the clan tab goes to page 0, whose page
     * listener then sets SEARCH_PROFILE. The return value is false only in SEARCH_PROFILE.
     */
    public boolean onBackPressed() {
        switch (this.mSTATE) {
            case RECENT_PROFILE_SEARCH:
            case RECENT_CLAN_SEARCH: {
                mAdvancedSearchStruct = null;

                this.clearInput();
                this.ensureTabsVisibility();

                // RECENT_CLAN_SEARCH takes the else branch here.
                if (mSTATE == SEARCH_STATE.RECENT_PROFILE_SEARCH ||
                        mSTATE == SEARCH_STATE.SEARCH_PROFILE) {

                    // Return to general player search state on back press.
                    setState(SEARCH_STATE.SEARCH_PROFILE);
                } else {

                    // Return to general clan search state on back press.
                    setState(SEARCH_STATE.SEARCH_CLAN);
                }

                return true;
            }
            case SEARCH_CLAN_ADVANCED: {
                // The cache is dropped before setState so SEARCH_CLAN is not redirected back to
                // SEARCH_CLAN_ADVANCED.
                mAdvancedSearchStruct = null;
                this.clearInput();
                this.setState(SEARCH_STATE.SEARCH_CLAN);
                return true;
            }
            case SEARCH_CLAN: {
                mPager.setCurrentItem(0, true);
                return true;
            }
        }

        // Only the general player search state lets the back press continue.
        return this.mSTATE != SEARCH_STATE.SEARCH_PROFILE;
    }

    /**
     * Expands the {@link #mNavigationTabs} strip if it is not visible.
     */
    public void ensureTabsVisibility(){
        // The target height is the static TABS_HEIGHT, so onCreate must have set it before the
        // first expand.
        if(this.mNavigationTabs.getVisibility() != View.VISIBLE){
            Utils.expand(this.mNavigationTabs,TABS_HEIGHT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // After super, TABS_HEIGHT is computed from 55dp for this context. As a static field it
        // holds the value from the latest onCreate of any instance.
        super.onCreate(savedInstanceState);
        // Calculate the tabs height.
        TABS_HEIGHT = (int) Utils.convertDpToPixel(55, this.getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it. All view lookups happen in onViewCreated.
        return inflater.inflate(R.layout.page_search,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (this.getView() == null) {
            return;
        }

        // Non-tablet devices get 25dp of top padding on the toolbar, and its other paddings are
        // kept unchanged.
        if (!DeviceProfiler.getInstance().isTablet(this.getContext())) {
            // Add top padding to the toolbar on non-tablet devices.

            View toolbar = view.findViewById(R.id.toolbar);
            toolbar.setPadding(
                    toolbar.getPaddingLeft(),
                    (int) Utils.convertDpToPixel(25, view.getContext()),
                    toolbar.getPaddingRight(),
                    toolbar.getPaddingBottom()
            );
        }

        this.mPager = this.getView().findViewById(R.id.search_pager);
        this.mRecentsSearchView = this.getView().findViewById(R.id.search_history);
        this.mRecentsRecyclerView = this.getView().findViewById(R.id.page_recycler);
        this.mSearchInput = this.getView().findViewById(R.id.search_view_input);
        this.mSearchStartToggle = this.getView().findViewById(R.id.search_view_start_toggle);
        this.mSearchEndToggle = this.getView().findViewById(R.id.search_view_end_toggle);
        this.mNavigationTabs = this.getView().findViewById(R.id.search_pager_tabs);
        this.mSearchLoading = this.getView().findViewById(R.id.search_loading);

        // The child fragment manager makes this fragment the owner of the tab fragments.
        mAdapter = new SearchPagerAdapter(this.getChildFragmentManager());
        this.mPager.setAdapter(this.mAdapter);
        // A limit of 2 keeps both pages created, so the clan page stays alive while the player tab
        // is shown.
        this.mPager.setOffscreenPageLimit(2);
        this.mNavigationTabs.setViewPager(this.mPager);
        this.mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page switch drops the typed text and the advanced parameters before choosing
                // the base state, so the redirect to SEARCH_CLAN_ADVANCED cannot fire here.
                clearInput();
                mAdvancedSearchStruct = null;
                if (position == 0) {
                    setState(SEARCH_STATE.SEARCH_PROFILE);
                } else {
                    setState(SEARCH_STATE.SEARCH_CLAN);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Entering INIT installs the listeners and then settles in SEARCH_PROFILE.
        this.setState(SEARCH_STATE.INIT);
    }

    /**
     * If the @param state does not match the current {@link #mSTATE}
     * the layout of this fragment will change.
     */
    public void setState(SEARCH_STATE state) {
        // Calls made before the view exists are ignored, and mSTATE keeps its old value.
        if (this.getView() == null) {
            return;
        }

        // Repeating the current state does nothing. This also stops the nested setState calls
        // below from looping.
        if (this.mSTATE == state) {
            return;
        }

        // mSTATE is updated before any layout work, so the nested calls and the checks below see
        // the new value.
        this.mSTATE = state;

        this.getView().findViewById(R.id.outside_search_back)
                .setVisibility(this.mSTATE == SEARCH_STATE.SEARCH_CLAN_ADVANCED ? View.VISIBLE : View.GONE);

        switch (state) {
            case SEARCH_CLAN:
            case SEARCH_PROFILE: {

                // Example: after an advanced search, setState(SEARCH_CLAN) records SEARCH_CLAN,
                // then this nested call moves on to SEARCH_CLAN_ADVANCED and the rest of this case
                // is skipped.
                if (this.mSTATE == SEARCH_STATE.SEARCH_CLAN && this.mAdvancedSearchStruct != null) {
                    this.setState(SEARCH_STATE.SEARCH_CLAN_ADVANCED);
                    return;
                }

                this.ensureTabsVisibility();

                if (this.mSTATE == SEARCH_STATE.SEARCH_CLAN) {
                    // Restore the default clan list.

                    try {
                        // Page 1 is cast directly. If the fragment is missing or of another type,
                        // the exception is caught and the default list is not restored.
                        ClanSearchFragment fragment = (ClanSearchFragment) this.mAdapter.getFragment(1);
                        fragment.restoreModels();
                    } catch (Exception e) {
                        // The clan search fragment is not available.
                    }
                }

                this.mSearchLoading.setVisibility(View.GONE);
                this.mRecentsSearchView.setVisibility(View.GONE);
                this.mRecentsRecyclerView.setAdapter(null);
                this.mPager.setVisibility(View.VISIBLE);

                this.mSearchStartToggle.setImageResource(R.drawable.search);

                this.mSearchInput.setHint(mSTATE == SEARCH_STATE.SEARCH_PROFILE ?
                        getString(R.string.search_player_tag) : getString(R.string.clan_name_tag));

                // While non-focusable, a tap on the input reaches onClick, which opens the recent
                // state.
                this.mSearchInput.setFocusable(false);
                if (this.mSTATE == SEARCH_STATE.SEARCH_CLAN) {
                    this.mSearchEndToggle.setVisibility(View.VISIBLE);
                    this.mSearchEndToggle.setColorFilter(null);
                    this.mSearchEndToggle.setImageResource(R.drawable.tune);
                    // Clan names capitalize each word, while player tags capitalize every
                    // character.
                    this.mSearchInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    // A clan input that still holds text keeps the back arrow instead of the
                    // search icon.
                    this.mSearchStartToggle.setImageResource(this.mSearchInput.getText().length() <= 0 ?
                            R.drawable.search : R.drawable.ic_arrow_back_grey_800_24dp);

                }else{
                    // The profile tab hides the end toggle and sets its clear icon ahead of the
                    // recent state.
                    this.mSearchEndToggle.setVisibility(View.GONE);
                    this.mSearchEndToggle.setImageResource(R.drawable.clear_input_big);
                    this.mSearchInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

                }
                break;
            }
            case RECENT_CLAN_SEARCH:
            case RECENT_PROFILE_SEARCH: {
                this.mSearchLoading.setVisibility(View.GONE);
                // The recent states make the input focusable so typing works, and
                // toggleRecentSearch then fills the list asynchronously.
                this.mSearchInput.setFocusable(true);
                this.mSearchInput.setFocusableInTouchMode(true);
                this.mPager.setVisibility(View.GONE);
                this.mRecentsSearchView.setVisibility(View.VISIBLE);
                this.toggleRecentSearch();

                // The end toggle is hidden only when the input is empty. When there is text, its
                // visibility is left unchanged and it shows the clear icon.
                if (this.mSearchInput.getText().length() == 0) {
                    this.mSearchEndToggle.setVisibility(View.GONE);
                }

                this.mSearchEndToggle.setImageResource(R.drawable.clear_input_big);
                this.mSearchStartToggle.setImageResource(this.mSearchInput.getText().length() > 0 ?
                        R.drawable.ic_arrow_back_grey_800_24dp : R.drawable.search);

                if (this.mSTATE == SEARCH_STATE.RECENT_CLAN_SEARCH) {
                    this.mSearchInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                } else {
                    this.mSearchInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                }

                break;
            }
            case SEARCH_CLAN_ADVANCED: {
                this.mSearchInput.clearFocus();

                // Highlight the tune toggle while advanced parameters are applied.
                if (this.mAdvancedSearchStruct != null) {
                    this.mSearchInput.setText(this.mAdvancedSearchStruct.tagName);
                    this.mSearchEndToggle.setColorFilter(Color.parseColor("#0089ff"));
                } else {
                    this.mSearchEndToggle.setColorFilter(null);
                }

                this.mRecentsSearchView.setVisibility(View.GONE);
                this.mRecentsRecyclerView.setAdapter(null);
                this.mSearchLoading.setVisibility(View.GONE);
                this.mPager.setVisibility(View.VISIBLE);
                this.mSearchInput.setFocusable(false);
                this.mSearchEndToggle.setVisibility(View.VISIBLE);
                this.mSearchEndToggle.setImageResource(R.drawable.tune);
                break;
            }
            case INIT: {
                // The search IME action or any Enter key event submits. Early rejections return
                // true and consume the event, while the path after a search or navigation returns
                // false.
                this.mSearchInput.setOnEditorActionListener((v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                            (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                        // Without a network connection only a message is shown, and the text is
                        // kept.
                        if(!Utils.isNetworkAvailable(getContext())){
                            Utils.sneaker(((Activity) getContext()),getContext().getString(R.string.internet_required));
                            return true;
                        }

                        final String input = mSearchInput.getText().toString();

                        if (input.isEmpty()) {
                            // Don't process any empty input.
                            return true;
                        }

                        // The tag path is taken for any input in the recent player state, or for
                        // input starting with '#' in any state.
                        if (mSTATE == SEARCH_STATE.RECENT_PROFILE_SEARCH || input.startsWith("#")) {

                            // Example: "#abco9" becomes "#ABC09" and then "ABC09" before
                            // validation, because every letter O is read as a zero.
                            String tag = input.toUpperCase().replace("O", "0");
                            if (tag.startsWith("#")) {
                                tag = tag.substring(1);
                            }

                            if (!Utils.isValidTag(tag)) {
                                Utils.sneaker(getActivity(), getString(R.string.invalid_tag));
                                return true;
                            }

                            // Outside the four profile and clan states checked below, the input is
                            // cleared without navigating anywhere.
                            clearInput();
                            if (mSTATE == SEARCH_STATE.SEARCH_PROFILE || mSTATE == SEARCH_STATE.RECENT_PROFILE_SEARCH) {
                                HomeActivity.showProfile(getContext(), tag, true);
                                setState(SEARCH_STATE.SEARCH_PROFILE);
                            } else if (mSTATE == SEARCH_STATE.SEARCH_CLAN || mSTATE == SEARCH_STATE.RECENT_CLAN_SEARCH) {
                                HomeActivity.showAlliance(getContext(), tag, true);
                                setState(SEARCH_STATE.SEARCH_CLAN);
                            }

                        } else {

                            // Name searches need at least 3 characters, so "ab" is rejected and
                            // "abc" is sent.
                            if (input.length() < 3) {
                                Utils.sneaker(getActivity(), getString(R.string.invalid_clan_search_length));
                                return true;
                            }

                            // A plain name search uses the same defaults as an unparsable advanced
                            // result: 0 to 50 members, 0 points and location 0.
                            searchClan(input,0,50,0,0);
                        }
                    }

                    return false;
                });

                this.mSearchInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every text change overrides setState's choice: the end toggle is visible
                        // exactly when the input is not empty.
                        int length = s.length();
                        mSearchEndToggle.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Gaining focus always switches the start toggle to the back arrow.
                this.mSearchInput.setOnFocusChangeListener((view, hasFocus) -> {
                    if(hasFocus){
                        this.mSearchStartToggle.setImageResource(R.drawable.ic_arrow_back_grey_800_24dp);
                    }
                });

                this.mSearchInput.setOnPasteListener(new SearchEditText.OnPasteListener() {
                    @Override
                    public void onPaste() {
                        // Pasting runs the input's click handler, so a paste behaves like a tap on
                        // the input.
                        mSearchInput.callOnClick();
                    }
                });

                // These listeners are attached only in INIT, so onClick fires only after
                // onViewCreated has run.
                this.mSearchStartToggle.setOnClickListener(this);
                this.mSearchEndToggle.setOnClickListener(this);
                this.mSearchInput.setOnClickListener(this);
                this.getView().findViewById(R.id.outside_search_back).setOnClickListener(this);

                // Show the profile search fragment upon initialization.
                this.setState(SEARCH_STATE.SEARCH_PROFILE);

                break;
            }
            case LOADING: {
                // LOADING also hides the end toggle and blocks focus until the search callback
                // chooses the next state.
                this.mRecentsSearchView.setVisibility(View.GONE);
                this.mRecentsRecyclerView.setAdapter(null);
                this.mPager.setVisibility(View.GONE);
                this.mSearchLoading.setVisibility(View.VISIBLE);
                this.mSearchEndToggle.setVisibility(View.GONE);

                this.mSearchInput.setFocusable(false);
                break;
            }
        }
    }

    /**
     * Loads the whole search history from DBController asynchronously, keeps only the entries for
     * the current recent state and binds them to mRecentsRecyclerView.
     */
    private void toggleRecentSearch() {
        final TextView titleView =
                this.mRecentsSearchView.findViewById(R.id.page_recycler_title_view);
        final View clearButton =
                this.mRecentsSearchView.findViewById(R.id.search_history_clear);

        DBController.getInstance().getSearchHistory(getContext(),searchList -> {
            // The callback may arrive after the view is gone or after the user has left the recent
            // state, and in both cases the result is dropped.
            if (getView() == null) {
                return;
            }

            if (this.mSTATE != SEARCH_STATE.RECENT_CLAN_SEARCH
                    && this.mSTATE != SEARCH_STATE.RECENT_PROFILE_SEARCH) {
                return;
            }

            ArrayList<SearchHistoryModel> recents = new ArrayList<>();
            boolean isClanSearchState = this.mSTATE == SEARCH_STATE.RECENT_CLAN_SEARCH;
            for(SearchHistoryModel model : searchList){
                // Entries whose getIsClan() is 2 go to the clan list and entries below 2 go to the
                // player list. Higher values appear in neither.
                if(isClanSearchState && model.getIsClan() == 2){
                    recents.add(model);
                }else if(!isClanSearchState && model.getIsClan() < 2){
                    recents.add(model);
                }
            }

            // An empty filtered list hides the title, the clear button and the list, while the
            // recents container stays visible.
            if (recents.isEmpty()) {
                // Stop displaying the recents view.
                titleView.setVisibility(View.GONE);
                clearButton.setVisibility(View.GONE);
                this.mRecentsRecyclerView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.VISIBLE);
                this.mRecentsRecyclerView.setVisibility(View.VISIBLE);

                titleView.setText(getString(R.string.recent_searches));
                // Clearing deletes all stored history, not just the current tab's, and then hands
                // control to the activity's back handling.
                View.OnClickListener clear = v -> {

                    if (getActivity() == null) {
                        return;
                    }

                    DBController.getInstance().clearSearchHistory(getActivity());
                    getActivity().onBackPressed();
                };

                clearButton.setOnClickListener(clear);
                this.mRecentsRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
                // The adapter callback here only hides the keyboard. What a selection opens is
                // left to SearchHistoryAdapter.
                this.mRecentsRecyclerView.setAdapter(new SearchHistoryAdapter(recents, () -> {

                    if (getActivity() == null) {
                        return;
                    }

                    // Hide the keyboard when the adapter reports a selection.
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(
                                this.mSearchInput.getWindowToken(),
                                0
                        );
                    }

                }));

                this.mRecentsSearchView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void clearInput(){
       // Also empties the text, whereas clearInput(false) keeps it.
       this.clearInput(true);
    }

    public void clearInput(boolean clearInput) {
        // Does nothing before onViewCreated has found the input, or once the fragment has no
        // context.
        if (this.mSearchInput == null || this.getContext() == null) {
            return;
        }

        if(clearInput) {
            this.mSearchInput.setText("");
        }

        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(
                    this.mSearchInput.getWindowToken(),
                    0
            );
        }

        // Removing focusability here means the next tap on the input goes to onClick rather than
        // straight to the keyboard.
        this.mSearchStartToggle.setImageResource(R.drawable.search);
        this.mSearchInput.setFocusable(false);
        this.mSearchInput.setFocusableInTouchMode(false);
        this.mSearchInput.clearFocus();
    }
}
