package com.qualeza.statsroyale.tournaments.type;

public enum TournamentMatchStatus {
  CREATED("CREATED"),

  PENDING("PENDING"),

  /**
   * Match started and still going
   */
  PLAYING("PLAYING"),

  /**
   * Match ended
   */
  ENDED("ENDED"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  TournamentMatchStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Falls back to $UNKNOWN for null or unlisted statuses, so callers cannot assume one of the four
   * known states.
   */
  public static TournamentMatchStatus safeValueOf(String rawValue) {
    for (TournamentMatchStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
