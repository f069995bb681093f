/*
 * Holds one constant table, ANSWERS, of 32 answer-set resource ids in a fixed listed order rather
 * than ascending order, so an index into it selects the set at that listed position.
 */
package com.evdavik.bookoflife;

/**
 * Has no fields or methods besides the static array, so it is read as DataClass.ANSWERS without
 * creating an instance.
 */
public class DataClass {
    // String-array resource ids of the answer sets
    public static final int[] ANSWERS = {
            2130903040,
            2130903051,
            2130903062,
            2130903066,
            2130903067,
            2130903068,
            2130903069,
            2130903070,
            2130903071,
            2130903041,
            2130903042,
            2130903043,
            2130903044,
            2130903045,
            2130903046,
            2130903047,
            2130903048,
            2130903049,
            2130903050,
            2130903052,
            2130903053,
            2130903054,
            2130903055,
            2130903056,
            2130903057,
            2130903058,
            2130903059,
            2130903060,
            2130903061,
            2130903063,
            2130903064,
            2130903065};
}
