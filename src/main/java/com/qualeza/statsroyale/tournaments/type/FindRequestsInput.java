/*
 * Builds the arguments for a search over requests within one project and serializes them as a
 * GraphQL input object. A Builder collects an optional set of ids, player hashtags and statuses,
 * plus paging and sort, and build() returns an immutable instance. The project key differs from
 * the other fields: it is a plain required value rather than an Input wrapper, it has to be set on
 * the builder before build(), and the marshaller always writes it. The other fields use Input
 * wrappers, so an unset field is omitted and a field set to null is sent as an explicit null.
 */
package com.qualeza.statsroyale.tournaments.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FindRequestsInput implements InputType {
  private final @NotNull Input<List<Integer>> idAnyOf;

  /**
   * Required and unwrapped, so it can never be absent from the request; build() rejects a null
   * value.
   */
  private final @NotNull ProjectKey projectKey;

  private final @NotNull Input<List<String>> playerHashtagAnyOf;

  private final @NotNull Input<List<RequestStatus>> statusAnyOf;

  private final @NotNull Input<Boolean> countTotal;

  private final @NotNull Input<Integer> limit;

  private final @NotNull Input<Integer> offset;

  private final @NotNull Input<FindRequestsSortType> sort;

  /**
   * Volatile cache for the hash code, filled on the first hashCode() call and reused after that.
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Reachable only through Builder.build(), which has already checked projectKey; the other
   * wrappers are stored as given.
   */
  FindRequestsInput(@NotNull Input<List<Integer>> idAnyOf, @NotNull ProjectKey projectKey, @NotNull Input<List<String>> playerHashtagAnyOf, @NotNull Input<List<RequestStatus>> statusAnyOf, @NotNull Input<Boolean> countTotal, @NotNull Input<Integer> limit, @NotNull Input<Integer> offset, @NotNull Input<FindRequestsSortType> sort) {
    this.idAnyOf =  idAnyOf;
    this.projectKey =  projectKey;
    this.playerHashtagAnyOf =  playerHashtagAnyOf;
    this.statusAnyOf =  statusAnyOf;
    this.countTotal =  countTotal;
    this.limit =  limit;
    this.offset =  offset;
    this.sort =  sort;
  }

  
  /**
   * Yields null both for an absent field and for one explicitly set to null.
   */
  public @Nullable List<Integer> idAnyOf() {
    return this.idAnyOf.value;
  }

  
  /**
   * Never null on a built instance, because build() checks it.
   */
  public @NotNull ProjectKey projectKey() {
    return this.projectKey;
  }

  
  public @Nullable List<String> playerHashtagAnyOf() {
    return this.playerHashtagAnyOf.value;
  }

  
  public @Nullable List<RequestStatus> statusAnyOf() {
    return this.statusAnyOf.value;
  }

  
  public @Nullable Boolean countTotal() {
    return this.countTotal.value;
  }

  
  public @Nullable Integer limit() {
    return this.limit.value;
  }

  
  public @Nullable Integer offset() {
    return this.offset.value;
  }

  
  public @Nullable FindRequestsSortType sort() {
    return this.sort.value;
  }

  /**
   * Returns a new Builder with projectKey still unset; build() fails until projectKey(...) has
   * been called.
   */
  public static @NotNull Builder builder() {
    return new Builder();
  }

  @Override
  public @NotNull InputFieldMarshaller marshaller() {
    // Fields are written in declaration order, and only the defined wrappers are written, apart
    // from projectKey, which is written every time.
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (FindRequestsInput.this.idAnyOf.defined) {
          // A defined null list becomes an explicit null; otherwise the ListWriter writes each id,
          // null elements included, when the writer invokes it.
          writer.writeList("idAnyOf", FindRequestsInput.this.idAnyOf.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (Integer $item : FindRequestsInput.this.idAnyOf.value) {
                listItemWriter.writeInt($item);
              }
            }
          } : null);
        }
        // Written without a defined check because projectKey has no wrapper; it is sent as its raw
        // string value.
        writer.writeString("projectKey", FindRequestsInput.this.projectKey.rawValue());
        if (FindRequestsInput.this.playerHashtagAnyOf.defined) {
          writer.writeList("playerHashtagAnyOf", FindRequestsInput.this.playerHashtagAnyOf.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (String $item : FindRequestsInput.this.playerHashtagAnyOf.value) {
                listItemWriter.writeString($item);
              }
            }
          } : null);
        }
        if (FindRequestsInput.this.statusAnyOf.defined) {
          writer.writeList("statusAnyOf", FindRequestsInput.this.statusAnyOf.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (RequestStatus $item : FindRequestsInput.this.statusAnyOf.value) {
                // Status enums are converted to raw strings, and null elements are written as null
                // without calling rawValue().
                listItemWriter.writeString($item != null ? $item.rawValue() : null);
              }
            }
          } : null);
        }
        if (FindRequestsInput.this.countTotal.defined) {
          // countTotal, limit and offset are written as their boxed values, so a defined null goes
          // out as an explicit null.
          writer.writeBoolean("countTotal", FindRequestsInput.this.countTotal.value);
        }
        if (FindRequestsInput.this.limit.defined) {
          writer.writeInt("limit", FindRequestsInput.this.limit.value);
        }
        if (FindRequestsInput.this.offset.defined) {
          writer.writeInt("offset", FindRequestsInput.this.offset.value);
        }
        if (FindRequestsInput.this.sort.defined) {
          // Written only when defined, and sort starts absent in the builder, so by default no
          // sort argument reaches the server.
          writer.writeString("sort", FindRequestsInput.this.sort.value != null ? FindRequestsInput.this.sort.value.rawValue() : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    // Folds the fields in declaration order: multiply by 1000003, then XOR in the field's hash,
    // with projectKey's own hash in second place; the result is cached.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= idAnyOf.hashCode();
      h *= 1000003;
      h ^= this.projectKey.hashCode();
      h *= 1000003;
      h ^= playerHashtagAnyOf.hashCode();
      h *= 1000003;
      h ^= statusAnyOf.hashCode();
      h *= 1000003;
      h ^= countTotal.hashCode();
      h *= 1000003;
      h ^= limit.hashCode();
      h *= 1000003;
      h ^= offset.hashCode();
      h *= 1000003;
      h ^= sort.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  @Override
  public boolean equals(Object o) {
    // Checks field by field in the order hashCode uses, so equal objects produce equal hashes;
    // objects of other types are never equal.
    if (o == this) {
      return true;
    }
    if (o instanceof FindRequestsInput) {
      FindRequestsInput that = (FindRequestsInput) o;
      return this.idAnyOf.equals(that.idAnyOf)
       && this.projectKey.equals(that.projectKey)
       && this.playerHashtagAnyOf.equals(that.playerHashtagAnyOf)
       && this.statusAnyOf.equals(that.statusAnyOf)
       && this.countTotal.equals(that.countTotal)
       && this.limit.equals(that.limit)
       && this.offset.equals(that.offset)
       && this.sort.equals(that.sort);
    }
    return false;
  }

  public static final class Builder {
    /**
     * The id, hashtag and status filters start absent and are omitted from a default request.
     */
    private @NotNull Input<List<Integer>> idAnyOf = Input.absent();

    /**
     * Has no default and stays null until projectKey(...) is called; build() checks it.
     */
    private @NotNull ProjectKey projectKey;

    private @NotNull Input<List<String>> playerHashtagAnyOf = Input.absent();

    private @NotNull Input<List<RequestStatus>> statusAnyOf = Input.absent();

    /**
     * countTotal, limit and offset default to defined values, so a default build sends false, 20
     * and 0.
     */
    private @NotNull Input<Boolean> countTotal = Input.fromNullable(false);

    private @NotNull Input<Integer> limit = Input.fromNullable(20);

    private @NotNull Input<Integer> offset = Input.fromNullable(0);

    /**
     * Unlike the match search input, sort starts absent here, so no ordering is sent unless one is
     * chosen.
     */
    private @NotNull Input<FindRequestsSortType> sort = Input.absent();

    Builder() {
    }

        public @NotNull Builder idAnyOf(@Nullable List<Integer> idAnyOf) {
      this.idAnyOf = Input.fromNullable(idAnyOf);
      return this;
    }
        /**
         * Stores the value directly with no wrapper and no null check; a null passed here only
         * fails later, in build().
         */
        public @NotNull Builder projectKey(@NotNull ProjectKey projectKey) {
      this.projectKey = projectKey;
      return this;
    }
        /**
         * Plain-value setters wrap with fromNullable, so a null argument becomes a defined null
         * and is written explicitly.
         */
        public @NotNull Builder playerHashtagAnyOf(@Nullable List<String> playerHashtagAnyOf) {
      this.playerHashtagAnyOf = Input.fromNullable(playerHashtagAnyOf);
      return this;
    }
        public @NotNull Builder statusAnyOf(@Nullable List<RequestStatus> statusAnyOf) {
      this.statusAnyOf = Input.fromNullable(statusAnyOf);
      return this;
    }
        public @NotNull Builder countTotal(@Nullable Boolean countTotal) {
      this.countTotal = Input.fromNullable(countTotal);
      return this;
    }
        public @NotNull Builder limit(@Nullable Integer limit) {
      this.limit = Input.fromNullable(limit);
      return this;
    }
        public @NotNull Builder offset(@Nullable Integer offset) {
      this.offset = Input.fromNullable(offset);
      return this;
    }
        public @NotNull Builder sort(@Nullable FindRequestsSortType sort) {
      this.sort = Input.fromNullable(sort);
      return this;
    }
        /**
         * Input setters take a wrapper as it is, for example Input.absent() to omit a field that
         * has a default; there is no such setter for projectKey, because it cannot be absent.
         */
        public @NotNull Builder idAnyOfInput(@NotNull Input<List<Integer>> idAnyOf) {
      this.idAnyOf = Utils.checkNotNull(idAnyOf, "idAnyOf == null");
      return this;
    }
        public @NotNull Builder playerHashtagAnyOfInput(@NotNull Input<List<String>> playerHashtagAnyOf) {
      this.playerHashtagAnyOf = Utils.checkNotNull(playerHashtagAnyOf, "playerHashtagAnyOf == null");
      return this;
    }
        public @NotNull Builder statusAnyOfInput(@NotNull Input<List<RequestStatus>> statusAnyOf) {
      this.statusAnyOf = Utils.checkNotNull(statusAnyOf, "statusAnyOf == null");
      return this;
    }
        public @NotNull Builder countTotalInput(@NotNull Input<Boolean> countTotal) {
      this.countTotal = Utils.checkNotNull(countTotal, "countTotal == null");
      return this;
    }
        public @NotNull Builder limitInput(@NotNull Input<Integer> limit) {
      this.limit = Utils.checkNotNull(limit, "limit == null");
      return this;
    }
        public @NotNull Builder offsetInput(@NotNull Input<Integer> offset) {
      this.offset = Utils.checkNotNull(offset, "offset == null");
      return this;
    }
        public @NotNull Builder sortInput(@NotNull Input<FindRequestsSortType> sort) {
      this.sort = Utils.checkNotNull(sort, "sort == null");
      return this;
    }
        public @NotNull FindRequestsInput build() {
      // Rejects a missing project key here, before an instance can exist, so marshal() and
      // hashCode() can use projectKey without checking for null.
      Utils.checkNotNull(projectKey, "projectKey == null");
      return new FindRequestsInput(idAnyOf, projectKey, playerHashtagAnyOf, statusAnyOf, countTotal, limit, offset, sort);
    }
  }
}
