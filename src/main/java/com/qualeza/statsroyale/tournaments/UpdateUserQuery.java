/*
 * Builds one GraphQL request that asks for five root results at once (three aliased
 * findTournaments calls, a getPlayerState call and a findEvents call) and turns the JSON reply
 * back into immutable Java objects. A caller supplies five non-null inputs through the constructor
 * or the Builder, and Variables writes them under the variable names declared in QUERY_DOCUMENT
 * when composeRequestBody runs. Parsing goes through SimpleOperationResponseParser, which uses
 * Data.Mapper. Each Mapper reads its fields by index from its own class's $responseFields array
 * and passes the same reader down to the next Mapper or fragment Mapper. Every response class
 * caches its toString and hashCode after the first call.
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
import com.qualeza.statsroyale.tournaments.fragment.PlayerStateRequestField;
import com.qualeza.statsroyale.tournaments.fragment.PlayerStateTournamentField;
import com.qualeza.statsroyale.tournaments.fragment.TournamentField;
import com.qualeza.statsroyale.tournaments.type.FindEventsInput;
import com.qualeza.statsroyale.tournaments.type.FindTournamentsInput;
import com.qualeza.statsroyale.tournaments.type.GetPlayerStateInput;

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

/**
 * Periodic refresh for a signed-in player who is not in a tournament: running tournaments,
 * the player's request and tournament state, active auto events and the open freeroll and
 * special tournaments.
 */
public final class UpdateUserQuery implements Query<UpdateUserQuery.Data, UpdateUserQuery.Data, UpdateUserQuery.Variables> {
  /**
   * Returned by operationId(). OperationRequestBodyComposer puts it in the body only when called
   * with autoPersistQueries true, and in this class only the three-argument composeRequestBody
   * overload lets a caller ask for that.
   */
  public static final String OPERATION_ID = "321f7e04fcdcff01fcddb1b8cc18014a2a3b12a7a03cffda43166236d8f89a59";

  /**
   * The operation text followed by the definitions of every fragment it spreads, directly or
   * through another fragment (TournamentField, EventField, PlayerStateRequestField, PlayerStateTournamentField).
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query UpdateUser($findActiveTournamentsInput: FindTournamentsInput!, $getPlayerStateInput: GetPlayerStateInput!, $findEventsInput: FindEventsInput!, $findFreerollTournamentsInput: FindTournamentsInput!, $findSpecialTournamentsInput: FindTournamentsInput!) {\n"
        + "  activeTournaments: findTournaments(input: $findActiveTournamentsInput) {\n"
        + "    __typename\n"
        + "    tournaments {\n"
        + "      __typename\n"
        + "      ...TournamentField\n"
        + "    }\n"
        + "  }\n"
        + "  playerState: getPlayerState(input: $getPlayerStateInput) {\n"
        + "    __typename\n"
        + "    ok\n"
        + "    request {\n"
        + "      __typename\n"
        + "      ...PlayerStateRequestField\n"
        + "    }\n"
        + "    tournament {\n"
        + "      __typename\n"
        + "      ...PlayerStateTournamentField\n"
        + "    }\n"
        + "  }\n"
        + "  events: findEvents(input: $findEventsInput) {\n"
        + "    __typename\n"
        + "    events {\n"
        + "      __typename\n"
        + "      ...EventField\n"
        + "    }\n"
        + "  }\n"
        + "  freerollTournaments: findTournaments(input: $findFreerollTournamentsInput) {\n"
        + "    __typename\n"
        + "    tournaments {\n"
        + "      __typename\n"
        + "      ...TournamentField\n"
        + "    }\n"
        + "  }\n"
        + "  specialTournaments: findTournaments(input: $findSpecialTournamentsInput) {\n"
        + "    __typename\n"
        + "    tournaments {\n"
        + "      __typename\n"
        + "      ...TournamentField\n"
        + "    }\n"
        + "  }\n"
        + "}"
        + "\n" + TournamentField.FRAGMENT_DEFINITION
        + "\n" + EventField.FRAGMENT_DEFINITION
        + "\n" + PlayerStateRequestField.FRAGMENT_DEFINITION
        + "\n" + PlayerStateTournamentField.FRAGMENT_DEFINITION
  );

  /**
   * One shared instance, handed out by name(). The string it returns is the operation name
   * declared after the query keyword in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdateUser";
    }
  };

  /**
   * Set once by the constructor and never reassigned, so variables() returns the same Variables
   * object on every call.
   */
  private final UpdateUserQuery.Variables variables;

  /**
   * Checks the five inputs in parameter order before anything is stored, so the first null one is
   * the one named in the failure and no Variables object is built for a half-filled query. The
   * three FindTournamentsInput arguments share a type, so swapping two of them still compiles;
   * only their positions decide which alias each one feeds.
   */
  public UpdateUserQuery(@NotNull FindTournamentsInput findActiveTournamentsInput, @NotNull GetPlayerStateInput getPlayerStateInput, @NotNull FindEventsInput findEventsInput, @NotNull FindTournamentsInput findFreerollTournamentsInput, @NotNull FindTournamentsInput findSpecialTournamentsInput) {
    Utils.checkNotNull(findActiveTournamentsInput, "findActiveTournamentsInput == null");
    Utils.checkNotNull(getPlayerStateInput, "getPlayerStateInput == null");
    Utils.checkNotNull(findEventsInput, "findEventsInput == null");
    Utils.checkNotNull(findFreerollTournamentsInput, "findFreerollTournamentsInput == null");
    Utils.checkNotNull(findSpecialTournamentsInput, "findSpecialTournamentsInput == null");
    variables = new UpdateUserQuery.Variables(findActiveTournamentsInput, getPlayerStateInput, findEventsInput, findFreerollTournamentsInput, findSpecialTournamentsInput);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  /**
   * The returned text carries the four fragment definitions after the operation. The operation
   * body only spreads them by name, so the document would not resolve without those definitions.
   */
  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * The query's raw and wrapped data types are both Data, so the parsed value is handed back
   * unchanged.
   */
  @Override
  public UpdateUserQuery.Data wrapData(UpdateUserQuery.Data data) {
    return data;
  }

  @Override
  public UpdateUserQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a fresh Data.Mapper on each call. Each Mapper creates its child Mappers as fields when
   * it is constructed, so one call builds the whole tree of mappers down to the fragment mappers,
   * and no Mapper instance is shared between two calls.
   */
  @Override
  public ResponseFieldMapper<UpdateUserQuery.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * Entry point for building the query one input at a time. The Builder constructor is
   * package-private, so code outside the package gets a Builder only through this method.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public @NotNull OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Every other parse overload ends here. SimpleOperationResponseParser reads the JSON reply and
   * uses responseFieldMapper() for its data part, so parsing follows Data.Mapper and the nested
   * Mappers below it.
   */
  @Override
  public @NotNull Response<UpdateUserQuery.Data> parse(@NotNull final BufferedSource source,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Copies the bytes into a fresh okio Buffer, which is itself a BufferedSource, and parses
   * through the source overload.
   */
  @Override
  public @NotNull Response<UpdateUserQuery.Data> parse(@NotNull final ByteString byteString,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * Uses ScalarTypeAdapters.DEFAULT, so no custom scalar adapters supplied by the caller take part
   * in this parse.
   */
  @Override
  public @NotNull Response<UpdateUserQuery.Data> parse(@NotNull final BufferedSource source) throws
      IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Same result as the source overload with default adapters, reached by way of the ByteString
   * overload, which wraps the bytes in a Buffer first.
   */
  @Override
  public @NotNull Response<UpdateUserQuery.Data> parse(@NotNull final ByteString byteString) throws
      IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Passes autoPersistQueries false and withQueryDocument true, so the body carries the full
   * QUERY_DOCUMENT text together with the marshalled variables.
   */
  @Override
  public @NotNull ByteString composeRequestBody(
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  /**
   * Same two flags as the overload above, with ScalarTypeAdapters.DEFAULT for any scalar values
   * inside the inputs.
   */
  @Override
  public @NotNull ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * The only composeRequestBody form that lets the caller turn on autoPersistQueries or leave out
   * the document. Both flags reach OperationRequestBodyComposer unchanged.
   */
  @Override
  public @NotNull ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, @NotNull final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  public static final class Builder {
    private @NotNull FindTournamentsInput findActiveTournamentsInput;

    private @NotNull GetPlayerStateInput getPlayerStateInput;

    private @NotNull FindEventsInput findEventsInput;

    private @NotNull FindTournamentsInput findFreerollTournamentsInput;

    private @NotNull FindTournamentsInput findSpecialTournamentsInput;

    Builder() {
    }

    /**
     * Each setter stores its argument and returns this for chaining. Calling the same setter twice
     * keeps only the last value. The three FindTournamentsInput setters take the same type, so the
     * setter name alone decides which alias an input feeds.
     */
    public Builder findActiveTournamentsInput(@NotNull FindTournamentsInput findActiveTournamentsInput) {
      this.findActiveTournamentsInput = findActiveTournamentsInput;
      return this;
    }

    public Builder getPlayerStateInput(@NotNull GetPlayerStateInput getPlayerStateInput) {
      this.getPlayerStateInput = getPlayerStateInput;
      return this;
    }

    public Builder findEventsInput(@NotNull FindEventsInput findEventsInput) {
      this.findEventsInput = findEventsInput;
      return this;
    }

    public Builder findFreerollTournamentsInput(@NotNull FindTournamentsInput findFreerollTournamentsInput) {
      this.findFreerollTournamentsInput = findFreerollTournamentsInput;
      return this;
    }

    public Builder findSpecialTournamentsInput(@NotNull FindTournamentsInput findSpecialTournamentsInput) {
      this.findSpecialTournamentsInput = findSpecialTournamentsInput;
      return this;
    }

    /**
     * Repeats the constructor's null checks, in the same order and with the same messages, so an
     * input that was never set fails here before the constructor is reached.
     */
    public UpdateUserQuery build() {
      Utils.checkNotNull(findActiveTournamentsInput, "findActiveTournamentsInput == null");
      Utils.checkNotNull(getPlayerStateInput, "getPlayerStateInput == null");
      Utils.checkNotNull(findEventsInput, "findEventsInput == null");
      Utils.checkNotNull(findFreerollTournamentsInput, "findFreerollTournamentsInput == null");
      Utils.checkNotNull(findSpecialTournamentsInput, "findSpecialTournamentsInput == null");
      return new UpdateUserQuery(findActiveTournamentsInput, getPlayerStateInput, findEventsInput, findFreerollTournamentsInput, findSpecialTournamentsInput);
    }
  }

  /**
   * Immutable holder for the five inputs, exposed two ways: valueMap() for code that wants a
   * name-to-value map, and marshaller() for writing the JSON variables object. Both use the same
   * names and the same order.
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull FindTournamentsInput findActiveTournamentsInput;

    private final @NotNull GetPlayerStateInput getPlayerStateInput;

    private final @NotNull FindEventsInput findEventsInput;

    private final @NotNull FindTournamentsInput findFreerollTournamentsInput;

    private final @NotNull FindTournamentsInput findSpecialTournamentsInput;

    /**
     * Insertion-ordered, so valueMap() lists the inputs in the order the constructor puts them,
     * which is also the order the marshaller writes them. Marked transient, so Java serialization
     * of a Variables object leaves the map out.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Package-private and does no null checks of its own; it relies on the query constructor or
     * the Builder having checked every input first. The same objects go into the named fields and
     * into the map, and neither changes afterwards, so both views agree.
     */
    Variables(@NotNull FindTournamentsInput findActiveTournamentsInput, @NotNull GetPlayerStateInput getPlayerStateInput, @NotNull FindEventsInput findEventsInput, @NotNull FindTournamentsInput findFreerollTournamentsInput, @NotNull FindTournamentsInput findSpecialTournamentsInput) {
      this.findActiveTournamentsInput = findActiveTournamentsInput;
      this.getPlayerStateInput = getPlayerStateInput;
      this.findEventsInput = findEventsInput;
      this.findFreerollTournamentsInput = findFreerollTournamentsInput;
      this.findSpecialTournamentsInput = findSpecialTournamentsInput;
      // Each key must match a $variable name in QUERY_DOCUMENT and the variableName entries in
      // Data.$responseFields. A misspelt key would carry a value under a name the document never
      // declares.
      this.valueMap.put("findActiveTournamentsInput", findActiveTournamentsInput);
      this.valueMap.put("getPlayerStateInput", getPlayerStateInput);
      this.valueMap.put("findEventsInput", findEventsInput);
      this.valueMap.put("findFreerollTournamentsInput", findFreerollTournamentsInput);
      this.valueMap.put("findSpecialTournamentsInput", findSpecialTournamentsInput);
    }

    public @NotNull FindTournamentsInput findActiveTournamentsInput() {
      return findActiveTournamentsInput;
    }

    public @NotNull GetPlayerStateInput getPlayerStateInput() {
      return getPlayerStateInput;
    }

    public @NotNull FindEventsInput findEventsInput() {
      return findEventsInput;
    }

    public @NotNull FindTournamentsInput findFreerollTournamentsInput() {
      return findFreerollTournamentsInput;
    }

    public @NotNull FindTournamentsInput findSpecialTournamentsInput() {
      return findSpecialTournamentsInput;
    }

    /**
     * Hands out a read-only view rather than the map itself, so callers cannot add, replace or
     * remove variables. Any attempt to modify the view throws UnsupportedOperationException.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Returns a new marshaller on each call. It writes each input as a nested JSON object by
     * delegating to that input type's own marshaller, so the fields inside each input object are
     * decided by its type, not here.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The names written here must equal the variable names declared in the query header.
          // Renaming a variable in the document means changing this line, the valueMap key and the
          // variableName in Data.$responseFields together.
          writer.writeObject("findActiveTournamentsInput", findActiveTournamentsInput.marshaller());
          writer.writeObject("getPlayerStateInput", getPlayerStateInput.marshaller());
          writer.writeObject("findEventsInput", findEventsInput.marshaller());
          writer.writeObject("findFreerollTournamentsInput", findFreerollTournamentsInput.marshaller());
          writer.writeObject("findSpecialTournamentsInput", findSpecialTournamentsInput.marshaller());
        }
      };
    }
  }

  /**
   * Root of the response. Keys of the "data" object, each with the schema field it reads:
   * <ul>
   * <li>activeTournaments: findTournaments(input: $findActiveTournamentsInput), may be null</li>
   * <li>playerState: getPlayerState(input: $getPlayerStateInput)</li>
   * <li>events: findEvents(input: $findEventsInput)</li>
   * <li>freerollTournaments: findTournaments(input: $findFreerollTournamentsInput), may be null</li>
   * <li>specialTournaments: findTournaments(input: $findSpecialTournamentsInput), may be null</li>
   * </ul>
   * Every findTournaments result is nullable here: aliases of one schema field share its
   * nullability, and the callers null-check the special and freeroll ones.
   */
  public static class Data implements Operation.Data {
    /**
     * One entry per root alias, in the order the document lists them. The Mapper reads and the
     * marshaller writes by index into this array, so indexes 0 to 4 must stay aligned with
     * activeTournaments, playerState, events, freerollTournaments and specialTournaments. Each
     * argument map says the input argument comes from the named variable rather than a literal.
     * The boolean after it marks the field as optional: true for the three findTournaments
     * aliases, false for playerState and events.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("activeTournaments", "findTournaments", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "findActiveTournamentsInput")
            .build())
          .build(), true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("playerState", "getPlayerState", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "getPlayerStateInput")
            .build())
          .build(), false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("events", "findEvents", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "findEventsInput")
            .build())
          .build(), false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("freerollTournaments", "findTournaments", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "findFreerollTournamentsInput")
            .build())
          .build(), true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("specialTournaments", "findTournaments", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "findSpecialTournamentsInput")
            .build())
          .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * The five fields follow the same order as $responseFields, from index 0 to index 4.
     */
    final @Nullable ActiveTournaments activeTournaments;

    final @NotNull PlayerState playerState;

    final @NotNull Events events;

    final @Nullable FreerollTournaments freerollTournaments;

    final @Nullable SpecialTournaments specialTournaments;

    /**
     * Cache for toString(). It is volatile, so a string built by one thread is visible to others.
     * If two threads race, each may build the string once; both build equal strings, and either
     * one may be kept.
     */
    private transient volatile String $toString;

    /**
     * Cached hash value. It is meaningful only once $hashCodeMemoized is true.
     */
    private transient volatile int $hashCode;

    /**
     * Written after $hashCode in hashCode(). Because both fields are volatile, a thread that reads
     * this flag as true also sees the hash stored before it.
     */
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null playerState or events, matching their non-optional entries in
     * $responseFields. The three tournament wrappers may be null and are stored as given.
     */
    public Data(@Nullable ActiveTournaments activeTournaments, @NotNull PlayerState playerState, @NotNull Events events, @Nullable FreerollTournaments freerollTournaments, @Nullable SpecialTournaments specialTournaments) {
      this.activeTournaments = activeTournaments;
      this.playerState = Utils.checkNotNull(playerState, "playerState == null");
      this.events = Utils.checkNotNull(events, "events == null");
      this.freerollTournaments = freerollTournaments;
      this.specialTournaments = specialTournaments;
    }

    public @Nullable ActiveTournaments activeTournaments() {
      return this.activeTournaments;
    }

    public @NotNull PlayerState playerState() {
      return this.playerState;
    }

    public @NotNull Events events() {
      return this.events;
    }

    public @Nullable FreerollTournaments freerollTournaments() {
      return this.freerollTournaments;
    }

    public @Nullable SpecialTournaments specialTournaments() {
      return this.specialTournaments;
    }

    /**
     * Writes the five root fields back in $responseFields order. For a null wrapper it passes a
     * null marshaller, so the writer records that field as null instead of descending into an
     * object.
     */
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeObject($responseFields[0], activeTournaments != null ? activeTournaments.marshaller() : null);
          writer.writeObject($responseFields[1], playerState.marshaller());
          writer.writeObject($responseFields[2], events.marshaller());
          writer.writeObject($responseFields[3], freerollTournaments != null ? freerollTournaments.marshaller() : null);
          writer.writeObject($responseFields[4], specialTournaments != null ? specialTournaments.marshaller() : null);
        }
      };
    }

    /**
     * Builds the string once and reuses it. Nested objects contribute their own cached toString
     * results, so later calls only read the field.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "activeTournaments=" + activeTournaments + ", "
          + "playerState=" + playerState + ", "
          + "events=" + events + ", "
          + "freerollTournaments=" + freerollTournaments + ", "
          + "specialTournaments=" + specialTournaments
          + "}";
      }
      return $toString;
    }

    /**
     * Compares field by field. The three nullable wrappers count as equal when both sides are
     * null. playerState and events are compared directly because the constructor never lets them
     * be null. Lists inside the wrappers are compared with List.equals, so element order matters.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.activeTournaments == null) ? (that.activeTournaments == null) : this.activeTournaments.equals(that.activeTournaments))
         && this.playerState.equals(that.playerState)
         && this.events.equals(that.events)
         && ((this.freerollTournaments == null) ? (that.freerollTournaments == null) : this.freerollTournaments.equals(that.freerollTournaments))
         && ((this.specialTournaments == null) ? (that.specialTournaments == null) : this.specialTournaments.equals(that.specialTournaments));
      }
      return false;
    }

    /**
     * Starts from 1 and, for each field in declaration order, multiplies by 1000003 and then XORs
     * in that field's hash, with 0 for a null wrapper. Int overflow wraps silently. For example,
     * with all three wrappers null and playerState and events hashing to p and e, h =
     * ((((1000003·1000003) XOR p)·1000003 XOR e)·1000003)·1000003.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (activeTournaments == null) ? 0 : activeTournaments.hashCode();
        h *= 1000003;
        h ^= playerState.hashCode();
        h *= 1000003;
        h ^= events.hashCode();
        h *= 1000003;
        h ^= (freerollTournaments == null) ? 0 : freerollTournaments.hashCode();
        h *= 1000003;
        h ^= (specialTournaments == null) ? 0 : specialTournaments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one child Mapper per root field. Each is created once with this Mapper and reused for
     * every map() call on this instance.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final ActiveTournaments.Mapper activeTournamentsFieldMapper = new ActiveTournaments.Mapper();

      final PlayerState.Mapper playerStateFieldMapper = new PlayerState.Mapper();

      final Events.Mapper eventsFieldMapper = new Events.Mapper();

      final FreerollTournaments.Mapper freerollTournamentsFieldMapper = new FreerollTournaments.Mapper();

      final SpecialTournaments.Mapper specialTournamentsFieldMapper = new SpecialTournaments.Mapper();

      /**
       * Reads the five root fields in $responseFields order, giving each object reader a reader
       * scoped to that field's JSON object. A JSON null for a nullable alias gives a null local. A
       * null playerState or events does not get past the Data constructor, so a reply missing
       * either one fails here instead of producing a half-built result.
       */
      @Override
      public Data map(ResponseReader reader) {
        final ActiveTournaments activeTournaments = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ActiveTournaments>() {
          @Override
          public ActiveTournaments read(ResponseReader reader) {
            return activeTournamentsFieldMapper.map(reader);
          }
        });
        final PlayerState playerState = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<PlayerState>() {
          @Override
          public PlayerState read(ResponseReader reader) {
            return playerStateFieldMapper.map(reader);
          }
        });
        final Events events = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Events>() {
          @Override
          public Events read(ResponseReader reader) {
            return eventsFieldMapper.map(reader);
          }
        });
        final FreerollTournaments freerollTournaments = reader.readObject($responseFields[3], new ResponseReader.ObjectReader<FreerollTournaments>() {
          @Override
          public FreerollTournaments read(ResponseReader reader) {
            return freerollTournamentsFieldMapper.map(reader);
          }
        });
        final SpecialTournaments specialTournaments = reader.readObject($responseFields[4], new ResponseReader.ObjectReader<SpecialTournaments>() {
          @Override
          public SpecialTournaments read(ResponseReader reader) {
            return specialTournamentsFieldMapper.map(reader);
          }
        });
        return new Data(activeTournaments, playerState, events, freerollTournaments, specialTournaments);
      }
    }
  }

  /**
   * Reply of the activeTournaments alias: the object's __typename and its tournaments list, whose
   * items are Tournament objects. The list itself is required; an empty reply list stays an empty
   * list.
   */
  public static class ActiveTournaments {
    /**
     * Index 0 is __typename and index 1 is the tournaments list. Neither is optional, and both the
     * Mapper and the marshaller address them by these indexes.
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
     * Both arguments must be non-null. Here that means a reply with the alias present but its
     * tournaments key null fails, even though the alias as a whole may be null.
     */
    public ActiveTournaments(@NotNull String __typename, @NotNull List<Tournament> tournaments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.tournaments = Utils.checkNotNull(tournaments, "tournaments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<Tournament> tournaments() {
      return this.tournaments;
    }

    /**
     * Writes __typename, then the list. The list writer casts each raw item back to Tournament and
     * writes it through that item's own marshaller, so an item of any other type fails with
     * ClassCastException.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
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

    /**
     * Cached after the first call. The list part is rendered by List.toString, which calls each
     * Tournament's own cached toString.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ActiveTournaments{"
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
      if (o instanceof ActiveTournaments) {
        ActiveTournaments that = (ActiveTournaments) o;
        return this.__typename.equals(that.__typename)
         && this.tournaments.equals(that.tournaments);
      }
      return false;
    }

    /**
     * Two multiply-then-XOR steps: h = ((1000003 XOR t)·1000003) XOR l, where t is the typename
     * hash and l the list hash. An empty list hashes to 1 under List.hashCode, so an empty reply
     * still gives a stable value.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= tournaments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Keeps one Tournament.Mapper for all list items rather than creating one per item.
     */
    public static final class Mapper implements ResponseFieldMapper<ActiveTournaments> {
      final Tournament.Mapper tournamentFieldMapper = new Tournament.Mapper();

      /**
       * Reads __typename, then the list. readList calls the ListReader once per array element, and
       * each element is opened as an object and mapped by the shared Tournament.Mapper, keeping
       * the reply's element order.
       */
      @Override
      public ActiveTournaments map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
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
        return new ActiveTournaments(__typename, tournaments);
      }
    }
  }

  /**
   * One entry in activeTournaments: its __typename plus the TournamentField fragment data.
   * Tournament2 and Tournament3 have the same shape for the other two aliases, but they are
   * separate classes. Because equals checks instanceof against its own class, a Tournament never
   * equals a Tournament2 or Tournament3 with identical data.
   */
  public static class Tournament {
    /**
     * Only index 0 is used, by both the Mapper and the marshaller. The fragment's own fields are
     * read through Fragments.Mapper and are not listed here.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Private, but reachable through fragments(). It carries the fields brought in by the
     * ...TournamentField spread.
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

    /**
     * Writes __typename and then lets the fragment write into the same writer. The fragment's
     * fields therefore land beside __typename in one flat object, matching how a spread merges
     * fields into its enclosing selection.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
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
        // Reads __typename, then passes the same reader, still positioned on this list element's
        // object, to Fragments.Mapper, so the fragment reads its fields from that same object.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Tournament(__typename, fragments);
      }
    }

    /**
     * Wraps the single fragment spread in this selection. The TournamentField value is required,
     * so a Fragments is never built around null.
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

      /**
       * writeFragment hands the fragment's marshaller the current writer rather than opening a
       * nested object.
       */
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

      /**
       * With one field the hash is h = 1·1000003 XOR f = 1000003 XOR f. If the fragment hashed to
       * 0, h would be 1000003.
       */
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

      /**
       * The single entry is a fragment field keyed on __typename with an empty condition list, so
       * reading the fragment is not limited to any particular typename.
       */
      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final TournamentField.Mapper tournamentFieldFieldMapper = new TournamentField.Mapper();

        /**
         * readFragment calls the object reader with a reader over the current object. The fragment
         * Mapper builds the TournamentField, and the Fragments constructor throws if that result
         * is null.
         */
        @Override
        public @NotNull Fragments map(ResponseReader reader) {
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

  /**
   * Reply of the playerState alias: a required __typename and ok flag, and two optional objects,
   * request and tournament. Either object may be null on its own, and nothing here ties their
   * presence to the value of ok.
   */
  public static class PlayerState {
    /**
     * Indexes 0 to 3 are __typename, ok, request and tournament. The two object fields take no
     * arguments and are marked optional, so a JSON null for either is accepted.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("ok", "ok", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("request", "request", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("tournament", "tournament", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final boolean ok;

    final @Nullable Request request;

    final @Nullable Tournament1 tournament;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Checks only __typename. ok is a primitive and cannot be null, and request and tournament are
     * stored even when null.
     */
    public PlayerState(@NotNull String __typename, boolean ok, @Nullable Request request, @Nullable Tournament1 tournament) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.ok = ok;
      this.request = request;
      this.tournament = tournament;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public boolean ok() {
      return this.ok;
    }

    public @Nullable Request request() {
      return this.request;
    }

    public @Nullable Tournament1 tournament() {
      return this.tournament;
    }

    /**
     * Writes the four fields in index order. A null request or tournament is written with a null
     * marshaller, leaving that field null in the output.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], ok);
          writer.writeObject($responseFields[2], request != null ? request.marshaller() : null);
          writer.writeObject($responseFields[3], tournament != null ? tournament.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "PlayerState{"
          + "__typename=" + __typename + ", "
          + "ok=" + ok + ", "
          + "request=" + request + ", "
          + "tournament=" + tournament
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PlayerState) {
        PlayerState that = (PlayerState) o;
        return this.__typename.equals(that.__typename)
         && this.ok == that.ok
         && ((this.request == null) ? (that.request == null) : this.request.equals(that.request))
         && ((this.tournament == null) ? (that.tournament == null) : this.tournament.equals(that.tournament));
      }
      return false;
    }

    /**
     * Boolean.hashCode gives 1231 for true and 1237 for false, so the ok flag always changes the
     * hash. A null request or tournament contributes 0 before the next multiply. Each of the four
     * steps multiplies by 1000003 and then XORs in the field's hash.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(ok).hashCode();
        h *= 1000003;
        h ^= (request == null) ? 0 : request.hashCode();
        h *= 1000003;
        h ^= (tournament == null) ? 0 : tournament.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one mapper for the nested request object and one for the nested tournament object,
     * both reused across map() calls.
     */
    public static final class Mapper implements ResponseFieldMapper<PlayerState> {
      final Request.Mapper requestFieldMapper = new Request.Mapper();

      final Tournament1.Mapper tournament1FieldMapper = new Tournament1.Mapper();

      /**
       * Reads the fields in index order. The ok value is unboxed into a primitive boolean. Each
       * nested object goes through its own Mapper, and a JSON null leaves request or tournament
       * null.
       */
      @Override
      public PlayerState map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final boolean ok = reader.readBoolean($responseFields[1]);
        final Request request = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Request>() {
          @Override
          public Request read(ResponseReader reader) {
            return requestFieldMapper.map(reader);
          }
        });
        final Tournament1 tournament = reader.readObject($responseFields[3], new ResponseReader.ObjectReader<Tournament1>() {
          @Override
          public Tournament1 read(ResponseReader reader) {
            return tournament1FieldMapper.map(reader);
          }
        });
        return new PlayerState(__typename, ok, request, tournament);
      }
    }
  }

  /**
   * Nested request object of playerState: its __typename plus the PlayerStateRequestField fragment
   * data, which this class passes through without inspecting.
   */
  public static class Request {
    /**
     * As in the other fragment-carrying classes, only index 0 is read or written.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    private final @NotNull Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Request(@NotNull String __typename, @NotNull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull Fragments fragments() {
      return this.fragments;
    }

    /**
     * Same flat layout as the other fragment holders: __typename first, then the fragment's fields
     * written into the same writer.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Request{"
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
      if (o instanceof Request) {
        Request that = (Request) o;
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

    public static final class Mapper implements ResponseFieldMapper<Request> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      /**
       * Maps __typename, then hands the same reader to Fragments.Mapper, which reads the
       * PlayerStateRequestField fields from the same JSON object.
       */
      @Override
      public Request map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Request(__typename, fragments);
      }
    }

    /**
     * Holds the one spread in the request selection. The PlayerStateRequestField value is
     * required.
     */
    public static class Fragments {
      final @NotNull PlayerStateRequestField playerStateRequestField;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull PlayerStateRequestField playerStateRequestField) {
        this.playerStateRequestField = Utils.checkNotNull(playerStateRequestField, "playerStateRequestField == null");
      }

      public @NotNull PlayerStateRequestField playerStateRequestField() {
        return this.playerStateRequestField;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(playerStateRequestField.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "playerStateRequestField=" + playerStateRequestField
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
          return this.playerStateRequestField.equals(that.playerStateRequestField);
        }
        return false;
      }

      /**
       * Same single-field pattern as the other Fragments classes: h = 1000003 XOR the fragment's
       * hash, computed once and cached.
       */
      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= playerStateRequestField.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      /**
       * One fragment entry on __typename with no conditions, plus one
       * PlayerStateRequestField.Mapper reused for every read through this instance.
       */
      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final PlayerStateRequestField.Mapper playerStateRequestFieldFieldMapper = new PlayerStateRequestField.Mapper();

        /**
         * Reads the fragment over the current object and wraps it. A null fragment result makes
         * the constructor throw.
         */
        @Override
        public @NotNull Fragments map(ResponseReader reader) {
          final PlayerStateRequestField playerStateRequestField = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<PlayerStateRequestField>() {
            @Override
            public PlayerStateRequestField read(ResponseReader reader) {
              return playerStateRequestFieldFieldMapper.map(reader);
            }
          });
          return new Fragments(playerStateRequestField);
        }
      }
    }
  }

  /**
   * Nested tournament object of playerState, not a list item. It holds its __typename plus
   * PlayerStateTournamentField data, a different fragment from the TournamentField used by
   * Tournament, Tournament2 and Tournament3.
   */
  public static class Tournament1 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    private final @NotNull Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both parts are required. A null from the reader or from the fragment mapper fails here
     * instead of leaving a partly filled object.
     */
    public Tournament1(@NotNull String __typename, @NotNull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes __typename, then lets the PlayerStateTournamentField marshaller add its fields to the
     * same object.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Tournament1{"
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
      if (o instanceof Tournament1) {
        Tournament1 that = (Tournament1) o;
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

    /**
     * The single Fragments.Mapper is created with this Mapper and reused. PlayerState.Mapper holds
     * one Tournament1.Mapper, so every PlayerState read through that instance shares it.
     */
    public static final class Mapper implements ResponseFieldMapper<Tournament1> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Tournament1 map(ResponseReader reader) {
        // __typename is read before the fragment, and both come from the same object the reader is
        // positioned on.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Tournament1(__typename, fragments);
      }
    }

    /**
     * Holds the one spread in the nested tournament selection. Its PlayerStateTournamentField is
     * required.
     */
    public static class Fragments {
      final @NotNull PlayerStateTournamentField playerStateTournamentField;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull PlayerStateTournamentField playerStateTournamentField) {
        this.playerStateTournamentField = Utils.checkNotNull(playerStateTournamentField, "playerStateTournamentField == null");
      }

      public @NotNull PlayerStateTournamentField playerStateTournamentField() {
        return this.playerStateTournamentField;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(playerStateTournamentField.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "playerStateTournamentField=" + playerStateTournamentField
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
          return this.playerStateTournamentField.equals(that.playerStateTournamentField);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= playerStateTournamentField.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final PlayerStateTournamentField.Mapper playerStateTournamentFieldFieldMapper = new PlayerStateTournamentField.Mapper();

        /**
         * Reads the PlayerStateTournamentField over the current object. The constructor rejects a
         * null result.
         */
        @Override
        public @NotNull Fragments map(ResponseReader reader) {
          final PlayerStateTournamentField playerStateTournamentField = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<PlayerStateTournamentField>() {
            @Override
            public PlayerStateTournamentField read(ResponseReader reader) {
              return playerStateTournamentFieldFieldMapper.map(reader);
            }
          });
          return new Fragments(playerStateTournamentField);
        }
      }
    }
  }

  /**
   * Reply of the events alias: __typename and a required list of Event items. Unlike the three
   * tournament wrappers, Data requires this object to be present.
   */
  public static class Events {
    /**
     * Index 0 is __typename and index 1 is the events list. Both are required and addressed by
     * these indexes.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("events", "events", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull List<Event> events;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both arguments must be non-null, so a reply whose events key is null fails here even though
     * an empty list is accepted.
     */
    public Events(@NotNull String __typename, @NotNull List<Event> events) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.events = Utils.checkNotNull(events, "events == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<Event> events() {
      return this.events;
    }

    /**
     * Casts each raw list item to Event before writing it through that item's own marshaller.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeList($responseFields[1], events, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Event) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Events{"
          + "__typename=" + __typename + ", "
          + "events=" + events
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Events) {
        Events that = (Events) o;
        return this.__typename.equals(that.__typename)
         && this.events.equals(that.events);
      }
      return false;
    }

    /**
     * Two multiply-then-XOR steps over __typename and the list. List.hashCode depends on order, so
     * the same events in another order can hash differently.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= events.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * One Event.Mapper shared by every element of the list.
     */
    public static final class Mapper implements ResponseFieldMapper<Events> {
      final Event.Mapper eventFieldMapper = new Event.Mapper();

      /**
       * readList visits the array elements in order. Each element is opened as an object and
       * handed to the shared Event.Mapper.
       */
      @Override
      public Events map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final List<Event> events = reader.readList($responseFields[1], new ResponseReader.ListReader<Event>() {
          @Override
          public Event read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Event>() {
              @Override
              public Event read(ResponseReader reader) {
                return eventFieldMapper.map(reader);
              }
            });
          }
        });
        return new Events(__typename, events);
      }
    }
  }

  /**
   * One entry of the events list: __typename plus the EventField fragment data, held in the same
   * flat layout as the tournament items.
   */
  public static class Event {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    private final @NotNull Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both parts are required; the Mapper always supplies the fragment wrapper it just built.
     */
    public Event(@NotNull String __typename, @NotNull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull Fragments fragments() {
      return this.fragments;
    }

    /**
     * __typename first, then the EventField fields merged into the same object by the fragment's
     * marshaller.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Event{"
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
      if (o instanceof Event) {
        Event that = (Event) o;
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

    public static final class Mapper implements ResponseFieldMapper<Event> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      /**
       * Reads __typename, then lets Fragments.Mapper read EventField from the same object.
       */
      @Override
      public Event map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Event(__typename, fragments);
      }
    }

    /**
     * Holds the one ...EventField spread. Its value is required.
     */
    public static class Fragments {
      final @NotNull EventField eventField;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull EventField eventField) {
        this.eventField = Utils.checkNotNull(eventField, "eventField == null");
      }

      public @NotNull EventField eventField() {
        return this.eventField;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(eventField.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "eventField=" + eventField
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
          return this.eventField.equals(that.eventField);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= eventField.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      /**
       * One fragment entry on __typename with an empty condition list, plus one EventField.Mapper
       * reused across reads.
       */
      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final EventField.Mapper eventFieldFieldMapper = new EventField.Mapper();

        /**
         * Reads the EventField over the current object and wraps it. The constructor rejects a
         * null.
         */
        @Override
        public @NotNull Fragments map(ResponseReader reader) {
          final EventField eventField = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<EventField>() {
            @Override
            public EventField read(ResponseReader reader) {
              return eventFieldFieldMapper.map(reader);
            }
          });
          return new Fragments(eventField);
        }
      }
    }
  }

  /**
   * Reply of the freerollTournaments alias. It has the same shape as ActiveTournaments but holds
   * Tournament2 items, so the two lists have different types even though every item wraps a
   * TournamentField.
   */
  public static class FreerollTournaments {
    /**
     * Index 0 is __typename and index 1 is the tournaments list, both required inside this object,
     * although the alias as a whole is optional in Data.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("tournaments", "tournaments", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull List<Tournament2> tournaments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both arguments must be non-null. Only the whole FreerollTournaments object may be absent,
     * never its list.
     */
    public FreerollTournaments(@NotNull String __typename, @NotNull List<Tournament2> tournaments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.tournaments = Utils.checkNotNull(tournaments, "tournaments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<Tournament2> tournaments() {
      return this.tournaments;
    }

    /**
     * Each list item is cast to Tournament2 before its marshaller writes it.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeList($responseFields[1], tournaments, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Tournament2) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "FreerollTournaments{"
          + "__typename=" + __typename + ", "
          + "tournaments=" + tournaments
          + "}";
      }
      return $toString;
    }

    /**
     * Compares with instanceof FreerollTournaments, so an ActiveTournaments or SpecialTournaments
     * holding the same data is never equal to this one.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof FreerollTournaments) {
        FreerollTournaments that = (FreerollTournaments) o;
        return this.__typename.equals(that.__typename)
         && this.tournaments.equals(that.tournaments);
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
        h ^= tournaments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * One Tournament2.Mapper for every list element.
     */
    public static final class Mapper implements ResponseFieldMapper<FreerollTournaments> {
      final Tournament2.Mapper tournament2FieldMapper = new Tournament2.Mapper();

      /**
       * Reads __typename, then each array element as an object through the shared
       * Tournament2.Mapper, in reply order.
       */
      @Override
      public FreerollTournaments map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final List<Tournament2> tournaments = reader.readList($responseFields[1], new ResponseReader.ListReader<Tournament2>() {
          @Override
          public Tournament2 read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Tournament2>() {
              @Override
              public Tournament2 read(ResponseReader reader) {
                return tournament2FieldMapper.map(reader);
              }
            });
          }
        });
        return new FreerollTournaments(__typename, tournaments);
      }
    }
  }

  /**
   * One entry of the freerollTournaments list: __typename plus TournamentField data, read and
   * written in the same flat layout as Tournament.
   */
  public static class Tournament2 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    private final @NotNull Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Tournament2(@NotNull String __typename, @NotNull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull Fragments fragments() {
      return this.fragments;
    }

    /**
     * __typename first, then the TournamentField fields in the same writer.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Tournament2{"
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
      if (o instanceof Tournament2) {
        Tournament2 that = (Tournament2) o;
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

    public static final class Mapper implements ResponseFieldMapper<Tournament2> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      /**
       * The fragment is read from the same object as __typename.
       */
      @Override
      public Tournament2 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Tournament2(__typename, fragments);
      }
    }

    /**
     * Holds the one ...TournamentField spread for a freeroll list item. Its value is required.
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

      /**
       * Fragment entry on __typename with no conditions, plus one TournamentField.Mapper reused
       * across reads.
       */
      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final TournamentField.Mapper tournamentFieldFieldMapper = new TournamentField.Mapper();

        /**
         * Reads TournamentField over the current object. A null result makes the constructor
         * throw.
         */
        @Override
        public @NotNull Fragments map(ResponseReader reader) {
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

  /**
   * Reply of the specialTournaments alias. It has the same shape as the other two tournament
   * wrappers, with Tournament3 items, and Data allows the whole object to be null.
   */
  public static class SpecialTournaments {
    /**
     * Index 0 is __typename and index 1 is the tournaments list. Both are required inside the
     * object.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("tournaments", "tournaments", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull List<Tournament3> tournaments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public SpecialTournaments(@NotNull String __typename, @NotNull List<Tournament3> tournaments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.tournaments = Utils.checkNotNull(tournaments, "tournaments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<Tournament3> tournaments() {
      return this.tournaments;
    }

    /**
     * Each list item is cast to Tournament3 before its marshaller writes it.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeList($responseFields[1], tournaments, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Tournament3) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "SpecialTournaments{"
          + "__typename=" + __typename + ", "
          + "tournaments=" + tournaments
          + "}";
      }
      return $toString;
    }

    /**
     * instanceof SpecialTournaments keeps this class from equalling the other two tournament
     * wrappers, even with identical contents.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof SpecialTournaments) {
        SpecialTournaments that = (SpecialTournaments) o;
        return this.__typename.equals(that.__typename)
         && this.tournaments.equals(that.tournaments);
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
        h ^= tournaments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * One Tournament3.Mapper for every list element.
     */
    public static final class Mapper implements ResponseFieldMapper<SpecialTournaments> {
      final Tournament3.Mapper tournament3FieldMapper = new Tournament3.Mapper();

      /**
       * Reads __typename, then each array element as an object through the shared
       * Tournament3.Mapper, keeping reply order.
       */
      @Override
      public SpecialTournaments map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final List<Tournament3> tournaments = reader.readList($responseFields[1], new ResponseReader.ListReader<Tournament3>() {
          @Override
          public Tournament3 read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Tournament3>() {
              @Override
              public Tournament3 read(ResponseReader reader) {
                return tournament3FieldMapper.map(reader);
              }
            });
          }
        });
        return new SpecialTournaments(__typename, tournaments);
      }
    }
  }

  /**
   * One entry of the specialTournaments list: __typename plus TournamentField data, laid out like
   * Tournament and Tournament2.
   */
  public static class Tournament3 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    private final @NotNull Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both parts are required. A missing fragment result fails here rather than producing a partly
     * filled item.
     */
    public Tournament3(@NotNull String __typename, @NotNull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull Fragments fragments() {
      return this.fragments;
    }

    /**
     * __typename first, then the TournamentField fields in the same writer.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Tournament3{"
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
      if (o instanceof Tournament3) {
        Tournament3 that = (Tournament3) o;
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

    public static final class Mapper implements ResponseFieldMapper<Tournament3> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      /**
       * The fragment is read from the same object as __typename.
       */
      @Override
      public Tournament3 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Tournament3(__typename, fragments);
      }
    }

    /**
     * Holds the one ...TournamentField spread for a special list item. Its value is required.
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

      /**
       * h = 1000003 XOR the fragment's hash, stored after the first call. The flag is set after
       * the value, so other threads see a complete hash.
       */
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

      /**
       * Fragment entry on __typename with an empty condition list, plus one TournamentField.Mapper
       * reused across reads.
       */
      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final TournamentField.Mapper tournamentFieldFieldMapper = new TournamentField.Mapper();

        /**
         * Reads TournamentField over the current object and wraps it. A null result makes the
         * constructor throw.
         */
        @Override
        public @NotNull Fragments map(ResponseReader reader) {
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
