/*
 * Holds an inclusive byte range as two longs, such as PathUtils.getStartAndEndBytes builds from
 * "start-end" text.
 */
package dash.helpers;

/**
 * An inclusive byte range, start to end.
 */
public class ObjectRange {

    private final long start;
    private final long end;

    public ObjectRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    /**
     * Compares both ends by value; it takes an ObjectRange, so it is chosen only when the
     * argument's static type is ObjectRange.
     */
    public boolean equals(ObjectRange range) {
        return start == range.getStart() && end == range.getEnd();
    }

}
