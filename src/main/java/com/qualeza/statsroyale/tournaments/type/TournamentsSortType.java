package com.qualeza.statsroyale.tournaments.type;

/**
 * Each constant's raw value equals its name. That value is the string compared by safeValueOf and
 * returned by rawValue().
 */
public enum TournamentsSortType {
  /**
   * Sort by id asc
   */
  ID_ASC("ID_ASC"),

  /**
   * Sort by id desc
   */
  ID_DESC("ID_DESC"),

  /**
   * Sort by updated_at asc
   */
  UPDATED_AT_ASC("UPDATED_AT_ASC"),

  /**
   * Sort by updated_at desc
   */
  UPDATED_AT_DESC("UPDATED_AT_DESC"),

  /**
   * Sort by started_at asc
   */
  STARTED_AT_ASC("STARTED_AT_ASC"),

  /**
   * Sort by started_at desc
   */
  STARTED_AT_DESC("STARTED_AT_DESC"),

  /**
   * Sort by ended_at asc
   */
  ENDED_AT_ASC("ENDED_AT_ASC"),

  /**
   * Sort by ended_at desc
   */
  ENDED_AT_DESC("ENDED_AT_DESC"),

  /**
   * Sort by slots asc
   */
  SLOTS_ASC("SLOTS_ASC"),

  /**
   * Sort by slots desc
   */
  SLOTS_DESC("SLOTS_DESC"),

  /**
   * Sort by locked_at asc
   */
  LOCKED_AT_ASC("LOCKED_AT_ASC"),

  /**
   * Sort by locked_at desc
   */
  LOCKED_AT_DESC("LOCKED_AT_DESC"),

  /**
   * Sort by relevance
   */
  RELEVANCE("RELEVANCE"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  TournamentsSortType(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Case-sensitive linear scan over all constants. Null or unlisted input gives $UNKNOWN, and
   * "$UNKNOWN" itself also maps back to $UNKNOWN.
   */
  public static TournamentsSortType safeValueOf(String rawValue) {
    for (TournamentsSortType enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
