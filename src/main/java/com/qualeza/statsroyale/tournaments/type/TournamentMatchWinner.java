/*
 * Outcome of a tournament match by winner. Each raw value equals its constant name except
 * ALL_LOSE.
 */
package com.qualeza.statsroyale.tournaments.type;

public enum TournamentMatchWinner {
  NONE("NONE"),

  /**
   * Match ended w/o winner
   */
  NO_WINNER("NO_WINNER"),

  PLAYER_1_WINNER("PLAYER_1_WINNER"),

  PLAYER_2_WINNER("PLAYER_2_WINNER"),

  /**
   * The raw value is "All_LOSE", not the constant name, so rawValue() differs from name() and
   * parsing "ALL_LOSE" yields $UNKNOWN.
   */
  ALL_LOSE("All_LOSE"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  TournamentMatchWinner(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Matching is on rawValue, so safeValueOf("All_LOSE") returns ALL_LOSE.
   */
  public static TournamentMatchWinner safeValueOf(String rawValue) {
    for (TournamentMatchWinner enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
