/*
 * Holds one request returned under the PlayerStateRequestField fragment: its typename, integer id
 * and status. The nested Mapper reads the three values from a ResponseReader in the order of
 * $responseFields and builds an instance. marshaller() writes them back in that same order,
 * turning the status enum into its raw string. Every field is final, so toString and hashCode are
 * computed once and cached.
 */
package com.qualeza.statsroyale.tournaments.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.qualeza.statsroyale.tournaments.type.RequestStatus;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * The player's current request as returned by getPlayerState.
 */
public class PlayerStateRequestField implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment PlayerStateRequestField on Request {\n"
      + "  __typename\n"
      + "  id\n"
      + "  status\n"
      + "}";

  /**
   * Each entry's index is used by both marshal and Mapper.map, so reordering or inserting here
   * must be mirrored in both. All three are declared non-optional.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("id", "id", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("status", "status", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  final @NotNull String __typename;

  final int id;

  final @NotNull RequestStatus status;

  /**
   * Filled on first call; a race between threads only rebuilds the same string, since every field
   * it reads is final.
   */
  private transient volatile String $toString;

  private transient volatile int $hashCode;

  /**
   * Set only after $hashCode is stored; as both are volatile, a thread that reads true also sees
   * the stored hash.
   */
  private transient volatile boolean $hashCodeMemoized;

  /**
   * Throws NullPointerException when __typename or status is null; id is a primitive and needs no
   * check.
   */
  public PlayerStateRequestField(@NotNull String __typename, int id, @NotNull RequestStatus status) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = id;
    this.status = Utils.checkNotNull(status, "status == null");
  }

  public @NotNull String __typename() {
    return this.__typename;
  }

  public int id() {
    return this.id;
  }

  public @NotNull RequestStatus status() {
    return this.status;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeInt($responseFields[1], id);
        // The enum goes out as its rawValue string, the same form Mapper.map reads back through
        // safeValueOf.
        writer.writeString($responseFields[2], status.rawValue());
      }
    };
  }

  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "PlayerStateRequestField{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "status=" + status
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PlayerStateRequestField) {
      PlayerStateRequestField that = (PlayerStateRequestField) o;
      return this.__typename.equals(that.__typename)
       && this.id == that.id
       && this.status.equals(that.status);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      // Multiplies by 1000003 and then XORs in each field, in declaration order and starting from
      // 1, so the first step yields 1000003 ^ __typename.hashCode(). It mixes the same fields that
      // equals compares.
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= id;
      h *= 1000003;
      h ^= status.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static final class Mapper implements ResponseFieldMapper<PlayerStateRequestField> {
    @Override
    public PlayerStateRequestField map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final int id = reader.readInt($responseFields[1]);
      final String statusStr = reader.readString($responseFields[2]);
      final RequestStatus status = statusStr != null ? RequestStatus.safeValueOf(statusStr) : null;
      return new PlayerStateRequestField(__typename, id, status);
    }
  }
}
