/*
 * Supplies as its content a blank View created from the container's context, with no layout, data
 * or listeners.
 */
package com.qualeza.statsroyale.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class TestFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View test = new View(container.getContext());

        return test;
    }
}
