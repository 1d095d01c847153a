/*
 * Describes a GraphQL query for the Apollo client that looks up events from one input object and
 * returns them as typed objects. The query text carries the EventField fragment definition. Each
 * returned event keeps that fragment's fields in an EventField, wrapped in Event.Fragments. While
 * the reply is parsed, Data.Mapper reads findEvents, FindEvents.Mapper reads its __typename and
 * its events list, and Event.Mapper reads each event's __typename before passing the same reader
 * to Fragments.Mapper. Each marshaller writes its object back out along the same path, and the
 * response objects keep their fields final and cache toString and hashCode.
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
import com.qualeza.statsroyale.tournaments.type.FindEventsInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;

/**
 * Data is both the parsed type and the wrapped type, and Variables holds the one input argument.
 */
public final class FindEventsQuery implements Query<FindEventsQuery.Data, FindEventsQuery.Data, FindEventsQuery.Variables> {
  /**
   * Returned by operationId(); the body composer uses this id when automatic query persisting is
   * requested.
   */
  public static final String OPERATION_ID = "f75c64f6b5fd3a3dd08be6e74ac68900d66271b62651658a0ca5ededb7693703";

  /**
   * The operation text followed by the definitions of every fragment it spreads, directly or
   * through another fragment (EventField).
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query FindEvents($input: FindEventsInput!) {\n"
        + "  findEvents(input: $input) {\n"
        + "    __typename\n"
        + "    events {\n"
        + "      __typename\n"
        + "      ...EventField\n"
        + "    }\n"
        + "  }\n"
        + "}"
        + "\n" + EventField.FRAGMENT_DEFINITION
  );

  /**
   * Gives the same name as the operation declared in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "FindEvents";
    }
  };

  private final FindEventsQuery.Variables variables;

  /**
   * Fails at once on a null input, because Variables stores the input and later marshals it
   * without checking it again.
   */
  public FindEventsQuery(@NotNull FindEventsInput input) {
    Utils.checkNotNull(input, "input == null");
    variables = new FindEventsQuery.Variables(input);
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
   * The parsed data is already the wrapped type, so it is returned unchanged.
   */
  @Override
  public FindEventsQuery.Data wrapData(FindEventsQuery.Data data) {
    return data;
  }

  @Override
  public FindEventsQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<FindEventsQuery.Data> responseFieldMapper() {
    // Returns a fresh chain of mappers on each call. Each mapper creates its child mapper once and
    // reuses it for every nested object it reads.
    return new Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public @NotNull OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public @NotNull Response<FindEventsQuery.Data> parse(@NotNull final BufferedSource source,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every parse overload ends here. The ByteString overloads copy the bytes into an okio Buffer
    // first, and the overloads without adapters pass ScalarTypeAdapters.DEFAULT.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<FindEventsQuery.Data> parse(@NotNull final ByteString byteString,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<FindEventsQuery.Data> parse(@NotNull final BufferedSource source) throws
      IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull Response<FindEventsQuery.Data> parse(@NotNull final ByteString byteString) throws
      IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull ByteString composeRequestBody(
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) {
    // The arguments false and true turn off automatic persisting and send the full query text,
    // including the fragment definition. The overload with no arguments does the same with the
    // default adapters.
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

  public static final class Builder {
    /**
     * Stays null until input() is called, so build() fails instead of creating a query with no
     * input.
     */
    private @NotNull FindEventsInput input;

    Builder() {
    }

    public Builder input(@NotNull FindEventsInput input) {
      this.input = input;
      return this;
    }

    public FindEventsQuery build() {
      Utils.checkNotNull(input, "input == null");
      return new FindEventsQuery(input);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @NotNull FindEventsInput input;

    /**
     * Keeps entries in insertion order. It is transient, so serialization leaves it out, and
     * valueMap() hands out only a read-only view of it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull FindEventsInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    public @NotNull FindEventsInput input() {
      return input;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the input as a nested object under the key input, which matches the $input
          // variable in the query text.
          writer.writeObject("input", input.marshaller());
        }
      };
    }
  }

  /**
   * Root of the response. Keys of the "data" object, each with the schema field it reads:
   * <ul>
   * <li>findEvents: findEvents(input: $input)</li>
   * </ul>
   */
  public static class Data implements Operation.Data {
    /**
     * Holds a single entry. The query uses no alias, so the reply key and the schema field are
     * both findEvents. The argument input is bound to the variable named input, and the entry is
     * marked not optional, which matches the non-null check in the constructor.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("findEvents", "findEvents", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "input")
            .build())
          .build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull FindEvents findEvents;

    /**
     * The caches are transient, so serialization skips them, and volatile, so a value one thread
     * writes is visible to the others.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@NotNull FindEvents findEvents) {
      this.findEvents = Utils.checkNotNull(findEvents, "findEvents == null");
    }

    public @NotNull FindEvents findEvents() {
      return this.findEvents;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the nested findEvents object using FindEvents' own marshaller.
          writer.writeObject($responseFields[0], findEvents.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and reused after that. The nested objects keep their fields final,
      // so the cached text stays correct.
      if ($toString == null) {
        $toString = "Data{"
          + "findEvents=" + findEvents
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
        return this.findEvents.equals(that.findEvents);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash is stored before the flag is set. Because both fields are volatile, a thread that
      // sees the flag also sees the hash, and racing threads compute the same value.
      if (!$hashCodeMemoized) {
        // Works out to 1000003 ^ findEvents.hashCode().
        int h = 1;
        h *= 1000003;
        h ^= findEvents.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for the single findEvents object.
       */
      final FindEvents.Mapper findEventsFieldMapper = new FindEvents.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Reads the object under the findEvents key and maps it with the FindEvents.Mapper that
        // this mapper holds.
        final FindEvents findEvents = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<FindEvents>() {
          @Override
          public FindEvents read(ResponseReader reader) {
            return findEventsFieldMapper.map(reader);
          }
        });
        return new Data(findEvents);
      }
    }
  }

  public static class FindEvents {
    /**
     * The mapper and the marshaller address __typename as index 0 and the events list as index 1.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("events", "events", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Keeps the list the reader built. equals and hashCode compare it element by element, in
     * order, so the same events in a different order make the objects unequal.
     */
    final @NotNull List<Event> events;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public FindEvents(@NotNull String __typename, @NotNull List<Event> events) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // An empty events list is accepted; only null is rejected.
      this.events = Utils.checkNotNull(events, "events == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<Event> events() {
      return this.events;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each item is cast to Event, so the list must hold only Event objects. Each item is
          // written as an object through its own marshaller.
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
        $toString = "FindEvents{"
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
      if (o instanceof FindEvents) {
        FindEvents that = (FindEvents) o;
        return this.__typename.equals(that.__typename)
         && this.events.equals(that.events);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // For a type name T and a list L, the result is ((1000003 ^ T.hashCode()) * 1000003) ^
        // L.hashCode(). An empty list hashes to 1, so the last step becomes ^ 1.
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

    public static final class Mapper implements ResponseFieldMapper<FindEvents> {
      final Event.Mapper eventFieldMapper = new Event.Mapper();

      @Override
      public FindEvents map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Reads each list item as an object and maps it with the one Event.Mapper that this mapper
        // holds.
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
        return new FindEvents(__typename, events);
      }
    }
  }

  /**
   * One entry in the events list. Apart from __typename, its data comes only through the
   * EventField fragment.
   */
  public static class Event {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Holds fields that were read from the same JSON object as __typename, not from a nested key.
     */
    private final @NotNull Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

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

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Writes the fragment fields into the same writer, so they sit beside __typename in one
          // object rather than under a key of their own.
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

      @Override
      public Event map(ResponseReader reader) {
        // Reads __typename first, then passes the same reader to Fragments.Mapper, so the fragment
        // takes its fields from this event's object.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Event(__typename, fragments);
      }
    }

    /**
     * Groups the fragments spread on an event. Here that is only EventField, and the constructor
     * requires it.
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
            // Writes the fragment's fields through writeFragment into the enclosing event object.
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
        // Works out to 1000003 ^ eventField.hashCode().
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= eventField.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final EventField.Mapper eventFieldFieldMapper = new EventField.Mapper();

        @Override
        public @NotNull Fragments map(ResponseReader reader) {
          // Reads the fragment from the event's own reader and maps it with the EventField.Mapper
          // that this mapper holds. A null result is rejected by the Fragments constructor.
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
}
