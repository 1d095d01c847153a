/*
 * Holds a tournament id plus paging options (countTotal, limit, offset) and writes them as GraphQL
 * input fields. The Builder starts the three options as defined values false, 32 and 0. They are
 * therefore sent unless the caller swaps one for an absent Input through the *Input setters. The
 * id is a primitive that is always written and never validated. equals compares all four fields,
 * and hashCode caches its result after the first call.
 */
package com.qualeza.statsroyale.tournaments.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

public final class GetTournamentPlayersWithRewardInput implements InputType {
  /**
   * A primitive, so it can never be null; a builder whose tournamentId() was never called yields
   * 0, and 0 is sent.
   */
  private final int tournamentId;

  private final Input<Boolean> countTotal;

  private final Input<Integer> limit;

  private final Input<Integer> offset;

  private volatile transient int $hashCode;

  private volatile transient boolean $hashCodeMemoized;

  GetTournamentPlayersWithRewardInput(int tournamentId, Input<Boolean> countTotal,
      Input<Integer> limit, Input<Integer> offset) {
    this.tournamentId = tournamentId;
    this.countTotal = countTotal;
    this.limit = limit;
    this.offset = offset;
  }

  public int tournamentId() {
    return tournamentId;
  }

  /**
   * These accessors unwrap the Input, so an absent option and an explicit null both read as null.
   */
  public Boolean countTotal() {
    return countTotal.value;
  }

  public Integer limit() {
    return limit.value;
  }

  public Integer offset() {
    return offset.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Written unconditionally, ahead of the optional fields, which follow only when their
        // Input is defined.
        writer.writeInt("tournamentId", tournamentId);
        // A defined-but-null option still reaches the writer with a null value, which differs from
        // skipping the field.
        if (countTotal.defined) {
          writer.writeBoolean("countTotal", countTotal.value);
        }
        if (limit.defined) {
          writer.writeInt("limit", limit.value);
        }
        if (offset.defined) {
          writer.writeInt("offset", offset.value);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    // Computed once per instance as observed through the volatile flag; all fields are final, so a
    // repeat computation gives the same number.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      // The int is XORed in directly. For tournamentId 5, h goes from 1 to 1000003 and then to
      // 1000003 ^ 5 = 1000006.
      h ^= tournamentId;
      h *= 1000003;
      h ^= countTotal.hashCode();
      h *= 1000003;
      h ^= limit.hashCode();
      h *= 1000003;
      h ^= offset.hashCode();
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
    if (o instanceof GetTournamentPlayersWithRewardInput) {
      GetTournamentPlayersWithRewardInput that = (GetTournamentPlayersWithRewardInput) o;
      // The primitive id is compared with ==, and the Input wrappers with equals.
      return this.tournamentId == that.tournamentId
       && this.countTotal.equals(that.countTotal)
       && this.limit.equals(that.limit)
       && this.offset.equals(that.offset);
    }
    return false;
  }

  public static final class Builder {
    private int tournamentId;

    /**
     * Defaults here are defined values, so countTotal false, limit 32 and offset 0 are written
     * even if never set. The limit default differs from FindTournamentsInput's 20.
     */
    private Input<Boolean> countTotal = Input.fromNullable(false);

    private Input<Integer> limit = Input.fromNullable(32);

    private Input<Integer> offset = Input.fromNullable(0);

    Builder() {
    }

    public Builder tournamentId(int tournamentId) {
      this.tournamentId = tournamentId;
      return this;
    }

    public Builder countTotal(Boolean countTotal) {
      this.countTotal = Input.fromNullable(countTotal);
      return this;
    }

    /**
     * Passing null keeps the field defined with a null value, so it is sent as null rather than
     * left out.
     */
    public Builder limit(Integer limit) {
      this.limit = Input.fromNullable(limit);
      return this;
    }

    public Builder offset(Integer offset) {
      this.offset = Input.fromNullable(offset);
      return this;
    }

    /**
     * Use these setters with Input.absent() to drop an option from the request. A null wrapper is
     * rejected by checkNotNull with a NullPointerException.
     */
    public Builder countTotalInput(Input<Boolean> countTotal) {
      this.countTotal = Utils.checkNotNull(countTotal, "countTotal == null");
      return this;
    }

    public Builder limitInput(Input<Integer> limit) {
      this.limit = Utils.checkNotNull(limit, "limit == null");
      return this;
    }

    public Builder offsetInput(Input<Integer> offset) {
      this.offset = Utils.checkNotNull(offset, "offset == null");
      return this;
    }

    /**
     * No checks are made: every field already has a value, and the id falls back to 0.
     */
    public GetTournamentPlayersWithRewardInput build() {
      return new GetTournamentPlayersWithRewardInput(tournamentId, countTotal, limit, offset);
    }
  }
}
