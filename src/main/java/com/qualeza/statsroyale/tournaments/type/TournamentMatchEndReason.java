package com.qualeza.statsroyale.tournaments.type;

/**
 * A match end reason
 */
public enum TournamentMatchEndReason {
  NONE("NONE"),

  DEFAULT_WIN("DEFAULT_WIN"),

  GAME_END("GAME_END"),

  FORCE_END("FORCE_END"),

  /**
   * Player1 declined the match
   */
  PLAYER_1_DECLINED("PLAYER_1_DECLINED"),

  /**
   * Player2 declined the match
   */
  PLAYER_2_DECLINED("PLAYER_2_DECLINED"),

  /**
   * All players declined
   */
  ALL_PLAYERS_DECLINED("ALL_PLAYERS_DECLINED"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  TournamentMatchEndReason(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Exact, case-sensitive match on raw value. New or null reasons map to $UNKNOWN, so switches
   * over this enum need a case for it.
   */
  public static TournamentMatchEndReason safeValueOf(String rawValue) {
    for (TournamentMatchEndReason enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
