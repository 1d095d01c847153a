/*
 * Defines a GraphQL mutation that submits a CreateRequestInput and turns the JSON reply into
 * immutable value objects. A caller builds the operation through the constructor or Builder, and
 * both wrap the input in Variables. composeRequestBody then serializes the fixed query document
 * and those variables, and the parse overloads read the reply. Decoding flows top-down through
 * nested Mapper classes: Data reads the aliased result, Result reads ok, request and errors, and
 * Request reads its scalars and an event. The Event and Error mappers pick a concrete class by
 * trying type-conditioned fragments in a fixed order, then fall back to a class that keeps only
 * __typename; each value class can also write itself back through a marshaller in the same field
 * order.
 */
package com.qualeza.statsroyale.tournaments;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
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
import com.qualeza.statsroyale.tournaments.type.CreateRequestInput;
import com.qualeza.statsroyale.tournaments.type.CustomType;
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

public final class CreateRequestMutation implements Mutation<CreateRequestMutation.Data, CreateRequestMutation.Data, CreateRequestMutation.Variables> {
  /**
   * Constant identifier exposed through operationId(). Nothing in this class derives it from
   * QUERY_DOCUMENT, so editing the document text leaves this value unchanged.
   */
  public static final String OPERATION_ID = "ff8f33fff6068176c716a7dbb8927e26f65ecda8581f8fc784c803df86ec739a";

  /**
   * Document text for the request, minified once when the class loads. The alias and field names
   * written here must match the responseName and fieldName pairs in the $responseFields arrays
   * below, because the mappers look up reply fields by those keys. For example Data reads the key
   * result, not createRequest, because the document aliases the field as result.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation createRequest($input: CreateRequestInput!) {\n"
        + "  result: createRequest(input: $input) {\n"
        + "    __typename\n"
        + "    ok\n"
        + "    request {\n"
        + "      __typename\n"
        + "      id\n"
        + "      playerHashtag\n"
        + "      status\n"
        + "      createdAt\n"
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
        + "    errors {\n"
        + "      __typename\n"
        + "      ... on ServiceErrorInterface {\n"
        + "        message\n"
        + "      }\n"
        + "      ... on MaintenanceError {\n"
        + "        message\n"
        + "      }\n"
        + "      ... on ValidationError {\n"
        + "        rule\n"
        + "        message\n"
        + "        field\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "}");

  /**
   * Anonymous OperationName whose name() returns the same name that follows the mutation keyword
   * in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "createRequest";
    }
  };

  /**
   * Holds the single input argument; it is set once in the constructor and variables() always
   * hands back this same instance.
   */
  private final CreateRequestMutation.Variables variables;

  /**
   * Rejects a null input before wrapping it, so Variables and its marshaller never see a null
   * input.
   */
  public CreateRequestMutation(CreateRequestInput input) {
    Utils.checkNotNull(input, "input == null");
    variables = new CreateRequestMutation.Variables(input);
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
  public CreateRequestMutation.Variables variables() {
    return variables;
  }

  /**
   * Returns a new Data.Mapper on each call; each one builds its own chain of nested child mappers
   * down to the Error and Event variants.
   */
  @Override
  public ResponseFieldMapper<CreateRequestMutation.Data> responseFieldMapper() {
    return new CreateRequestMutation.Data.Mapper();
  }

  /**
   * Alternative to the constructor; input must be set on the builder before build(), which repeats
   * the null check.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Identity, because the operation's data type and its wrapped result type are both Data, so
   * nothing needs converting.
   */
  @Override
  public CreateRequestMutation.Data wrapData(CreateRequestMutation.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Core parse path that the other three overloads funnel into; the library parser reads the reply
   * and decodes its data through responseFieldMapper(), so decoding begins at Data.Mapper.
   */
  @Override
  public Response<CreateRequestMutation.Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<CreateRequestMutation.Data> parse(ByteString byteString,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer, which is a BufferedSource, so the source overload does
    // the actual parsing.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<CreateRequestMutation.Data> parse(BufferedSource source) throws IOException {
    // Uses the default adapter set, so custom scalar fields such as createdAt are decoded by
    // whatever adapter that set holds for CustomType.TIME.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<CreateRequestMutation.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Passes false for automatic persisted queries and true for including the document, so this
    // body carries the full QUERY_DOCUMENT text; the overload below repeats this with the default
    // adapters.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * General form that lets the caller pick both flags; the two shorter overloads fix them to false
   * and true.
   */
  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Holds the operation's variables in two forms: a name-to-value map for generic access and a
   * marshaller that writes them into the request body.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * Insertion-ordered map filled once in the constructor with the single entry input; marked
     * transient so Java serialization skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final CreateRequestInput input;

    /**
     * Package-private, so instances come from CreateRequestMutation's constructor, which has
     * already rejected a null input.
     */
    Variables(CreateRequestInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    public CreateRequestInput input() {
      return input;
    }

    /**
     * Returns a read-only view, so callers cannot add or remove variables through it.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes the single input variable as a nested object whose fields come from
     * CreateRequestInput's own marshaller.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The key here must stay the same as the $input variable declared in QUERY_DOCUMENT and
          // as the valueMap key.
          writer.writeObject("input", input.marshaller());
        }
      };
    }
  }

  /**
   * Mutable collector for the one required argument; nothing is checked until build().
   */
  public static final class Builder {
    private CreateRequestInput input;

    Builder() {
    }

    /**
     * Accepts null without complaint; the check is deferred to build().
     */
    public Builder input(CreateRequestInput input) {
      this.input = input;
      return this;
    }

    /**
     * Fails when input was never set, for example builder().build() with no input(...) call,
     * before any mutation is created.
     */
    public CreateRequestMutation build() {
      Utils.checkNotNull(input, "input == null");
      return new CreateRequestMutation(input);
    }
  }

  /**
   * Value object for the aliased createRequest payload: a success flag, an optional created
   * request and a list of errors.
   */
  public static class Result {
    /**
     * The marshaller and Mapper index this array as 0 to 3, so entries must not be reordered.
     * request is the only entry marked optional, matching the null the constructor allows.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forBoolean("ok", "ok", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forObject("request", "request", null, true, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forList("errors", "errors", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final boolean ok;

    /**
     * Null when the reply carries no request object.
     */
    final Request request;

    /**
     * Never null after construction, though it may be empty.
     */
    final List<Error> errors;

    /**
     * Lazily built toString text, reused on later calls.
     */
    private transient volatile String $toString;

    /**
     * Cached hash paired with $hashCodeMemoized. The flag is written after the value, and both are
     * volatile, so a thread that reads the flag as true also sees the stored hash.
     */
    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Requires __typename and errors; a null errors list fails here while an empty one is
     * accepted, and request may be null.
     */
    public Result(String __typename, boolean ok, Request request,
        List<Error> errors) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.ok = ok;
      this.request = request;
      this.errors = Utils.checkNotNull(errors, "errors == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public boolean ok() {
      return this.ok;
    }

    public Request request() {
      return this.request;
    }

    public List<Error> errors() {
      return this.errors;
    }

    /**
     * Writes the fields in $responseFields order. A null request is written as a null object, and
     * each error is written through its own variant's marshaller, so the concrete class decides
     * which extra fields appear.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], ok);
          writer.writeObject($responseFields[2], request != null ? request.marshaller() : null);
          writer.writeList($responseFields[3], errors, new ResponseWriter.ListWriter() {
            @Override
            public void write(List value, ResponseWriter.ListItemWriter listItemWriter) {
              for (Error $item : (List<Error>) value) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
        }
      };
    }

    /**
     * Builds the text on first call. Racing first calls may each build it, but the fields are
     * final, so they build equal strings.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Result{"
          + "__typename=" + __typename + ", "
          + "ok=" + ok + ", "
          + "request=" + request + ", "
          + "errors=" + errors
          + "}";
      }
      return $toString;
    }

    /**
     * Compares every field. request uses a null-safe check because it is the only nullable field.
     * errors is compared element by element through each variant's equals.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Result) {
        Result that = (Result) o;
        return this.__typename.equals(that.__typename)
         && this.ok == that.ok
         && (this.request == null ? that.request == null : this.request.equals(that.request))
         && this.errors.equals(that.errors);
      }
      return false;
    }

    /**
     * Mixes the fields in declaration order. Start at 1, then for each field multiply by 1000003
     * and XOR in that field's hash; int overflow wraps silently. A null request contributes 0. The
     * value is computed once and then served from the cache.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(this.ok).hashCode();
        h *= 1000003;
        h ^= (request == null) ? 0 : request.hashCode();
        h *= 1000003;
        h ^= errors.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Keeps one child mapper for request and one for errors as fields, so repeated map calls on
     * this instance reuse them.
     */
    public static final class Mapper implements ResponseFieldMapper<Result> {
      final Request.Mapper requestFieldMapper = new Request.Mapper();

      final Error.Mapper errorFieldMapper = new Error.Mapper();

      @Override
      public Result map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final boolean ok = reader.readBoolean($responseFields[1]);
        // The request field is declared optional, so a reply with a null request still yields a
        // Result, just with request unset.
        final Request request = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Request>() {
          @Override
          public Request read(ResponseReader reader) {
            return requestFieldMapper.map(reader);
          }
        });
        // Each list item goes through Error.Mapper, which picks the concrete Error variant
        // separately for every item.
        final List<Error> errors = reader.readList($responseFields[3], new ResponseReader.ListReader<Error>() {
          @Override
          public Error read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Error>() {
              @Override
              public Error read(ResponseReader reader) {
                return errorFieldMapper.map(reader);
              }
            });
          }
        });
        // Any required value left null by the reads above fails the constructor's not-null checks,
        // which stops decoding of the whole reply.
        return new Result(__typename, ok, request, errors);
      }
    }
  }

  /**
   * Value object for the created request: numeric id, player hashtag, status, creation time and an
   * optional event.
   */
  public static class Request {
    /**
     * createdAt is declared as CustomType.TIME, so it is read and written through the scalar
     * adapter for that type rather than as a plain string; event is the only optional entry.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forInt("id", "id", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("playerHashtag", "playerHashtag", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("status", "status", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.TIME, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forObject("event", "event", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final int id;

    final String playerHashtag;

    final RequestStatus status;

    /**
     * Holds whatever object the TIME adapter produced. Its class is not fixed here, so equals and
     * hashCode depend on that object's own methods.
     */
    final Object createdAt;

    final Event event;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects null for every reference field except event; id is a primitive int.
     */
    public Request(String __typename, int id, String playerHashtag,
        RequestStatus status, Object createdAt, Event event) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = id;
      this.playerHashtag = Utils.checkNotNull(playerHashtag, "playerHashtag == null");
      this.status = Utils.checkNotNull(status, "status == null");
      this.createdAt = Utils.checkNotNull(createdAt, "createdAt == null");
      this.event = event;
    }

    public String __typename() {
      return this.__typename;
    }

    public int id() {
      return this.id;
    }

    public String playerHashtag() {
      return this.playerHashtag;
    }

    public RequestStatus status() {
      return this.status;
    }

    public Object createdAt() {
      return this.createdAt;
    }

    public Event event() {
      return this.event;
    }

    /**
     * Writes status as its rawValue() string and createdAt through the custom-type writer,
     * mirroring how the Mapper reads them.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], id);
          writer.writeString($responseFields[2], playerHashtag);
          writer.writeString($responseFields[3], status.rawValue());
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], createdAt);
          writer.writeObject($responseFields[5], event != null ? event.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Request{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "playerHashtag=" + playerHashtag + ", "
          + "status=" + status + ", "
          + "createdAt=" + createdAt + ", "
          + "event=" + event
          + "}";
      }
      return $toString;
    }

    /**
     * event is compared null-safely. The other reference fields passed the constructor's not-null
     * checks, so equals is called on them directly.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Request) {
        Request that = (Request) o;
        return this.__typename.equals(that.__typename)
         && this.id == that.id
         && this.playerHashtag.equals(that.playerHashtag)
         && this.status.equals(that.status)
         && this.createdAt.equals(that.createdAt)
         && (this.event == null ? that.event == null : this.event.equals(that.event));
      }
      return false;
    }

    /**
     * Same mixing as Result, with id XORed in directly as an int. For example, with h = 5 before
     * that step and id = 3, the step gives 5 * 1000003 = 5000015, and 5000015 ^ 3 = 5000012.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.id;
        h *= 1000003;
        h ^= this.playerHashtag.hashCode();
        h *= 1000003;
        h ^= this.status.hashCode();
        h *= 1000003;
        h ^= this.createdAt.hashCode();
        h *= 1000003;
        h ^= (event == null) ? 0 : event.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one Event.Mapper that is reused for every event this mapper reads.
     */
    public static final class Mapper implements ResponseFieldMapper<Request> {
      final Event.Mapper eventFieldMapper = new Event.Mapper();

      @Override
      public Request map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int id = reader.readInt($responseFields[1]);
        final String playerHashtag = reader.readString($responseFields[2]);
        // Status arrives as a string and is converted with RequestStatus.safeValueOf. A null
        // string stays null, and the constructor then rejects it.
        final String statusStr = reader.readString($responseFields[3]);
        final RequestStatus status = statusStr != null ? RequestStatus.safeValueOf(statusStr) : null;
        // Reads through the TIME custom type, so the registered scalar adapter turns the raw reply
        // value into the stored object.
        final Object createdAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
        final Event event = reader.readObject($responseFields[5], new ResponseReader.ObjectReader<Event>() {
          @Override
          public Event read(ResponseReader reader) {
            return eventFieldMapper.map(reader);
          }
        });
        return new Request(__typename, id, playerHashtag, status, createdAt, event);
      }
    }
  }

  /**
   * Common view of the polymorphic event field. Every variant exposes __typename and a marshaller,
   * and callers check the concrete class to reach any other fields.
   */
  public interface Event {
    String __typename();

    ResponseFieldMarshaller marshaller();

    final class Mapper implements ResponseFieldMapper<Event> {
      /**
       * One fragment condition per inline fragment in QUERY_DOCUMENT's event selection. The mapper
       * treats a null from readFragment as no match for that condition.
       */
      static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"Event"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"EventNotFoundError"})))
      };

      final AsEvent.Mapper asEventFieldMapper = new AsEvent.Mapper();

      final AsEventNotFoundError.Mapper asEventNotFoundErrorFieldMapper = new AsEventNotFoundError.Mapper();

      final AsRequestEvent.Mapper asRequestEventFieldMapper = new AsRequestEvent.Mapper();

      /**
       * Tries Event first, then EventNotFoundError, and stops at the first decoded match. An event
       * whose typename is Event therefore yields AsEvent with all eleven fields. A typename
       * matching neither condition still produces a value through the fallback instead of failing.
       */
      @Override
      public Event map(ResponseReader reader) {
        Event $result = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<AsEvent>() {
          @Override
          public AsEvent read(ResponseReader reader) {
            return asEventFieldMapper.map(reader);
          }
        });
        if ($result != null) {
          return $result;
        }
        $result = reader.readFragment($responseFields[1], new ResponseReader.ObjectReader<AsEventNotFoundError>() {
          @Override
          public AsEventNotFoundError read(ResponseReader reader) {
            return asEventNotFoundErrorFieldMapper.map(reader);
          }
        });
        if ($result != null) {
          return $result;
        }
        // Fallback when neither fragment matched; it reads nothing beyond __typename.
        return asRequestEventFieldMapper.map(reader);
      }
    }
  }

  /**
   * Event variant for the Event fragment, carrying the tournament settings, activity flag and
   * start and end times.
   */
  public static class AsEvent implements Event {
    /**
     * The four enum fields are declared as strings and converted in the Mapper. startedAt and
     * endedAt use CustomType.TIME like Request.createdAt. No entry is optional.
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

    final String __typename;

    final ProjectKey projectKey;

    final TournamentGroup group;

    final TournamentType type;

    final GameMode gameMode;

    final int cost;

    final int slots;

    final int playerLives;

    final boolean isActive;

    /**
     * Objects produced by the TIME adapter for the start and end of the event; both are required.
     */
    final Object startedAt;

    final Object endedAt;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Every reference field must be non-null, including both times. The four primitives are stored
     * as given, with no range checks.
     */
    public AsEvent(String __typename, ProjectKey projectKey,
        TournamentGroup group, TournamentType type,
        GameMode gameMode, int cost, int slots, int playerLives, boolean isActive,
        Object startedAt, Object endedAt) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.projectKey = Utils.checkNotNull(projectKey, "projectKey == null");
      this.group = Utils.checkNotNull(group, "group == null");
      this.type = Utils.checkNotNull(type, "type == null");
      this.gameMode = Utils.checkNotNull(gameMode, "gameMode == null");
      this.cost = cost;
      this.slots = slots;
      this.playerLives = playerLives;
      this.isActive = isActive;
      this.startedAt = Utils.checkNotNull(startedAt, "startedAt == null");
      this.endedAt = Utils.checkNotNull(endedAt, "endedAt == null");
    }

    @Override
    public String __typename() {
      return this.__typename;
    }

    public ProjectKey projectKey() {
      return this.projectKey;
    }

    public TournamentGroup group() {
      return this.group;
    }

    public TournamentType type() {
      return this.type;
    }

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

    public Object startedAt() {
      return this.startedAt;
    }

    public Object endedAt() {
      return this.endedAt;
    }

    /**
     * Writes each enum as its rawValue() and the times through the custom writer, in the same
     * order the Mapper reads them.
     */
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], projectKey.rawValue());
          writer.writeString($responseFields[2], group.rawValue());
          writer.writeString($responseFields[3], type.rawValue());
          writer.writeString($responseFields[4], gameMode.rawValue());
          writer.writeInt($responseFields[5], cost);
          writer.writeInt($responseFields[6], slots);
          writer.writeInt($responseFields[7], playerLives);
          writer.writeBoolean($responseFields[8], isActive);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[9], startedAt);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[10], endedAt);
        }
      };
    }

    @Override
    public String toString() {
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

    /**
     * Same mixing over all eleven fields. isActive contributes Boolean.hashCode, which is 1231 for
     * true and 1237 for false.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.projectKey.hashCode();
        h *= 1000003;
        h ^= this.group.hashCode();
        h *= 1000003;
        h ^= this.type.hashCode();
        h *= 1000003;
        h ^= this.gameMode.hashCode();
        h *= 1000003;
        h ^= this.cost;
        h *= 1000003;
        h ^= this.slots;
        h *= 1000003;
        h ^= this.playerLives;
        h *= 1000003;
        h ^= Boolean.valueOf(this.isActive).hashCode();
        h *= 1000003;
        h ^= this.startedAt.hashCode();
        h *= 1000003;
        h ^= this.endedAt.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Each enum string goes through that enum's safeValueOf. A missing string leaves a null that
     * the constructor rejects, so one absent field fails the whole event.
     */
    public static final class Mapper implements ResponseFieldMapper<AsEvent> {
      @Override
      public AsEvent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String projectKeyStr = reader.readString($responseFields[1]);
        final ProjectKey projectKey = projectKeyStr != null ? ProjectKey.safeValueOf(projectKeyStr) : null;
        final String groupStr = reader.readString($responseFields[2]);
        final TournamentGroup group = groupStr != null ? TournamentGroup.safeValueOf(groupStr) : null;
        final String typeStr = reader.readString($responseFields[3]);
        final TournamentType type = typeStr != null ? TournamentType.safeValueOf(typeStr) : null;
        final String gameModeStr = reader.readString($responseFields[4]);
        final GameMode gameMode = gameModeStr != null ? GameMode.safeValueOf(gameModeStr) : null;
        final int cost = reader.readInt($responseFields[5]);
        final int slots = reader.readInt($responseFields[6]);
        final int playerLives = reader.readInt($responseFields[7]);
        final boolean isActive = reader.readBoolean($responseFields[8]);
        final Object startedAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[9]);
        final Object endedAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[10]);
        return new AsEvent(__typename, projectKey, group, type, gameMode, cost, slots, playerLives, isActive, startedAt, endedAt);
      }
    }
  }

  /**
   * Event variant used when the EventNotFoundError fragment matches; it carries only the error
   * message.
   */
  public static class AsEventNotFoundError implements Event {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("message", "message", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String message;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both fields are required, so a reply without message fails here.
     */
    public AsEventNotFoundError(String __typename, String message) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.message = Utils.checkNotNull(message, "message == null");
    }

    @Override
    public String __typename() {
      return this.__typename;
    }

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
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.message.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reached only after Event.Mapper's EventNotFoundError condition matched; reads the two fields
     * by position.
     */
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
   * Fallback Event variant for any typename neither fragment matched. It keeps only __typename, so
   * callers learn the kind of event but get no data.
   */
  public static class AsRequestEvent implements Event {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public AsRequestEvent(String __typename) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    }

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

    /**
     * One mixing step over __typename. For example, "A" hashes to 65, so the result is 1000003 ^
     * 65 = 999938, because the XOR only flips low bits that are already set.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads only __typename, the single field this fallback keeps.
     */
    public static final class Mapper implements ResponseFieldMapper<AsRequestEvent> {
      @Override
      public AsRequestEvent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        return new AsRequestEvent(__typename);
      }
    }
  }

  /**
   * Common view of one element of the errors list; the variants differ in which of message, rule
   * and field they carry.
   */
  public interface Error {
    String __typename();

    ResponseFieldMarshaller marshaller();

    final class Mapper implements ResponseFieldMapper<Error> {
      /**
       * Three fragment conditions. The first lists sixteen type names that share the message-only
       * shape, the second lists MaintenanceError and the third lists ValidationError. No name
       * appears in two lists, so the order of the checks does not change which variant wins.
       */
      static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"ServiceError","TournamentNotFound","TournamentIsClosed","PlayerAlreadyJoinToTournament","PlayerAlreadyJoinInAnotherTournament","PalyerNotFoundInTournament","PlayerAlreadyLeaveTournament","OverLimitOpenedTournaments","NotEnoughCoinsError","UserNotFoundError","AccessDeniedError","RequestAlreadyExistError","RequestNotFoundError","EventNotFoundError","MaintenanceNotFoundError","CantCancelRequestError"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"MaintenanceError"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"ValidationError"})))
      };

      final AsServiceErrorInterface.Mapper asServiceErrorInterfaceFieldMapper = new AsServiceErrorInterface.Mapper();

      final AsMaintenanceError.Mapper asMaintenanceErrorFieldMapper = new AsMaintenanceError.Mapper();

      final AsValidationError.Mapper asValidationErrorFieldMapper = new AsValidationError.Mapper();

      final AsCreateRequestErrors.Mapper asCreateRequestErrorsFieldMapper = new AsCreateRequestErrors.Mapper();

      /**
       * Checks the three conditions in turn and returns the first decoded match. For example, a
       * ValidationError item fails the first two checks and is then decoded with rule, message and
       * field. A typename in none of the lists falls through to AsCreateRequestErrors.
       */
      @Override
      public Error map(ResponseReader reader) {
        Error $result = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<AsServiceErrorInterface>() {
          @Override
          public AsServiceErrorInterface read(ResponseReader reader) {
            return asServiceErrorInterfaceFieldMapper.map(reader);
          }
        });
        if ($result != null) {
          return $result;
        }
        $result = reader.readFragment($responseFields[1], new ResponseReader.ObjectReader<AsMaintenanceError>() {
          @Override
          public AsMaintenanceError read(ResponseReader reader) {
            return asMaintenanceErrorFieldMapper.map(reader);
          }
        });
        if ($result != null) {
          return $result;
        }
        $result = reader.readFragment($responseFields[2], new ResponseReader.ObjectReader<AsValidationError>() {
          @Override
          public AsValidationError read(ResponseReader reader) {
            return asValidationErrorFieldMapper.map(reader);
          }
        });
        if ($result != null) {
          return $result;
        }
        // Fallback when no condition matched; only __typename is read.
        return asCreateRequestErrorsFieldMapper.map(reader);
      }
    }
  }

  /**
   * Error variant for any of the sixteen message-only type names; __typename tells them apart.
   */
  public static class AsServiceErrorInterface implements Error {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("message", "message", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String message;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both fields are required; an item whose typename matched but lacks message fails here.
     */
    public AsServiceErrorInterface(String __typename, String message) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.message = Utils.checkNotNull(message, "message == null");
    }

    @Override
    public String __typename() {
      return this.__typename;
    }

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
        $toString = "AsServiceErrorInterface{"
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
      if (o instanceof AsServiceErrorInterface) {
        AsServiceErrorInterface that = (AsServiceErrorInterface) o;
        return this.__typename.equals(that.__typename)
         && this.message.equals(that.message);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.message.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Used by Error.Mapper when the first, sixteen-name condition matches.
     */
    public static final class Mapper implements ResponseFieldMapper<AsServiceErrorInterface> {
      @Override
      public AsServiceErrorInterface map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String message = reader.readString($responseFields[1]);
        return new AsServiceErrorInterface(__typename, message);
      }
    }
  }

  /**
   * Error variant for MaintenanceError. It has the same shape as AsServiceErrorInterface but is a
   * separate class, so instanceof checks and equals keep the two apart even when their fields are
   * equal.
   */
  public static class AsMaintenanceError implements Error {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("message", "message", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String message;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both fields are required, as in the other message-only variant.
     */
    public AsMaintenanceError(String __typename, String message) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.message = Utils.checkNotNull(message, "message == null");
    }

    @Override
    public String __typename() {
      return this.__typename;
    }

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
        $toString = "AsMaintenanceError{"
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
      // Only another AsMaintenanceError can be equal; an AsServiceErrorInterface with the same
      // typename and message is not.
      if (o instanceof AsMaintenanceError) {
        AsMaintenanceError that = (AsMaintenanceError) o;
        return this.__typename.equals(that.__typename)
         && this.message.equals(that.message);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.message.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Used by Error.Mapper after the first condition failed and the MaintenanceError condition
     * matched.
     */
    public static final class Mapper implements ResponseFieldMapper<AsMaintenanceError> {
      @Override
      public AsMaintenanceError map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String message = reader.readString($responseFields[1]);
        return new AsMaintenanceError(__typename, message);
      }
    }
  }

  /**
   * Error variant for ValidationError, carrying rule, message and field strings.
   */
  public static class AsValidationError implements Error {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("rule", "rule", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("message", "message", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("field", "field", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String rule;

    final String message;

    final String field;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * All four strings are required; a missing one fails the not-null check and stops decoding of
     * the reply.
     */
    public AsValidationError(String __typename, String rule,
        String message, String field) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.rule = Utils.checkNotNull(rule, "rule == null");
      this.message = Utils.checkNotNull(message, "message == null");
      this.field = Utils.checkNotNull(field, "field == null");
    }

    @Override
    public String __typename() {
      return this.__typename;
    }

    public String rule() {
      return this.rule;
    }

    public String message() {
      return this.message;
    }

    public String field() {
      return this.field;
    }

    /**
     * Writes the four strings in the same order the Mapper reads them.
     */
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], rule);
          writer.writeString($responseFields[2], message);
          writer.writeString($responseFields[3], field);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsValidationError{"
          + "__typename=" + __typename + ", "
          + "rule=" + rule + ", "
          + "message=" + message + ", "
          + "field=" + field
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsValidationError) {
        AsValidationError that = (AsValidationError) o;
        return this.__typename.equals(that.__typename)
         && this.rule.equals(that.rule)
         && this.message.equals(that.message)
         && this.field.equals(that.field);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.rule.hashCode();
        h *= 1000003;
        h ^= this.message.hashCode();
        h *= 1000003;
        h ^= this.field.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Used by Error.Mapper when only the third condition matched; reads the four strings by
     * position.
     */
    public static final class Mapper implements ResponseFieldMapper<AsValidationError> {
      @Override
      public AsValidationError map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String rule = reader.readString($responseFields[1]);
        final String message = reader.readString($responseFields[2]);
        final String field = reader.readString($responseFields[3]);
        return new AsValidationError(__typename, rule, message, field);
      }
    }
  }

  /**
   * Fallback Error variant for typenames outside all three condition lists; it holds only
   * __typename.
   */
  public static class AsCreateRequestErrors implements Error {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is required, so any error object in the reply can be represented by this
     * class.
     */
    public AsCreateRequestErrors(String __typename) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    }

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
        $toString = "AsCreateRequestErrors{"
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
      if (o instanceof AsCreateRequestErrors) {
        AsCreateRequestErrors that = (AsCreateRequestErrors) o;
        return this.__typename.equals(that.__typename);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads only __typename, the single field this fallback keeps.
     */
    public static final class Mapper implements ResponseFieldMapper<AsCreateRequestErrors> {
      @Override
      public AsCreateRequestErrors map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        return new AsCreateRequestErrors(__typename);
      }
    }
  }

  /**
   * Root of the decoded reply, holding the single result object. Parsing starts here through
   * responseFieldMapper().
   */
  public static class Data implements Operation.Data {
    /**
     * The response key result with field name createRequest matches the alias in QUERY_DOCUMENT.
     * The argument map says the input argument takes its value from the operation variable named
     * input rather than from an inline literal.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forObject("result", "createRequest", new UnmodifiableMapBuilder<String, Object>(1)
          .put("input", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "input")
        .build())
      .build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Never null after construction.
     */
    final Result result;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * result is required, so data without it fails here rather than producing an empty Data.
     */
    public Data(Result result) {
      this.result = Utils.checkNotNull(result, "result == null");
    }

    public Result result() {
      return this.result;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes result under its response key and delegates to Result's marshaller, which
          // recurses through the nested values.
          writer.writeObject($responseFields[0], result.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "result=" + result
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
        // Delegates to Result.equals, which compares the whole tree below it.
        return this.result.equals(that.result);
      }
      return false;
    }

    /**
     * A single mixing step: 1 * 1000003, then XOR with result.hashCode().
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.result.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Entry point returned by responseFieldMapper(). It reads result and leaves everything below
     * it to Result.Mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final Result.Mapper resultFieldMapper = new Result.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final Result result = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Result>() {
          @Override
          public Result read(ResponseReader reader) {
            return resultFieldMapper.map(reader);
          }
        });
        return new Data(result);
      }
    }
  }
}
