/*
 * Builds a GraphQL query that sends one FindTournamentsInput variable and maps the JSON reply into
 * immutable value objects. A caller creates it with the constructor or with Builder. The Apollo
 * runtime then takes the document, variables and request body from it, and hands replies to parse.
 * Parsing runs Data.Mapper, then FindTournaments.Mapper, then Tournament.Mapper for each list
 * item, then Fragments.Mapper. That last step fills TournamentField from the same JSON object as
 * the tournament. Each value class also has a marshaller that writes the same keys back in the
 * same order, and each caches its toString and hashCode.
 */
package com.qualeza.statsroyale.tournaments;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.qualeza.statsroyale.tournaments.fragment.EventField;
import com.qualeza.statsroyale.tournaments.fragment.TournamentField;
import com.qualeza.statsroyale.tournaments.type.FindTournamentsInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FindTournamentsQuery implements Query<FindTournamentsQuery.Data, FindTournamentsQuery.Data, FindTournamentsQuery.Variables> {
  /**
   * Fixed identifier returned by operationId(); the runtime uses it to refer to this operation
   * when the document text is left out of a request.
   */
  public static final String OPERATION_ID = "56416ab2928eed8fd300f618437447a4c3b42f889ec935ef7238030f3ff89f9a";

  /**
   * The operation text followed by the definitions of every fragment it spreads, directly or
   * through another fragment (TournamentField, EventField).
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query FindTournaments($input: FindTournamentsInput!) {\n"
        + "  findTournaments(input: $input) {\n"
        + "    __typename\n"
        + "    tournaments {\n"
        + "      __typename\n"
        + "      ...TournamentField\n"
        + "    }\n"
        + "  }\n"
        + "}"
        + "\n" + TournamentField.FRAGMENT_DEFINITION
        + "\n" + EventField.FRAGMENT_DEFINITION
  );

  /**
   * Name returned by name(); it matches the operation name written at the head of QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "FindTournaments";
    }
  };

  /**
   * Set once in the constructor and never replaced, so variables() returns the same instance on
   * every call.
   */
  private final FindTournamentsQuery.Variables variables;

  /**
   * Rejects a null input before Variables is built, so the variables never hold null.
   */
  public FindTournamentsQuery(@NotNull FindTournamentsInput input) {
    Utils.checkNotNull(input, "input == null");
    variables = new FindTournamentsQuery.Variables(input);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data serves as both the raw and the wrapped result type of this query, so wrapping hands back
   * the same object.
   */
  @Override
  public FindTournamentsQuery.Data wrapData(FindTournamentsQuery.Data data) {
    return data;
  }

  @Override
  public FindTournamentsQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a new Data.Mapper on each call. That mapper keeps its child mappers in fields, so one
   * parse reuses them across the whole response tree.
   */
  @Override
  public ResponseFieldMapper<FindTournamentsQuery.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public @NotNull OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * All four parse overloads end here. The ByteString ones first copy the bytes into a Buffer, and
   * the ones without adapters pass ScalarTypeAdapters.DEFAULT. The parser then reads the reply and
   * drives responseFieldMapper() over its data object.
   */
  @Override
  public @NotNull Response<FindTournamentsQuery.Data> parse(@NotNull final BufferedSource source,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<FindTournamentsQuery.Data> parse(@NotNull final ByteString byteString,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<FindTournamentsQuery.Data> parse(@NotNull final BufferedSource source) throws
      IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull Response<FindTournamentsQuery.Data> parse(@NotNull final ByteString byteString) throws
      IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Both short overloads pass false for autoPersistQueries and true for withQueryDocument, so the
   * body carries the full document text along with the variables.
   */
  @Override
  public @NotNull ByteString composeRequestBody(
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public @NotNull ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, @NotNull final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Mutable holder whose field stays null until input(...) is called, despite the annotation.
   */
  public static final class Builder {
    private @NotNull FindTournamentsInput input;

    Builder() {
    }

    public Builder input(@NotNull FindTournamentsInput input) {
      this.input = input;
      return this;
    }

    /**
     * Fails here if input(...) was never called or was given null, before any query object exists.
     */
    public FindTournamentsQuery build() {
      Utils.checkNotNull(input, "input == null");
      return new FindTournamentsQuery(input);
    }
  }

  /**
   * Holds the single request variable twice: as a typed field and in valueMap under the key
   * "input", which is the name the document declares as $input.
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull FindTournamentsInput input;

    /**
     * Transient, so Java serialization of Variables leaves it out; it keeps insertion order.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull FindTournamentsInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    public @NotNull FindTournamentsInput input() {
      return input;
    }

    /**
     * Callers get a read-only view, so the backing map stays owned by this object.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the variable under the same key that valueMap uses, and lets FindTournamentsInput's
      // own marshaller write its inner fields.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeObject("input", input.marshaller());
        }
      };
    }
  }

  /**
   * Root of the response. Keys of the "data" object, each with the schema field it reads:
   * <ul>
   * <li>findTournaments: findTournaments(input: $input), may be null</li>
   * </ul>
   * Every findTournaments result is nullable here: aliases of one schema field share its
   * nullability, and the callers null-check the special and freeroll ones.
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map ties the schema argument input to the request variable named input, not to
     * a literal value. The true flag marks the object as nullable, and the empty list means no
     * include or skip conditions apply.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("findTournaments", "findTournaments", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "input")
            .build())
          .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable FindTournaments findTournaments;

    /**
     * This and the next two fields cache results computed from final fields. Being volatile lets
     * other threads see a value once it is cached.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable FindTournaments findTournaments) {
      this.findTournaments = findTournaments;
    }

    public @Nullable FindTournaments findTournaments() {
      return this.findTournaments;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null findTournaments is still written, as an explicit null under its key, instead of
          // being skipped.
          writer.writeObject($responseFields[0], findTournaments != null ? findTournaments.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and reused afterwards.
      if ($toString == null) {
        $toString = "Data{"
          + "findTournaments=" + findTournaments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Null-safe: two Data objects whose findTournaments are both null compare equal.
        return ((this.findTournaments == null) ? (that.findTournaments == null) : this.findTournaments.equals(that.findTournaments));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash is stored before the flag is set, so a thread that sees the flag also sees the
      // finished value. With a null field the result is 1 * 1000003 ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (findTournaments == null) ? 0 : findTournaments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and shared by every map call made on it.
       */
      final FindTournaments.Mapper findTournamentsFieldMapper = new FindTournaments.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Reads the object under the response key findTournaments. Whatever the reader returns,
        // including null, goes straight into Data, which accepts null.
        final FindTournaments findTournaments = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<FindTournaments>() {
          @Override
          public FindTournaments read(ResponseReader reader) {
            return findTournamentsFieldMapper.map(reader);
          }
        });
        return new Data(findTournaments);
      }
    }
  }

  public static class FindTournaments {
    /**
     * The mapper and the marshaller both address these fields by index, 0 then 1, and neither
     * field may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("tournaments", "tournaments", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull List<Tournament> tournaments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Throws on a null typename or a null list, so a reply missing either one fails during mapping
     * rather than later in a caller.
     */
    public FindTournaments(@NotNull String __typename, @NotNull List<Tournament> tournaments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.tournaments = Utils.checkNotNull(tournaments, "tournaments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<Tournament> tournaments() {
      return this.tournaments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each item is cast back to Tournament and written with its own marshaller, which keeps
          // the list order.
          writer.writeList($responseFields[1], tournaments, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Tournament) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "FindTournaments{"
          + "__typename=" + __typename + ", "
          + "tournaments=" + tournaments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof FindTournaments) {
        FindTournaments that = (FindTournaments) o;
        // The list is compared with List.equals, so element order and each Tournament's equals
        // both matter.
        return this.__typename.equals(that.__typename)
         && this.tournaments.equals(that.tournaments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // Each field is mixed in by a multiply followed by an XOR, in declaration order. That
        // gives h = ((1000003 ^ typenameHash) * 1000003) ^ listHash, with int overflow wrapping
        // silently.
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= tournaments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<FindTournaments> {
      final Tournament.Mapper tournamentFieldMapper = new Tournament.Mapper();

      @Override
      public FindTournaments map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Every list element is read as an object and mapped by the shared Tournament.Mapper, so
        // the elements come back in reply order.
        final List<Tournament> tournaments = reader.readList($responseFields[1], new ResponseReader.ListReader<Tournament>() {
          @Override
          public Tournament read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Tournament>() {
              @Override
              public Tournament read(ResponseReader reader) {
                return tournamentFieldMapper.map(reader);
              }
            });
          }
        });
        return new FindTournaments(__typename, tournaments);
      }
    }
  }

  public static class Tournament {
    /**
     * Only index 0 is read by the mapper and written by the marshaller below.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Holds the fragment data, which is read from the same JSON object as __typename and is not
     * nested under a key of its own.
     */
    private final @NotNull Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Tournament(@NotNull String __typename, @NotNull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // The fragment marshaller writes into the same writer after __typename, so its fields
          // land in this tournament's object instead of a nested one.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Tournament{"
          + "__typename=" + __typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Tournament) {
        Tournament that = (Tournament) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Tournament> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Tournament map(ResponseReader reader) {
        // The same reader is passed on to the fragments mapper, which is how the fragment's fields
        // are taken from this tournament's object.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Tournament(__typename, fragments);
      }
    }

    /**
     * Groups the fragments spread into a tournament; TournamentField is the only one, and it is
     * required.
     */
    public static class Fragments {
      final @NotNull TournamentField tournamentField;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull TournamentField tournamentField) {
        this.tournamentField = Utils.checkNotNull(tournamentField, "tournamentField == null");
      }

      public @NotNull TournamentField tournamentField() {
        return this.tournamentField;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(tournamentField.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "tournamentField=" + tournamentField
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.tournamentField.equals(that.tournamentField);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= tournamentField.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * The fragment entry is keyed on __typename and has no type conditions attached.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final TournamentField.Mapper tournamentFieldFieldMapper = new TournamentField.Mapper();

        @Override
        public @NotNull Fragments map(ResponseReader reader) {
          // The result goes into the Fragments constructor, which throws if the reader produced
          // null.
          final TournamentField tournamentField = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<TournamentField>() {
            @Override
            public TournamentField read(ResponseReader reader) {
              return tournamentFieldFieldMapper.map(reader);
            }
          });
          return new Fragments(tournamentField);
        }
      }
    }
  }
}
