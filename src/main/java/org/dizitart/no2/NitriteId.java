/*
 * Document id that wraps a Long, compared numerically and equal by value. Auto ids come from one
 * process-wide atomic counter seeded from System.nanoTime when the class loads. Values therefore
 * increase within a process but do not start at a fixed number.
 */
package org.dizitart.no2;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

import org.dizitart.no2.exceptions.ErrorMessage;
import org.dizitart.no2.exceptions.InvalidIdException;

/**
 * The id of a document. Auto-generated ids come from an increasing
 * signed 64-bit counter.
 */
public final class NitriteId implements Comparable<NitriteId>, Serializable {
    private static final long serialVersionUID = 1477462375L;

    /**
     * getAndIncrement is atomic, so concurrent newId calls never receive the same value.
     */
    private static final AtomicLong counter = new AtomicLong(System.nanoTime());

    private Long idValue;

    private NitriteId() {
        this.idValue = counter.getAndIncrement();
    }

    private NitriteId(Long value) {
        this.idValue = value;
    }

    /**
     * Creates a new auto-generated nitrite id.
     *
     * @return the nitrite id
     */
    public static NitriteId newId() {
        try {
            return new NitriteId();
        } catch (Exception e) {
            throw new InvalidIdException(ErrorMessage.FAILED_TO_CREATE_AUTO_ID, e);
        }
    }

    /**
     * Creates a new nitrite id from the given id value.
     *
     * @return the nitrite id
     */
    public static NitriteId createId(Long idValue) {
        // No range or null check, so a null value gives an id whose toString is empty and which
        // cannot be compared to.
        return new NitriteId(idValue);
    }

    @Override
    public int compareTo(NitriteId other) {
        if (other == null || other.idValue == null) {
            throw new InvalidIdException(ErrorMessage.CAN_NOT_COMPARE_WITH_NULL_ID);
        }

        long value1 = this.idValue;
        long value2 = other.idValue;

        // Uses explicit comparisons instead of subtraction, which could overflow: Long.MIN_VALUE
        // minus 1 wraps to a positive number.
        return (value1 < value2) ? -1 : ((value1 == value2) ? 0 : 1);
    }

    @Override
    public String toString() {
        if (idValue != null) {
            // For example, a value of 42 is rendered as "[42]NO₂".
            return "[" + idValue.toString() + "]NO\u2082";
        }
        return "";
    }

    public Long getIdValue() {
        if (idValue != null) return idValue;
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof NitriteId)) {
            return false;
        } else {
            NitriteId other = (NitriteId) o;
            Long this$value = this.getIdValue();
            Long other$value = other.getIdValue();
            if (this$value == null ? other$value != null : !this$value.equals(other$value)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = 1;
        Long $value = this.getIdValue();
        // Value 5 hashes to 1*59 + 5 = 64, and a null value gives 59 + 43 = 102.
        result = result * 59 + ($value == null ? 43 : $value.hashCode());
        return result;
    }
}
