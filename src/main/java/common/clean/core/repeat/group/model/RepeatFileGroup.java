/*
 * A value pair passed back after a duplicate-file clean; both fields stay mutable after
 * construction.
 */
package common.clean.core.repeat.group.model;

/**
 * Result of a duplicate-file clean: how many groups had copies deleted and the bytes freed.
 */
public class RepeatFileGroup {
    public int group;
    public long trashSize;

    public RepeatFileGroup(int group, long trashSize) {
        this.group = group;
        this.trashSize = trashSize;
    }
}
