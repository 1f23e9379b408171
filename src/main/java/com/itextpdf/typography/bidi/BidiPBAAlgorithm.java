package com.itextpdf.typography.bidi;

import java.util.LinkedList;
import java.util.Set;
import java.util.TreeSet;

/**
 * Algorithm of processing paired brackets (BPA)
 */
public class BidiPBAAlgorithm {

    public static final byte NOT_A_BRACKET = 0;
    public static final byte OPENING_BRACKET = 1;
    public static final byte CLOSING_BRACKET = 2;

    public byte[] codesIsolatedRun;
    LinkedList<Integer> openers;
    private Set<BracketPair> pairPositions;
    byte sos;

    private int[] indexes;

    /**
     * get positions of paired brackets as string.
     */
    public String getPairPositionsString() {
        Set<BracketPair> set = new TreeSet<>();

        for (BracketPair pair : this.pairPositions) {
            // Positions are mapped through indexes, so the string shows positions in the
            // underlying text rather than positions within the run.
            int openerCode = indexes[pair.getOpener()];
            int closerCode = indexes[pair.getCloser()];
            set.add(new BracketPair(openerCode, closerCode));
        }

        return set.toString();
    }

    private boolean matchOpener(int[] brackets, int openerPosition, int closerPosition) {
        // Two brackets pair only when their brackets[] entries, looked up by underlying text
        // position, are equal.
        int openerUnicode = brackets[indexes[openerPosition]];
        int closerUnicode = brackets[indexes[closerPosition]];

        return openerUnicode == closerUnicode;
    }

    /**
     * Removes cntToDel elements from the front; a count below 0 or above the size throws before
     * anything is removed.
     */
    private void removeHead(LinkedList<Integer> indexes, int cntToDel) {
        if (cntToDel < 0 || cntToDel > indexes.size()) {
            throw new IndexOutOfBoundsException("Index: " + cntToDel + " Size: " + indexes.size());
        }

        for (int i = 0; i < cntToDel; i++) {
            indexes.removeFirst();
        }
    }

    /**
     * Identifies bracket pairs: each closing bracket is matched with the nearest
     * preceding unmatched opening bracket of the same pair.
     */
    private void locateBrackets(byte[] bidiClasses, int[] brackets) {
        this.openers = new LinkedList<>();
        this.pairPositions = new TreeSet<>();

        for (int i = 0; i < this.indexes.length; i++) {
            byte bracketType = bidiClasses[this.indexes[i]];

            if (bracketType == OPENING_BRACKET) {
                // Openers are pushed at the front, so iteration below visits the nearest unmatched
                // opener first.
                openers.addFirst(i);

            } else if (bracketType == CLOSING_BRACKET && !this.openers.isEmpty()) {
                int cntToDel = 0;

                for (int openerPosition : openers) {
                    if (matchOpener(brackets, openerPosition, i)) {
                        pairPositions.add(new BracketPair(openerPosition, i));

                        // delete not-used openers
                        removeHead(openers, cntToDel + 1);

                        break;

                    } else {
                        cntToDel++;
                    }
                }
            }
        }
    }

    /**
     * Examining text between bracket pair positions: maps the type at the given position
     * to 0 (left-to-right), 3 (right-to-left, also for numbers) or 18 (neutral).
     */
    private byte getStrongTypeN0(int index) {
        // Uses the current values of codesIsolatedRun, so brackets already resolved by earlier
        // pairs count as strong types for later pairs.
        switch (codesIsolatedRun[index]) {

            case 0:
                return 0;

            case 3:
            case 4:
            case 8:
            case 11:
                return 3;

            default:
                return 18;
        }
    }

    /**
     * Examine directional types between the paired brackets for strong type.
     * Returns the embedding direction if a matching strong type is found, otherwise
     * the last strong type found, or the neutral type if none is found.
     */
    byte classifyPairContent(BracketPair pair, byte embeddingDir) {
        byte containedDir = 18;

        // Opener and closer themselves are excluded from the scan.
        for (int i = pair.getOpener() + 1; i < pair.getCloser(); i++) {
            byte dir = getStrongTypeN0(i);

            if (dir != 18) {
                if (dir == embeddingDir) {
                    return dir;
                }
                containedDir = dir;
            }
        }
        return containedDir;
    }

    /**
     * Returns the first strong type preceding the pair, or sos if there is none.
     */
    byte classBeforePair(BracketPair pair) {
        for (int i = pair.getOpener() - 1; i >= 0; i--) {
            byte dir = getStrongTypeN0(i);

            if (dir != 18) {
                return dir;
            }
        }

        // no strong types found, the preceding strong type is sos
        return sos;
    }

    /**
     * Check if scope for text between open-close pair of brackets is set
     */
    void assignBracketType(BracketPair pair, byte dirLastStrong) {

        byte direction = classifyPairContent(pair, dirLastStrong);

        // case 1, if found any strong characters there are only two scenarios
        if (direction != 18) {
            // a) opposite direction
            if (direction != dirLastStrong) {
                // Content that opposes the embedding direction keeps that opposite direction only
                // when the strong type before the opener also has it.
                byte prevDir = classBeforePair(pair);

                if (prevDir != dirLastStrong && prevDir != 18) {
                    // b) set opposite direction
                    direction = prevDir;
                } else {
                    direction = dirLastStrong;
                }
            }
            setBracketsToType(pair, direction);
        }
    }

    private void setBracketsToType(BracketPair pair, byte type) {
        codesIsolatedRun[pair.getOpener()] = type;
        codesIsolatedRun[pair.getCloser()] = type;
    }

    /**
     * Requires locateBrackets to have filled pairPositions first; calling it before any setup
     * throws NullPointerException.
     */
    public void resolveBrackets(byte dirLastStrong) {
        // Pairs are resolved in ascending opener order from the TreeSet; this matters because each
        // resolution rewrites codesIsolatedRun.
        for (BracketPair pair : pairPositions) {
            assignBracketType(pair, dirLastStrong);
        }
    }

    /**
     * Search and examine bracket pairs in order to resolve their type.
     */
    public void resolvePairedBrackets(int[] indexes,
                                      byte[] codesIsolatedRun, byte[] types,
                                      int[] brackets, byte sos, byte levelIsolatedRun)
    {

        // An odd run level gives 3 (right-to-left) as the embedding direction, an even level gives
        // 0 (left-to-right).
        byte strong = (byte) ((levelIsolatedRun & 1) == 1 ? 3 : 0);

        this.sos = sos;
        // The arrays are kept by reference; resolving pairs writes the new types into the caller's
        // codesIsolatedRun.
        this.indexes = indexes;
        this.codesIsolatedRun = codesIsolatedRun;

        // [#1]: identify the bracket pairs in the current isolating run sequence.
        locateBrackets(types, brackets);

        // [#2]: For each bracket-pair element in the list of pairs of text positions
        resolveBrackets(strong);
    }

    /**
     * run algorithm
     */
    public void runAlgorithm(byte[] codesIsolatedRun, byte[] types, int[] brackets, byte sos, byte levelIsolatedRun) {
        // An identity mapping, so run positions and text positions are the same here.
        indexes = new int[codesIsolatedRun.length];

        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = i;
        }

        resolvePairedBrackets(indexes, codesIsolatedRun, types, brackets, sos, levelIsolatedRun);
    }

    public static final class BracketPair implements Comparable<BracketPair> {

        private int ichOpener;
        private int ichCloser;

        public BracketPair(int openerPosition, int closerPosition) {
            this.ichOpener = openerPosition;
            this.ichCloser = closerPosition;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof BracketPair)) {
                return false;
            }

            BracketPair s = (BracketPair) other;
            return this.ichOpener == s.ichOpener && this.ichCloser == s.ichCloser;
        }

        @Override
        public int hashCode() {
            return this.ichOpener * 31 + this.ichCloser;
        }

        @Override
        public int compareTo(BracketPair o) {
            // Pairs are ordered only by opener position, so in a TreeSet two pairs sharing an
            // opener count as duplicates even if their closers differ.
            if (this.ichOpener == o.ichOpener) {
                return 0;
            }

            return this.ichOpener < o.ichOpener ? -1 : 1;
        }

        @Override
        public String toString() {
            return "(" + this.ichOpener + ", " + this.ichCloser + ")";
        }

        public int getOpener() {
            return ichOpener;
        }

        public int getCloser() {
            return ichCloser;
        }
    }

}
