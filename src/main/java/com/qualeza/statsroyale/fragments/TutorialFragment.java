/*
 * Shows one of three tutorial steps, chosen by the "page" argument that newInstance stores. Each
 * step sets its own title, icon, description and button text. The button hands control back to the
 * host TutorialActivity through onNextClicked, and showing the last step also records a preference
 * flag.
 */
package com.qualeza.statsroyale.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.activities.TutorialActivity;

public class TutorialFragment extends Fragment implements View.OnClickListener {

    /**
     * Passing the page through arguments lets it survive the system recreating the fragment.
     */
    public static TutorialFragment newInstance(final int page) {
        final TutorialFragment instance = new TutorialFragment();
        final Bundle args = new Bundle();
        args.putInt("page", page);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_tutorial, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView titleTextView = view.findViewById(R.id.title);
        final ImageView iconImageView = view.findViewById(R.id.tutorial_icon);
        final TextView descriptionTextView = view.findViewById(R.id.description);
        final Button nextButton = view.findViewById(R.id.next);
        // Clears only the underline bit and keeps the button's other paint flags.
        nextButton.setPaintFlags(nextButton.getPaintFlags()& ~ Paint.UNDERLINE_TEXT_FLAG);
        nextButton.setOnClickListener(this);

        final Bundle bundle = getArguments();

        // Missing arguments fall back to the first step.
        int page = 0;

        if (bundle != null) {
            page = bundle.getInt("page", 0);
        }

        // A page outside 0 to 2 matches no case, leaving the layout's default texts and icon.
        switch (page) {
            // Page 2 is the last step: its button reads "get started", and each time this view is
            // created it sets "welcome_winners_dialog" to 1.
            case 2: {
                nextButton.setText(getString(R.string.get_started));

                titleTextView.setText(getString(R.string.tutorial_step_three_title));
                iconImageView.setImageResource(R.drawable.replays);
                descriptionTextView.setText(getString(R.string.tutorial_step_three_summary));

                PreferenceManager.getInstance().putInt(getContext(), "welcome_winners_dialog", 1);
                break;
            }

            case 1: {
                nextButton.setText(getString(R.string.next));

                titleTextView.setText(getString(R.string.tutorial_step_two_title));
                iconImageView.setImageResource(R.drawable.intro_profile);
                descriptionTextView.setText(getString(R.string.tutorial_step_two_summary));
                break;
            }

            case 0: {
                nextButton.setText(getString(R.string.next));

                titleTextView.setText(getString(R.string.tutorial_step_one_title));
                iconImageView.setImageResource(R.drawable.intro_chests);
                descriptionTextView.setText(getString(R.string.tutorial_step_one_summary));
                break;
            }
        }
    }

    /**
     * Requires the host to be a TutorialActivity, since getActivity is cast to it.
     */
    @Override
    public void onClick(View v) {
        ((TutorialActivity) getActivity()).onNextClicked();
    }
}
