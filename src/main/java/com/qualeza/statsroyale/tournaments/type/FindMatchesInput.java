/*
 * Builds the filter, paging and sort arguments for a tournament match search and serializes them
 * as a GraphQL input object. Callers fill a Builder, which starts with preset paging and sort
 * values, and call build() to get an immutable instance. Each field is held in an Apollo Input
 * wrapper, so the marshaller can tell a field left unset, which it omits, from one set to null,
 * which it writes as an explicit null. Equality and a cached hash code cover all eight wrappers,
 * so built instances can serve as map or cache keys.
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

public final class FindMatchesInput implements InputType {
  /**
   * Absent leaves the field out of the request entirely, while a defined null list is sent as
   * null.
   */
  private final @NotNull Input<List<Integer>> idAnyOf;

  private final @NotNull Input<List<Integer>> tournamentIdAnyOf;

  private final @NotNull Input<List<String>> hashtagAnyOf;

  private final @NotNull Input<List<TournamentMatchStatus>> statusAnyOf;

  private final @NotNull Input<Boolean> countTotal;

  private final @NotNull Input<Integer> limit;

  private final @NotNull Input<Integer> offset;

  private final @NotNull Input<MatchesSortType> sort;

  /**
   * Caches the hash code after the first call; both fields are volatile so other threads see the
   * stored value once the flag is set.
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Package-private so that instances come only from Builder, which never passes a null wrapper;
   * the wrappers are stored as given.
   */
  FindMatchesInput(@NotNull Input<List<Integer>> idAnyOf, @NotNull Input<List<Integer>> tournamentIdAnyOf, @NotNull Input<List<String>> hashtagAnyOf, @NotNull Input<List<TournamentMatchStatus>> statusAnyOf, @NotNull Input<Boolean> countTotal, @NotNull Input<Integer> limit, @NotNull Input<Integer> offset, @NotNull Input<MatchesSortType> sort) {
    this.idAnyOf =  idAnyOf;
    this.tournamentIdAnyOf =  tournamentIdAnyOf;
    this.hashtagAnyOf =  hashtagAnyOf;
    this.statusAnyOf =  statusAnyOf;
    this.countTotal =  countTotal;
    this.limit =  limit;
    this.offset =  offset;
    this.sort =  sort;
  }

  
  /**
   * Returns the unwrapped list, which is null both when the field is absent and when it was set to
   * null; callers that need to tell these apart cannot do so through this accessor.
   */
  public @Nullable List<Integer> idAnyOf() {
    return this.idAnyOf.value;
  }

  
  public @Nullable List<Integer> tournamentIdAnyOf() {
    return this.tournamentIdAnyOf.value;
  }

  
  public @Nullable List<String> hashtagAnyOf() {
    return this.hashtagAnyOf.value;
  }

  
  public @Nullable List<TournamentMatchStatus> statusAnyOf() {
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

  
  public @Nullable MatchesSortType sort() {
    return this.sort.value;
  }

  /**
   * Each call returns a fresh Builder carrying the default values, so builders are not shared.
   */
  public static @NotNull Builder builder() {
    return new Builder();
  }

  @Override
  public @NotNull InputFieldMarshaller marshaller() {
    // Fields are written in a fixed order and only if their wrapper is defined; calling marshal
    // again on the same instance writes the same output.
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (FindMatchesInput.this.idAnyOf.defined) {
          // A defined null list becomes an explicit null; otherwise an anonymous ListWriter
          // streams the elements, reading the field only when the writer calls back.
          writer.writeList("idAnyOf", FindMatchesInput.this.idAnyOf.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              // Elements are passed through as they are, so a null Integer inside the list goes to
              // writeInt unchanged.
              for (Integer $item : FindMatchesInput.this.idAnyOf.value) {
                listItemWriter.writeInt($item);
              }
            }
          } : null);
        }
        if (FindMatchesInput.this.tournamentIdAnyOf.defined) {
          writer.writeList("tournamentIdAnyOf", FindMatchesInput.this.tournamentIdAnyOf.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (Integer $item : FindMatchesInput.this.tournamentIdAnyOf.value) {
                listItemWriter.writeInt($item);
              }
            }
          } : null);
        }
        if (FindMatchesInput.this.hashtagAnyOf.defined) {
          writer.writeList("hashtagAnyOf", FindMatchesInput.this.hashtagAnyOf.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (String $item : FindMatchesInput.this.hashtagAnyOf.value) {
                listItemWriter.writeString($item);
              }
            }
          } : null);
        }
        if (FindMatchesInput.this.statusAnyOf.defined) {
          writer.writeList("statusAnyOf", FindMatchesInput.this.statusAnyOf.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (TournamentMatchStatus $item : FindMatchesInput.this.statusAnyOf.value) {
                // Enum elements are sent as their raw strings, and a null element is written as a
                // null string instead of failing on rawValue().
                listItemWriter.writeString($item != null ? $item.rawValue() : null);
              }
            }
          } : null);
        }
        if (FindMatchesInput.this.countTotal.defined) {
          // A defined null Boolean is passed through, so the argument is sent as an explicit null.
          writer.writeBoolean("countTotal", FindMatchesInput.this.countTotal.value);
        }
        if (FindMatchesInput.this.limit.defined) {
          writer.writeInt("limit", FindMatchesInput.this.limit.value);
        }
        if (FindMatchesInput.this.offset.defined) {
          writer.writeInt("offset", FindMatchesInput.this.offset.value);
        }
        if (FindMatchesInput.this.sort.defined) {
          // The sort enum is converted to its raw string; a defined null sort is written as null.
          writer.writeString("sort", FindMatchesInput.this.sort.value != null ? FindMatchesInput.this.sort.value.rawValue() : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and XORs in that
    // wrapper's hash, so a change to any field or to the field order changes the result; the
    // computed value is stored and reused on later calls.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= idAnyOf.hashCode();
      h *= 1000003;
      h ^= tournamentIdAnyOf.hashCode();
      h *= 1000003;
      h ^= hashtagAnyOf.hashCode();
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
    // Compares all eight wrappers in the same order as hashCode, so equal instances always hash
    // alike; any object of another type is unequal.
    if (o == this) {
      return true;
    }
    if (o instanceof FindMatchesInput) {
      FindMatchesInput that = (FindMatchesInput) o;
      return this.idAnyOf.equals(that.idAnyOf)
       && this.tournamentIdAnyOf.equals(that.tournamentIdAnyOf)
       && this.hashtagAnyOf.equals(that.hashtagAnyOf)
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
     * The four list filters start absent, so a default build sends no filter arguments.
     */
    private @NotNull Input<List<Integer>> idAnyOf = Input.absent();

    private @NotNull Input<List<Integer>> tournamentIdAnyOf = Input.absent();

    private @NotNull Input<List<String>> hashtagAnyOf = Input.absent();

    private @NotNull Input<List<TournamentMatchStatus>> statusAnyOf = Input.absent();

    /**
     * Paging and counting start as defined values, so a default build sends countTotal=false,
     * limit=20 and offset=0.
     */
    private @NotNull Input<Boolean> countTotal = Input.fromNullable(false);

    private @NotNull Input<Integer> limit = Input.fromNullable(20);

    private @NotNull Input<Integer> offset = Input.fromNullable(0);

    /**
     * The default sort is looked up from its raw name and wrapped as defined, so ID_ASC is sent
     * unless it is replaced.
     */
    private @NotNull Input<MatchesSortType> sort = Input.fromNullable(MatchesSortType.safeValueOf("ID_ASC"));

    Builder() {
    }

        /**
         * Plain-value setters always produce a defined wrapper; passing null here sends an
         * explicit null rather than leaving the field out.
         */
        public @NotNull Builder idAnyOf(@Nullable List<Integer> idAnyOf) {
      this.idAnyOf = Input.fromNullable(idAnyOf);
      return this;
    }
        public @NotNull Builder tournamentIdAnyOf(@Nullable List<Integer> tournamentIdAnyOf) {
      this.tournamentIdAnyOf = Input.fromNullable(tournamentIdAnyOf);
      return this;
    }
        public @NotNull Builder hashtagAnyOf(@Nullable List<String> hashtagAnyOf) {
      this.hashtagAnyOf = Input.fromNullable(hashtagAnyOf);
      return this;
    }
        public @NotNull Builder statusAnyOf(@Nullable List<TournamentMatchStatus> statusAnyOf) {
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
        public @NotNull Builder sort(@Nullable MatchesSortType sort) {
      this.sort = Input.fromNullable(sort);
      return this;
    }
        /**
         * Wrapper setters accept an Input directly, which is the only way to make a field absent
         * again, for example dropping the default limit with Input.absent(); a null wrapper is
         * rejected at once.
         */
        public @NotNull Builder idAnyOfInput(@NotNull Input<List<Integer>> idAnyOf) {
      this.idAnyOf = Utils.checkNotNull(idAnyOf, "idAnyOf == null");
      return this;
    }
        public @NotNull Builder tournamentIdAnyOfInput(@NotNull Input<List<Integer>> tournamentIdAnyOf) {
      this.tournamentIdAnyOf = Utils.checkNotNull(tournamentIdAnyOf, "tournamentIdAnyOf == null");
      return this;
    }
        public @NotNull Builder hashtagAnyOfInput(@NotNull Input<List<String>> hashtagAnyOf) {
      this.hashtagAnyOf = Utils.checkNotNull(hashtagAnyOf, "hashtagAnyOf == null");
      return this;
    }
        public @NotNull Builder statusAnyOfInput(@NotNull Input<List<TournamentMatchStatus>> statusAnyOf) {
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
        public @NotNull Builder sortInput(@NotNull Input<MatchesSortType> sort) {
      this.sort = Utils.checkNotNull(sort, "sort == null");
      return this;
    }
        /**
         * Performs no checks of its own, since every field is optional and each wrapper is already
         * non-null.
         */
        public @NotNull FindMatchesInput build() {
      return new FindMatchesInput(idAnyOf, tournamentIdAnyOf, hashtagAnyOf, statusAnyOf, countTotal, limit, offset, sort);
    }
  }
}
