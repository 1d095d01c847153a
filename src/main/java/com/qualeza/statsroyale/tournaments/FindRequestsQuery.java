/*
 * Defines the FindRequests GraphQL query for the Apollo runtime. It holds the query text,
 * operation name and id, and wraps one FindRequestsInput as its only variable. It builds request
 * bodies and parses responses into an immutable tree of Data, FindRequests, Request and Event
 * values. Parsing runs top down: Data.Mapper reads findRequests, FindRequests.Mapper maps each
 * list item with Request.Mapper, and Request.Mapper passes the optional event to Event.Mapper,
 * which picks one of three concrete classes. Each value class writes itself back through a
 * marshaller that uses the same $responseFields array as its mapper, and caches toString and
 * hashCode on first use.
 */
package com.qualeza.statsroyale.tournaments;

import static com.apollographql.apollo.api.internal.Utils.checkNotNull;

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
import com.qualeza.statsroyale.tournaments.type.CustomType;
import com.qualeza.statsroyale.tournaments.type.FindRequestsInput;
import com.qualeza.statsroyale.tournaments.type.GameMode;
import com.qualeza.statsroyale.tournaments.type.ProjectKey;
import com.qualeza.statsroyale.tournaments.type.RequestStatus;
import com.qualeza.statsroyale.tournaments.type.TournamentGroup;
import com.qualeza.statsroyale.tournaments.type.TournamentType;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FindRequestsQuery implements Query<FindRequestsQuery.Data, FindRequestsQuery.Data, FindRequestsQuery.Variables> {
  /**
   * Fixed identifier returned by operationId(). It is a plain constant, so editing QUERY_DOCUMENT
   * leaves it unchanged unless it is updated in the same edit.
   */
  public static final String OPERATION_ID = "ca947687d6282c1c088a4a83eb4e1d69794d8df8ad9f635f1f4404a25ea4c320";

  /**
   * Minified once, when the class loads. Every level asks for __typename because each mapper reads
   * it first. The event field is selected through two inline fragments, so an event object matches
   * at most one of Event or EventNotFoundError, and any other type brings back only __typename.
   * Field names here must match the $responseFields entries below, or the reader looks up keys the
   * response does not contain.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query FindRequests($input: FindRequestsInput!) {\n"
        + "  findRequests(input: $input) {\n"
        + "    __typename\n"
        + "    requests {\n"
        + "      __typename\n"
        + "      id\n"
        + "      status\n"
        + "      tournamentId\n"
        + "      event {\n"
        + "        __typename\n"
        + "        ... on Event {\n"
        + "          projectKey\n"
        + "          group\n"
        + "          type\n"
        + "          gameMode\n"
        + "          cost\n"
        + "          slots\n"
        + "          playerLives\n"
        + "          isActive\n"
        + "          startedAt\n"
        + "          endedAt\n"
        + "        }\n"
        + "        ... on EventNotFoundError {\n"
        + "          message\n"
        + "        }\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  /**
   * Shared anonymous instance returned by name(). Its value must equal the operation name declared
   * in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "FindRequests";
    }
  };

  /**
   * Set once in the constructor and returned as is by variables(), so the variables of a query
   * never change after construction.
   */
  private final FindRequestsQuery.Variables variables;

  /**
   * Rejects a null input before Variables is built. Variables does no check of its own, and its
   * marshaller calls input.marshaller().
   */
  public FindRequestsQuery(@NotNull FindRequestsInput input) {
    checkNotNull(input, "input == null");
    variables = new FindRequestsQuery.Variables(input);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public FindRequestsQuery.Data wrapData(FindRequestsQuery.Data data) {
    return data;
  }

  @Override
  public FindRequestsQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<FindRequestsQuery.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  @NotNull
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  @NotNull
  public Response<FindRequestsQuery.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every parse overload ends here. SimpleOperationResponseParser reads the JSON and uses this
    // operation's responseFieldMapper to build Data.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  @NotNull
  public Response<FindRequestsQuery.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into a new okio Buffer so that the BufferedSource overload can read them.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  @NotNull
  public Response<FindRequestsQuery.Data> parse(@NotNull BufferedSource source) throws IOException {
    // Falls back to ScalarTypeAdapters.DEFAULT. Callers that register their own adapter for the
    // TIME scalar must use the two-argument overloads.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  @NotNull
  public Response<FindRequestsQuery.Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  @NotNull
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Passes autoPersistQueries false and withQueryDocument true, the same values as the
    // no-argument overload below, so the full document text goes into the body.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  @NotNull
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  @NotNull
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Lets callers choose both persisted-query flags; the other two overloads fix them to false
    // and true.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Entry point for building a query step by step instead of calling the constructor directly.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until input(...) is called. build() checks it, so a missing input fails at build
     * time rather than when the body is composed.
     */
    private FindRequestsInput input;

    Builder() {
    }

    public Builder input(@NotNull FindRequestsInput input) {
      // Stores the value without a null check; build() does that check later.
      this.input = input;
      return this;
    }

    public FindRequestsQuery build() {
      // Checked here and again in the constructor, so both ways of creating a query reject a null
      // input.
      checkNotNull(input, "input == null");
      return new FindRequestsQuery(input);
    }
  }

  /**
   * Holds the single operation variable twice: as a typed field and in valueMap under the key
   * input. That key is the name QUERY_DOCUMENT declares as $input and the name Data's argument map
   * refers to.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * LinkedHashMap keeps insertion order. Being transient, it is left out of Java serialization
     * of this object.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final FindRequestsInput input;

    Variables(@NotNull FindRequestsInput input) {
      this.input = input;
      // The map key must stay input to match the declared variable; a different key would send the
      // value under a name the query never uses.
      this.valueMap.put("input", input);
    }

    public FindRequestsInput input() {
      return input;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add, remove or replace entries through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes input as a nested object by delegating to FindRequestsInput's own marshaller, under
      // the same key as in valueMap.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeObject("input", input.marshaller());
        }
      };
    }
  }

  /**
   * Common type for the three shapes the event field can take: AsEvent, AsEventNotFoundError and
   * AsRequestEvent. Callers tell them apart with instanceof or by comparing __typename.
   */
  public interface Event {
    @NotNull
    String __typename();

    @NotNull
    ResponseFieldMarshaller marshaller();

    final class Mapper implements ResponseFieldMapper<Event> {
      /**
       * Both entries use the same __typename key and differ only in their type condition. map
       * treats a null result from readFragment as "this condition did not match".
       */
      static final ResponseField[] $responseFields = {
        ResponseField.forFragment("__typename", "__typename", Arrays.asList(
          ResponseField.Condition.typeCondition(new String[] {"Event"})
        )),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList(
          ResponseField.Condition.typeCondition(new String[] {"EventNotFoundError"})
        ))
      };

      /**
       * Each child mapper is created once per Event.Mapper and reused for every event read through
       * it.
       */
      final AsEvent.Mapper asEventFieldMapper = new AsEvent.Mapper();

      final AsEventNotFoundError.Mapper asEventNotFoundErrorFieldMapper = new AsEventNotFoundError.Mapper();

      final AsRequestEvent.Mapper asRequestEventFieldMapper = new AsRequestEvent.Mapper();

      @Override
      public Event map(ResponseReader reader) {
        // Tries the Event condition first. A non-null result means the object is an Event and all
        // of its fields have already been read.
        AsEvent asEvent = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<AsEvent>() {
          @Override
          public AsEvent read(ResponseReader reader) {
            return asEventFieldMapper.map(reader);
          }
        });

        if (asEvent != null) {
          return asEvent;
        }

        // Reached only when the Event condition gave null; tries EventNotFoundError next.
        AsEventNotFoundError asEventNotFoundError = reader.readFragment($responseFields[1], new ResponseReader.ObjectReader<AsEventNotFoundError>() {
          @Override
          public AsEventNotFoundError read(ResponseReader reader) {
            return asEventNotFoundErrorFieldMapper.map(reader);
          }
        });

        if (asEventNotFoundError != null) {
          return asEventNotFoundError;
        }

        // Fallback for any other type name. Only __typename is read, so an unexpected type still
        // parses instead of failing. For example, an event whose __typename is Foo becomes an
        // AsRequestEvent holding Foo.
        return asRequestEventFieldMapper.map(reader);
      }
    }
  }

  /**
   * Event variant that carries tournament event details. Every object field is required, and the
   * constructor rejects null for each of them.
   */
  public static class AsEvent implements Event {
    /**
     * This index order is shared by marshaller() and Mapper.map(). Index 0 is __typename, 1 to 4
     * are enum strings, 5 to 7 are ints, 8 is the boolean, and 9 and 10 are TIME custom fields,
     * which both methods cast to CustomTypeField. Reordering the array without updating both
     * methods would misread or miswrite fields.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("projectKey", "projectKey", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("group", "group", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("type", "type", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("gameMode", "gameMode", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("cost", "cost", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("slots", "slots", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("playerLives", "playerLives", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isActive", "isActive", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("startedAt", "startedAt", null, false, CustomType.TIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("endedAt", "endedAt", null, false, CustomType.TIME, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final String __typename;

    @NotNull
    final ProjectKey projectKey;

    @NotNull
    final TournamentGroup group;

    @NotNull
    final TournamentType type;

    @NotNull
    final GameMode gameMode;

    /**
     * cost, slots and playerLives are plain ints, so no null check applies to them in the
     * constructor.
     */
    final int cost;

    final int slots;

    final int playerLives;

    final boolean isActive;

    /**
     * Declared as Object because the concrete Java type is whatever the reader's custom-type
     * handling produces for CustomType.TIME.
     */
    @NotNull
    final Object startedAt;

    @NotNull
    final Object endedAt;

    /**
     * Lazily filled cache for toString. This field and the two below are volatile, so a value one
     * thread stores is visible to others. Because all data fields are final, a race only repeats
     * the same computation.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * Written after $hashCode. A thread that sees true here therefore also sees the finished hash.
     */
    private transient volatile boolean $hashCodeMemoized;

    public AsEvent(@NotNull String __typename, @NotNull ProjectKey projectKey,
        @NotNull TournamentGroup group, @NotNull TournamentType type,
        @NotNull GameMode gameMode, int cost, int slots, int playerLives, boolean isActive,
        @NotNull Object startedAt, @NotNull Object endedAt) {
      // Checking every object field here means a null coming from the mapper surfaces as an
      // exception at construction rather than later, when the field is used.
      this.__typename = checkNotNull(__typename, "__typename == null");
      this.projectKey = checkNotNull(projectKey, "projectKey == null");
      this.group = checkNotNull(group, "group == null");
      this.type = checkNotNull(type, "type == null");
      this.gameMode = checkNotNull(gameMode, "gameMode == null");
      this.cost = cost;
      this.slots = slots;
      this.playerLives = playerLives;
      this.isActive = isActive;
      this.startedAt = checkNotNull(startedAt, "startedAt == null");
      this.endedAt = checkNotNull(endedAt, "endedAt == null");
    }

    @NotNull
    @Override
    public String __typename() {
      return this.__typename;
    }

    @NotNull
    public ProjectKey projectKey() {
      return this.projectKey;
    }

    @NotNull
    public TournamentGroup group() {
      return this.group;
    }

    @NotNull
    public TournamentType type() {
      return this.type;
    }

    @NotNull
    public GameMode gameMode() {
      return this.gameMode;
    }

    public int cost() {
      return this.cost;
    }

    public int slots() {
      return this.slots;
    }

    public int playerLives() {
      return this.playerLives;
    }

    public boolean isActive() {
      return this.isActive;
    }

    @NotNull
    public Object startedAt() {
      return this.startedAt;
    }

    @NotNull
    public Object endedAt() {
      return this.endedAt;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each enum is written back as its raw string value, the same form Mapper reads.
          writer.writeString($responseFields[1], projectKey.rawValue());
          writer.writeString($responseFields[2], group.rawValue());
          writer.writeString($responseFields[3], type.rawValue());
          writer.writeString($responseFields[4], gameMode.rawValue());
          writer.writeInt($responseFields[5], cost);
          writer.writeInt($responseFields[6], slots);
          writer.writeInt($responseFields[7], playerLives);
          writer.writeBoolean($responseFields[8], isActive);
          // writeCustom takes a CustomTypeField. Entries 9 and 10 are built with forCustomType, so
          // the cast holds.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[9], startedAt);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[10], endedAt);
        }
      };
    }

    @Override
    public String toString() {
      // The string is built on the first call and reused afterwards, so later calls return the
      // same instance.
      if ($toString == null) {
        $toString = "AsEvent{"
          + "__typename=" + __typename + ", "
          + "projectKey=" + projectKey + ", "
          + "group=" + group + ", "
          + "type=" + type + ", "
          + "gameMode=" + gameMode + ", "
          + "cost=" + cost + ", "
          + "slots=" + slots + ", "
          + "playerLives=" + playerLives + ", "
          + "isActive=" + isActive + ", "
          + "startedAt=" + startedAt + ", "
          + "endedAt=" + endedAt
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsEvent) {
        AsEvent that = (AsEvent) o;
        // Compares every field: ints and the boolean by value, objects through equals. Two events
        // parsed from identical JSON therefore compare equal, consistent with hashCode below.
        return this.__typename.equals(that.__typename)
         && this.projectKey.equals(that.projectKey)
         && this.group.equals(that.group)
         && this.type.equals(that.type)
         && this.gameMode.equals(that.gameMode)
         && this.cost == that.cost
         && this.slots == that.slots
         && this.playerLives == that.playerLives
         && this.isActive == that.isActive
         && this.startedAt.equals(that.startedAt)
         && this.endedAt.equals(that.endedAt);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Multiply-then-xor combination. Starting from h = 1, each field multiplies h by 1000003 and
      // then xors in that field's hash, and int overflow wraps silently. The boolean goes through
      // Boolean.hashCode, which gives 1231 for true and 1237 for false.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= projectKey.hashCode();
        h *= 1000003;
        h ^= group.hashCode();
        h *= 1000003;
        h ^= type.hashCode();
        h *= 1000003;
        h ^= gameMode.hashCode();
        h *= 1000003;
        // Ints are xored in directly. For example, cost 3 flips the two lowest bits of the running
        // h.
        h ^= cost;
        h *= 1000003;
        h ^= slots;
        h *= 1000003;
        h ^= playerLives;
        h *= 1000003;
        h ^= Boolean.valueOf(isActive).hashCode();
        h *= 1000003;
        h ^= startedAt.hashCode();
        h *= 1000003;
        h ^= endedAt.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AsEvent> {
      /**
       * Reads the fields in the same index order the marshaller writes them.
       */
      @Override
      public AsEvent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String projectKeyRawValue = reader.readString($responseFields[1]);
        // A missing projectKey string yields null here, which the AsEvent constructor then
        // rejects. group, type and gameMode follow the same pattern below.
        final ProjectKey projectKey = projectKeyRawValue != null ? ProjectKey.safeValueOf(projectKeyRawValue) : null;
        final String groupRawValue = reader.readString($responseFields[2]);
        final TournamentGroup group = groupRawValue != null ? TournamentGroup.safeValueOf(groupRawValue) : null;
        final String typeRawValue = reader.readString($responseFields[3]);
        final TournamentType type = typeRawValue != null ? TournamentType.safeValueOf(typeRawValue) : null;
        final String gameModeRawValue = reader.readString($responseFields[4]);
        final GameMode gameMode = gameModeRawValue != null ? GameMode.safeValueOf(gameModeRawValue) : null;
        final int cost = reader.readInt($responseFields[5]);
        final int slots = reader.readInt($responseFields[6]);
        final int playerLives = reader.readInt($responseFields[7]);
        final boolean isActive = reader.readBoolean($responseFields[8]);
        final Object startedAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[9]);
        final Object endedAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[10]);
        // Arguments follow the constructor's parameter order, which matches the index order of
        // $responseFields.
        return new AsEvent(__typename, projectKey, group, type, gameMode, cost, slots, playerLives, isActive, startedAt, endedAt);
      }
    }
  }

  /**
   * Event variant used when the response type is EventNotFoundError; it keeps the server's message
   * alongside __typename.
   */
  public static class AsEventNotFoundError implements Event {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("message", "message", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final String __typename;

    @NotNull
    final String message;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both fields are required, so a response without a message fails here.
     */
    public AsEventNotFoundError(@NotNull String __typename, @NotNull String message) {
      this.__typename = checkNotNull(__typename, "__typename == null");
      this.message = checkNotNull(message, "message == null");
    }

    @NotNull
    @Override
    public String __typename() {
      return this.__typename;
    }

    /**
     * Error message.
     */
    @NotNull
    public String message() {
      return this.message;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], message);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsEventNotFoundError{"
          + "__typename=" + __typename + ", "
          + "message=" + message
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsEventNotFoundError) {
        AsEventNotFoundError that = (AsEventNotFoundError) o;
        return this.__typename.equals(that.__typename)
         && this.message.equals(that.message);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same scheme as AsEvent. With a __typename hashing to 65 and a message hashing to 0, h goes
      // 1 to 1000003, then 1000003 ^ 65 = 999938. Next, 999938 * 1000003 wraps to -786380154, and
      // xoring 0 leaves it unchanged.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= message.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AsEventNotFoundError> {
      @Override
      public AsEventNotFoundError map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String message = reader.readString($responseFields[1]);
        return new AsEventNotFoundError(__typename, message);
      }
    }
  }

  /**
   * Fallback variant for any event type other than Event or EventNotFoundError; only its type name
   * is known.
   */
  public static class AsRequestEvent implements Event {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final String __typename;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public AsRequestEvent(@NotNull String __typename) {
      this.__typename = checkNotNull(__typename, "__typename == null");
    }

    @NotNull
    @Override
    public String __typename() {
      return this.__typename;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsRequestEvent{"
          + "__typename=" + __typename
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsRequestEvent) {
        AsRequestEvent that = (AsRequestEvent) o;
        return this.__typename.equals(that.__typename);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The result is simply 1000003 xored with the typename's hash, since __typename is the only
      // field.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AsRequestEvent> {
      @Override
      public AsRequestEvent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        return new AsRequestEvent(__typename);
      }
    }
  }

  /**
   * One entry of the requests list. event is the only optional field (forObject with true), so it
   * may be null while id, status and tournamentId are required.
   */
  public static class Request {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("id", "id", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("status", "status", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("tournamentId", "tournamentId", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("event", "event", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final String __typename;

    final int id;

    @NotNull
    final RequestStatus status;

    final int tournamentId;

    @Nullable
    final Event event;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Request(@NotNull String __typename, int id, @NotNull RequestStatus status,
        int tournamentId, @Nullable Event event) {
      this.__typename = checkNotNull(__typename, "__typename == null");
      this.id = id;
      this.status = checkNotNull(status, "status == null");
      this.tournamentId = tournamentId;
      // Stored without a check because the server may return no event for a request.
      this.event = event;
    }

    @NotNull
    public String __typename() {
      return this.__typename;
    }

    /**
     * ID.
     */
    public int id() {
      return this.id;
    }

    /**
     * Request status.
     */
    @NotNull
    public RequestStatus status() {
      return this.status;
    }

    public int tournamentId() {
      return this.tournamentId;
    }

    @Nullable
    public Event event() {
      return this.event;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], id);
          writer.writeString($responseFields[2], status.rawValue());
          writer.writeInt($responseFields[3], tournamentId);
          // When event is absent, null is passed to writeObject, since the event's marshaller
          // cannot be obtained from null.
          writer.writeObject($responseFields[4], event != null ? event.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Request{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "status=" + status + ", "
          + "tournamentId=" + tournamentId + ", "
          + "event=" + event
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
        // event is compared null-safely because it is the only field that may be null.
        return this.__typename.equals(that.__typename)
         && this.id == that.id
         && this.status.equals(that.status)
         && this.tournamentId == that.tournamentId
         && (this.event == null ? that.event == null : this.event.equals(that.event));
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
        h ^= id;
        h *= 1000003;
        h ^= status.hashCode();
        h *= 1000003;
        h ^= tournamentId;
        h *= 1000003;
        // An absent event contributes 0 to the hash, which matches equals treating two null events
        // as equal.
        h ^= (event == null) ? 0 : event.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Request> {
      /**
       * One Event.Mapper is reused for the events of every request this mapper reads.
       */
      final Event.Mapper eventFieldMapper = new Event.Mapper();

      @Override
      public Request map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int id = reader.readInt($responseFields[1]);
        final String statusRawValue = reader.readString($responseFields[2]);
        // A missing status string gives null here, and the Request constructor then rejects it.
        final RequestStatus status = statusRawValue != null ? RequestStatus.safeValueOf(statusRawValue) : null;
        final int tournamentId = reader.readInt($responseFields[3]);
        // The nested event object goes through the shared Event.Mapper. The result may be null
        // because the field is declared optional.
        final Event event = reader.readObject($responseFields[4], new ResponseReader.ObjectReader<Event>() {
          @Override
          public Event read(ResponseReader reader) {
            return eventFieldMapper.map(reader);
          }
        });
        return new Request(__typename, id, status, tournamentId, event);
      }
    }
  }

  /**
   * Root object of the findRequests selection: its type name plus the list of matching requests.
   * The list is required but may be empty.
   */
  public static class FindRequests {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("requests", "requests", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final String __typename;

    @NotNull
    final List<Request> requests;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public FindRequests(@NotNull String __typename, @NotNull List<Request> requests) {
      this.__typename = checkNotNull(__typename, "__typename == null");
      // The list reference is kept as passed in. toString and hashCode, once cached, reflect its
      // contents at that moment.
      this.requests = checkNotNull(requests, "requests == null");
    }

    @NotNull
    public String __typename() {
      return this.__typename;
    }

    @NotNull
    public List<Request> requests() {
      return this.requests;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Writes each Request as a nested object through that request's own marshaller. The raw
          // List parameter is cast back to List<Request>, which holds because it is the requests
          // list handed to writeList.
          writer.writeList($responseFields[1], requests, new ResponseWriter.ListWriter() {
            @Override
            public void write(List list, ResponseWriter.ListItemWriter listItemWriter) {
              for (Request $item : (List<Request>) list) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "FindRequests{"
          + "__typename=" + __typename + ", "
          + "requests=" + requests
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof FindRequests) {
        FindRequests that = (FindRequests) o;
        return this.__typename.equals(that.__typename)
         && this.requests.equals(that.requests);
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
        h ^= requests.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<FindRequests> {
      /**
       * A single Request.Mapper, which in turn holds a single Event.Mapper, serves every item in
       * the list.
       */
      final Request.Mapper requestFieldMapper = new Request.Mapper();

      @Override
      public FindRequests map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Each list item is read as an object and mapped by the shared Request.Mapper. A null list
        // result is rejected by the FindRequests constructor.
        final List<Request> requests = reader.readList($responseFields[1], new ResponseReader.ListReader<Request>() {
          @Override
          public Request read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Request>() {
              @Override
              public Request read(ResponseReader reader) {
                return requestFieldMapper.map(reader);
              }
            });
          }
        });
        return new FindRequests(__typename, requests);
      }
    }
  }

  /**
   * Top-level result of the query; it holds the single required findRequests field.
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map records that findRequests takes its input from the operation variable named
     * input. This is why Variables stores its value under that same key.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("findRequests", "findRequests", new UnmodifiableMapBuilder<String, Object>(1)
        .put("input", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "input")
        .build())
      .build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final FindRequests findRequests;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@NotNull FindRequests findRequests) {
      this.findRequests = checkNotNull(findRequests, "findRequests == null");
    }

    @NotNull
    public FindRequests findRequests() {
      return this.findRequests;
    }

    @Override
    @NotNull
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeObject($responseFields[0], findRequests.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "findRequests=" + findRequests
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
        // Equality and hashing descend through FindRequests, Request and Event. Two Data trees are
        // therefore equal only when every nested field matches.
        return this.findRequests.equals(that.findRequests);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // With a findRequests hash of 0, the result is 1 * 1000003 ^ 0 = 1000003.
        h ^= findRequests.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper. Because responseFieldMapper() returns a new Data.Mapper each
       * time, child mappers are not shared across parses.
       */
      final FindRequests.Mapper findRequestsFieldMapper = new FindRequests.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Hands the findRequests object to FindRequests.Mapper. The Data constructor rejects a
        // null result, since the field is required.
        final FindRequests findRequests = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<FindRequests>() {
          @Override
          public FindRequests read(ResponseReader reader) {
            return findRequestsFieldMapper.map(reader);
          }
        });
        return new Data(findRequests);
      }
    }
  }
}
