/*
 * Holds the three values a cancel-request GraphQL call needs and turns them into input fields for
 * the Apollo client. Instances come from builder().build(), which rejects a missing project key or
 * player hashtag, so marshaller(), equals() and hashCode() can dereference both without checks.
 * The marshaller writes all three fields on every call, sending the project key as its raw string.
 */
package com.qualeza.statsroyale.tournaments.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

public final class CancelRequestInput implements InputType {
  private final ProjectKey projectKey;

  private final String playerHashtag;

  private final int requestId;

  /**
   * Cached hash, filled on the first hashCode() call; transient, so a deserialized copy starts
   * with the flag false and computes it again.
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  CancelRequestInput(ProjectKey projectKey, String playerHashtag, int requestId) {
    this.projectKey = projectKey;
    this.playerHashtag = playerHashtag;
    this.requestId = requestId;
  }

  public ProjectKey projectKey() {
    return this.projectKey;
  }

  public String playerHashtag() {
    return this.playerHashtag;
  }

  public int requestId() {
    return this.requestId;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    // The anonymous marshaller reads this instance's final fields when Apollo calls marshal, so
    // repeated calls write the same values.
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("projectKey", projectKey.rawValue());
        writer.writeString("playerHashtag", playerHashtag);
        writer.writeInt("requestId", requestId);
      }
    };
  }

  @Override
  public int hashCode() {
    // Computed once, which is sound because every field is final. Starting from 1, each field is
    // folded in by multiplying by 1000003 and XORing its hash, so field order matters; the last
    // step XORs requestId itself, e.g. ids 1 and 2 give hashes that differ only in the two lowest
    // bits.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= projectKey.hashCode();
      h *= 1000003;
      h ^= playerHashtag.hashCode();
      h *= 1000003;
      h ^= requestId;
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
    if (o instanceof CancelRequestInput) {
      CancelRequestInput that = (CancelRequestInput) o;
      // Fields are compared one by one, with requestId compared by value; no null checks are
      // needed because build() rejects null key and hashtag.
      return this.projectKey.equals(that.projectKey)
       && this.playerHashtag.equals(that.playerHashtag)
       && this.requestId == that.requestId;
    }
    return false;
  }

  public static final class Builder {
    private ProjectKey projectKey;

    private String playerHashtag;

    private int requestId;

    Builder() {
    }

    public Builder projectKey(ProjectKey projectKey) {
      this.projectKey = projectKey;
      return this;
    }

    public Builder playerHashtag(String playerHashtag) {
      this.playerHashtag = playerHashtag;
      return this;
    }

    public Builder requestId(int requestId) {
      this.requestId = requestId;
      return this;
    }

    /**
     * requestId is an int and is not checked: if requestId() was never called, the built input
     * carries 0.
     */
    public CancelRequestInput build() {
      Utils.checkNotNull(projectKey, "projectKey == null");
      Utils.checkNotNull(playerHashtag, "playerHashtag == null");
      return new CancelRequestInput(projectKey, playerHashtag, requestId);
    }
  }
}
