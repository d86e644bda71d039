/*
 * Names seven season states as plain constants, with no data or behavior attached.
 */
package yffl.state;

public enum StateType
{
    OFFSEASON,
    PRE_DRAFT,
    PRE_YY_DRAFT,
    YY_DRAFT,
    PRE_QUARTER,
    DURING_QUARTER,
    PRE_NFL_SUPERBOWL
}
