/*
 * Base class for tournament pages, each reporting whether it can scroll vertically.
 */
package com.qualeza.statsroyale.fragments.statsroyaletournaments;

import androidx.fragment.app.Fragment;

public abstract class StatsRoyaleTournamentBasePage extends Fragment {
  public abstract boolean canScrollVertically(int direction);
}
