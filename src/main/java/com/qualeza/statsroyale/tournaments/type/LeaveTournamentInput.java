/*
 * Immutable GraphQL input for leaving a tournament, holding a project key, a tournament id and a
 * player hashtag. Callers outside the package create it through builder(), and build() rejects a
 * null key or hashtag. marshaller() writes the three fields by name to an Apollo InputFieldWriter.
 * hashCode() is computed once and then cached.
 */
package com.qualeza.statsroyale.tournaments.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

public final class LeaveTournamentInput implements InputType {
  private final ProjectKey projectKey;

  private final int tournamentId;

  private final String hashtag;

  /**
   * Cached result of hashCode(), valid only once $hashCodeMemoized is true. Both fields are
   * transient, so the cache is not serialized and is rebuilt on first use.
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Package-private, so other code must go through Builder. It does no null checks itself.
   */
  LeaveTournamentInput(ProjectKey projectKey,
      int tournamentId, String hashtag) {
    this.projectKey = projectKey;
    this.tournamentId = tournamentId;
    this.hashtag = hashtag;
  }

  public ProjectKey projectKey() {
    return this.projectKey;
  }

  public int tournamentId() {
    return this.tournamentId;
  }

  public String hashtag() {
    return this.hashtag;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // The enum's raw string is sent, not its Java name.
        writer.writeString("projectKey", projectKey.rawValue());
        writer.writeInt("tournamentId", tournamentId);
        writer.writeString("hashtag", hashtag);
      }
    };
  }

  @Override
  public int hashCode() {
    // Mixes the fields in order: start at 1, multiply by 1000003, then XOR in each field's hash,
    // with the int id XORed in directly. The check is unsynchronized, so concurrent first calls
    // may each compute the hash, but they produce the same value.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= projectKey.hashCode();
      h *= 1000003;
      h ^= tournamentId;
      h *= 1000003;
      h ^= hashtag.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LeaveTournamentInput) {
      LeaveTournamentInput that = (LeaveTournamentInput) o;
      return this.projectKey.equals(that.projectKey)
       && this.tournamentId == that.tournamentId
       && this.hashtag.equals(that.hashtag);
    }
    return false;
  }

  public static final class Builder {
    private ProjectKey projectKey;

    private int tournamentId;

    private String hashtag;

    Builder() {
    }

    public Builder projectKey(ProjectKey projectKey) {
      this.projectKey = projectKey;
      return this;
    }

    public Builder tournamentId(int tournamentId) {
      this.tournamentId = tournamentId;
      return this;
    }

    public Builder hashtag(String hashtag) {
      this.hashtag = hashtag;
      return this;
    }

    public LeaveTournamentInput build() {
      // tournamentId is a primitive with no check, so an id that was never set builds as 0.
      Utils.checkNotNull(projectKey, "projectKey == null");
      Utils.checkNotNull(hashtag, "hashtag == null");
      return new LeaveTournamentInput(projectKey, tournamentId, hashtag);
    }
  }
}
