/*
 * Wraps a zxing ByteMatrix so that mask-penalty code can get its width, its height and its rows of
 * cells through three plain getters.
 */
package unnamed;

import com.google.zxing.qrcode.encoder.ByteMatrix;

/**
 * QR module matrix as QrMaskPenalty reads it: a view of zxing's (final) ByteMatrix,
 * cells indexed [y][x], 1 = dark.
 */
class QrMatrix {

    private final ByteMatrix matrix;

    QrMatrix(ByteMatrix matrix) {
        this.matrix = matrix;
    }

    int getWidth() {
        return matrix.getWidth();
    }

    int getHeight() {
        return matrix.getHeight();
    }

    byte[][] getMatrix() {
        return matrix.getArray();
    }
}
