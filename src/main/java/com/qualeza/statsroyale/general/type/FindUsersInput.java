/*
 * Holds the arguments of a GraphQL user search and turns them into request variables. Callers fill
 * a Builder, whose build() checks that a project key is set and passes every field to the
 * package-private constructor, so the finished object has only final fields. Each optional
 * argument sits in an Apollo Input wrapper, and the marshaller writes only the arguments marked
 * defined. An argument can therefore be left out of the request, sent as null, or sent with a
 * value. hashCode and equals cover all nine arguments in one fixed order.
 */
package com.qualeza.statsroyale.general.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.List;

@SuppressWarnings({"unchecked", "WeakerAccess"})
public final class FindUsersInput implements InputType {
  // Optional arguments keep their value in Input so that "not given" and "given as null" stay
  // distinct. The getters below unwrap to the bare value, so both cases read back as null.
  private final Input<List<Integer>> idAnyOf;

  // The only argument with no wrapper. It is required, build() rejects a missing one, and the
  // marshaller writes it with no defined check.
  private final ProjectKey projectKey;

  private final Input<Boolean> isActive;

  private final Input<List<String>> hashtagAnyOf;

  private final Input<Boolean> countTotal;

  private final Input<Boolean> withCoins;

  private final Input<UserSort> sort;

  private final Input<Integer> limit;

  private final Input<Integer> offset;

  // Cache for hashCode(). Every other field is final, so two threads racing to fill it compute the
  // same value.
  private transient volatile boolean $hashCodeMemoized;

  private transient volatile int $hashCode;

  FindUsersInput(Input<List<Integer>> idAnyOf, ProjectKey projectKey, Input<Boolean> isActive,
      Input<List<String>> hashtagAnyOf, Input<Boolean> countTotal, Input<Boolean> withCoins,
      Input<UserSort> sort, Input<Integer> limit, Input<Integer> offset) {
    this.idAnyOf = idAnyOf;
    this.projectKey = projectKey;
    this.isActive = isActive;
    this.hashtagAnyOf = hashtagAnyOf;
    this.countTotal = countTotal;
    this.withCoins = withCoins;
    this.sort = sort;
    this.limit = limit;
    this.offset = offset;
  }

  public List<Integer> idAnyOf() {
    return this.idAnyOf.value;
  }

  public ProjectKey projectKey() {
    return this.projectKey;
  }

  public Boolean isActive() {
    return this.isActive.value;
  }

  public List<String> hashtagAnyOf() {
    return this.hashtagAnyOf.value;
  }

  public Boolean countTotal() {
    return this.countTotal.value;
  }

  public Boolean withCoins() {
    return this.withCoins.value;
  }

  public UserSort sort() {
    return this.sort.value;
  }

  public Integer limit() {
    return this.limit.value;
  }

  public Integer offset() {
    return this.offset.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Absent arguments are skipped. A defined argument whose value is null is still written,
        // here as a null list rather than an empty one.
        if (FindUsersInput.this.idAnyOf.defined) {
          writer.writeList("idAnyOf", FindUsersInput.this.idAnyOf.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (Integer $item : FindUsersInput.this.idAnyOf.value) {
                listItemWriter.writeInt($item);
              }
            }
          } : null);
        }
        // Written unconditionally, relying on build() having refused a null key.
        writer.writeString("projectKey", FindUsersInput.this.projectKey.rawValue());
        if (FindUsersInput.this.isActive.defined) {
          writer.writeBoolean("isActive", FindUsersInput.this.isActive.value);
        }
        if (FindUsersInput.this.hashtagAnyOf.defined) {
          writer.writeList("hashtagAnyOf", FindUsersInput.this.hashtagAnyOf.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (String $item : FindUsersInput.this.hashtagAnyOf.value) {
                listItemWriter.writeString($item);
              }
            }
          } : null);
        }
        if (FindUsersInput.this.countTotal.defined) {
          writer.writeBoolean("countTotal", FindUsersInput.this.countTotal.value);
        }
        if (FindUsersInput.this.withCoins.defined) {
          writer.writeBoolean("withCoins", FindUsersInput.this.withCoins.value);
        }
        if (FindUsersInput.this.sort.defined) {
          // Enums go over the wire as their raw string. A sort that is defined but null becomes a
          // null string.
          writer.writeString("sort", FindUsersInput.this.sort.value != null ? FindUsersInput.this.sort.value.rawValue() : null);
        }
        if (FindUsersInput.this.limit.defined) {
          writer.writeInt("limit", FindUsersInput.this.limit.value);
        }
        if (FindUsersInput.this.offset.defined) {
          writer.writeInt("offset", FindUsersInput.this.offset.value);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    // Computed once and then cached. $hashCode is assigned before the volatile flag is set, so a
    // thread that sees the flag true also sees the finished hash.
    if (!$hashCodeMemoized) {
      // Each step multiplies by 1000003 and then XORs in the next field's hash, so field order
      // matters. After the first field, for example, h is 1000003 ^ idAnyOf.hashCode().
      int h = 1;
      h *= 1000003;
      h ^= idAnyOf.hashCode();
      h *= 1000003;
      h ^= projectKey.hashCode();
      h *= 1000003;
      h ^= isActive.hashCode();
      h *= 1000003;
      h ^= hashtagAnyOf.hashCode();
      h *= 1000003;
      h ^= countTotal.hashCode();
      h *= 1000003;
      h ^= withCoins.hashCode();
      h *= 1000003;
      h ^= sort.hashCode();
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
    if (o instanceof FindUsersInput) {
      FindUsersInput that = (FindUsersInput) o;
      // Compares the Input wrappers, not the unwrapped values, in the same field order as
      // hashCode().
      return this.idAnyOf.equals(that.idAnyOf)
          && this.projectKey.equals(that.projectKey)
          && this.isActive.equals(that.isActive)
          && this.hashtagAnyOf.equals(that.hashtagAnyOf)
          && this.countTotal.equals(that.countTotal)
          && this.withCoins.equals(that.withCoins)
          && this.sort.equals(that.sort)
          && this.limit.equals(that.limit)
          && this.offset.equals(that.offset);
    }
    return false;
  }

  public final static class Builder {
    /**
     * Unset optional arguments start absent and are left out of the request. The exceptions are
     * countTotal, limit and offset, which start defined as false, 20 and 0 and so are sent unless
     * replaced.
     */
    private Input<List<Integer>> idAnyOf = Input.absent();

    /**
     * Starts null, and build() throws if it is never set.
     */
    private ProjectKey projectKey;

    private Input<Boolean> isActive = Input.absent();

    private Input<List<String>> hashtagAnyOf = Input.absent();

    private Input<Boolean> countTotal = Input.<Boolean>fromNullable(false);

    private Input<Boolean> withCoins = Input.absent();

    private Input<UserSort> sort = Input.absent();

    private Input<Integer> limit = Input.<Integer>fromNullable(20);

    private Input<Integer> offset = Input.<Integer>fromNullable(0);

    Builder() {
    }

    /**
     * The plain setters wrap with Input.fromNullable, so passing null marks the argument defined
     * and sends an explicit null. To drop an argument instead, use the matching *Input setter with
     * Input.absent(). For example, limitInput(Input.absent()) removes the default limit of 20.
     */
    public Builder idAnyOf(List<Integer> idAnyOf) {
      this.idAnyOf = Input.<List<Integer>>fromNullable(idAnyOf);
      return this;
    }

    public Builder projectKey(ProjectKey projectKey) {
      this.projectKey = projectKey;
      return this;
    }

    public Builder isActive(Boolean isActive) {
      this.isActive = Input.<Boolean>fromNullable(isActive);
      return this;
    }

    public Builder hashtagAnyOf(List<String> hashtagAnyOf) {
      this.hashtagAnyOf = Input.<List<String>>fromNullable(hashtagAnyOf);
      return this;
    }

    public Builder countTotal(Boolean countTotal) {
      this.countTotal = Input.<Boolean>fromNullable(countTotal);
      return this;
    }

    public Builder withCoins(Boolean withCoins) {
      this.withCoins = Input.<Boolean>fromNullable(withCoins);
      return this;
    }

    public Builder sort(UserSort sort) {
      this.sort = Input.<UserSort>fromNullable(sort);
      return this;
    }

    public Builder limit(Integer limit) {
      this.limit = Input.<Integer>fromNullable(limit);
      return this;
    }

    public Builder offset(Integer offset) {
      this.offset = Input.<Integer>fromNullable(offset);
      return this;
    }

    /**
     * These setters take a ready-made Input, which lets callers choose between absent and defined.
     * The wrapper itself must not be null, but the value inside it may be.
     */
    public Builder idAnyOfInput(Input<List<Integer>> idAnyOf) {
      this.idAnyOf = Utils.<Input<List<Integer>>>checkNotNull(idAnyOf, "idAnyOf == null");
      return this;
    }

    public Builder isActiveInput(Input<Boolean> isActive) {
      this.isActive = Utils.<Input<Boolean>>checkNotNull(isActive, "isActive == null");
      return this;
    }

    public Builder hashtagAnyOfInput(Input<List<String>> hashtagAnyOf) {
      this.hashtagAnyOf = Utils.<Input<List<String>>>checkNotNull(hashtagAnyOf, "hashtagAnyOf == null");
      return this;
    }

    public Builder countTotalInput(Input<Boolean> countTotal) {
      this.countTotal = Utils.<Input<Boolean>>checkNotNull(countTotal, "countTotal == null");
      return this;
    }

    public Builder withCoinsInput(Input<Boolean> withCoins) {
      this.withCoins = Utils.<Input<Boolean>>checkNotNull(withCoins, "withCoins == null");
      return this;
    }

    public Builder sortInput(Input<UserSort> sort) {
      this.sort = Utils.<Input<UserSort>>checkNotNull(sort, "sort == null");
      return this;
    }

    public Builder limitInput(Input<Integer> limit) {
      this.limit = Utils.<Input<Integer>>checkNotNull(limit, "limit == null");
      return this;
    }

    public Builder offsetInput(Input<Integer> offset) {
      this.offset = Utils.<Input<Integer>>checkNotNull(offset, "offset == null");
      return this;
    }

    public FindUsersInput build() {
      // This is the only check. Optional arguments pass through unchanged, so limit and offset may
      // be any integer or null.
      Utils.checkNotNull(projectKey, "projectKey == null");
      return new FindUsersInput(idAnyOf, projectKey, isActive, hashtagAnyOf, countTotal, withCoins, sort, limit, offset);
    }
  }
}
