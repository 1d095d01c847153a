/*
 * Statuses of a tournament request, each mapped to the string used on the wire.
 */
package com.qualeza.statsroyale.tournaments.type;

public enum RequestStatus {
  WAITING("WAITING"),

  IN_TOURNAMENT("IN_TOURNAMENT"),

  COMPLETED("COMPLETED"),

  CANCELED("CANCELED"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  RequestStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Case-sensitive match on raw strings. Any other input, null included, maps to $UNKNOWN instead
   * of throwing as valueOf would.
   */
  public static RequestStatus safeValueOf(String rawValue) {
    for (RequestStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
