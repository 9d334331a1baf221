/*
 * Stand-in for libGDX's com.badlogic.gdx.math.Vector3: the members this project and the other
 * stand-in classes call, written from those callers.
 */
package com.badlogic.gdx.math;

/**
 * A point or direction in 3D.
 */
public class Vector3 {
    public float x;
    public float y;
    public float z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        set(x, y, z);
    }

    public Vector3 set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Vector3 set(Vector3 v) {
        return set(v.x, v.y, v.z);
    }

    public Vector3 add(float x, float y, float z) {
        return set(this.x + x, this.y + y, this.z + z);
    }

    public float len() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * Scales to length 1; a zero vector stays zero.
     */
    public Vector3 nor() {
        float len = len();
        if (len != 0) {
            set(x / len, y / len, z / len);
        }
        return this;
    }

    public float dot(Vector3 v) {
        return x * v.x + y * v.y + z * v.z;
    }

    /**
     * Sets this to the cross product this x v.
     */
    public Vector3 crs(Vector3 v) {
        return set(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
    }

    /**
     * Multiplies this point (w = 1) by the matrix and divides by the resulting w.
     */
    public Vector3 prj(Matrix4 m) {
        float[] v = m.val;
        float w = v[3] * x + v[7] * y + v[11] * z + v[15];
        return set((v[0] * x + v[4] * y + v[8] * z + v[12]) / w,
                (v[1] * x + v[5] * y + v[9] * z + v[13]) / w,
                (v[2] * x + v[6] * y + v[10] * z + v[14]) / w);
    }
}
