/*
 * Holds one point's position and an age counter. ParticleGroup nudges the point each step, lowers
 * the age by one, and drops the point once the age falls below -100.
 */
package com.zenvarix.antlife;

public class Particle {
    private float x;
    private float y;
    private int age;

    public Particle(float x, float y, int age) {
        this.x = x;
        this.y = y;
        this.age = age;
    }

    public void translate(float x, float y) {
        this.x += x;
        this.y += y;
    }

    public int incrementAge(int by) {
        age += by;
        return age;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getAge() {
        return age;
    }
}
