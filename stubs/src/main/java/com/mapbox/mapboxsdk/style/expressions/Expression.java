// Stand-in for the Mapbox Maps SDK's Expression: an expression kept as data (operator + arguments), as toArray() gives it.
package com.mapbox.mapboxsdk.style.expressions;

public class Expression {
  private final String operator;
  private final Object[] arguments;

  Expression(String operator, Object... arguments) {
    this.operator = operator;
    this.arguments = arguments;
  }

  public static Expression get(String key) { return new Expression("get", key); }

  public static Expression eq(Expression compareOne, Expression compareTwo) { return new Expression("==", compareOne, compareTwo); }

  public static Expression literal(Object value) { return new Expression("literal", value); }

  /** The expression as nested arrays, e.g. ["==", ["get", "selected"], true]; literal arguments appear as their values. */
  public Object[] toArray() {
    Object[] out = new Object[arguments.length + 1];
    out[0] = operator;
    for (int i = 0; i < arguments.length; i++) {
      Object a = arguments[i];
      if (a instanceof Expression) {
        Expression e = (Expression) a;
        a = "literal".equals(e.operator) ? e.arguments[0] : e.toArray();
      }
      out[i + 1] = a;
    }
    return out;
  }

  @Override public String toString() { return java.util.Arrays.deepToString(toArray()); }
}
