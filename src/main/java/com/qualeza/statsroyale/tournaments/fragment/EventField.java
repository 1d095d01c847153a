/*
 * Models the EventField GraphQL fragment on Event for the Apollo client. It holds the fragment
 * text, the thirteen response fields it selects, and an immutable value object for one event: id,
 * tournament type, group, game mode, cost, slot counts, lives, active flag, and start and end
 * times. EventField.Mapper reads a response into an instance; it converts enum names with
 * safeValueOf and hands the nested gameModeMeta object to GameModeMeta.Mapper. marshaller writes
 * the same fields back in the same order. Both depend on the indices of $responseFields, so the
 * array, the marshaller and the Mapper must change together. Every object-typed field must be
 * non-null.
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
import com.qualeza.statsroyale.tournaments.type.TournamentGroup;
import com.qualeza.statsroyale.tournaments.type.TournamentType;

import java.util.Collections;

public class EventField implements GraphqlFragment {
  /**
   * GraphQL text of the fragment. Its selections must match $responseFields, because reading is
   * done by those names.
   */
  public static final String FRAGMENT_DEFINITION = "fragment EventField on Event {\n"
      + "  __typename\n"
      + "  id\n"
      + "  type\n"
      + "  group\n"
      + "  gameMode\n"
      + "  gameModeMeta {\n"
      + "    __typename\n"
      + "    title\n"
      + "    icon\n"
      + "  }\n"
      + "  cost\n"
      + "  slots\n"
      + "  freeSlots\n"
      + "  playerLives\n"
      + "  isActive\n"
      + "  startedAt\n"
      + "  endedAt\n"
      + "}";

  /**
   * Index map shared by marshaller and Mapper: 0 __typename, 1 id, 2 type, 3 group, 4 gameMode, 5
   * gameModeMeta, 6 cost, 7 slots, 8 freeSlots, 9 playerLives, 10 isActive, 11 startedAt, 12
   * endedAt, all non-optional. type, group and gameMode are declared as strings because the
   * response carries enum names. Entries 11 and 12 use CustomType.TIME, so they are decoded by the
   * scalar adapter for that type.
   */
  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("id", "id", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("type", "type", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("group", "group", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("gameMode", "gameMode", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("gameModeMeta", "gameModeMeta", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("cost", "cost", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("slots", "slots", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("freeSlots", "freeSlots", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("playerLives", "playerLives", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isActive", "isActive", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("startedAt", "startedAt", null, false, CustomType.TIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("endedAt", "endedAt", null, false, CustomType.TIME, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final int id;

  /**
   * Stored as the enum even though the response field is a string; Mapper converts it on reading,
   * and marshaller writes rawValue() back.
   */
  final TournamentType type;

  final TournamentGroup group;

  final GameMode gameMode;

  final GameModeMeta gameModeMeta;

  final int cost;

  final int slots;

  final int freeSlots;

  final int playerLives;

  final boolean isActive;

  /**
   * Typed Object because the concrete class depends on the adapter registered for CustomType.TIME;
   * equals and hashCode rely on that class's own methods.
   */
  final Object startedAt;

  final Object endedAt;

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Primitive fields accept any int, including negatives, with no range check. Every reference
   * argument is rejected if null, so the null that Mapper passes for a missing enum string ends in
   * a failure here.
   */
  public EventField(String __typename, int id, TournamentType type,
      TournamentGroup group, GameMode gameMode, GameModeMeta gameModeMeta,
      int cost, int slots, int freeSlots, int playerLives, boolean isActive,
      Object startedAt, Object endedAt) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = id;
    this.type = Utils.checkNotNull(type, "type == null");
    this.group = Utils.checkNotNull(group, "group == null");
    this.gameMode = Utils.checkNotNull(gameMode, "gameMode == null");
    this.gameModeMeta = Utils.checkNotNull(gameModeMeta, "gameModeMeta == null");
    this.cost = cost;
    this.slots = slots;
    this.freeSlots = freeSlots;
    this.playerLives = playerLives;
    this.isActive = isActive;
    this.startedAt = Utils.checkNotNull(startedAt, "startedAt == null");
    this.endedAt = Utils.checkNotNull(endedAt, "endedAt == null");
  }

  public String __typename() {
    return this.__typename;
  }

  public int id() {
    return this.id;
  }

  public TournamentType type() {
    return this.type;
  }

  public TournamentGroup group() {
    return this.group;
  }

  public GameMode gameMode() {
    return this.gameMode;
  }

  public GameModeMeta gameModeMeta() {
    return this.gameModeMeta;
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

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeInt($responseFields[1], id);
        // Enums are written back as their raw strings, mirroring how Mapper reads them.
        writer.writeString($responseFields[2], type.rawValue());
        writer.writeString($responseFields[3], group.rawValue());
        writer.writeString($responseFields[4], gameMode.rawValue());
        writer.writeObject($responseFields[5], gameModeMeta.marshaller());
        writer.writeInt($responseFields[6], cost);
        writer.writeInt($responseFields[7], slots);
        writer.writeInt($responseFields[8], freeSlots);
        writer.writeInt($responseFields[9], playerLives);
        writer.writeBoolean($responseFields[10], isActive);
        // The cast matches how entries 11 and 12 were built with forCustomType. Reordering the
        // array would make it fail at run time with ClassCastException.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[11], startedAt);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[12], endedAt);
      }
    };
  }

  @Override
  public String toString() {
    // Built once and cached; since the fields are final, the cached text stays current.
    if ($toString == null) {
      $toString = "EventField{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "type=" + type + ", "
        + "group=" + group + ", "
        + "gameMode=" + gameMode + ", "
        + "gameModeMeta=" + gameModeMeta + ", "
        + "cost=" + cost + ", "
        + "slots=" + slots + ", "
        + "freeSlots=" + freeSlots + ", "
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
    if (o instanceof EventField) {
      EventField that = (EventField) o;
      return this.__typename.equals(that.__typename)
       && this.id == that.id
       && this.type.equals(that.type)
       && this.group.equals(that.group)
       && this.gameMode.equals(that.gameMode)
       && this.gameModeMeta.equals(that.gameModeMeta)
       && this.cost == that.cost
       && this.slots == that.slots
       && this.freeSlots == that.freeSlots
       && this.playerLives == that.playerLives
       && this.isActive == that.isActive
       && this.startedAt.equals(that.startedAt)
       && this.endedAt.equals(that.endedAt);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // Uses the same multiply-by-1000003-then-XOR chain as the nested classes, and int fields are
      // XORed in unchanged. With id 7, the step after __typename is h = (h * 1000003) ^ 7.
      // Overflow wraps around, as int arithmetic does.
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= id;
      h *= 1000003;
      h ^= type.hashCode();
      h *= 1000003;
      h ^= group.hashCode();
      h *= 1000003;
      h ^= gameMode.hashCode();
      h *= 1000003;
      h ^= gameModeMeta.hashCode();
      h *= 1000003;
      h ^= cost;
      h *= 1000003;
      h ^= slots;
      h *= 1000003;
      h ^= freeSlots;
      h *= 1000003;
      h ^= playerLives;
      h *= 1000003;
      // Boolean.hashCode gives 1231 for true and 1237 for false.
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

  public static final class Mapper implements ResponseFieldMapper<EventField> {
    /**
     * One nested mapper per EventField.Mapper, reused for every gameModeMeta read.
     */
    final GameModeMeta.Mapper gameModeMetaFieldMapper = new GameModeMeta.Mapper();

    @Override
    public EventField map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      // readInt's result is unboxed here, so a null id throws NullPointerException. The same holds
      // for the other int fields and for isActive.
      final int id = reader.readInt($responseFields[1]);
      // Enum fields are read as raw strings first and converted only when the result is built.
      final String type = reader.readString($responseFields[2]);
      final String group = reader.readString($responseFields[3]);
      final String gameMode = reader.readString($responseFields[4]);
      final GameModeMeta gameModeMeta = reader.readObject($responseFields[5], new ResponseReader.ObjectReader<GameModeMeta>() {
        @Override
        public GameModeMeta read(ResponseReader reader) {
          return gameModeMetaFieldMapper.map(reader);
        }
      });
      final int cost = reader.readInt($responseFields[6]);
      final int slots = reader.readInt($responseFields[7]);
      final int freeSlots = reader.readInt($responseFields[8]);
      final int playerLives = reader.readInt($responseFields[9]);
      final boolean isActive = reader.readBoolean($responseFields[10]);
      // Decoded through the scalar adapter for CustomType.TIME; the cast relies on the entry
      // having been created with forCustomType.
      final Object startedAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[11]);
      final Object endedAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[12]);
      // A null string is passed on as null instead of being converted, and the constructor then
      // rejects it. Non-null strings go through each enum's safeValueOf.
      return new EventField(__typename, id, type != null ? TournamentType.safeValueOf(type) : null, group != null ? TournamentGroup.safeValueOf(group) : null, gameMode != null ? GameMode.safeValueOf(gameMode) : null, gameModeMeta, cost, slots, freeSlots, playerLives, isActive, startedAt, endedAt);
    }
  }

  /**
   * Title and icon for the game mode, read from the gameModeMeta sub-selection; all three strings
   * are required.
   */
  public static class GameModeMeta {
    /**
     * Indices 0 __typename, 1 title and 2 icon are shared by marshaller and Mapper.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("title", "title", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("icon", "icon", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String title;

    final String icon;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public GameModeMeta(String __typename, String title, String icon) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.title = Utils.checkNotNull(title, "title == null");
      this.icon = Utils.checkNotNull(icon, "icon == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String title() {
      return this.title;
    }

    public String icon() {
      return this.icon;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], title);
          writer.writeString($responseFields[2], icon);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GameModeMeta{"
          + "__typename=" + __typename + ", "
          + "title=" + title + ", "
          + "icon=" + icon
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GameModeMeta) {
        GameModeMeta that = (GameModeMeta) o;
        return this.__typename.equals(that.__typename)
         && this.title.equals(that.title)
         && this.icon.equals(that.icon);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // With three fields, h = ((((1000003 ^ a) * 1000003) ^ b) * 1000003) ^ c, where a, b and c
        // are the string hashes of __typename, title and icon.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= title.hashCode();
        h *= 1000003;
        h ^= icon.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GameModeMeta> {
      @Override
      public GameModeMeta map(ResponseReader reader) {
        // Fields are read in declaration order, and the constructor rejects a null value for any
        // of them.
        final String __typename = reader.readString($responseFields[0]);
        final String title = reader.readString($responseFields[1]);
        final String icon = reader.readString($responseFields[2]);
        return new GameModeMeta(__typename, title, icon);
      }
    }
  }
}
