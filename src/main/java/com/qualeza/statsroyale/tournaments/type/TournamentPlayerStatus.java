/*
 * Seven states a player can be in within a tournament, plus the $UNKNOWN fallback, each paired
 * with its wire string. safeValueOf turns a received string back into a constant.
 */
package com.qualeza.statsroyale.tournaments.type;

public enum TournamentPlayerStatus {
  FREE("FREE"),

  JOINED("JOINED"),

  DECLINED("DECLINED"),

  MATCHED("MATCHED"),

  INVITED("INVITED"),

  IN_GAME("IN_GAME"),

  FINISHED("FINISHED"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  TournamentPlayerStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Case-sensitive lookup. Unmatched or null input falls back to $UNKNOWN rather than throwing.
   */
  public static TournamentPlayerStatus safeValueOf(String rawValue) {
    for (TournamentPlayerStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
