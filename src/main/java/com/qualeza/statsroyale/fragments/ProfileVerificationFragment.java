/*
 * Walks the user through linking a profile with a token: a tutorial video plays, a button can
 * launch another app, and the typed token is checked against the current user's profile.
 * Verification loads the profile through ProfileManager, then asks the ProfileModel to verify the
 * token. While the request runs, setScrollEnabled dims the page and shows a spinner, and each
 * result branch restores it. On success the statistics list is refreshed, the access token is
 * copied to the tournaments controller's current profile and the page closes.
 */
package com.qualeza.statsroyale.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.adapters.ProfilePagerAdapter;
import com.qualeza.statsroyale.fragments.home.ProfileFragment;
import com.qualeza.statsroyale.fragments.profile.StatisticsFragment;
import com.qualeza.statsroyale.models.ProfileModel;

public class ProfileVerificationFragment extends Fragment implements View.OnClickListener {

    public static ProfileVerificationFragment newInstance() {
        return new ProfileVerificationFragment();
    }

    /**
     * Assigned in onViewCreated and used afterwards by the click handler and setScrollEnabled.
     */
    private EditText mTokenInput;
    private ProgressBar mProgress;
    private ScrollView mScroll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_profile_verification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On non-tablet devices, grow the toolbar by 25dp and push its content down by the same amount
        if (!DeviceProfiler.getInstance().isTablet(getContext())) {
            View toolbar = view.findViewById(R.id.toolbar);
            int padding = (int) Utils.convertDpToPixel(25, view.getContext());
            toolbar.getLayoutParams().height += padding;
            toolbar.setPadding(toolbar.getPaddingLeft(), padding, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        }
        mTokenInput = view.findViewById(R.id.input_token);
        mProgress = view.findViewById(R.id.progress);
        mScroll = view.findViewById(R.id.scroll_container);
        // The controller sends a released back key to the activity so back still leaves the page
        // while the controller has focus; the event then goes on to the default handling.
        MediaController mediaController = new MediaController(getContext()) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    ((Activity) getContext()).onBackPressed();
                }
                return super.dispatchKeyEvent(event);
            }
        };
        // The listener API exists only from Android P; older versions rely on the override alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Returns true for every key not otherwise handled, and on back release also leaves
            // the page.
            mediaController.addOnUnhandledKeyEventListener((v, event) -> {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        ((Activity) getContext()).onBackPressed();
                    }
                }

                return true;
            });
        }
        VideoView video = view.findViewById(R.id.video_tutorial);
        video.setMediaController(mediaController);
        // The video is the bundled raw resource, addressed by package name and resource id.
        video.setVideoURI(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + R.raw.tutorial));
        // Tapping the video toggles between pause and play.
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (video.isPlaying()) {
                    video.pause();
                } else {
                    video.start();
                }
            }
        });
        // Playback starts as soon as the page is built.
        video.start();

        view.findViewById(R.id.page_back).setOnClickListener(this);
        view.findViewById(R.id.btn_start_cr).setOnClickListener(this);
        view.findViewById(R.id.btn_verify_profile).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_back:
                ((Activity) v.getContext()).onBackPressed();
                break;
            case R.id.btn_start_cr:
                // Any exception from launching the app is dropped so the verification below still
                // runs.
                try {
                    Utils.startApp(v.getContext(), "com.supercell.clashroyale");
                } catch (Exception ignored) {
                }
                // Falls through to the verification
            case R.id.btn_verify_profile:
                // Verification always targets the current user's profile.
                final String tag = ProfileManager.getInstance().getCurrentUserTag();
                final String token = mTokenInput.getText().toString();

                // An empty token ends here with no message, and the page stays enabled.
                if (token.isEmpty()) {
                    return;
                }

                // Disabled before the request; each result branch below enables it again.
                setScrollEnabled(false);
                ProfileManager.getInstance().getProfile(getContext(), tag, new ProfileManager.ProfileLoaderListener() {
                    @Override
                    public void onResult(ProfileModel profileModel) {
                        if (profileModel == null) {
                            setScrollEnabled(true);
                            Utils.sneaker(getActivity(), getString(R.string.error_loading_profile));
                            return;
                        }

                        profileModel.verifyToken(getContext(), token, new ProfileModel.OnTokenVerification() {
                            @Override
                            public void onSuccess() {
                                setScrollEnabled(true);
                                try {
                                    // Reaches the statistics list through the home pager's profile
                                    // page and that page's own pager, then redraws row 1; a failed
                                    // cast or missing fragment on the way is only logged, so the
                                    // rest of the success path still runs.
                                    ProfilePagerAdapter pagerAdapter = (ProfilePagerAdapter) ((ProfileFragment) ((HomeActivity) getActivity()).getPagerAdapter().getFragment(ProfileFragment.class)).getPager().getAdapter();
                                    StatisticsFragment statisticsFragment = (StatisticsFragment) pagerAdapter.getFragment(0);
                                    statisticsFragment.getAdapter().notifyItemChanged(1);
                                } catch (Exception e) {
                                    Log.e("ProfileVerificationFragment", e.toString());
                                }
                                // Copies the new access token so the tournaments controller works
                                // with the verified profile.
                                HomeActivity.getTournamentsController().getCurrentUserProfile().setAccessToken(profileModel.getAccessToken());
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                            }

                            @Override
                            public void onError() {
                                setScrollEnabled(true);
                                // A detached fragment skips the error message.
                                if (getActivity() != null) {
                                    Utils.sneaker(getActivity(), getString(R.string.something_wrong));
                                }
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * Disabled means 30% opacity with the spinner shown; enabled restores full opacity and hides
     * it.
     */
    private void setScrollEnabled(boolean enabled) {
        mScroll.setEnabled(enabled);
        if (enabled) {
            mScroll.setAlpha(1f);
            mProgress.setVisibility(View.GONE);
        } else {
            mScroll.setAlpha(0.3f);
            mProgress.setVisibility(View.VISIBLE);
        }
    }
}
