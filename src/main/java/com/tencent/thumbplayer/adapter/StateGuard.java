/*
 * Answers whether an action or a transition, identified by an int code, is permitted for the
 * TPPlayerState the guard was built with. Each code maps through a chained conditional to one
 * private predicate, which ORs TPPlayerState.is checks over a fixed set of state numbers. Codes
 * with no entry return false. The state object is kept and queried on every call rather than a
 * cached answer, so results follow whatever that object reports at the time.
 */
package com.tencent.thumbplayer.adapter;

import com.tencent.thumbplayer.api.TPPlayerState;

public class StateGuard {
    /**
     * Assigned once in the constructor and never replaced.
     */
    private TPPlayerState state;

    public StateGuard(TPPlayerState state) {
        this.state = state;
    }

    // Whether the action with the given code is allowed in the current state
    public final boolean canExecuteAction(int action) {
        // Action 4 returns true and unlisted codes such as 0 or 10 return false, both without
        // reading state; every other code calls state.is, so a null state throws for those.
        // Example: action 6 gives true when is(5) holds but false when only is(4) holds. Several
        // codes share identical sets: 3, 12, 13 and 14 test 1 to 8; 5, 9 and 17 test 4 to 7; 11,
        // 15 and 18 test 4 to 8; 8 and 16 test 1 to 9.
        return (action == 1) ? matchesStates2Or8(state) :
                (action == 2) ? matchesState1(state) :
                        (action == 3) ? matchesStates1To8(state) :
                                (action == 4) ? alwaysTrue(state) :
                                        (action == 5) ? matchesStates4To7(state) :
                                                (action == 6) ? matchesStates5To7(state) :
                                                        (action == 7) ? matchesStates3To8(state) :
                                                                (action == 8) ? matchesStates1To9(state) :
                                                                        (action == 9) ? matchesStates4To7Alt(state) :
                                                                                (action == 11) ? matchesStates4To8(state) :
                                                                                        (action == 12) ? matchesStates1To8Alt(state) :
                                                                                                (action == 13) ? matchesStates1To8Beta(state) :
                                                                                                        (action == 14) ? matchesStates1To8Gamma(state) :
                                                                                                                (action == 15) ? matchesStates4To8Alt(state) :
                                                                                                                        (action == 16) ? matchesStates1To9Alt(state) :
                                                                                                                                (action == 17) ? matchesStates4To7Beta(state) :
                                                                                                                                        (action == 18) ? matchesStates4To8Beta(state) : false;
    }

    // Whether the transition with the given code is allowed in the current state
    public final boolean canExecuteTransition(int transition) {
        // Transition codes 1 to 7 each test a subset of states 2 to 6, and any other code returns
        // false. Codes 2 and 5 share the set 4 to 6, and codes 3 and 6 share 3 to 6. Example:
        // transition 4 accepts state 2 while transition 3 rejects it, and transition 1 accepts
        // only state 3.
        return (transition == 1) ? matchesState3(state) :
                (transition == 2) ? matchesStates4To6(state) :
                        (transition == 3) ? matchesStates3To6(state) :
                                (transition == 4) ? matchesStates2To6(state) :
                                        (transition == 5) ? matchesStates4To6Alt(state) :
                                                (transition == 6) ? matchesStates3To6Alt(state) :
                                                        (transition == 7) ? matchesStates5To6(state) : false;
    }

    /**
     * Each predicate below is a plain OR over state.is. || stops at the first match, so the order
     * of the checks changes only how many is calls run, not the result.
     */
    private static boolean matchesStates2Or8(TPPlayerState state) {
        return state.is(2) || state.is(8);
    }

    private static boolean matchesState1(TPPlayerState state) {
        return state.is(1);
    }

    private static boolean matchesStates1To8(TPPlayerState state) {
        return state.is(1) || state.is(2) || state.is(3) || state.is(4) || state.is(5) || state.is(6) || state.is(7)
                || state.is(8);
    }

    /**
     * Ignores its argument, so action 4 is accepted even when state is null.
     */
    private static boolean alwaysTrue(TPPlayerState state) {
        return true;
    }

    private static boolean matchesStates4To7(TPPlayerState state) {
        return state.is(4) || state.is(5) || state.is(6) || state.is(7);
    }

    private static boolean matchesStates5To7(TPPlayerState state) {
        return state.is(5) || state.is(6) || state.is(7);
    }

    private static boolean matchesStates3To8(TPPlayerState state) {
        // The checks are out of order, but the set is the whole range 3 to 8.
        return state.is(3) || state.is(4) || state.is(5) || state.is(8) || state.is(6) || state.is(7);
    }

    private static boolean matchesStates1To9(TPPlayerState state) {
        // Only this predicate and matchesStates1To9Alt include state 9, so actions 8 and 16 are
        // the sole codes that accept it.
        return state.is(1) || state.is(2) || state.is(3) || state.is(4) || state.is(5) || state.is(6) || state.is(8)
                || state.is(7) || state.is(9);
    }

    private static boolean matchesStates4To7Alt(TPPlayerState state) {
        return state.is(4) || state.is(5) || state.is(6) || state.is(7);
    }

    private static boolean matchesStates4To8(TPPlayerState state) {
        return state.is(4) || state.is(5) || state.is(6) || state.is(8) || state.is(7);
    }

    private static boolean matchesStates1To8Alt(TPPlayerState state) {
        return state.is(1) || state.is(2) || state.is(3) || state.is(4) || state.is(5) || state.is(6) || state.is(8)
                || state.is(7);
    }

    private static boolean matchesStates1To8Beta(TPPlayerState state) {
        return state.is(1) || state.is(2) || state.is(3) || state.is(4) || state.is(5) || state.is(6) || state.is(8)
                || state.is(7);
    }

    private static boolean matchesStates1To8Gamma(TPPlayerState state) {
        return state.is(1) || state.is(2) || state.is(3) || state.is(4) || state.is(5) || state.is(6) || state.is(8)
                || state.is(7);
    }

    private static boolean matchesStates4To8Alt(TPPlayerState state) {
        return state.is(4) || state.is(5) || state.is(6) || state.is(8) || state.is(7);
    }

    private static boolean matchesStates1To9Alt(TPPlayerState state) {
        return state.is(1) || state.is(2) || state.is(3) || state.is(4) || state.is(5) || state.is(6) || state.is(8)
                || state.is(7) || state.is(9);
    }

    private static boolean matchesState3(TPPlayerState state) {
        return state.is(3);
    }

    private static boolean matchesStates4To6(TPPlayerState state) {
        return state.is(4) || state.is(5) || state.is(6);
    }

    private static boolean matchesStates3To6(TPPlayerState state) {
        return state.is(3) || state.is(4) || state.is(5) || state.is(6);
    }

    private static boolean matchesStates2To6(TPPlayerState state) {
        return state.is(2) || state.is(3) || state.is(4) || state.is(5) || state.is(6);
    }

    private static boolean matchesStates4To6Alt(TPPlayerState state) {
        return state.is(4) || state.is(5) || state.is(6);
    }

    private static boolean matchesStates3To6Alt(TPPlayerState state) {
        return state.is(3) || state.is(4) || state.is(5) || state.is(6);
    }

    /**
     * The narrowest multi-state set, used only by transition 7.
     */
    private static boolean matchesStates5To6(TPPlayerState state) {
        return state.is(5) || state.is(6);
    }

    private static boolean matchesStates4To7Beta(TPPlayerState state) {
        return state.is(4) || state.is(5) || state.is(6) || state.is(7);
    }

    /**
     * Same set as matchesStates4To8 and matchesStates4To8Alt, used by action 18.
     */
    private static boolean matchesStates4To8Beta(TPPlayerState state) {
        return state.is(4) || state.is(5) || state.is(8) || state.is(6) || state.is(7);
    }
}
