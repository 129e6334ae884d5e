/*
 * Scores a QR module matrix for choosing a mask, where a byte value of 1 marks a dark cell.
 * Separate methods add up penalties for long single-color runs, 2x2 same-color blocks, finder-like
 * 1:1:3:1:1 patterns next to light space, and an imbalance between dark and light cells.
 * isMaskBitSet decides, for each of patterns 0 to 7, whether the mask condition holds at a cell.
 * The matrix is indexed as bits[y][x].
 */
package unnamed;

final class QrMaskPenalty {
    static int calculateRunPenalty(QrMatrix matrix) {
        // The total run penalty is the row pass plus the column pass.
        return calculateRunPenaltyAxis(matrix, true) + calculateRunPenaltyAxis(matrix, false);
    }

    private static int calculateRunPenaltyAxis(QrMatrix matrix, boolean horizontal) {
        int outerLimit = horizontal ? matrix.getHeight() : matrix.getWidth();
        int innerLimit = horizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] bits = matrix.getMatrix();
        int penalty = 0;
        for (int outer = 0; outer < outerLimit; outer++) {
            // Starting at -1, which matches no cell value, makes the first cell begin a new run.
            byte lastBit = -1;
            int runLength = 0;
            for (int inner = 0; inner < innerLimit; inner++) {
                byte currentBit = horizontal ? bits[outer][inner] : bits[inner][outer];
                if (currentBit == lastBit) {
                    runLength++;
                    continue;
                }
                if (runLength >= 5) {
                    // A run of 5 costs 3, and each extra cell adds 1, so a run of 7 costs 5.
                    penalty += (runLength - 5) + 3;
                }
                lastBit = currentBit;
                runLength = 1;
            }
            // A run that reaches the end of the line is scored here, because the loop only scores
            // a run when the color changes.
            if (runLength >= 5) {
                penalty += (runLength - 5) + 3;
            }
        }
        return penalty;
    }

    static int calculateBlockPenalty(QrMatrix matrix) {
        byte[][] bits = matrix.getMatrix();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        // Stops one short of each edge so that x+1 and y+1 stay in bounds. Overlapping blocks each
        // count, so a 3x3 area of one color gives 4 blocks, or 12 points.
        for (int y = 0; y < height - 1; y++) {
            for (int x = 0; x < width - 1; x++) {
                byte topLeft = bits[y][x];
                if (topLeft == bits[y][x + 1] && topLeft == bits[y + 1][x] && topLeft == bits[y + 1][x + 1]) {
                    penalty++;
                }
            }
        }
        return penalty * 3;
    }

    static int calculateFinderPenalty(QrMatrix matrix) {
        byte[][] bits = matrix.getMatrix();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte[] row = bits[y];
                // Matches dark-light-dark-dark-dark-light-dark starting at x, and requires four
                // light cells either just before it or just after it.
                if (x + 6 < width
                        && row[x] == 1
                        && row[x + 1] == 0
                        && row[x + 2] == 1
                        && row[x + 3] == 1
                        && row[x + 4] == 1
                        && row[x + 5] == 0
                        && row[x + 6] == 1
                        && (isLightRange(row, x - 4, x) || isLightRange(row, x + 7, x + 11))) {
                    penalty++;
                }
                // The same test runs down the column from y, so one cell can add both a row match
                // and a column match.
                if (y + 6 < height
                        && bits[y][x] == 1
                        && bits[y + 1][x] == 0
                        && bits[y + 2][x] == 1
                        && bits[y + 3][x] == 1
                        && bits[y + 4][x] == 1
                        && bits[y + 5][x] == 0
                        && bits[y + 6][x] == 1
                        && (isLightColumnRange(bits, x, y - 4, y) || isLightColumnRange(bits, x, y + 7, y + 11))) {
                    penalty++;
                }
            }
        }
        // Each match adds 40.
        return penalty * 40;
    }

    static int calculateBalancePenalty(QrMatrix matrix) {
        byte[][] bits = matrix.getMatrix();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int darkCount = 0;
        for (int y = 0; y < height; y++) {
            byte[] row = bits[y];
            for (int x = 0; x < width; x++) {
                if (row[x] == 1) {
                    darkCount++;
                }
            }
        }
        int totalCells = matrix.getHeight() * matrix.getWidth();
        // The deviation is twice the distance of the dark count from half the cells. For a 21x21
        // matrix of 441 cells with 260 dark, the deviation is |520-441| = 79.
        int deviation = Math.abs((darkCount * 2) - totalCells);
        // Integer division floors the value, so 79*10/441 = 1 and the penalty is 10. The matrix
        // must be non-empty, since totalCells is the divisor.
        return (deviation * 10 / totalCells) * 10;
    }

    /**
     * Indices outside the row are skipped, so space beyond the matrix edge counts as light.
     */
    private static boolean isLightRange(byte[] row, int from, int to) {
        for (int i = from; i < to; i++) {
            if (i >= 0 && i < row.length && row[i] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rows outside the matrix are skipped, so the area past the top or bottom edge counts as
     * light.
     */
    private static boolean isLightColumnRange(byte[][] bits, int column, int from, int to) {
        for (int i = from; i < to; i++) {
            if (i >= 0 && i < bits.length && bits[i][column] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true where the chosen pattern's condition holds at column x and row y; any pattern
     * outside 0 to 7 throws IllegalArgumentException.
     */
    static boolean isMaskBitSet(int pattern, int x, int y) {
        boolean transparent = true;
        switch (pattern) {
            case 0:
                transparent = ((x + y) & 1) == 0;
                break;
            case 1:
                transparent = (y & 1) == 0;
                break;
            case 2:
                transparent = x % 3 == 0;
                break;
            case 3:
                transparent = (x + y) % 3 == 0;
                break;
            case 4:
                // y>>>1 halves the row index and x/3 groups the columns in threes; for nonnegative
                // coordinates this gives a checkerboard of 2-by-3 tiles.
                transparent = (((y >>> 1) + (x / 3)) & 1) == 0;
                break;
            case 5:
                int product = x * y;
                // This is true only when x*y is both even and a multiple of 3, for example when x
                // or y is 0.
                transparent = ((product & 1) + (product % 3)) == 0;
                break;
            case 6:
                int product6 = x * y;
                transparent = (((product6 & 1) + (product6 % 3)) & 1) == 0;
                break;
            case 7:
                transparent = ((((x * y) % 3) + ((x + y) & 1)) & 1) == 0;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + pattern);
        }
        return transparent;
    }
}
