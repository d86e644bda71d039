/*
 * Computes a comparable value of type Y for one subject of type X.
 */
package yffl.leaders;

public interface Stat<X, Y extends Comparable<Y>> {
    Y calculate(X x);
}
