/*
 * Holds the tournament returned under the PlayerStateTournamentField fragment: its typename,
 * integer id, status and whether the current player has joined. The nested Mapper reads the four
 * values from a ResponseReader by their $responseFields entries and builds an instance.
 * marshaller() writes them back in that same order, sending the status enum as its raw string and
 * the flag as a boolean. The instance is immutable, so toString and hashCode are each worked out
 * once and then cached in volatile fields.
 */
package com.qualeza.statsroyale.tournaments.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.qualeza.statsroyale.tournaments.type.TournamentStatus;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * The tournament tied to the player's request as returned by getPlayerState.
 */
public class PlayerStateTournamentField implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment PlayerStateTournamentField on Tournament {\n"
      + "  __typename\n"
      + "  id\n"
      + "  status\n"
      + "  isCurrentPlayerJoined\n"
      + "}";

  /**
   * Indexes 0 to 3 are shared by marshal and Mapper.map, so any change to this order must be made
   * in both places. All four fields are non-optional.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("id", "id", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("status", "status", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forBoolean("isCurrentPlayerJoined", "isCurrentPlayerJoined", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  final @NotNull String __typename;

  final int id;

  final @NotNull TournamentStatus status;

  final boolean isCurrentPlayerJoined;

  /**
   * Built lazily; two threads racing here produce equal strings, because every field it reads is
   * final.
   */
  private transient volatile String $toString;

  private transient volatile int $hashCode;

  /**
   * Written after $hashCode; volatile ordering means a reader that sees true also sees the
   * finished hash.
   */
  private transient volatile boolean $hashCodeMemoized;

  /**
   * Rejects a null __typename or status with NullPointerException; id and isCurrentPlayerJoined
   * are primitives and are stored as given.
   */
  public PlayerStateTournamentField(@NotNull String __typename, int id, @NotNull TournamentStatus status, boolean isCurrentPlayerJoined) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = id;
    this.status = Utils.checkNotNull(status, "status == null");
    this.isCurrentPlayerJoined = isCurrentPlayerJoined;
  }

  public @NotNull String __typename() {
    return this.__typename;
  }

  public int id() {
    return this.id;
  }

  public @NotNull TournamentStatus status() {
    return this.status;
  }

  public boolean isCurrentPlayerJoined() {
    return this.isCurrentPlayerJoined;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeInt($responseFields[1], id);
        // Status is sent as its rawValue, which Mapper.map turns back into the enum with
        // safeValueOf.
        writer.writeString($responseFields[2], status.rawValue());
        writer.writeBoolean($responseFields[3], isCurrentPlayerJoined);
      }
    };
  }

  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "PlayerStateTournamentField{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "status=" + status + ", "
        + "isCurrentPlayerJoined=" + isCurrentPlayerJoined
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PlayerStateTournamentField) {
      PlayerStateTournamentField that = (PlayerStateTournamentField) o;
      return this.__typename.equals(that.__typename)
       && this.id == that.id
       && this.status.equals(that.status)
       && this.isCurrentPlayerJoined == that.isCurrentPlayerJoined;
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // Uses the same multiply-by-1000003-then-XOR chain as the request fragment, with the joined
      // flag added as a fourth step.
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= id;
      h *= 1000003;
      h ^= status.hashCode();
      h *= 1000003;
      // Boolean.hashCode gives 1231 for true and 1237 for false, so two tournaments that differ
      // only in the joined flag hash differently.
      h ^= Boolean.valueOf(isCurrentPlayerJoined).hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static final class Mapper implements ResponseFieldMapper<PlayerStateTournamentField> {
    @Override
    public PlayerStateTournamentField map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final int id = reader.readInt($responseFields[1]);
      final String statusStr = reader.readString($responseFields[2]);
      final TournamentStatus status = statusStr != null ? TournamentStatus.safeValueOf(statusStr) : null;
      // Read in the same order the marshaller writes, from the fourth $responseFields entry.
      final boolean isCurrentPlayerJoined = reader.readBoolean($responseFields[3]);
      return new PlayerStateTournamentField(__typename, id, status, isCurrentPlayerJoined);
    }
  }
}
