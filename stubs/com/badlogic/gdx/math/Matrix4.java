/*
 * Stand-in for libGDX's com.badlogic.gdx.math.Matrix4: the members this project and the other
 * stand-in classes call, written from those callers.
 */
package com.badlogic.gdx.math;

/**
 * A 4x4 matrix stored column by column: the element of row r and column c is val[c * 4 + r].
 * translate, rotate and scale multiply this matrix on the right, so the new transform applies
 * first to the points it maps.
 */
public class Matrix4 {
    public final float[] val = new float[16];

    /**
     * The identity.
     */
    public Matrix4() {
        idt();
    }

    public Matrix4 idt() {
        for (int i = 0; i < 16; i++) {
            val[i] = i % 5 == 0 ? 1 : 0;
        }
        return this;
    }

    public Matrix4 set(Matrix4 m) {
        System.arraycopy(m.val, 0, val, 0, 16);
        return this;
    }

    public Matrix4 cpy() {
        return new Matrix4().set(this);
    }

    /**
     * Sets this to this * m.
     */
    public Matrix4 mul(Matrix4 m) {
        float[] r = new float[16];
        for (int c = 0; c < 4; c++) {
            for (int row = 0; row < 4; row++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) {
                    sum += val[k * 4 + row] * m.val[c * 4 + k];
                }
                r[c * 4 + row] = sum;
            }
        }
        System.arraycopy(r, 0, val, 0, 16);
        return this;
    }

    public Matrix4 translate(float x, float y, float z) {
        Matrix4 t = new Matrix4();
        t.val[12] = x;
        t.val[13] = y;
        t.val[14] = z;
        return mul(t);
    }

    public Matrix4 translate(Vector3 v) {
        return translate(v.x, v.y, v.z);
    }

    public Matrix4 scale(float x, float y, float z) {
        Matrix4 s = new Matrix4();
        s.val[0] = x;
        s.val[5] = y;
        s.val[10] = z;
        return mul(s);
    }

    /**
     * Rotates counter-clockwise by the given degrees about the axis (looking from its tip).
     */
    public Matrix4 rotate(Vector3 axis, float degrees) {
        Vector3 a = new Vector3().set(axis).nor();
        double rad = Math.toRadians(degrees);
        float c = (float) Math.cos(rad);
        float s = (float) Math.sin(rad);
        float t = 1 - c;
        Matrix4 r = new Matrix4();
        r.val[0] = c + a.x * a.x * t;
        r.val[1] = a.y * a.x * t + a.z * s;
        r.val[2] = a.z * a.x * t - a.y * s;
        r.val[4] = a.x * a.y * t - a.z * s;
        r.val[5] = c + a.y * a.y * t;
        r.val[6] = a.z * a.y * t + a.x * s;
        r.val[8] = a.x * a.z * t + a.y * s;
        r.val[9] = a.y * a.z * t - a.x * s;
        r.val[10] = c + a.z * a.z * t;
        return mul(r);
    }

    /**
     * Sets this to its inverse by Gauss-Jordan elimination; a singular matrix fails.
     */
    public Matrix4 inv() {
        double[][] m = new double[4][8];
        for (int row = 0; row < 4; row++) {
            for (int c = 0; c < 4; c++) {
                m[row][c] = val[c * 4 + row];
            }
            m[row][4 + row] = 1;
        }
        for (int col = 0; col < 4; col++) {
            int pivot = col;
            for (int row = col + 1; row < 4; row++) {
                if (Math.abs(m[row][col]) > Math.abs(m[pivot][col])) {
                    pivot = row;
                }
            }
            // This stub throws IllegalStateException; libGDX throws a plain RuntimeException when
            // the determinant is zero.
            if (m[pivot][col] == 0) {
                throw new IllegalStateException("The matrix has no inverse.");
            }
            double[] tmp = m[col];
            m[col] = m[pivot];
            m[pivot] = tmp;
            double p = m[col][col];
            for (int c = 0; c < 8; c++) {
                m[col][c] /= p;
            }
            for (int row = 0; row < 4; row++) {
                if (row != col && m[row][col] != 0) {
                    double f = m[row][col];
                    for (int c = 0; c < 8; c++) {
                        m[row][c] -= f * m[col][c];
                    }
                }
            }
        }
        for (int row = 0; row < 4; row++) {
            for (int c = 0; c < 4; c++) {
                val[c * 4 + row] = (float) m[row][4 + c];
            }
        }
        return this;
    }
}
