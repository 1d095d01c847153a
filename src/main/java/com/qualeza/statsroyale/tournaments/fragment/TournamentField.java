/*
 * Holds one tournament record read from a GraphQL response through the Apollo runtime, and can
 * write it back out as response fields. The nested Mapper reads each field by its index in
 * $responseFields, turns enum strings into enum values with safeValueOf, and builds the object
 * through the constructor, which rejects missing required values. The marshaller writes the same
 * fields in the same index order. The fragment text, the field array, the reader and the writer
 * must therefore stay aligned. The nested Event reads its own typename plus an EventField fragment
 * from the same JSON object, and each class caches its string form and hash code.
 */
package com.qualeza.statsroyale.tournaments.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.qualeza.statsroyale.tournaments.type.CustomType;
import com.qualeza.statsroyale.tournaments.type.GameMode;
import com.qualeza.statsroyale.tournaments.type.TournamentEndReason;
import com.qualeza.statsroyale.tournaments.type.TournamentGroup;
import com.qualeza.statsroyale.tournaments.type.TournamentStatus;
import com.qualeza.statsroyale.tournaments.type.TournamentType;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Immutable value type whose fields are all final and set once in the constructor, which is what
 * lets toString and hashCode cache their results.
 */
public class TournamentField implements GraphqlFragment {
  /**
   * Query text for this fragment. The event selection spreads EventField, which is why the Event
   * type below reads that fragment from the event object itself.
   */
  public static final String FRAGMENT_DEFINITION =
      "fragment TournamentField on Tournament {\n"
          + "  __typename\n"
          + "  id\n"
          + "  group\n"
          + "  type\n"
          + "  status\n"
          + "  cost\n"
          + "  slots\n"
          + "  freeSlots\n"
          + "  timeLimitSec\n"
          + "  createdAt\n"
          + "  startedAt\n"
          + "  endedAt\n"
          + "  endReason\n"
          + "  gameMode\n"
          + "  startAt\n"
          + "  startRegistrationAt\n"
          + "  reward\n"
          + "  isCurrentPlayerJoined\n"
          + "  imageLink\n"
          + "  event {\n"
          + "    __typename\n"
          + "    ... EventField\n"
          + "  }\n"
          + "}";

  final static ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("id", "id", null, false, Collections.emptyList()),
      ResponseField.forString("group", "group", null, false, Collections.emptyList()),
      ResponseField.forString("type", "type", null, false, Collections.emptyList()),
      ResponseField.forString("status", "status", null, false, Collections.emptyList()),
      ResponseField.forInt("cost", "cost", null, false, Collections.emptyList()),
      ResponseField.forInt("slots", "slots", null, false, Collections.emptyList()),
      ResponseField.forInt("freeSlots", "freeSlots", null, false, Collections.emptyList()),
      ResponseField.forInt("timeLimitSec", "timeLimitSec", null, false, Collections.emptyList()),
      ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.TIME, Collections.emptyList()),
      ResponseField.forCustomType("startedAt", "startedAt", null, true, CustomType.TIME, Collections.emptyList()),
      ResponseField.forCustomType("endedAt", "endedAt", null, true, CustomType.TIME, Collections.emptyList()),
      ResponseField.forString("endReason", "endReason", null, false, Collections.emptyList()),
      ResponseField.forString("gameMode", "gameMode", null, false, Collections.emptyList()),
      ResponseField.forCustomType("startAt", "startAt", null, true, CustomType.TIME, Collections.emptyList()),
      ResponseField.forCustomType("startRegistrationAt", "startRegistrationAt", null, true, CustomType.TIME, Collections.emptyList()),
      ResponseField.forInt("reward", "reward", null, false, Collections.emptyList()),
      ResponseField.forBoolean("isCurrentPlayerJoined", "isCurrentPlayerJoined", null, false, Collections.emptyList()),
      ResponseField.forString("imageLink", "imageLink", null, false, Collections.emptyList()),
      ResponseField.forObject("event", "event", null, true, Collections.emptyList())
  };

  final String __typename;

  final int id;

  final TournamentGroup group;

  final TournamentType type;

  final TournamentStatus status;

  final int cost;

  final int slots;

  final int freeSlots;

  final int timeLimitSec;

  /**
   * Held as Object because it is a custom TIME scalar; its runtime class is whatever the reader
   * produces for CustomType.TIME.
   */
  final Object createdAt;

  /**
   * May be null, since the matching response field is optional; the same holds for endedAt,
   * startAt and startRegistrationAt.
   */
  final Object startedAt;

  final Object endedAt;

  final TournamentEndReason endReason;

  final GameMode gameMode;

  final Object startAt;

  final Object startRegistrationAt;

  final int reward;

  final boolean isCurrentPlayerJoined;

  final String imageLink;

  /**
   * Null when the response has no event object; equals, hashCode, toString and the marshaller all
   * allow for this.
   */
  final Event event;

  /**
   * Required references are checked here. A Mapper result whose enum came from a null string
   * therefore fails at construction, not at first use. Primitive parameters need no check, and
   * optional ones are stored as given.
   */
  public TournamentField(@NotNull String __typename, int id, @NotNull TournamentGroup group,
      @NotNull TournamentType type, @NotNull TournamentStatus status, int cost, int slots,
      int freeSlots, int timeLimitSec, @NotNull Object createdAt, @Nullable Object startedAt,
      @Nullable Object endedAt, @NotNull TournamentEndReason endReason, @NotNull GameMode gameMode,
      @Nullable Object startAt, @Nullable Object startRegistrationAt, int reward,
      boolean isCurrentPlayerJoined, @NotNull String imageLink, @Nullable Event event) {
    // Fails with the given message when the value is null; the same guard protects every @NotNull
    // reference below.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = id;
    this.group = Utils.checkNotNull(group, "group == null");
    this.type = Utils.checkNotNull(type, "type == null");
    this.status = Utils.checkNotNull(status, "status == null");
    this.cost = cost;
    this.slots = slots;
    this.freeSlots = freeSlots;
    this.timeLimitSec = timeLimitSec;
    this.createdAt = Utils.checkNotNull(createdAt, "createdAt == null");
    this.startedAt = startedAt;
    this.endedAt = endedAt;
    this.endReason = Utils.checkNotNull(endReason, "endReason == null");
    this.gameMode = Utils.checkNotNull(gameMode, "gameMode == null");
    this.startAt = startAt;
    this.startRegistrationAt = startRegistrationAt;
    this.reward = reward;
    this.isCurrentPlayerJoined = isCurrentPlayerJoined;
    this.imageLink = Utils.checkNotNull(imageLink, "imageLink == null");
    this.event = event;
  }

  public @NotNull String __typename() {
    return this.__typename;
  }

  public int id() {
    return this.id;
  }

  public @NotNull TournamentGroup group() {
    return this.group;
  }

  public @NotNull TournamentType type() {
    return this.type;
  }

  public @NotNull TournamentStatus status() {
    return this.status;
  }

  public int cost() {
    return this.cost;
  }

  public int slots() {
    return this.slots;
  }

  public int freeSlots() {
    return this.freeSlots;
  }

  public int timeLimitSec() {
    return this.timeLimitSec;
  }

  public @NotNull Object createdAt() {
    return this.createdAt;
  }

  public @Nullable Object startedAt() {
    return this.startedAt;
  }

  public @Nullable Object endedAt() {
    return this.endedAt;
  }

  public @NotNull TournamentEndReason endReason() {
    return this.endReason;
  }

  public @NotNull GameMode gameMode() {
    return this.gameMode;
  }

  public @Nullable Object startAt() {
    return this.startAt;
  }

  public @Nullable Object startRegistrationAt() {
    return this.startRegistrationAt;
  }

  public int reward() {
    return this.reward;
  }

  public boolean isCurrentPlayerJoined() {
    return this.isCurrentPlayerJoined;
  }

  public @NotNull String imageLink() {
    return this.imageLink;
  }

  public @Nullable Event event() {
    return this.event;
  }

  /**
   * Each call returns a new marshaller that reads this instance's final fields when marshal runs.
   */
  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        // Writes run in array order 0 to 19, mirroring the reads in the Mapper.
        writer.writeString($responseFields[0], TournamentField.this.__typename);
        writer.writeInt($responseFields[1], TournamentField.this.id);
        // Enums are written as their rawValue string, the reverse of the safeValueOf step in the
        // Mapper.
        writer.writeString($responseFields[2], TournamentField.this.group.rawValue());
        writer.writeString($responseFields[3], TournamentField.this.type.rawValue());
        writer.writeString($responseFields[4], TournamentField.this.status.rawValue());
        writer.writeInt($responseFields[5], TournamentField.this.cost);
        writer.writeInt($responseFields[6], TournamentField.this.slots);
        writer.writeInt($responseFields[7], TournamentField.this.freeSlots);
        writer.writeInt($responseFields[8], TournamentField.this.timeLimitSec);
        // The cast is needed because forCustomType declared this entry, and writeCustom takes the
        // custom field type.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[9], TournamentField.this.createdAt);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[10], TournamentField.this.startedAt);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[11], TournamentField.this.endedAt);
        writer.writeString($responseFields[12], TournamentField.this.endReason.rawValue());
        writer.writeString($responseFields[13], TournamentField.this.gameMode.rawValue());
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[14], TournamentField.this.startAt);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[15], TournamentField.this.startRegistrationAt);
        writer.writeInt($responseFields[16], TournamentField.this.reward);
        writer.writeBoolean($responseFields[17], TournamentField.this.isCurrentPlayerJoined);
        writer.writeString($responseFields[18], TournamentField.this.imageLink);
        // A null event writes the field with a null marshaller instead of dereferencing event.
        writer.writeObject($responseFields[19], TournamentField.this.event != null ? TournamentField.this.event.marshaller() : null);
      }
    };
  }

  @Override
  public String toString() {
    // Built once and then reused. Because every field is final, the cached text stays accurate.
    // Two threads may both build it and get equal strings.
    if ($toString == null) {
      $toString = "TournamentField{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "group=" + group + ", "
        + "type=" + type + ", "
        + "status=" + status + ", "
        + "cost=" + cost + ", "
        + "slots=" + slots + ", "
        + "freeSlots=" + freeSlots + ", "
        + "timeLimitSec=" + timeLimitSec + ", "
        + "createdAt=" + createdAt + ", "
        + "startedAt=" + startedAt + ", "
        + "endedAt=" + endedAt + ", "
        + "endReason=" + endReason + ", "
        + "gameMode=" + gameMode + ", "
        + "startAt=" + startAt + ", "
        + "startRegistrationAt=" + startRegistrationAt + ", "
        + "reward=" + reward + ", "
        + "isCurrentPlayerJoined=" + isCurrentPlayerJoined + ", "
        + "imageLink=" + imageLink + ", "
        + "event=" + event
        + "}";
    }
    return $toString;
  }

  /**
   * Compares by value rather than identity; an object of any other class is never equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TournamentField) {
      TournamentField that = (TournamentField) o;
      // Required fields are compared directly because the constructor guarantees they are
      // non-null. Only the five optional fields use the null-aware form, where two nulls count as
      // equal.
      return this.__typename.equals(that.__typename)
       && this.id == that.id
       && this.group.equals(that.group)
       && this.type.equals(that.type)
       && this.status.equals(that.status)
       && this.cost == that.cost
       && this.slots == that.slots
       && this.freeSlots == that.freeSlots
       && this.timeLimitSec == that.timeLimitSec
       && this.createdAt.equals(that.createdAt)
       && ((this.startedAt == null) ? (that.startedAt == null) : this.startedAt.equals(that.startedAt))
       && ((this.endedAt == null) ? (that.endedAt == null) : this.endedAt.equals(that.endedAt))
       && this.endReason.equals(that.endReason)
       && this.gameMode.equals(that.gameMode)
       && ((this.startAt == null) ? (that.startAt == null) : this.startAt.equals(that.startAt))
       && ((this.startRegistrationAt == null) ? (that.startRegistrationAt == null) : this.startRegistrationAt.equals(that.startRegistrationAt))
       && this.reward == that.reward
       && this.isCurrentPlayerJoined == that.isCurrentPlayerJoined
       && this.imageLink.equals(that.imageLink)
       && ((this.event == null) ? (that.event == null) : this.event.equals(that.event));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Computed once and cached. Each step multiplies the running value by 1000003 and XORs in the
    // next field, so field order changes the result. For example, h starts at 1, becomes 1000003,
    // and is then XORed with the typename hash before the next multiply. Overflow wraps around as
    // int arithmetic does.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= this.__typename.hashCode();
      h *= 1000003;
      // Int fields are XORed in as their raw value, so an id of 0 leaves h unchanged at this step.
      h ^= this.id;
      h *= 1000003;
      h ^= this.group.hashCode();
      h *= 1000003;
      h ^= this.type.hashCode();
      h *= 1000003;
      h ^= this.status.hashCode();
      h *= 1000003;
      h ^= this.cost;
      h *= 1000003;
      h ^= this.slots;
      h *= 1000003;
      h ^= this.freeSlots;
      h *= 1000003;
      h ^= this.timeLimitSec;
      h *= 1000003;
      h ^= this.createdAt.hashCode();
      h *= 1000003;
      // A null optional value adds 0, which is consistent with equals treating two nulls as equal.
      h ^= (this.startedAt == null) ? 0 : this.startedAt.hashCode();
      h *= 1000003;
      h ^= (this.endedAt == null) ? 0 : this.endedAt.hashCode();
      h *= 1000003;
      h ^= this.endReason.hashCode();
      h *= 1000003;
      h ^= this.gameMode.hashCode();
      h *= 1000003;
      h ^= (this.startAt == null) ? 0 : this.startAt.hashCode();
      h *= 1000003;
      h ^= (this.startRegistrationAt == null) ? 0 : this.startRegistrationAt.hashCode();
      h *= 1000003;
      h ^= this.reward;
      h *= 1000003;
      // Boolean.hashCode gives 1231 for true and 1237 for false.
      h ^= Boolean.valueOf(this.isCurrentPlayerJoined).hashCode();
      h *= 1000003;
      h ^= this.imageLink.hashCode();
      h *= 1000003;
      h ^= (this.event == null) ? 0 : this.event.hashCode();
      // The hash is stored before the volatile flag is set, so a thread that sees the flag as true
      // also sees the stored hash.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * These caches are excluded from serialization and from equals. Volatile makes a value written
   * by one thread visible to others.
   */
  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * The nested event object, holding its own __typename plus the EventField data read from that
   * same object.
   */
  public static class Event {
    /**
     * Only entry 0 is read or written below.
     */
    final static ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
    };

    final String __typename;

    /**
     * Wraps the fragment data and is never null after construction.
     */
    private final Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both arguments are required, so the Mapper must supply a Fragments even when EventField
     * carries little data.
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

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], Event.this.__typename);
          // After __typename, the fragment's fields are written through the same writer, so they
          // belong to the event object rather than to a child key.
          Event.this.fragments.marshaller().marshal(writer);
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
      // Same multiply-and-XOR scheme as the outer class, over the two fields in declaration order.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads an event: the typename first, then the rest of the same reader goes to the fragments
     * mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<Event> {
      /**
       * Created once for each Mapper and reused for every event it maps.
       */
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Event map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Event(__typename, fragments);
      }
    }

    /**
     * Groups the fragments spread into the event selection, which here is only EventField.
     */
    public static class Fragments {
      final EventField eventField;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      /**
       * The EventField is required; a null from the reader fails here.
       */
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
            // Delegates all output to EventField's own marshaller.
            writer.writeFragment(Fragments.this.eventField.marshaller());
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
          h ^= this.eventField.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * A fragment entry keyed on __typename, used only to tell readFragment which field drives
         * the fragment read.
         */
        final static ResponseField[] $responseFields = {
              ResponseField.forFragment("__typename", "__typename", Collections.emptyList())
            };

        /**
         * Reused across calls to map.
         */
        final EventField.Mapper eventFieldFieldMapper = new EventField.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // The callback maps the same reader it is given, so EventField reads the event object's
          // fields directly. If readFragment yields null, the Fragments constructor rejects it.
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
   * Turns one response object into a TournamentField. Each read uses the index of the matching
   * entry in $responseFields.
   */
  public static final class Mapper implements ResponseFieldMapper<TournamentField> {
    /**
     * Created once and reused for every event this mapper reads.
     */
    final Event.Mapper eventFieldMapper = new Event.Mapper();

    @Override
    public TournamentField map(ResponseReader reader) {
      // Reads follow the same index order as the marshaller's writes.
      final String __typename = reader.readString($responseFields[0]);
      final int id = reader.readInt($responseFields[1]);
      final String groupStr = reader.readString($responseFields[2]);
      // A null string leaves the enum null, which the constructor then rejects. A non-null string
      // is converted by safeValueOf, and that enum decides how unknown values are handled.
      final TournamentGroup group = groupStr != null ? TournamentGroup.safeValueOf(groupStr) : null;
      final String typeStr = reader.readString($responseFields[3]);
      final TournamentType type = typeStr != null ? TournamentType.safeValueOf(typeStr) : null;
      final String statusStr = reader.readString($responseFields[4]);
      final TournamentStatus status = statusStr != null ? TournamentStatus.safeValueOf(statusStr) : null;
      final int cost = reader.readInt($responseFields[5]);
      final int slots = reader.readInt($responseFields[6]);
      final int freeSlots = reader.readInt($responseFields[7]);
      final int timeLimitSec = reader.readInt($responseFields[8]);
      // The value comes from the reader's handling of CustomType.TIME; the optional entries at 10,
      // 11, 14 and 15 may return null.
      final Object createdAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[9]);
      final Object startedAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[10]);
      final Object endedAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[11]);
      final String endReasonStr = reader.readString($responseFields[12]);
      final TournamentEndReason endReason = endReasonStr != null ? TournamentEndReason.safeValueOf(endReasonStr) : null;
      final String gameModeStr = reader.readString($responseFields[13]);
      final GameMode gameMode = gameModeStr != null ? GameMode.safeValueOf(gameModeStr) : null;
      final Object startAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[14]);
      final Object startRegistrationAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[15]);
      final int reward = reader.readInt($responseFields[16]);
      final boolean isCurrentPlayerJoined = reader.readBoolean($responseFields[17]);
      final String imageLink = reader.readString($responseFields[18]);
      // The callback maps the nested object with the shared Event mapper; when the response has no
      // event, event is null.
      final Event event = reader.readObject($responseFields[19], new ResponseReader.ObjectReader<Event>() {
        @Override
        public Event read(ResponseReader reader) {
          return eventFieldMapper.map(reader);
        }
      });
      // Argument order must match the constructor's parameter list exactly. Several neighbours
      // share a type, such as four ints in a row and three time Objects in a row, so a swap would
      // still compile.
      return new TournamentField(__typename, id, group, type, status, cost, slots, freeSlots, timeLimitSec, createdAt, startedAt, endedAt, endReason, gameMode, startAt, startRegistrationAt, reward, isCurrentPlayerJoined, imageLink, event);
    }
  }
}
